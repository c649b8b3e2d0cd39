/*
 * Builds a sample page. On first load it fills the main container with an inflated item view, a
 * full-width image tagged "img123", a text field and a second image. On every load it then asks
 * the service for the item text and the tagged image and starts a background data thread. Results
 * come back through the InfaceFragmentSon callbacks: an image notice finds its target by tag in
 * lymain and loads the picture, and a load-view notice runs funLoadView again. The view field
 * keeps the widgets from being built twice, while the requests and the thread start run on each
 * call. Clicking the tagged image switches to another page.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

/**
 * 默认提供的fragment类
 *
 */
public class TestFragmet extends PageFragment implements InfaceFragmentSon {
    /**
     * Inflated item view; when it is non-null, the widgets are already built.
     */
    private View view;
    ImageView Img,Img1;
    EditText etText;
    private TextView TmpTxt;
    double dWidth;
    double dHeight;
    /**
     * Never assigned here, so the top margins stay 0.
     */
    double dTop;
    private LinearLayout.LayoutParams lyParam;
    private LinearLayout lyTmp;
    TextView txt;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Local data is stored before funLoadView reads it back.
        funLoadDataToLocal(sArrData);
        funLoadView();
    }

    protected void funLoadView() {
        java.util.ArrayList<String> sArrService = funGetLocalData(sArrData);
        String[] imgdatas = {"10","20"};
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.main_goods_item, null);
            txt = (TextView) view.findViewById(R.id.txt_collection_goods_price);
            Img = new ImageView(ctx);
            Img.setTag("img123");
            lymain.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    funSubmitDataToService("110","10432",0,"测试提交中");
                }
            });
            // Each image is the screen width by 40% of the screen height, e.g. a 1080 × 1920
            // screen gives 1080 × 768.
            dWidth = cPd.getPageAct().nScreenWidth * 1;
            dHeight = cPd.getPageAct().nScreenHeight * 0.4;
            lyParam = new LinearLayout.LayoutParams((int) dWidth, (int)dHeight);
            lyParam.setMargins(4, (int)dTop, 0, 0);
            lymain.addView(Img,lyParam);
            Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replaces this page's own parameter array; index 0 names the target page and
                    // index 5 stays null.
                    sArrData = new String[6];
                    sArrData[0] = "5";
                    sArrData[1] = "0";
                    sArrData[2] = "1";
                    sArrData[3] = "";
                    sArrData[4] = "页面2";
                    // Parameters and return type are set before funFormSwitch, so the next page
                    // can read them.
                    cPd.SetNextParam(sArrData);
                    cPd.setReType("1");
                    cPd.getPageAct().funFormSwitch(sArrData[0]);
                }
            });
            etText = new EditText(ctx);
            lymain.addView(etText);
            Img1 = new ImageView(ctx);
            dWidth = cPd.getPageAct().nScreenWidth * 1;
            dHeight = cPd.getPageAct().nScreenHeight * 0.4;
            lyParam = new LinearLayout.LayoutParams((int) dWidth, (int)dHeight);
            lyParam.setMargins(4, (int)dTop, 0, 0);
            lymain.addView(Img1,lyParam);
        }
        funSetTextValueByService(txt, "", imgdatas[0], imgdatas[1]);
        // The tag passed here must match the image's tag, because funThreadNoticImagview later
        // finds the view by that tag.
        funGetBitmapByService(Img, "img123", imgdatas[0], imgdatas[1]);

        // A new handler and a new data thread are created on every call to funLoadView, including
        // reloads.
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
    }

    @Override
    public void funThreadNoticeLoadView(String Ymnm) {
        // The widgets already exist, so this only repeats the data requests and restarts the
        // thread.
        funLoadView();
    }

    @Override
    public void funThreadNoticNowData(String Ymnm, boolean bCmd, String[] sArrService) {
        clsBase.funMsgBox(ctx,Ymnm);
    }

    @Override
    public void funThreadNoticImagview(String imageName, String sUrl, String Style) {
        // The lookup searches all descendants of lymain; a tag that matches no view is ignored.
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
    public boolean funOnKeyDown(int keyCode, KeyEvent event) {
        clsBase.funMsgBox(ctx,"确认返回吗?");
        return false;
    }

    @Override
    public boolean funHeadLeftBtnFunction() {
        clsBase.funMsgBox(ctx,"不需要返回了");
        return false;
    }

    @Override
    public void funHeadRightBtnFunction() {
        clsBase.funMsgBox(ctx,"页面头右边按钮方法");
    }
}
