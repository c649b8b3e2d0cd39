/*
 * Sends a single complaint of type 0 for the signed-in user after the confirm button is pressed.
 * While the request runs, the button is disabled and a progress dialog is shown. Both the success
 * and the failure callbacks undo these steps. The screen closes only when the server answers with
 * state 100.
 */
package com.caltevex.sysj.ui.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Confirms a harassment report (from the profile's "more" -> block and report). On confirm the
 * report goes to the server as complaint type 0, the harassment type of the complaint list.
 */
public class SureReportActivity extends BaseActivity implements View.OnClickListener {

    /** Complaint type of "发布不适当内容对我造成骚扰" in the complaint list. */
    private static final int TYPE_HARASS = 0;

    private Button mButtonSure;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_report);
        initTitle();
        setBaseTitle("确认举报");
        setHideMenu();
        mButtonSure = (Button) findViewById(R.id.btn_sure_report);
        mButtonSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_report:
                sendReport();
                break;
        }
    }

    private void sendReport() {
        // Stops a second report from being sent while one is pending. Both callbacks enable the
        // button again.
        mButtonSure.setEnabled(false);
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        // Back can dismiss the dialog while the request runs, but the button stays disabled until
        // the reply arrives.
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("nType", String.valueOf(TYPE_HARASS));
        // The user id is added to the URL as a path segment after "/". The type goes in the
        // request body as a string.
        Http.post(App.getInstance(), Urls.ADD_COMPLAINT + "/" + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("举报骚扰-->" + json);
                if (pd != null) {
                    pd.dismiss();
                }
                mButtonSure.setEnabled(true);
                try {
                    Integer code = new StateParser().parseJSON(json);
                    if (code == 100) {
                        ToastUtils.makeText(SureReportActivity.this, "举报成功");
                        // The activity finishes only here. Every other outcome keeps the screen
                        // open with the button enabled, so the user can send the report again.
                        finish();
                    } else if (code == 120) {
                        // 120 only calls App.getKey and does not resend the report.
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        ToastUtils.makeText(SureReportActivity.this, new ErrorParser().parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(SureReportActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed also shows the generic error.
                    ToastUtils.makeTextError(SureReportActivity.this);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                if (pd != null) {
                    pd.dismiss();
                }
                mButtonSure.setEnabled(true);
                // A network or HTTP failure shows the generic error and leaves the screen open.
                ToastUtils.makeTextError(SureReportActivity.this);
            }
        });
    }
}
