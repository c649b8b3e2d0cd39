/*
 * Shows a managing company's details and a shared block of regulation text, with two links that
 * open web pages in ClauseActivity. onCreate binds the views and starts a clsChildThread request
 * under page code "812", keyed by the "manager" intent extra. It also asks clsDataBase to load the
 * text stored under "10"/"800". Replies come back through the clsHandler callback: the "812"
 * record fills the title, name and address, and the text-view callback re-runs funLoadTextToCtr.
 * The split text stays in sArrTmp so onClick can build the link URLs from it.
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

public class ManagerActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout sTitleBack;
    private TextView sTitleContent;
    private TextView mCompanyName;//公司名
    private TextView mCompanyAddress;//公司地址
    private TextView mTvWhatRegulation;//什么是公开规定
    private TextView mTvWhyRegulation;//公开规定原因
    private TextView mPublicRegulation;//公开规定
    private TextView mTvRegulationDesc;//规定描述
    /**
     * Pieces of the stored text split on "^". Pieces 0 to 3 are shown on screen, and 4 and 5 are
     * URL suffixes for the two links. It is null until funLoadTextToCtr runs.
     */
    private String [] sArrTmp;
    /**
     * Last company record split from the "812" reply: index 0 is the page title, 1 the name and 2
     * the address.
     */
    private String[] sArr812;

    /**
     * Created along with the activity; its mUIHandler is what the background work reports to, and
     * the callbacks below apply the results.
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
                        // Only the "812" reply is used, and it needs a second element because the
                        // record is read from index 1.
                        if ("812".equals(thisPageName) && sArrParamt.length > 1) {
                            // If the split gives fewer than three pieces, the index error is
                            // caught below and the three views keep their old text.
                            sArr812 = clsBase.funSplitBychar(sArrParamt[1], 1);
                            sTitleContent.setText(sArr812[0]);
                            mCompanyName.setText(sArr812[1]);
                            mCompanyAddress.setText(sArr812[2]);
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
            // Re-reads the stored text so the regulation views pick it up once this callback
            // fires.
            funLoadTextToCtr();
        }
        @Override
        public void funThreadNoticImagview(String titlename, String imgeRoute, String filedName) {

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.management_corporation_activity);

        initView();
        initListener();

        // Appending "" below turns a missing extra into the string "null" instead of passing null
        // on.
        String sRfrence = getIntent().getStringExtra("manager");

        //公司信息
        clsChildThread tmpThread = new clsChildThread();
        // The "812" passed here is the page name the data callback checks for.
        tmpThread.funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(),"", "812", sRfrence + "");

        //显示底部文档
        clsDataBase tmpData = new clsDataBase();
        tmpData.funLoadText(this, null,
                Handler.mUIHandler, "", "", "10", "800");//本地文档类型
        // Shows any text already stored under "10"/"800" without waiting for the callback.
        funLoadTextToCtr();
    }
    /**
     * Reads the local text for "10"/"800", splits it on "^" and fills the four views only when
     * there are at least four pieces, so an empty or short value leaves them untouched. For
     * example, "A^B^C^D^x" shows A, B, C and D and keeps x for the first link.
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
        mCompanyName = (TextView) findViewById(R.id.m_company_name);
        mCompanyAddress = (TextView) findViewById(R.id.m_company_address);
        mTvWhatRegulation = (TextView) findViewById(R.id.what_public_regulation);
        mTvWhyRegulation = (TextView) findViewById(R.id.why_public_regulation);
        mPublicRegulation = (TextView) findViewById(R.id.public_regulation);
        mTvRegulationDesc = (TextView) findViewById(R.id.tv_regulation_desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.what_public_regulation:
                // Needs a fifth piece to build the URL; with only four pieces the click does
                // nothing.
                if (sArrTmp == null || sArrTmp.length < 5) break;
                Intent intent= new Intent(ManagerActivity.this,ClauseActivity.class);
                // ClauseActivity gets state 11, a URL made of Urls.BASE_URL plus the stored piece,
                // and an empty title.
                intent.putExtra("state",11);
                intent.putExtra("urls",Urls.BASE_URL+sArrTmp[4]);
                intent.putExtra("title","");
                startActivity(intent);
                break;
            case R.id.why_public_regulation:
                // Needs a sixth piece, because index 5 is the suffix for this link.
                if (sArrTmp == null || sArrTmp.length < 6) break;
                Intent intent2= new Intent(ManagerActivity.this,ClauseActivity.class);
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
