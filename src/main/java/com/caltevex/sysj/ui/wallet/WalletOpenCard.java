/*
 * Collects a bank card number to open the wallet. If PrefUtils holds no account, both onCreate and
 * the open button prompt through DialogActivity with request code 1, and a confirmed prompt leads
 * to SetAccountActivity. Otherwise a non-empty trimmed number is posted to the verify endpoint. On
 * status 100, an OpenWallet holding the number, card type and card name is passed with the raw
 * response to WalletOpenCardInfo. The activity registers with App in onCreate and unregisters in
 * onDestroy.
 */
package com.caltevex.sysj.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.OpenWallet;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.setting.SetAccountActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletOpenCard extends BaseActivity {
    private EditText mEditCard;
    private LinearLayout mLayoutViewTop;
    private RelativeLayout mLayoutGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_open_card);
        initTitle();
        setBaseTitle("开通钱包");
        setHideMenu();
        mLayoutViewTop = (LinearLayout) findViewById(R.id.view_top);
        mEditCard = (EditText) findViewById(R.id.et_walle_card);
        // Prompts on entry when no account is bound; the screen stays open behind the dialog.
        if (TextUtils.isEmpty(PrefUtils.getInstance().getAccount())) {
            startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "若要钱包功能，需要绑定结近账号"), 1);
        }
        // Paired with removeActivity in onDestroy.
        App.getInstance().addActivity(this);

    }

    /**
     * Handles taps on the open button and the default-card entry, matched by view id.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.wallet_open_btn:
                // Trimmed first, so input of only spaces counts as empty.
                final String cardNum = mEditCard.getText().toString().trim();
                // The account is checked before the card number, so without a bound account the
                // card field is not validated.
                if (TextUtils.isEmpty(PrefUtils.getInstance().getAccount())) {
                    startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "你未绑定账号，请到账号设置里绑定账号！"), 1);
                } else if (TextUtils.isEmpty(cardNum)) {
                    ToastUtils.makeText(getApplicationContext(), "银行卡号不能为空！");
                } else {
                    getCardInfo(cardNum);
                }
                break;
            case R.id.default_bank_card:
                // Uses request code 2, which onActivityResult does not act on, so this dialog only
                // informs.
                startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "恭喜您！当前为结近虚拟游戏测试环节，系统默认卡号将自动充值游戏货币100W，你可以任意使用。游戏环节结束后，系统将自动清零。"), 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed account prompt (request 1 with RESULT_OK) opens SetAccountActivity.
        if (resultCode == RESULT_OK && requestCode == 1)
            startActivity(new Intent(this, SetAccountActivity.class));

    }

    /**
     * cardNum is final so the response handler can put it into the OpenWallet.
     */
    private void getCardInfo(final String cardNum) {
        RequestParams params = new RequestParams();
        params.put("cardNo", cardNum);
        // Get cardInfo by server
        Http.post(this, Urls.VERIFY_CARDNO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("验证银行卡-->" + result);
                StateParser mStateParser = new StateParser();
                try {
                    Integer iCode = mStateParser.parseJSON(result);
                    // Same status scheme as the wallet page: 100 is success, 120 calls
                    // App.getKey(), 101 toasts the server's message, and anything else shows a
                    // generic error toast.
                    if (iCode == 100) {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject cardJsonObject = jsonObject.getJSONObject("data");
                        // card_dis becomes the card name and card_tp the type; a missing key
                        // throws JSONException, and then no screen opens.
                        String cardName = cardJsonObject.getString("card_dis");
                        String cardType = cardJsonObject.getString("card_tp");

                        // The filled OpenWallet is sent as the wallet extra, with the full
                        // response string under data.
                        OpenWallet wallet = new OpenWallet();
                        wallet.setBankCard(cardNum);
                        wallet.setBankCardType(cardType);
                        wallet.setBankCardName(cardName);

                        /*	Vertify card success,go next activity	*/
                        startActivity(new Intent(WalletOpenCard.this, WalletOpenCardInfo.class).putExtra("wallet", wallet).putExtra("data", result));
                    } else if (iCode == 120) {
                        App.getInstance().getKey();
                    } else if (iCode == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(WalletOpenCard.this, errorParser.parseJSON(result));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

}
