/*
 * Builds a sample scrolling page. On first load it places a RelativeLayout in the main container.
 * That layout holds a ScrollView, whose vertical list has a title, two yellow full-width images
 * tagged "img123" and "img124" and a large closing label, plus a 100 px text field pinned to the
 * bottom edge. On every load the page asks the service for both tagged images and starts a
 * background data thread; image notices are routed by tag to the matching view. Each load also
 * raises the page activity's nPageCount, and a negative count sends the user to page "4". Clicking
 * either image, or the header's right button, also switches to page "4".
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

/**
 * 默认提供的fragment类
 *
 */
public class TestFragmet1 extends PageFragment implements InfaceFragmentSon {
    /**
     * Created on first load; when it is non-null, the widgets are already built.
     */
    ScrollView scrollView;
    LinearLayout lyLayout;
    ImageView Img,Img1;
    private TextView TmpTxt;
    double dWidth;
    double dHeight;
    /**
     * Never assigned here, so the top margins stay 0.
     */
    double dTop;
    private LinearLayout.LayoutParams lyParam;
    private LinearLayout lyTmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        funLoadView();
    }

    protected void funLoadView() {
        java.util.ArrayList<String> sArrService = funGetLocalData(sArrData);
        String[] imgdatas = {"30","40"};
        if (scrollView == null) {
            // Created first but added to the RelativeLayout last, after the ScrollView, so it is
            // drawn over the scrolling content at the bottom.
            EditText text = new EditText(ctx);
            scrollView = new ScrollView(ctx);
            lyLayout = new LinearLayout(ctx);
            scrollView.addView(lyLayout);
            RelativeLayout relativeLayout = new RelativeLayout(ctx);
            lymain.addView(relativeLayout);
            // Vertical, so the title, images and label stack top to bottom inside the ScrollView,
            // which takes a single child.
            lyLayout.setOrientation(LinearLayout.VERTICAL);
            relativeLayout.addView(scrollView);
            TextView view = new TextView(ctx);
            view.setText("ceshiaa");
            view.setTextColor(Color.parseColor("#225599"));
            view.setTextSize(25);
            lyLayout.addView(view);
            Img = new ImageView(ctx);
            Img.setTag("img123");
            Img.setBackgroundColor(Color.YELLOW);
            // Example: on a 1080 × 1920 screen each image is 1080 × 768.
            dWidth = cPd.getPageAct().nScreenWidth * 1;
            dHeight = cPd.getPageAct().nScreenHeight * 0.4;
            lyParam = new LinearLayout.LayoutParams((int) dWidth, (int)dHeight);
            lyParam.setMargins(4, (int)dTop, 0, 0);
            lyLayout.addView(Img,lyParam);
            Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both click handlers replace this page's own parameter array with the same
                    // values; index 0 names the target page and index 5 stays null.
                    sArrData = new String[6];
                    sArrData[0] = "4";
                    sArrData[1] = "0";
                    sArrData[2] = "0";
                    sArrData[3] = "";
                    sArrData[4] = "页面1";
                    // Next-page parameters and return type must be set before funFormSwitch, which
                    // uses them for the new page.
                    cPd.SetNextParam(sArrData);
                    cPd.setReType("1");
                    cPd.getPageAct().funFormSwitch(sArrData[0]);
                }
            });
            Img1 = new ImageView(ctx);
            Img1.setTag("img124");
            Img1.setBackgroundColor(Color.YELLOW);
            dWidth = cPd.getPageAct().nScreenWidth * 1;
            dHeight = cPd.getPageAct().nScreenHeight * 0.4;
            lyParam = new LinearLayout.LayoutParams((int) dWidth, (int)dHeight);
            lyParam.setMargins(4, (int)dTop, 0, 0);
            lyLayout.addView(Img1,lyParam);
            Img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sArrData = new String[6];
                    sArrData[0] = "4";
                    sArrData[1] = "0";
                    sArrData[2] = "0";
                    sArrData[3] = "";
                    sArrData[4] = "页面1";
                    cPd.SetNextParam(sArrData);
                    cPd.setReType("1");
                    cPd.getPageAct().funFormSwitch(sArrData[0]);
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,100);
            // Pins the 100 px text field to the RelativeLayout's bottom edge, over the scroll
            // area.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(text,layoutParams);
            TextView view1 = new TextView(ctx);
            view1.setText("底部到了");
            view1.setTextSize(200);
            view1.setTextColor(Color.BLUE);
            lyLayout.addView(view1);
        }

        // The tags must match the images' tags so funThreadNoticImagview can find them when
        // results arrive.
        funGetBitmapByService(Img, "img123", imgdatas[0], imgdatas[1]);
        funGetBitmapByService(Img1, "img124", imgdatas[0], imgdatas[1]);
        funGetBitmapByService(KeyboardView, "img123", imgdatas[0], imgdatas[1]);

        // A new handler and a new data thread are created on every load.
        clsHandler handler = new clsHandler(ctx, new clsHandler.HandlderCallBack() {
            @Override
            public void funThreadNoticeLoadView(String Ymnm) {

            }

            @Override
            public void funThreadNoticNowData(String Ymnm, boolean bCmd, String[] sArrService) {
                // Assumes the service array has at least one element.
                if (sYmnm.equals(sArrService[0])){
                    LogTool.d("线程测试",sYmnm + " 一样 ");
                }else {
                    LogTool.d("线程测试",sYmnm + " = " +  sArrService[0]);
                }
            }

            @Override
            public void funThreadNoticImagview(String imageName, String sUrl, String Style) {

            }

            @Override
            public void funThreadNoticTextview(TextView tvText, String Ymnm, String sValue, String Pno) {

            }

            @Override
            public void funThreadNoticThreadEnd(clsConnectBean oConnectBean) {

            }
        });
       new clsChildThread().funCurrentDataThreadStart(ctx,handler.mUIHandler,cPd,sYmnm,"410","410");
        // A negative count sends the user straight to page "4"; the count is raised either way.
        // Example: a count of -1 triggers the switch and is then raised to 0.
        if (cPd.getPageAct().nPageCount < 0) {
            String[] sData = new String[]{"4", "0", "0", "", "测试页面4", ""};
            cPd.SetNextParam(sData);
            cPd.setReType("1");
            cPd.getPageAct().funFormSwitch(sData[0]);
        }
        cPd.getPageAct().nPageCount++;
        if (cPd.getPageAct().nPageCount > 1000) {
        }
    }

    @Override
    public void funThreadNoticeLoadView(String Ymnm) {
    }

    @Override
    public void funThreadNoticNowData(String Ymnm, boolean bCmd, String[] sArrService) {
    }

    @Override
    public void funThreadNoticImagview(String imageName, String sUrl, String Style) {
        // findViewWithTag searches the whole tree under lymain, so images inside the ScrollView
        // are found too; unknown tags are ignored.
        ImageView imageView = (ImageView) lymain.findViewWithTag(imageName);
        if (imageView == null){
            return;
        }
        clsDataBase cls = new clsDataBase();
        cls.funLoadPicView(ctx, imageView, sUrl, sUrl);
    }

    @Override
    public void funThreadNoticTextview(TextView tvText, String Ymnm, String sValue, String Pno) {
    }

    @Override
    public void funThreadNoticThreadEnd(final clsConnectBean oConnectBean) {

    }
    @Override
    public void funHeadRightBtnFunction() {
        // The same six-element layout the image clicks build, with a different title and an empty
        // last entry.
        String[] sData = new String[]{"4", "0", "0", "", "测试页面4", ""};
        cPd.SetNextParam(sData);
        cPd.setReType("1");
        cPd.getPageAct().funFormSwitch(sData[0]);
    }
}
