/*
 * Shows an operator company's title, name and address, plus the shared regulation text and two
 * links that open pages in ClauseActivity. onCreate binds the views and sends a clsChildThread
 * request under page code "813", using the "opeartor" intent extra as its reference. It then asks
 * clsDataBase for the text under "10"/"800" and shows whatever is already stored. The clsHandler
 * callback routes the "813" reply into the company views and re-runs funLoadTextToCtr when the
 * text callback fires. onClick reads link suffixes from the same sArrTmp array.
 */
package com.caltevex.sysj.ui.smo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

public class OpeartorActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout sTitleBack;
    private TextView sTitleContent;
    private TextView oCompanyName;//公司名
    private TextView oCompanyAddress;//公司地址
    private TextView mTvWhatRegulation;//什么是公开规定
    private TextView mTvWhyRegulation;//公开规定原因
    private TextView mPublicRegulation;//公开规定
    private TextView mTvRegulationDesc;//规定描述
    /**
     * Company record split from the "813" reply: 0 is the title, 1 the name and 2 the address.
     */
    private String[] sArr813;
    /**
     * Stored text split on "^". Indexes 0 to 3 fill the views and 4 and 5 end the link URLs; it
     * stays null until the first read.
     */
    private String[] sArrTmp;

    /**
     * Built together with the activity; background requests are handed its mUIHandler so their
     * results come back through these callbacks.
     */
    clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean tmpBean) {

        }

        @Override
        public void funThreadNoticNowData(String thisPageName, boolean isImage, String[] sArrParamt) {
            try {
                if (isImage) {
                    if (sArrParamt != null) {
                        // Replies for any other page code are ignored; index 1 is required because
                        // the record is taken from it.
                        if ("813".equals(thisPageName) && sArrParamt.length > 1) {
                            // A record with fewer than three pieces throws on indexing, which the
                            // catch below swallows, leaving the views as they were.
                            sArr813 = clsBase.funSplitBychar(sArrParamt[1], 1);
                            sTitleContent.setText(sArr813[0]);
                            oCompanyName.setText(sArr813[1]);
                            oCompanyAddress.setText(sArr813[2]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticeLoadView(String thisPageName) {

        }

        @Override
        public void funThreadNoticTextview(TextView tmpTv, String titlename, String strLocType, String fieldName) {
            // Refreshes the four regulation views from the local store each time this callback
            // arrives.
            funLoadTextToCtr();
        }
        @Override
        public void funThreadNoticImagview(String titlename, String imgeRoute, String filedName) {

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opeartor_activity);

        initView();
        initListener();
        // A missing extra becomes the text "null" after the + "" below, not a null argument.
        String sRfrence = getIntent().getStringExtra("opeartor");

        //公司信息
        clsChildThread tmpThread = new clsChildThread();
        tmpThread.funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(),"", "813", sRfrence + "");

        //显示底部文档
        clsDataBase tmpData = new clsDataBase();
        tmpData.funLoadText(this, null,
                Handler.mUIHandler, "", "", "10", "800");//本地文档类型
        // Fills the views at once from text already stored, before any callback.
        funLoadTextToCtr();
    }
    /**
     * Splits the "10"/"800" local text on "^" and sets the views only when four or more pieces
     * exist. With "A^B^C^D" the views show A to D, but neither link opens because pieces 4 and 5
     * are absent.
     */
    private void funLoadTextToCtr() {
        clsDataBase tmpData = new clsDataBase();
        String sData = tmpData.getLocalTextValue(this, "10", "800");
        sArrTmp = clsBase.funSplitByString(sData, "^");

        if (sArrTmp != null && sArrTmp.length >= 4) {
            mPublicRegulation.setText(sArrTmp[0]);
            mTvRegulationDesc.setText(sArrTmp[1]);
            mTvWhatRegulation.setText(sArrTmp[2]);
            mTvWhyRegulation.setText(sArrTmp[3]);
        }
    }

    private void initListener() {
        sTitleBack.setOnClickListener(this);
        mTvWhatRegulation.setOnClickListener(this);
        mTvWhyRegulation.setOnClickListener(this);
    }

    private void initView() {
        sTitleBack = (LinearLayout) findViewById(R.id.title_back);
        sTitleContent = (TextView) findViewById(R.id.title_content);
        oCompanyName = (TextView) findViewById(R.id.o_company_name);
        oCompanyAddress = (TextView) findViewById(R.id.o_company_address);
        mTvWhatRegulation = (TextView) findViewById(R.id.what_public_regulation);
        mTvWhyRegulation = (TextView) findViewById(R.id.why_public_regulation);
        mPublicRegulation = (TextView) findViewById(R.id.public_regulation);
        mTvRegulationDesc = (TextView) findViewById(R.id.tv_regulation_desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.what_public_regulation:
                // Requires index 4; fewer than five pieces makes this click a no-op.
                if (sArrTmp == null || sArrTmp.length < 5) break;
                Intent intent= new Intent(OpeartorActivity.this,ClauseActivity.class);
                // State 11 and the URL Urls.BASE_URL + sArrTmp[4] are handed to ClauseActivity
                // with an empty title.
                intent.putExtra("state",11);
                intent.putExtra("urls",Urls.BASE_URL+sArrTmp[4]);
                intent.putExtra("title","");
                startActivity(intent);
                break;
            case R.id.why_public_regulation:
                // Requires index 5; with five pieces only the first link works.
                if (sArrTmp == null || sArrTmp.length < 6) break;
                Intent intent2= new Intent(OpeartorActivity.this,ClauseActivity.class);
                intent2.putExtra("state",11);
                intent2.putExtra("urls",Urls.BASE_URL+sArrTmp[5]);
                intent2.putExtra("title","");
                startActivity(intent2);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
}
