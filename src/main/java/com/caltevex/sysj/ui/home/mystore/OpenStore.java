/*
 * Screen for becoming a helper by opening a shop. Tapping apply shows a wallet-check dialog, and
 * one second later the Handler reads the stored activation flag. If the flag is 1 the wallet
 * dialog opens for a result; otherwise openShop posts the open-shop request. A successful request
 * stores the returned shop id and a has-shop value of 2, then moves on to BecomHelper. When the
 * wallet dialog returns RESULT_OK under request code 10, onActivityResult continues to setting a
 * pay password.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.ui.wallet.LernMore;
import com.caltevex.sysj.ui.wallet.NotifyOpenWalleteDilog;
import com.caltevex.sysj.ui.wallet.WalletSetPayPwdByHelper;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenStore extends BaseActivity implements View.OnClickListener {
    private TextView mTextLernMore;
    private TextView mTextOpenHelper;
    //请求状态码
    private final int BECOME_HELPER = 10;
    private ProgressDialog pd;
    public static OpenStore instance;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and request code 10 must match before the pay-password screen opens; any
        // other result does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == BECOME_HELPER) {
                //开通成为[处理]
                startActivity(new Intent(OpenStore.this, WalletSetPayPwdByHelper.class));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // initView registers this listener only on the learn-more and apply views, so the
            // remaining cases run only for views that are given this listener.
            case R.id.txt_lern_more:
                //了解更多
                startActivity(new Intent(OpenStore.this, LernMore.class));
                break;
            case R.id.txt_aplly_become_helper:
                //申开成为[处理]
                pd = new ProgressDialog(this);
                pd.setMessage("正在检测钱包是否开通");
                pd.setCancelable(true);
                pd.show();
                // The check is deferred by one second through the Handler. pd is kept in a field
                // so handleMessage can dismiss it.
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case R.id.txt_pay_link:
                Intent pay = new Intent(OpenStore.this, ClauseActivity.class);
                // ClauseActivity is opened with state 4 for this link and state 5 for the wallet
                // link.
                pay.putExtra("state", 4);
                startActivity(pay);
                break;
            case R.id.txt_wallet_link:
                Intent wallet = new Intent(OpenStore.this, ClauseActivity.class);
                wallet.putExtra("state", 5);
                startActivity(wallet);
                break;
            case R.id.layout_wallete_opened2:
                // An activation value of 1 goes straight to setting the pay password, and any
                // other value goes to BecomHelper; this screen closes either way.
                if (PrefUtils.getInstance().getIsActivation() == 1) {
                    startActivity(new Intent(OpenStore.this, WalletSetPayPwdByHelper.class));
                } else {
                    startActivity(new Intent(OpenStore.this, BecomHelper.class));
                }
                finish();
                break;
        }
    }

    public static OpenStore getInstance() {
        return instance;
    }

    /**
     * Clears the static reference and returns null.
     */
    public static OpenStore setInstance() {
        instance = null;
        return instance;
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1, which the apply click sends, is handled.
            if (msg.what == 1) {
                pd.dismiss();
                // Activation value 1 asks the user through the wallet dialog; any other value
                // opens the shop directly.
                if (PrefUtils.getInstance().getIsActivation() == 1) {
                    startActivityForResult(new Intent(OpenStore.this, NotifyOpenWalleteDilog.class), BECOME_HELPER);
                } else {
                    //开店[处理]
                    openShop();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aplly_become_helper);
        initTitle();
        setBaseTitle("成为"+App.CITYHELP);
        setHideMenu();
        instance = this;
        initView();

    }

    //    控件相关
    public void initView() {
        mTextLernMore = (TextView) findViewById(R.id.txt_lern_more);
        mTextOpenHelper = (TextView) findViewById(R.id.txt_aplly_become_helper);
        mTextOpenHelper.setOnClickListener(this);

        mTextLernMore.setOnClickListener(this);
    }

    /**
     * 开通[处理]
     */
    public void openShop() {
        // Replaces the pd from the apply click, which the Handler has already dismissed.
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage("请稍等...");
        pd.show();
        // The user id is appended to the URL, and the request body is empty.
        Http.post(this, Urls.OPEN_SHOP + PrefUtils.getInstance().getUserId(), new RequestParams(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String str = new String(responseBody);
                        LogTool.i("开通店铺" + str);
                        StateParser state = new StateParser();
                        try {
                            int result = state.parseJSON(str);
                            if (result == 100) {
                                // On code 100 the data field of the JSON is read as the new shop
                                // id. It is saved together with has-shop value 2 before the screen
                                // moves to BecomHelper and closes.
                                JSONObject jsonObject = new JSONObject(str);
                                String shopId = jsonObject.getString("data");
                                PrefUtils.getInstance().setAppshopId(shopId);
                                PrefUtils.getInstance().setIsHavaShop(2);
                                ToastUtils.makeText(OpenStore.this, "开通成功");
                                startActivity(new Intent(OpenStore.this, BecomHelper.class));
                                pd.dismiss();
                                finish();
                            } else if (result == 120) {
                                App.getInstance().getKey();
                                pd.dismiss();
                            } else if (result == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                String msg = errorParser.parseJSON(str);
                                ToastUtils.makeText(OpenStore.this, msg);
                                pd.dismiss();
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // A failure closes the dialog and shows a generic error toast.
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                });
    }
}
