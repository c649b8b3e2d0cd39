/*
 * Shows a paged, pull-to-refresh list of entries plus an optional header row, and lets the user
 * pick album images or take a photo to start a new post. Data requests go out through
 * clsChildThread with a request code ("710" for the header, "720" for list pages, "700" for
 * MainActivity). Replies come back to the Handler field's funThreadNoticNowData, which updates the
 * header, the adapter, the empty view and an "all loaded" footer. The fields page, sArrs and
 * adapter are shared between the request methods and that callback. onCreateView must run before
 * any reply arrives, since the callback uses the views it looks up.
 */
package com.caltevex.sysj.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.ui.home.adapter.DynamicAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.util.ImageFetcher;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.view.ImageChooseActivity;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MoodSend_Fragment;
import com.caltevex.sysj.zxCustomPackge.customview.MoodPopupWindow;

import java.io.File;
import java.util.HashMap;

/**
 * Implements the refresh delegate so pull-down and pull-up drive paging. It is also a click
 * listener: MoodPopupWindow is built with this fragment, and onClick handles the btnEditTone,
 * btnRecord and btnCancel ids.
 */
public class Mood_Dynamic extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    private ListView lv_dynamic;
    private LinearLayout dynamicnull;
    /**
     * Public and static, so it can be reached without an instance; each onCreateView reassigns it
     * to the newly inflated layout.
     */
    public static BGARefreshLayout mRefreshLayout;
    private DynamicAdapter adapter;
    public GetNearUserInfo getNearUserInfo;
    private MoodPopupWindow mPopWindow;//自定义的弹出框类
    private TextView mymood, numtv;
    private View viewHead;
    private CircleImageView head_imagec;


    /**
     * One-based page number sent as the second field of each "720" request. It is reset to 1 on
     * create and on refresh, raised on load-more, and lowered after a failed "720" reply when
     * above 1. Page 1 replaces the list contents and later pages append.
     */
    private int page;
    private ProgressDialog pd;
    private View view;
    private static Mood_Dynamic instance;
    private View rainV, luckV;
    /**
     * The "all loaded" footer container and its text. Both are built lazily once and then reused,
     * so the same footer object is added and removed across refreshes.
     */
    private LinearLayout layout;
    private TextView textView, danziTvtt;
    private SharedPreferences sp;
    private ImageFetcher mHelper;
    /**
     * Rows of the most recent "720" reply. Load-more compares its length against 10 to decide
     * whether another page may exist.
     */
    public String[][] sArrs;
    /**
     * Camera output location, kept so onActivityResult can fall back to it when the camera returns
     * no data URI.
     */
    private Uri photoUri;
    private File file;

    private final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};


    public static Mood_Dynamic getInstance() {
        return instance;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {


            // Starts at page 1 so the first "720" reply clears the adapter instead of appending.
            page = 1;
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_layout, null);
            lv_dynamic = (ListView) view.findViewById(R.id.lv_dynamic);
            dynamicnull = (LinearLayout) view.findViewById(R.id.dynamicnull);
            mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);
            danziTvtt = (TextView) view.findViewById(R.id.danziTvtt);
            danziTvtt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The popup gets this fragment and the same tag string that is given to
                        // DynamicAdapter.
                        mPopWindow = new MoodPopupWindow(getActivity(), Mood_Dynamic.this, "Mood_Dynamic_one", 0);
                        mPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 在页面底部居中显示

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // With this delegate set, pull-down calls onBGARefreshLayoutBeginRefreshing and
            // pull-up calls onBGARefreshLayoutBeginLoadingMore.
            mRefreshLayout.setDelegate(this);
            // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的样式
            BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
            // The true argument to the view holder turns on the pull-up load-more footer, which
            // onBGARefreshLayoutBeginLoadingMore depends on.
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);


            mymood = (TextView) view.findViewById(R.id.mymood);

            mymood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Six-element page descriptor passed to PageActivity under "sArrPageData";
                        // the fourth element is the current user id.
                        String[] rtnArr = new String[]{"725", "0", "1", PrefUtils.getInstance().getUserId() + "", "我的动态", ""};
                        Bundle bldstring = new Bundle();
                        bldstring.putStringArray("sArrPageData", rtnArr);
                        startActivity(new Intent(getActivity(), PageActivity.class)
                                .putExtra("bundle", bldstring));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and not attached here; it is only added to the list when a
            // "710" reply carries a non-"0" first field.
            viewHead = inflater1.inflate(R.layout.dynamic_head_layout, null);
            head_imagec = (CircleImageView) viewHead.findViewById(R.id.head_imagec);

            numtv = (TextView) viewHead.findViewById(R.id.numtv);
            // Header request with empty parameters; its reply arrives in funThreadNoticNowData
            // with IDStr "710".
            new clsChildThread().funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "", "710", "");

            viewHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same descriptor layout as the "我的动态" click above, but the fourth element
                        // is the current page value.
                        String[] rtnArr = new String[]{"711", "0", "1", page + "", "未读", ""};
                        Bundle bldstring = new Bundle();
                        bldstring.putStringArray("sArrPageData", rtnArr);
                        startActivity(new Intent(getActivity(), PageActivity.class)
                                .putExtra("bundle", bldstring));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // First-page request: the parameters "0" and "1" are joined with the '\001' char, the
            // same layout load-more uses with its page number.
            new clsChildThread().funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "", "720", "0" + '\001' + "1");

            //圆框提示
            pd = new ProgressDialog(getActivity());
            // The dialog is dismissed only when a "720" reply arrives, whether it succeeds or
            // fails.
            pd.setMessage("请稍等...");
            pd.setCancelable(true);//允许用返回键取消
            pd.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Created in a field initializer, so it exists before onCreateView. Its mUIHandler is handed
     * to every request thread started here, and only funThreadNoticNowData does any work.
     */
    clsHandler Handler = new clsHandler(getActivity(), new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean connectBean) {

        }

        @Override
        public void funThreadNoticTextview(TextView txt, String IDStr, String dataStr, final String sendStr) {

        }

        @Override
        public void funThreadNoticImagview(final String IDStr, final String dataStr, final String sendStr) {

        }

        @Override
        public void funThreadNoticNowData(String IDStr, boolean rnt, String[] rtnData) {
            try {
                // Both spinners are stopped for every reply, whatever its IDStr, so a "710" reply
                // also ends a pull-down in progress.
                if (mRefreshLayout != null) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                }
                if (rnt) {
                    if (rtnData != null) {
                        if ("710".equals(IDStr)) {
                            if (numtv != null && rtnData.length > 1) {
                                // A first field of "0" hides the header. Anything else shows it,
                                // filled from the second field.
                                if (!"0".equals(rtnData[0])) {
                                    // An empty second field removes an attached header and
                                    // returns. If the header is not attached yet, the empty field
                                    // falls through to the split below.
                                    if ("".equals(rtnData[1]) && viewHead != null
                                            && lv_dynamic.getHeaderViewsCount() > 0) {
                                        lv_dynamic.removeHeaderView(viewHead);
                                        viewHead.setVisibility(View.GONE);
                                        return;
                                    }
                                    // typeStrArr[0] becomes the count text, for example "5" gives
                                    // "5 条信息". Elements [2] and [1] are passed to funLoadImage for
                                    // head_imagec.
                                    String[] typeStrArr = clsBase.funSplitBychar(rtnData[1], 1);
                                    new clsDataBase().funLoadImage(getActivity(), head_imagec, Handler.mUIHandler, "", "",
                                            typeStrArr[2], typeStrArr[1]);
                                    numtv.setText(typeStrArr[0] + " 条信息");
                                    // The header count check keeps the list at one header no
                                    // matter how many "710" replies arrive.
                                    if (lv_dynamic.getHeaderViewsCount() <= 0) {
                                        viewHead.setVisibility(View.VISIBLE);
                                        lv_dynamic.addHeaderView(viewHead);
                                    }
                                } else {
                                    if (viewHead != null) {
                                        if (lv_dynamic.getHeaderViewsCount() > 0) {
                                            lv_dynamic.removeHeaderView(viewHead);
                                            viewHead.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                if (viewHead != null) {
                                    if (lv_dynamic.getHeaderViewsCount() > 0) {
                                        lv_dynamic.removeHeaderView(viewHead);
                                        viewHead.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if ("720".equals(IDStr)) {
                            if (pd != null) {
                                pd.dismiss();
                            }

                            if (rtnData != null) {
                                if (rtnData.length > 1) {
                                    // Null and empty results are handled separately below; a
                                    // non-empty array is one page of rows.
                                    sArrs = clsBase.funConvertNetData(rtnData[1]);
                                    if (sArrs != null) {
                                        if (sArrs.length > 0) {
                                            // A fresh first page hides the empty view and drops
                                            // the footer from an earlier cycle, since the new data
                                            // may have more pages.
                                            if (page == 1) {
                                                dynamicnull.setVisibility(View.GONE);
                                                if (layout != null && lv_dynamic.getFooterViewsCount() != 0) {
                                                    lv_dynamic.removeFooterView(layout);
                                                }
                                            }
                                            // The adapter is created on the first non-empty reply.
                                            // After that, page 1 clears it and every page appends.
                                            if (adapter != null) {
                                                if (page == 1) {
                                                    adapter.clear();
                                                }
                                                adapter.addMore(sArrs);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                adapter = new DynamicAdapter(getActivity(), "Mood_Dynamic_one", sArrs);
                                                lv_dynamic.setAdapter(adapter);
                                            }
                                            // Fewer than 10 rows is treated as the last page. For
                                            // example, a 7-row page gets the footer, and the next
                                            // pull-up returns false because 7 < 10.
                                            if (sArrs.length < 10) {
                                                if (lv_dynamic.getFooterViewsCount() == 0){
                                                    // The footer is built only while textView is null.
                                                    // Whichever branch builds it first sets its top
                                                    // margin (20 here, 40 in the null-rows branch), and
                                                    // later adds reuse it.
                                                    if (textView == null){
                                                        layout = new LinearLayout(getActivity());
                                                        textView = new TextView(getActivity());
                                                        textView.setText("已经全部加载完毕");
                                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                        params.setMargins(0, 20, 0, 10);
                                                        textView.setLayoutParams(params);
                                                        textView.setTextSize(13);
                                                        textView.setGravity(Gravity.CENTER);
                                                        layout.addView(textView);
                                                    }
                                                    lv_dynamic.addFooterView(layout);
                                                }
                                            }
                                        } else {
                                            // An empty page 1 shows the empty view and empties the
                                            // adapter. An empty later page changes nothing, so the
                                            // rows already shown stay.
                                            if (page == 1) {
                                                dynamicnull.setVisibility(View.VISIBLE);

                                                if (adapter != null) {
                                                    if (page == 1) {
                                                        adapter.clear();
                                                    }
                                                    sArrs = new String[0][0];
                                                    adapter.addMore(sArrs);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    } else {
                                        // A null conversion on page 1 empties the list and removes
                                        // the footer. On later pages it is treated as the end and
                                        // the footer is added once.
                                        if (page == 1) {
                                            dynamicnull.setVisibility(View.VISIBLE);
                                            if (adapter != null) {
                                                if (page == 1) {
                                                    adapter.clear();
                                                }
                                                sArrs = new String[0][0];
                                                adapter.addMore(sArrs);
                                                adapter.notifyDataSetChanged();
                                            }
                                            if (lv_dynamic != null) {
                                                if (lv_dynamic.getFooterViewsCount() != 0) {
                                                    if (layout != null) {
                                                        lv_dynamic.removeFooterView(layout);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (lv_dynamic.getFooterViewsCount() == 0){
                                                if (textView == null){
                                                    layout = new LinearLayout(getActivity());
                                                    textView = new TextView(getActivity());
                                                    textView.setText("已经全部加载完毕");
                                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                    params.setMargins(0, 40, 0, 10);
                                                    textView.setLayoutParams(params);
                                                    textView.setTextSize(13);
                                                    textView.setGravity(Gravity.CENTER);
                                                    layout.addView(textView);
                                                }
                                                lv_dynamic.addFooterView(layout);
                                            }
                                        }
                                    }
                                } else {
                                    // A reply with one element or fewer is treated like an empty
                                    // first page; on later pages nothing changes.
                                    if (page == 1) {
                                        dynamicnull.setVisibility(View.VISIBLE);
                                        if (adapter != null) {
                                            if (page == 1) {
                                                adapter.clear();
                                            }
                                            sArrs = new String[0][0];
                                            adapter.addMore(sArrs);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // On a failed "720" reply the page is rolled back so the next pull-up asks for
                    // the same page again. For example, if page 3 fails, page becomes 2, and the
                    // next load-more raises it back to 3.
                    if ("720".equals(IDStr)) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if (page > 1) {
                            page--;
                        }
                    }
                    // The first element of a failed reply is shown as the toast message.
                    if (rtnData.length > 0) {
                        ToastUtils.makeText(getActivity(), rtnData[0]);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void funThreadNoticeLoadView(String noticStr) {

        }
    });

    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshLayout != null) {
            // beginRefreshing calls the delegate's refresh method, so each resume reloads page 1,
            // the header and the "700" data.
            mRefreshLayout.beginRefreshing();
        }
    }

    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Requests are sent only when a network connection is reported.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            // Resetting to 1 makes the "720" reply replace the list rather than append to it.
            page = 1;
            new clsChildThread().funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "", "720", "0" + '\001' + "1");
            new clsChildThread().funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "", "710", "");
            // This reply goes to MainActivity's mDataHandler, not to this fragment's handler.
            new clsChildThread().funCurrentDataThreadStart(getActivity(), MainActivity.getInstance().mDataHandler, App.getInstance(), "", "700", "");
        }
    }

    //上拉加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        try {
            // Returning false tells the layout no load is happening. Returning true keeps it in
            // loading state until endLoadingMore runs in the reply callback.
            if (sArrs == null) {
                return false;
            } else if (sArrs.length == 0) {
                return false;
            } else if (sArrs.length < 10) {
                return false;
            }
            // The page is raised before the request is sent; a failed reply lowers it again.
            page++;
            new clsChildThread().funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "", "720", "0" + '\001' + page);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                //相册
                case R.id.btnEditTone:
                    // isCheck(2) tests WRITE_EXTERNAL_STORAGE. Permission is only checked here,
                    // never requested, so a missing grant just shows a toast.
                    if (isCheck(2)) {
                        try {
                            Intent intent=new Intent(getActivity(),ImageChooseActivity.class);
                            intent.putExtra("buck_name", "相册总量");//名称
                            // The chooser gets a limit of 6 images and a "who" tag naming this
                            // page as the source.
                            intent.putExtra("can_add_image_size", 6);//限制的数量
                            intent.putExtra("who", "Mood_Dynamic");//来源页面

                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                            sp = getActivity().getSharedPreferences("myApp", getActivity().MODE_PRIVATE);
                            // Resets "pref_temp_images" in the "myApp" preferences to an empty
                            // string after the chooser is started.
                            sp.edit().putString("pref_temp_images", "").commit();

                            if (mPopWindow != null) {
                                mPopWindow.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.e("异常", "没有相册权限");
                        Toast.makeText(getActivity(), "你还没有打开相册权限", Toast.LENGTH_SHORT).show();

                    }
                    break;
                //拍照
                case R.id.btnRecord:
                    // isCheck(1) tests the CAMERA permission.
                    if (isCheck(1)) {
                        Intent punch_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The current-millis prefix gives each capture a distinct file name in
                        // external storage.
                        file = new File(
                                Environment.getExternalStorageDirectory(),
                                System.currentTimeMillis() + "camera.jpg");//获取SD卡路径
                        // The authority string must match a FileProvider declared for the app, or
                        // getUriForFile throws. That would be caught by the outer catch, and the
                        // camera would not open.
                        photoUri = FileProvider.getUriForFile(getActivity(), "com.caltevex.sysj.myFileProvider", file);
                        punch_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        // Request code 1 is the only one onActivityResult acts on.
                        startActivityForResult(punch_intent, 1);


                        if (mPopWindow != null) {
                            mPopWindow.dismiss();
                        }
                    } else {
                        Log.e("异常", "没有相机权限");
                        Toast.makeText(getActivity(), "你还没有打开相机权限", Toast.LENGTH_SHORT).show();

                    }
                    break;
                case R.id.btnCancel:
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查权限，如果有相应权限则返回true
     */
    public boolean isCheck(int requestCode) {
        // Request code 1 maps to CAMERA and every other value maps to WRITE_EXTERNAL_STORAGE. Only
        // the current grant state is returned; no request dialog is shown.
        boolean isZXP = false;
        String type = "";
        if (requestCode == 1) {
            type = Manifest.permission.CAMERA;
        } else {
            type = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        //如果有相应的权限
        if (ActivityCompat.checkSelfPermission(getActivity(), type) == PackageManager.PERMISSION_GRANTED) {
            isZXP = true;
        }else { // 没有相应的权限
            isZXP = false;
        }
        return isZXP;
    }



    /**
     * 获取数据库表中的字段
     */
    private void getColumnData() throws Exception {
        // Queries the MediaStore external images table for each image's file path and id and logs
        // them.
        ContentResolver contentResolver = getActivity().getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        System.out.println("do this");
        // On an empty cursor, isAfterLast is true right after moveToFirst, so the loop body never
        // runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { // 遍历所有记录
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            int id = cursor.getInt(idIndex);
            String path = cursor.getString(pathIndex);
            System.out.println(cursor.getPosition() + "position----------------------");
            System.out.println("path" + path + "=====================");
            HashMap map = new HashMap();
            map.put("id", String.valueOf(id));
            map.put("path", path);

            Log.i("mediaDebug", "_id = " + id);
            Log.i("mediaDebug", "image_path = " + path);

            cursor.moveToNext();
        }
    }

    //图片返回的意图
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only a successful camera capture started with request code 1 is handled.
            if (resultCode == Activity.RESULT_OK && requestCode == 1 && this != null) {
                Uri uri = null;
                // A data URI returned by the camera is preferred. Otherwise the photoUri set
                // before launch is used, since with EXTRA_OUTPUT the camera may return no data.
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                } else {
                    if (photoUri != null) {
                        uri = photoUri;
                    }
                }
                Intent intent = new Intent(getActivity(), MoodSend_Fragment.class);
                // The "who" extra is "0", then the '\006' char, then the URI string, then a
                // trailing '\001' char.
                intent.putExtra("who", "0" + '\006' + uri.toString() + '\001');
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
