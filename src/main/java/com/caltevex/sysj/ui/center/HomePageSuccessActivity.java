/*
 * Displays the code it was opened with and lets the user scan again. A scan result arrives in
 * onActivityResult, is stored in text, and is sent on a child thread with interface flag 1115. The
 * reply comes back through the handler's funThreadNoticNowData, which opens the next screen and
 * finishes this one. The text field ties the request to its reply, so it must be set before the
 * thread starts.
 */
package com.caltevex.sysj.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.scanner.CaptureActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

/**
 * Shown when a scanned 32-character code passed the "1115" check: it shows the code (extra
 * "code"). The "scan next" button shows when the check's reply allowed it (extra "isShowBtn"
 * "1"); the title link always scans again. A new scan is checked the same way and opens this
 * screen again or HomePageNoEmptyActivity.
 */
public class HomePageSuccessActivity extends AppCompatActivity {

    private ImageView mHome_page_back;
    private TextView mSweep_code_collection;
    private TextView mTv_success_code;
    private Button mBtn_scan_next;

    private static final int SCANNIN_GREQUEST_CODE = 1;
    private String text;

    /**
     * Only the data-reply callback acts; the others are empty. Its mUIHandler is handed to the
     * request thread.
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
        public void funThreadNoticNowData(String interfaceFlag, boolean blnResult, String[] arrData) {
            try {
                // Failed calls, missing data and replies for other flags are ignored, and the
                // screen stays.
                if (blnResult && arrData != null && "1115".equals(interfaceFlag)) {
                    // Element 1 of the reply is split. Part 0 is compared with "1" and "0", and
                    // part 1, when present, becomes isShowBtn.
                    String[] sArr1115 = clsBase.funSplitBychar(arrData[1], 1);
                    // Status 1 with a 32-character code reopens this screen for the new code, and
                    // finish removes the current copy.
                    if (text.length() == 32 && sArr1115 != null && "1".equals(sArr1115[0])) {
                        startActivity(new Intent(HomePageSuccessActivity.this, HomePageSuccessActivity.class)
                                .putExtra("code", text)
                                .putExtra("isShowBtn", sArr1115.length > 1 ? sArr1115[1] : null));
                        finish();
                    } else if (text.length() != 32 || (sArr1115 != null && "0".equals(sArr1115[0]))) {
                        startActivity(new Intent(HomePageSuccessActivity.this, HomePageNoEmptyActivity.class));
                        finish();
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
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue_manager));
        setContentView(R.layout.activity_home_page_success);

        mHome_page_back = (ImageView) findViewById(R.id.home_page_back);
        mSweep_code_collection = (TextView) findViewById(R.id.sweep_code_collection);
        mTv_success_code = (TextView) findViewById(R.id.tv_success_code);
        mBtn_scan_next = (Button) findViewById(R.id.btn_scan_next);

        String code = getIntent().getStringExtra("code");
        mTv_success_code.setText(code == null ? "" : code);
        // Any value except "1", including a missing extra, hides the button.
        mBtn_scan_next.setVisibility("1".equals(getIntent().getStringExtra("isShowBtn")) ? View.VISIBLE : View.GONE);

        mHome_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View.OnClickListener scan = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomePageSuccessActivity.this, CaptureActivity.class).putExtra("HomePageManagerActivity", "1");
                // If a scanner activity is already in the task, the activities above it are
                // cleared and it is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        };
        // The title link and the button share one listener, so both start the same scan request.
        mSweep_code_collection.setOnClickListener(scan);
        mBtn_scan_next.setOnClickListener(scan);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == SCANNIN_GREQUEST_CODE && data != null) {
            text = data.getExtras().getString("result");
            if (text == null) {
                // A missing result becomes an empty string; it fails the length check, so once the
                // reply arrives it leads to HomePageNoEmptyActivity.
                text = "";
            }
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
                    App.getInstance(), "", "1115", text);
        }
    }
}
