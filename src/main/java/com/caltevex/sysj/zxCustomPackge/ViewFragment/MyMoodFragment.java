package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.ui.center.UserInfoActivity;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.adapter.DynamicAdapter;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.customview.IMMListenerRelativeLayout;

public class MyMoodFragment extends PageFragment implements InfaceFragmentSon, TextWatcher, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private View view;
    private ListView mymoodlv;
    private View heng;
    private View plxt;
    private TextView plnubone;
    private TextView plnub;
    private Button duihuabt;
    private Button bangcbt;
    private ImageView beijindz;
    //列表底部的加载完毕提示
    private TextView textView;
    private LinearLayout layout;

    private int page = 1;
    private String plnubN;
    private boolean ispl;

    private CircleImageView center_head;// 头像
    private TextView nickname;
    private TextView gextv;
    private String[][] sArrs = new String[0][0];

    private String[] dzsArrs;
    private TextView nulltext;
    private BGARefreshLayout mRefreshLayout;

    private LinearLayout title_back;
    private TextView title_content;

    private RelativeLayout title;

    private DynamicAdapter adapter;

    private GridLayoutManager layoutManager;
    private GridLayoutManager layout_headManager;
    private RecyclerView rc_head_RecyclerView;
    private ImageView head;

    private LinearLayout ll_imageheadId;
    private RecyclerView recyclerView;
    private ProgressDialog pd;

    private WebView mWebView;

    private IMMListenerRelativeLayout ll;
    private TextView sayanything_tv;
    private RelativeLayout shchurl;

    private LayoutInflater inflater;

    private ColorDrawable actionBarBackground;
    private boolean bFirst = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            instance = this;
            analysis530();
            funLoadView();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("请稍等...");
            pd.setCancelable(true);
            pd.show();
            funSubmitDataToService(sArrData[0], sArrData[3], 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void funLoadView() {

    }

    private void analysis530() throws Exception {
        try {

            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.mymood_layout, null);
                title_back = (LinearLayout) view.findViewById(R.id.title_back);
                nulltext = (TextView) view.findViewById(R.id.nulltext);
                title_back.setOnClickListener(this);
                title = (RelativeLayout) view.findViewById(R.id.title);
                title_content = (TextView) view.findViewById(R.id.title_content);
                actionBarBackground = new ColorDrawable(getResources().getColor(R.color.transparent));
                title.setBackgroundDrawable(actionBarBackground);
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mainView = inflater.inflate(R.layout.mymood_headlayout, null);
                beijindz = (ImageView) mainView.findViewById(R.id.center_top_background);

                center_head = (CircleImageView) mainView.findViewById(R.id.center_head);
                center_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dzsArrs == null || dzsArrs.length <= 9) {
                            return;
                        }
                        if (PrefUtils.getInstance().getUserId() == Integer.valueOf(dzsArrs[9])) {
                            Intent intentx = new Intent(ctx, UserInfoActivity.class);
                            intentx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            ctx.startActivity(intentx);
                        } else {
                            Intent intentx = new Intent(ctx, PeopleDetailsActivity.class);
                            intentx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            if ("0".equals(dzsArrs[8])) {
                                ctx.startActivity(intentx.putExtra("userid", Integer.valueOf(dzsArrs[9])).putExtra("isHaveShop", false).putExtra("hxacount", dzsArrs[7]));
                            } else if ("1".equals(dzsArrs[8])) {
                                ctx.startActivity(intentx.putExtra("userid", Integer.valueOf(dzsArrs[9])).putExtra("isHaveShop", true).putExtra("hxacount", dzsArrs[7]));
                            }
                        }
                    }
                });

                nickname = (TextView) mainView.findViewById(R.id.nickname);
                gextv = (TextView) mainView.findViewById(R.id.gextv);
                bangcbt = (Button) mainView.findViewById(R.id.bangcbt);
                duihuabt = (Button) mainView.findViewById(R.id.duihuabt);
                duihuabt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                                if (dzsArrs == null || dzsArrs.length <= 7 || TextUtils.isEmpty(dzsArrs[7])) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), ChatActivity.class)
                                        .putExtra("userId", dzsArrs[7]));
                            } else {
                                ToastUtils.makeText(getActivity(), "通讯系统维护中");
                                LoginActivity.loginHx();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                bangcbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if ("对话".equals(bangcbt.getText().toString())) {

                                if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                                    if (dzsArrs == null || dzsArrs.length <= 7 || TextUtils.isEmpty(dzsArrs[7])) {
                                        return;
                                    }
                                    startActivity(new Intent(getActivity(), ChatActivity.class)
                                            .putExtra("userId", dzsArrs[7]));
                                } else {
                                    ToastUtils.makeText(getActivity(), "通讯系统维护中");
                                    LoginActivity.loginHx();
                                }

                            } else {
                                if (dzsArrs == null || dzsArrs.length <= 10 || TextUtils.isEmpty(dzsArrs[9]) || TextUtils.isEmpty(dzsArrs[10])) {
                                    return;
                                }
                                getActivity().startActivity(new Intent(ctx, MyStoreSelfDetail.class).

                                                putExtra("userid", Integer.valueOf(dzsArrs[9])).
                                                putExtra("appmyshopid", dzsArrs[10]).
                                                putExtra("flag", false)
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
                mymoodlv = (ListView) view.findViewById(R.id.mymoodlv);
                mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);
                mRefreshLayout.setDelegate(this);
                BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
                mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
                //上拉加载，下拉刷新控制
                mRefreshLayout.getChildAt(0).setVisibility(View.GONE);
                mymoodlv.addHeaderView(mainView);
                mymoodlv.setStackFromBottom(false);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            lymain.addView(view, params);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        try {
            if (sArrs == null) {
                return false;
            }
            if (sArrs.length == 0) {
                return false;
            }
            if (sArrs.length < 10) {
                return false;
            }
            page++;
            funSubmitDataToService("720", sArrData[3] + '\u0001' + page, 0, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                PageActivity.getInstance().funFanhuiBtn();
                break;
        }
    }

    private void setActionBarAlpha(float alpha) {
        actionBarBackground.setAlpha((int) (alpha * 255));
        title.setAlpha(alpha);
    }

    private float calculateAlpha(int scrollY) {
        if (scrollY > 300) {
            return 1f;
        }
        if (scrollY < 0) {
            return 0f;
        }
        return (float) scrollY / 300f;
    }



    @Override
    public void funThreadNoticeLoadView(String first) {

    }

    @Override
    public void funThreadNoticNowData(String sFunNm, boolean bBack, String[] sArrData) {
        try {
            if (pd != null) {
                pd.dismiss();
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.endLoadingMore();
            }
            if (bBack) {
                if ("725".equals(sFunNm)) {
                    if (sArrData == null) {
                        return;
                    }

                    if (mymoodlv == null || sArrData.length <= 1) {
                        return;
                    }
                    if (!"1".equals(sArrData[0])) {
                        return;
                    }
                    dzsArrs = clsBase.funSplitBychar(sArrData[1], 1);
                    if (dzsArrs == null || dzsArrs.length <= 10) {
                        return;
                    }
                    nickname.setText(dzsArrs[4]);
                    gextv.setText(dzsArrs[5]);
                    funGetBitmapByService(beijindz, "", dzsArrs[1], dzsArrs[0]);
                    funGetBitmapByService(center_head, "", dzsArrs[3], dzsArrs[2]);
                    //动态列表
                    funSubmitDataToService("720", this.sArrData[3] + '\u0001' + "1", 0, null);
                    if (dzsArrs[2].equals(PrefUtils.getInstance().getUserId() + "")) {
                        title_content.setText("我的动态");
                    } else {
                        title_content.setText("个人动态");
                    }
                    if ("0".equals(dzsArrs[6]) && "0".equals(dzsArrs[8])) {
                        duihuabt.setVisibility(View.GONE);
                        bangcbt.setVisibility(View.GONE);
                    } else if (!"0".equals(dzsArrs[6]) && "0".equals(dzsArrs[8])) {
                        duihuabt.setVisibility(View.GONE);
                        bangcbt.setVisibility(View.VISIBLE);
                        bangcbt.setText("对话");
                    } else if (!"0".equals(dzsArrs[6]) && !"0".equals(dzsArrs[8])) {
                        duihuabt.setVisibility(View.VISIBLE);
                        bangcbt.setVisibility(View.VISIBLE);
                    } else if ("0".equals(dzsArrs[6]) && !"0".equals(dzsArrs[8])) {
                        duihuabt.setVisibility(View.GONE);
                        bangcbt.setVisibility(View.VISIBLE);
                    }
                } else if ("720".equals(sFunNm)) {
                    if (sArrData == null) {
                        return;
                    }
                    if (mymoodlv == null || sArrData.length <= 1) {
                        return;
                    }
                    if (!"1".equals(sArrData[0])) {
                        return;
                    }
                    sArrs = clsBase.funConvertNetData(sArrData[1]);

                    if (sArrs != null) {
                        if (sArrs.length == 0) {
                            if (page == 1) {
                                sArrs = new String[0][0];
                                adapter = new DynamicAdapter(getActivity(), "Mood_Dynamic_two", sArrs, cPd);
                                if (dzsArrs[2].equals(PrefUtils.getInstance().getUserId() + "")) {
                                    nulltext.setText("你还未发布过动态");
                                } else {
                                    nulltext.setText("对方还未发布过动态");
                                }
                                nulltext.setVisibility(View.VISIBLE);
                                mymoodlv.setAdapter(adapter);
                            } else {
                                //数据显示完，显示加载完毕提示
                                if (mymoodlv.getFooterViewsCount() == 0) {
                                    if (textView == null) {
                                        layout = new LinearLayout(getActivity());
                                        textView = new TextView(getActivity());
                                        textView.setText("已经全部加载完毕");
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT);
                                        params.setMargins(0, 20, 0, 10);
                                        textView.setLayoutParams(params);
                                        textView.setTextSize(13);
                                        textView.setGravity(Gravity.CENTER);
                                        layout.addView(textView);
                                    }
                                    mymoodlv.addFooterView(layout);
                                }
                            }
                            return;
                        }
                        if (page == 1) {
                            nulltext.setVisibility(View.GONE);
                        }
                        if (adapter != null) {
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addMore(sArrs);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new DynamicAdapter(getActivity(), "Mood_Dynamic_two", sArrs, cPd);
                            mymoodlv.setAdapter(adapter);

                        }
                        if (sArrs.length < 10) {
                            //数据显示完，显示加载完毕提示
                            if (mymoodlv.getFooterViewsCount() == 0) {
                                if (textView == null) {
                                    layout = new LinearLayout(getActivity());
                                    textView = new TextView(getActivity());
                                    textView.setText("已经全部加载完毕");
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT);
                                    params.setMargins(0, 20, 0, 10);
                                    textView.setLayoutParams(params);
                                    textView.setTextSize(13);
                                    textView.setGravity(Gravity.CENTER);
                                    layout.addView(textView);
                                }
                                mymoodlv.addFooterView(layout);
                            }
                        }
                    } else {
                        if (page == 1) {
                            sArrs = new String[0][0];
                            adapter = new DynamicAdapter(getActivity(), "Mood_Dynamic_two", sArrs, cPd);
                            if (dzsArrs[2].equals(PrefUtils.getInstance().getUserId() + "")) {
                                nulltext.setText("你还没有发布过动态哦");
                            } else {
                                nulltext.setText("他还没有发布过动态哦");
                            }
                            nulltext.setVisibility(View.VISIBLE);
                            mymoodlv.setAdapter(adapter);
                        }
                    }
                } else if ("765".equals(sFunNm)) {
                    if (sArrData == null) {
                        return;
                    }
                    if (sArrData.length <= 1) {
                        return;
                    }
                    String[] sendsArr = clsBase.funSplitBychar(sArrData[1], 1);
                    if ("1".equals(sendsArr[0])) {
                        ToastUtils.makeText(getActivity(), sendsArr[1]);
                        // 动态列表
                        page = 1;
                        funSubmitDataToService("720", this.sArrData[3] + '\u0001' + "1", 0, null);
                    } else {
                        ToastUtils.makeText(getActivity(), sendsArr[1]);
                    }
                }

            } else {
                if ("720".equals(sFunNm) && page > 1) {
                    page--;
                }
                if (sArrData.length > 0) {
                    ToastUtils.makeText(getActivity(), sArrData[0]);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsBeanReturn) {


    }

    @Override
    public void funThreadNoticImagview(String LoadImagViewkey, String spic, String functionId) {


    }

    @Override
    public void funThreadNoticTextview(TextView obTxtView, String sFunNm, String sTxt,
                                       String CarryString) {

    }

    public static MyMoodFragment instance;


    public void setDelect(String xqnm) throws Exception {

        startActivity(new Intent(getActivity(), DialogActivity.class).putExtra("istitle", false)
                .putExtra("msg", "是否删除")
                .putExtra("isMyMood", true).putExtra("xqnm", xqnm));
    }

    public void setSxq(String level) throws Exception {
        funSubmitDataToService("765", "1" + '\u0001' + level, 0, null);
    }

}
