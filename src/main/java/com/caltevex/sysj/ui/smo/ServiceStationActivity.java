/*
 * Shows a service station's title, company name, address, contact name and phone, alongside the
 * shared regulation text and two links that open pages in ClauseActivity. onCreate binds the views
 * and starts a clsChildThread request under page code "811", keyed by the "service" intent extra.
 * It then asks clsDataBase to load the "10"/"800" text and shows what is already stored. The
 * clsHandler callback fills the five station fields from the "811" reply and re-reads the stored
 * text when the text-view callback fires. The split text in sArrTmp is shared with onClick, which
 * takes the link suffixes from it.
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

public class ServiceStationActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout sTitleBack;
    private TextView sTitleContent;
    private TextView sCompanyName;//公司名
    private TextView sCompanyAddress;//公司地址
    private TextView sPrincipalName;//负责人
    private TextView sPrincipalPhone;//负责人电话
    private TextView mTvWhatRegulation;//什么是公开规定
    private TextView mTvWhyRegulation;//公开规定原因
    private TextView mPublicRegulation;//公开规定
    private TextView mTvRegulationDesc;//规定描述
    /**
     * Record split from the "811" reply. Index 0 is the title, then name, address, contact name
     * and contact phone at 1 to 4.
     */
    private String[] sArr811;
    /**
     * Pieces of the "^"-separated stored text: 0 to 3 fill the regulation views and 4 and 5
     * complete the link URLs. It is null until funLoadTextToCtr runs.
     */
    private String[] sArrTmp;

    /**
     * Created when the activity is constructed; its mUIHandler goes to the background request and
     * the text loader, and results come back through these callbacks.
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
                        // Only the "811" reply is processed, and it must have an element at index
                        // 1 because the record is read from there.
                        if ("811".equals(thisPageName) && sArrParamt.length > 1) {
                            // Five pieces are needed here. With fewer, the index error is caught
                            // below after the earlier fields have been set, so a three-piece
                            // record updates the title, name and address and leaves the contact
                            // fields unchanged.
                            sArr811 = clsBase.funSplitBychar(sArrParamt[1], 1);
                            sTitleContent.setText(sArr811[0]);
                            sCompanyName.setText(sArr811[1]);
                            sCompanyAddress.setText(sArr811[2]);
                            sPrincipalName.setText(sArr811[3]);
                            sPrincipalPhone.setText(sArr811[4]);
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
            // Re-reads and re-applies the stored regulation text whenever this callback is
            // delivered.
            funLoadTextToCtr();
        }
        @Override
        public void funThreadNoticImagview(String titlename, String imgeRoute, String filedName) {

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_station_activity);

        initView();
        initListener();

        // The + "" below turns an absent extra into the string "null".
        String sRfrence = getIntent().getStringExtra("service");

        //公司信息
        clsChildThread tmpThread = new clsChildThread();
        // "811" is the page name the data callback matches on.
        tmpThread.funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "811", sRfrence + "");

        //显示底部文档
        clsDataBase tmpData = new clsDataBase();
        tmpData.funLoadText(this, null,
                Handler.mUIHandler, "", "", "10", "800");//本地文档类型
        // Shows text already in the local store without waiting for any callback.
        funLoadTextToCtr();

    }

    /**
     * Reads the "10"/"800" local text, splits it on "^" and fills the four views only with at
     * least four pieces, so an empty or short value changes nothing. For example, "A^B^C^D^u1^u2"
     * shows A to D and leaves u1 and u2 for the two links.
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
        mTvWhatRegulation.setOnClickListener(this);
        mTvWhyRegulation.setOnClickListener(this);
        sTitleBack.setOnClickListener(this);
    }

    private void initView() {
        sTitleBack = (LinearLayout) findViewById(R.id.title_back);
        sTitleContent = (TextView) findViewById(R.id.title_content);
        sCompanyName = (TextView) findViewById(R.id.s_company_name);
        sCompanyAddress = (TextView) findViewById(R.id.s_company_address);
        sPrincipalName = (TextView) findViewById(R.id.s_principal_name);
        sPrincipalPhone = (TextView) findViewById(R.id.s_principal_phone);
        mTvWhatRegulation = (TextView) findViewById(R.id.what_public_regulation);
        mTvWhyRegulation = (TextView) findViewById(R.id.why_public_regulation);
        mPublicRegulation = (TextView) findViewById(R.id.public_regulation);
        mTvRegulationDesc = (TextView) findViewById(R.id.tv_regulation_desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.what_public_regulation:
                // Same as requiring at least five pieces: index 4 must exist to build the URL.
                if (sArrTmp == null || sArrTmp.length <= 4) {
                    break;
                }
                Intent intent = new Intent(ServiceStationActivity.this, ClauseActivity.class);
                // ClauseActivity receives state 11, Urls.BASE_URL joined with the stored suffix,
                // and an empty title.
                intent.putExtra("state", 11);
                intent.putExtra("urls", Urls.BASE_URL + sArrTmp[4]);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.why_public_regulation:
                // Requires at least six pieces so that index 5 exists.
                if (sArrTmp == null || sArrTmp.length <= 5) {
                    break;
                }
                Intent intent2 = new Intent(ServiceStationActivity.this, ClauseActivity.class);
                intent2.putExtra("state", 11);
                intent2.putExtra("urls", Urls.BASE_URL +sArrTmp[5]);
                intent2.putExtra("title", "");
                startActivity(intent2);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
}
