/*
 * Builds a page inside the host PageActivity and fills a fixed layout with twelve texts from the
 * local text store (group "10", key "520") and four images from the service. It then lets the user
 * request a shop for the current user. onActivityCreated asks the service for fresh texts and
 * draws the view, and the text notice callback redraws it from the local store; the inflated view
 * is created once and kept. Tapping the request row swaps its labels for a progress bar and posts
 * to the open-shop URL. State 100 saves the returned shop id, marks the user as having a shop and
 * finishes the host with RESULT_OK, while the other handled outcomes restore the labels through
 * setFail.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import org.apache.http.Header;
import org.json.JSONObject;

public class OpenHelpCityFragment extends PageFragment implements InfaceFragmentSon, View.OnClickListener {
    private View view;// 页面元素集合
    private String[] sArrTv;// 控件赋值数据集合
    private ViewPager mViewPager;
    private TextView opencityTv;// 没开通同城按钮
    private TextView agreeTv;
    private ProgressBar opencityPb;// 进度条
    private TextView d_one;
    private ImageView close;//关闭按钮
    private TextView d_two;
    private TextView d_three;
    private TextView d_fuoi;
    private TextView d_five;
    private TextView d_six;
    private TextView d_senve;
    private TextView d_eight;
    private TextView d_nine;
    private ImageView d_one_I;
    private ImageView d_two_I;
    private ImageView d_three_I;
    private ImageView d_image_four;
    private TextView tiaokuang;//条款一
    private TextView tiaokuang1;//条款二
    private TextView tiaokuang2;//条款三
    private RelativeLayout opencityRl;
    /**
     * Set to this fragment in onActivityCreated.
     */
    private OpenHelpCityFragment instance;

    /**
     * 读取数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Texts for group "10", key "520" are requested from the service before the view
            // exists. When the text notice arrives, funThreadNoticTextview calls funLoadView again.
            funSetTextValueByService(null, "", "10", "520");
            instance = OpenHelpCityFragment.this;
            funLoadView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the texts from clsDataBase on every call but inflates and attaches the layout only
     * while view is still null, so a repeated call from the text notice refreshes the texts
     * without adding a second copy of the layout to lymain. The fill step is skipped while the
     * local store returns null.
     */
    protected void funLoadView() throws Exception {
        try {
            clsDataBase clsDatabaseCall = new clsDataBase();
            sArrTv = clsDatabaseCall.getLocalTextArr(ctx, "10", "520");
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.open_help_citylayout, null);
                opencityTv = (TextView) view.findViewById(R.id.opencityTv);
                agreeTv = (TextView) view.findViewById(R.id.agreetv);
                opencityPb = (ProgressBar) view.findViewById(R.id.opencityPb);
                tiaokuang = (TextView) view.findViewById(R.id.tiaokuang);
                tiaokuang1 = (TextView) view.findViewById(R.id.tiaokuang1);
                tiaokuang2 = (TextView) view.findViewById(R.id.tiaokuan2);
                d_eight = (TextView) view.findViewById(R.id.d_eight);
                d_nine = (TextView) view.findViewById(R.id.d_nine);
                d_one = (TextView) view.findViewById(R.id.d_one);
                d_two = (TextView) view.findViewById(R.id.d_two);
                d_three = (TextView) view.findViewById(R.id.d_three);
                d_fuoi = (TextView) view.findViewById(R.id.d_four);
                d_five = (TextView) view.findViewById(R.id.d_five);
                d_six = (TextView) view.findViewById(R.id.d_six);
                d_senve = (TextView) view.findViewById(R.id.d_seven);
                d_one_I = (ImageView) view.findViewById(R.id.d_image_one);
                d_two_I = (ImageView) view.findViewById(R.id.d_image_two);
                d_three_I = (ImageView) view.findViewById(R.id.d_iamge_three);
                d_image_four = (ImageView) view.findViewById(R.id.d_image_four);
                close= (ImageView) view.findViewById(R.id.close);
                close.setOnClickListener(this);
                opencityRl = (RelativeLayout) view.findViewById(R.id.opencityRl);
                opencityRl.setOnClickListener(this);
                // The page fills the whole of lymain with no margins.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rlp.setMargins(0, 0, 0, 0);
                lymain.addView(view, rlp);
            }
            if (sArrTv != null) {
                setData();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects sArrTv to hold at least twelve entries. Indices 9 to 11 go to the three clause
     * lines, and indices 8 down to 0 go to d_one through d_nine in reverse, so d_one gets index 8
     * and d_nine gets index 0. A shorter array throws at the first missing index, and funLoadView
     * catches it after the earlier views have already been set.
     */
    private void setData() throws Exception{
        // Images come from group "10", keys "573" down to "570", one per image view.
        funGetBitmapByService(d_one_I, null, "10", "573");//图片
        //从网络获取此图片
        funGetBitmapByService(d_two_I, null, "10", "572");//图片
        //从网络获取此图片
        funGetBitmapByService(d_three_I, null, "10", "571");//图片
        funGetBitmapByService(d_image_four, null, "10", "570");//图片

        tiaokuang.setText(sArrTv[9]);//填充条款一
        // The second clause is drawn in color #5459c3 through an HTML font tag and is the only
        // clause given a click listener. That listener is attached only once texts exist, and it
        // opens ClauseActivity.
        tiaokuang1.setText(Html.fromHtml("<font color=#5459c3>" + sArrTv[10] + "</font>"));
        tiaokuang1.setOnClickListener(this);
        tiaokuang2.setText(sArrTv[11]);

        d_one.setText(sArrTv[8]);
        d_two.setText(sArrTv[7]);
        d_three.setText(sArrTv[6]);
        d_fuoi.setText(sArrTv[5]);
        d_five.setText(sArrTv[4]);
        d_six.setText(sArrTv[3]);
        d_senve.setText(sArrTv[2]);
        d_eight.setText(sArrTv[1]);
        d_nine.setText(sArrTv[0]);
    }


    /**
     * The load-view, data and thread-end notices need no action on this page.
     */
    public void funThreadNoticeLoadView(String sFunNm){};
    @Override
    public void funThreadNoticNowData(String sFunNm, boolean bOk, String[] sArrData) {};
    @Override
    public void funThreadNoticImagview(String sFunNm, String sFunNm1, String sFunNm2) {
        try {
            funGetBitmapByService(null, sFunNm, sFunNm1, sFunNm2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void funThreadNoticTextview(TextView tvTmp, String sTagName, String sFunNm1, String sFunNm2) {
        // Going through funLoadView rather than setData also re-reads the local store, so texts
        // saved by the request started in onActivityCreated become visible.
        try {
            // This ignores the notice arguments, reloads sArrTv through funLoadView and re-fills
            // every view from it.
            funLoadView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void funThreadNoticThreadEnd(clsConnectBean connectBean) {};


    @Override
    public void onClick(View v) {
        // opencityRl starts the request, tiaokuang1 opens the clause page with extra "state" set
        // to 1, and close finishes the host activity.
        switch (v.getId()) {
            case R.id.opencityRl://开通同城
                try {
                    // Hiding both labels and showing the progress bar marks the request as in
                    // flight until setFail runs or the host activity finishes.
                    agreeTv.setVisibility(View.GONE);
                    opencityTv.setVisibility(View.GONE);
                    opencityPb.setVisibility(View.VISIBLE);
                    openShop();// 获取开通同城数据
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiaokuang1://条款条跳转
                try {
                    startActivity(new Intent(ctx, ClauseActivity.class).putExtra("state", 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.close:
                try {
                    PageActivity.getInstance().finish();//结束当前界面
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
    }

    /**
     * 开通同城发送的数据
     */
    public void openShop() throws Exception {
        // Posts an empty form to Urls.OPEN_SHOP with the user id appended to the path, and
        // branches on the state code parsed from the JSON body.
        Http.post(ctx, Urls.OPEN_SHOP + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("开通店铺" + json);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(json);
                    // State 100 reads the shop id from the "data" field, saves it, sets the shop
                    // flag to 2, and returns RESULT_OK to whatever started PageActivity before
                    // finishing it. State 120 resets the view and calls App.getKey. State 101
                    // resets the view and then also shows the server's error text after setFail's
                    // own toast. Any other state only restores the labels and shows the retry
                    // toast.
                    if (state == 100) {
                        // 设置数据已经开通
                        String shopId = new JSONObject(json).getString("data");// 获取自己的商城id
                        PrefUtils.getInstance().setAppshopId(shopId);// 保存商城信息
                        PrefUtils.getInstance().setIsHavaShop(2);
                        PageActivity.getInstance().setResult(Activity.RESULT_OK);
                        PageActivity.getInstance().finish();
                    } else if (state == 120) {
                        setFail();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        setFail();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ctx, errorParser.parseJSON(json));
                    } else {
                        setFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a transport failure the labels come back and the error is logged under the
                // tag "ComeHelpMe".
                super.onFailure(statusCode, headers, responseBody, error);
                try {
                    setFail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * 设置数据为失败
     */
    private void setFail() throws Exception {
        // Reverses the in-flight state set in onClick and shows the retry toast. openShop calls it
        // for states 120 and 101, for any other state that is not 100, and for transport failures.
        agreeTv.setVisibility(View.VISIBLE);
        opencityTv.setVisibility(View.VISIBLE);
        opencityPb.setVisibility(View.GONE);
        ToastUtils.makeText(ctx, "失败，请重试");
    }

}
