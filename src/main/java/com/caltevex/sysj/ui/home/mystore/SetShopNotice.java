/*
 * Edits the shop notice, prefilled from the "notice" extra, and posts it to the server. A counter
 * shows 200 minus the text length. A TextWatcherUtils listener, built with that limit, the edit
 * box and the counter, is attached to the edit box. On success state 100 the screen returns
 * RESULT_OK with an empty intent and finishes; every other outcome leaves it open.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetShopDataDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.TextWatcherUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class SetShopNotice extends BaseActivity implements View.OnClickListener {
    private EditText mEdt;

    // 设置公告
    private TextView mTextSetNotice;

    // 字数控制
    private TextView txtWatch;

    // 存放设置的内容
    private String setContent;

    // 补全
    private String notice;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_gonggao);
        initTitle();
        setBaseTitle("帮城公告栏");
        setHideMenu();

        // The launching intent must carry an extras bundle; a missing "notice" key falls back to
        // "".
        notice = getIntent().getExtras().getString("notice", "");

        mTextSetNotice = (TextView) findViewById(R.id.txt_set_shop_notice);
        mTextSetNotice.setOnClickListener(this);

        mEdt = (EditText) findViewById(R.id.edt_gonggao);
        if (!TextUtils.isEmpty(notice)) {
            mEdt.setText(notice);
        }
        txtWatch = (TextView) findViewById(R.id.txt_watch_gg);

        // Initial count: a 35-character notice shows 165.
        txtWatch.setText("" + (200 - mEdt.getText().toString().length()));
        mEdt.addTextChangedListener(new TextWatcherUtils(SetShopNotice.this, 200, mEdt, txtWatch));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_set_shop_notice:
                // Blank text only shows a toast, and nothing is posted.
                if (!TextUtils.isEmpty(mEdt.getText().toString())) {
                    setContent = mEdt.getText().toString();
                    getShopData();
                } else {
                    ToastUtils.makeText(SetShopNotice.this, "公告内容不能为空");
                    return;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提交公告
     */
    public void getShopData() {
        RequestParams params = new RequestParams();
        // The notice is sent as shopnotice, while the user id from PrefUtils is appended to the
        // URL rather than sent as a parameter.
        params.put("shopnotice", setContent);
        Http.post(this, Urls.SET_SHOP_NOTICE + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String string = new String(responseBody);
                LogTool.i("设置小店公告" + string);
                GetShopDataDao getShopDataDao = new GetShopDataDao();
                StateParser stateParser = new StateParser();
                try {
                    // State 100 shows a toast, sets RESULT_OK and finishes. State 120 calls App
                    // getKey, 101 shows the server's message, and anything else shows a generic
                    // error.
                    Integer state = stateParser.parseJSON(string);
                    if (state == 100) {
                        ToastUtils.makeText(SetShopNotice.this, "设置成功");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(SetShopNotice.this, errorParser.parseJSON(string));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, and the screen stays open with no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Network failures are only logged, with no toast.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }
}
