/*
 * Checks the three fields locally, then sends only the card number to the server; the holder's
 * name and ID number travel on in the OpenQuiclyPay without being sent at this step. A progress
 * dialog covers the request, and both the success and the failure callback dismiss it. The screen
 * joins the App's activity list in onCreate and leaves it in onDestroy.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.OpenQuiclyPay;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加快捷支付银行卡, first step: the card holder's name and ID number and the card number. The
 * server checks the card number (card_dis = bank and card name, card_tp = card type); the card then
 * goes on to AddBankCardInfo as an OpenQuiclyPay under "data". FillCheckCode closes this flow with
 * App.exit() once the card is bound.
 */
public class AddBankCard extends BaseActivity implements View.OnClickListener {
    private EditText mEdtName, mEdtIdCard, mEdtCardNumber;
    /**
     * Created anew by each verifyCard call; the response handlers dismiss the latest one.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_card);
        App.getInstance().addActivity(this);
        initTitle();
        setBaseTitle("添加银行卡");
        setHideMenu();
        mEdtName = (EditText) findViewById(R.id.edt_add_bank_card_name);
        mEdtIdCard = (EditText) findViewById(R.id.edt_add_bank_card_idcard);
        mEdtCardNumber = (EditText) findViewById(R.id.edt_add_bank_card_number);
        Button mBtnNext = (Button) findViewById(R.id.btn_add_bank_card_next);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_bank_card_next:
                // Checks run in order, and the first failure shows its toast and stops; the card
                // number is only checked for being non-empty, since the server validates it.
                String name = mEdtName.getText().toString().trim();
                String idCard = mEdtIdCard.getText().toString().trim();
                String cardNumber = mEdtCardNumber.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.makeText(getApplicationContext(), "持卡人姓名不能为空！");
                } else if (!CommonUtils.checkNameChese(name)) {
                    ToastUtils.makeText(getApplicationContext(), "姓名只能输入汉字！");
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.makeText(getApplicationContext(), "身份证号不能为空！");
                } else if (!CommonUtils.checkIdCard(idCard)) {
                    ToastUtils.makeText(getApplicationContext(), "身份证号格式不正确！");
                } else if (TextUtils.isEmpty(cardNumber)) {
                    ToastUtils.makeText(getApplicationContext(), "银行卡号不能为空！");
                } else {
                    OpenQuiclyPay openQuiclyPay = new OpenQuiclyPay();
                    openQuiclyPay.setName(name);
                    openQuiclyPay.setIdCard(idCard);
                    openQuiclyPay.setBankCard(cardNumber);
                    verifyCard(openQuiclyPay);
                }
                break;
        }
    }

    /**
     * 验证银行卡: on state 100 the card name and type from "data" complete the card, and the
     * details screen opens. 120 renews the key, 101 shows the server's message.
     */
    private void verifyCard(final OpenQuiclyPay openQuiclyPay) {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        // Cancelable, so back closes the dialog; nothing here cancels the request along with it.
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("cardNo", openQuiclyPay.getBankCard());
        Http.post(this, Urls.VERIFY_CARDNO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Dismissed before parsing, so the dialog closes whatever state comes back.
                pd.dismiss();
                String result = new String(responseBody);
                LogTool.i("验证银行卡-->" + result);
                try {
                    Integer state = new StateParser().parseJSON(result);
                    if (state == 100) {
                        JSONObject card = new JSONObject(result).getJSONObject("data");
                        openQuiclyPay.setBankCardName(card.getString("card_dis"));
                        openQuiclyPay.setBankCardType(card.getString("card_tp"));
                        // The filled OpenQuiclyPay, now with bank name and card type, travels as
                        // an extra; this screen is not finished and stays beneath.
                        startActivity(new Intent(AddBankCard.this, AddBankCardInfo.class)
                                .putExtra("data", openQuiclyPay));
                    } else if (state == 120) {
                        // Only the key is renewed; the card is not resent, so the user has to tap
                        // next again.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(AddBankCard.this, new ErrorParser().parseJSON(result));
                    } else {
                        // Any other state gets the generic error toast.
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Network or HTTP errors close the dialog and show the generic error.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
    }
}
