/*
 * Appears when a scan is not accepted and lets the user scan again, from either the title link or
 * the retry button; both open CaptureActivity for a result. The scanned text is sent as interface
 * 1115 through clsChildThread, and clsHandler delivers the reply to funThreadNoticNowData on the
 * UI handler. A 32-character code whose reply starts with "1" opens HomePageSuccessActivity and
 * finishes this page. A reply starting with "0", or a code of another length, reopens this page
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.caltevex.sysj.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.scanner.CaptureActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

public class HomePageNoEmptyActivity extends AppCompatActivity {

    private LinearLayout mActivity_home_page_no_empty;
    private RelativeLayout mHome_page_title;
    private ImageView mHome_page_back;
    private TextView mHome_page_title_content;
    private TextView mSweep_code_collection;

    private Button mBtn_again;

    /**
     * Request code matched in onActivityResult to recognise the scanner's result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private String[] sArr1115;
    /**
     * The last scanned string, set before the 1115 request starts and read when its reply arrives.
     */
    private String text;

    /**
     * Only the now-data notice does anything here; the other callbacks are empty.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticImagview(String flag, String sImageName, String sBase64Value) {

        }

        @Override
        public void funThreadNoticTextview(TextView mtv, String sSql, String sValue, String sResult) {


        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean connectBean) {

        }

        @Override
        public void funThreadNoticNowData(String interfaceFlag,
                                          boolean blnResult, String[] arrData) {

            try {


                // A failed or empty reply leaves the page as it is.
                if (blnResult && arrData != null) {

                    if ("1115".equals(interfaceFlag)) {

                        sArr1115 = clsBase.funSplitBychar(arrData[1], 1);

                        // A scan that is not exactly 32 characters long skips the reply check and
                        // reopens this page.
                        if (text.length() == 32) {


                            if (sArr1115 != null) {

                                // On "1", the success page receives only the code, with no
                                // isShowBtn extra. This page then finishes so it does not stay
                                // under the success page.
                                if ("1".equals(sArr1115[0])) {
                                    startActivity(new Intent(HomePageNoEmptyActivity.this,
                                            HomePageSuccessActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("code", text));
                                    finish();
                                } else if ("0".equals(sArr1115[0])) {
                                    startActivity(new Intent(HomePageNoEmptyActivity.this,
                                            HomePageNoEmptyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                }
                            }

                        } else {
                            startActivity(new Intent(HomePageNoEmptyActivity.this,
                                    HomePageNoEmptyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticeLoadView(String flag) {

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(HomePageNoEmptyActivity.this, getResources().getColor(R.color.blue_manager));
        setContentView(R.layout.activity_home_page_no_empty);
        // Views must be found before listeners are attached to them.
        initViews();
        initListener();
    }

    private void initListener() {
        mHome_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSweep_code_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomePageNoEmptyActivity.this, CaptureActivity.class).putExtra("HomePageManagerActivity", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });


        // The retry button starts the same scanner request as the title link.
        mBtn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomePageNoEmptyActivity.this, CaptureActivity.class).putExtra("HomePageManagerActivity", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page, and the event is still passed to the superclass.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {


        mActivity_home_page_no_empty = (LinearLayout) findViewById(R.id.activity_home_page_no_empty);
        mHome_page_title = (RelativeLayout) findViewById(R.id.home_page_title);
        mHome_page_back = (ImageView) findViewById(R.id.home_page_back);
        mHome_page_title_content = (TextView) findViewById(R.id.home_page_title_content);
        mSweep_code_collection = (TextView) findViewById(R.id.sweep_code_collection);

        mBtn_again = (Button) findViewById(R.id.btn_again);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan leaves the page unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        //扫描到的内容
                        text = bundle.getString("result");

                        // Sends the scanned text as interface 1115. The answer comes back in
                        // funThreadNoticNowData.
                        new clsChildThread()
                                .funCurrentDataThreadStart(this,
                                        Handler.mUIHandler,
                                        App.getInstance(), "",
                                        "1115", text);
                    }

                    break;
            }
        }
    }
}
