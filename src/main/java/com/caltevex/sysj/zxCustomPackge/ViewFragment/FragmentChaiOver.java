/*
 * Shows a summary page inside PageFragment's lymain container, with texts, a highlighted total and
 * three progress bars. onCreate asks for server text for group "10", id "260". onActivityCreated
 * inflates and binds the views, fills pk_tv from stored text and sends a "350" request with
 * sArrData[3]. The "350" reply fills four text views, colours the "^"-marked part of the total and
 * sets the bars from its first field. Tapping the share text or the header's right button sends
 * "360" with over_chenhaotv's text, and the "360" reply opens MainActivity's share dialog.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.view.MyProgressBar;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.Arrays;

/**
 * 红包瓜分完成
 */
public class FragmentChaiOver extends PageFragment implements InfaceFragmentSon {

    private TextView rellay_rain_num_tv;
    private TextView percent_tv;
    private TextView totaltv;
    private TextView over_chenhaotv;
    private TextView getname_tv;
    private TextView sharetv;
    private TextView over_tv;
    private TextView level1_tv;
    private TextView level2_tv;
    private TextView level3_tv;
    private MyProgressBar myProgress1;
    private MyProgressBar myProgress2;
    private MyProgressBar myProgress3;
    private TextView pk_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No target view is given; the matching funThreadNoticTextview callback for view id "260"
        // re-reads the stored text through setLocalText.
        funSetTextValueByService(null, null, "10", "260");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        funLoadView();
    }

    private void funLoadView() {
        // Inflated without a parent and added to lymain with match-parent params, so the page
        // fills the container.
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.fragment_rain_chai_over, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lymain.addView(inflate, layoutParams);

        try {
            initView(inflate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View inflate) throws Exception {
        rellay_rain_num_tv = (TextView) inflate.findViewById(R.id.rellay_rain_num_tv);
        percent_tv = (TextView) inflate.findViewById(R.id.percent_tv);
        totaltv = (TextView) inflate.findViewById(R.id.totaltv);
        over_chenhaotv = (TextView) inflate.findViewById(R.id.over_chenhaotv);
        sharetv = (TextView) inflate.findViewById(R.id.share_tv);
        myProgress1 = (MyProgressBar) inflate.findViewById(R.id.myprogress1);
        myProgress2 = (MyProgressBar) inflate.findViewById(R.id.myprogress2);
        myProgress3 = (MyProgressBar) inflate.findViewById(R.id.myprogress3);
        level1_tv = (TextView) inflate.findViewById(R.id.level1_tv);
        level2_tv = (TextView) inflate.findViewById(R.id.level2_tv);
        level3_tv = (TextView) inflate.findViewById(R.id.level3_tv);
        over_tv = (TextView) inflate.findViewById(R.id.over_tv);
        pk_tv = (TextView) inflate.findViewById(R.id.pk_tv);
        getname_tv = (TextView) inflate.findViewById(R.id.getname_tv);
        // Runs before the request, so pk_tv shows stored text even if no reply ever arrives.
        setLocalText();//设置本地文字

        //请求数据
        funSubmitDataToService("350", sArrData[3], 0, null);

        sharetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever over_chenhaotv holds now, which is the value from the "350" reply
                // once that reply has arrived.
                String s = over_chenhaotv.getText().toString();
                funSubmitDataToService("360", s, 0, "");
            }
        });
    }

    private void setLocalText() {
        try {
            String[] strings = new clsDataBase().getLocalTextArr(ctx, "10", "260");
            if (strings == null) {
                LogTool.d("一次界", "空");
                return;
            }
            LogTool.d("一次界", Arrays.toString(strings));
            // Only the fourth stored entry is used. A null array just logs and leaves pk_tv as
            // laid out; a shorter array throws and is caught below.
            pk_tv.setText(strings[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticeLoadView(String sFunNoNm) {

    }

    @Override
    public void funThreadNoticNowData(String sFunNoNm, boolean bIsSucess, String[] sArrReturn) {
        try {
            if (bIsSucess) {
                //页面加载数据返回结果
                if (sFunNoNm.equals("350")) {
                    LogTool.d("及时性数据请求成功", Arrays.toString(sArrReturn));
                    // The payload splits on (char)1 into at least four fields: the count for the
                    // bars, the percent text, the total text, and the value for over_chenhaotv.
                    String[] split = clsBase.funSplitBychar(sArrReturn[1], 1);
                    LogTool.d("及时性数据请求成功", Arrays.toString(split) + split.length);
                    String[] strings = null;
                    rellay_rain_num_tv.setText(split[0]);
                    percent_tv.setText(split[1]);
                    totaltv.setText(split[2]);
                    over_chenhaotv.setText(split[3]);
                    // The total is cut at "^" and the pieces give the highlight: it starts after
                    // strings[0] (markers removed) and spans strings[1].length() characters. E.g.
                    // if the pieces are "Got ", "12" and " yuan", it colours indices 4 to 6 of
                    // "Got 12 yuan", which is "12".
                    strings = clsBase.funSplitByString(split[2], "^");
                    LogTool.d("split", Arrays.toString(strings));

                    // Markers are removed before building the SpannableString so the span offsets
                    // match the text actually shown.
                    split[2] = split[2].replace("^", "");
                    SpannableString spannableString = new SpannableString(split[2]);
                    String replace = strings[0].replace("^", "");
                    String replace1 = strings[2].replace("^", "");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fff100"));
                    int first = replace.length();
                    // The span end is first plus third, because second is the same length as
                    // first.
                    int second = replace.length();
                    int third = strings[1].length();
                    spannableString.setSpan(colorSpan, first, second + third, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    totaltv.setText(spannableString);

                    // parseInt throws on non-numeric text; the exception is caught by the
                    // surrounding try, which leaves the bars unset.
                    controlProgressBar(split[0]);//根据数量控制进度条
                } else if (sFunNoNm.equals("150")) {

                } else if (sFunNoNm.equals("360")) {
                    LogTool.d("360", Arrays.toString(sArrReturn));
                    // The "360" payload fields, in order, are title, text, image URL and link.
                    String[] split = clsBase.funSplitBychar(sArrReturn[1], 1);
                    ShareModel shareModel = new ShareModel();
                    shareModel.setUrl(split[3]);
                    shareModel.setImageUrl(split[2]);
                    shareModel.setText(split[1]);
                    shareModel.setTitle(split[0]);
                    MainActivity.getInstance().showShare(sharetv, shareModel, PageActivity.getInstance());
                }

            } else {
                LogTool.d("及时性数据请求失败", Arrays.toString(sArrReturn));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spreads the count over three bars of six steps each. 0–6 goes on bar 1 and fades level 2 and
     * level 3 to 0.2 alpha. 7–12 fills bar 1, puts the rest on bar 2 and fades level 3. 13–17
     * fills bars 1 and 2 and puts the rest on bar 3. Any other value fills all three. E.g. 9 gives
     * 6 on bar 1 and 3 on bar 2.
     */
    private void controlProgressBar(String String_rain_num) {
        int rain_num = Integer.parseInt(String_rain_num);
        if (rain_num <= 6 & rain_num >= 0) {
            myProgress1.setMax(6);
            myProgress1.setProgress(rain_num);
            level2_tv.setAlpha(0.2f);//透明度
            level3_tv.setAlpha(0.2f);
        } else if (rain_num <= 12 & rain_num > 6) {
            myProgress1.setMax(6);
            myProgress1.setProgress(6);
            myProgress2.setMax(6);
            myProgress2.setProgress(rain_num - 6);
            level3_tv.setAlpha(0.2f);
        } else if (rain_num < 18 & rain_num > 12) {
            myProgress1.setMax(6);
            myProgress1.setProgress(6);
            myProgress2.setMax(6);
            myProgress2.setProgress(6);
            myProgress3.setMax(6);
            myProgress3.setProgress(rain_num - 12);
        } else {
            myProgress1.setMax(6);
            myProgress1.setProgress(6);
            myProgress2.setMax(6);
            myProgress2.setProgress(6);
            myProgress3.setMax(6);
            myProgress3.setProgress(6);
        }
    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean sClsConnect) {

    }

    @Override
    public void notifyObserver5s(clsConnectBean connectBean) {

    }

    @Override
    public void funThreadNoticImagview(String sFunNoNm, String sFunNoId, String sViewId) {

    }

    @Override
    public void funThreadNoticTextview(TextView tv, String sFunNoNm, String sFunNoId, String sViewId) {
        // Only the text id "260" that onCreate asked for is handled.
        if (sViewId.equals("260")) {
            try {
                setLocalText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void funHeadRightBtnFunction() {
        // Same request as tapping the share text.
        String over_chenhaotv_data = over_chenhaotv.getText().toString();
        funSubmitDataToService("360", over_chenhaotv_data, 0, "");
    }
}
