/*
 * Collects a payment account number from the user and submits it to the server, either as a new
 * account or as a change to an existing one. On creation it asks the server for the user's
 * real-name status and shows the returned name in a field the user cannot edit. A TextWatcher
 * regroups the typed account into blocks of four characters separated by spaces. The next button
 * strips that whitespace and calls getCardInfo, which shows the progress dialog pd and posts the
 * account. On success it sets DepositeMain.statusIsChange and finishes the screen. The
 * name-request handler dismisses pd only when it already exists, since the two requests share the
 * field.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositeAddBankCard1 extends BaseActivity implements View.OnClickListener {
    private Button mBtnNext;
    private EditText mEdtBankCard;
    private ImageView mImageDiscript;
    private String cardNumber = "";
    /**
     * Read from the "fixStatus" intent extra. When true, the submit sends operate type 2 along
     * with szxRtnMsg as the auth string; otherwise it sends type 1.
     */
    private boolean fixStatus;
    private EditText nameEt;
    private String szxRtnMsg;
    /**
     * Created only in getCardInfo, so the name handler checks it for null before dismissing it.
     */
    private ProgressDialog pd;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_deposit_bank_discript:
                // Opens DialogActivity with a title, a message and the isAddBankCard flag to
                // explain which account may be bound.
                startActivity(new Intent(DepositeAddBankCard1.this, DialogActivity.class).putExtra("title", "账户说明").putExtra("msg", "为保证账户资金安全,只能绑定认证用户本人的支付宝账号。").putExtra("isAddBankCard", true));
                break;
            case R.id.btn_deposit_bank_card_next:
                cardNumber = mEdtBankCard.getText().toString().trim();
                if (!TextUtils.isEmpty(cardNumber)) {
                    // Removes every whitespace character, including the spaces added by the
                    // formatter, so "6222 0201 1" is sent as "622202011".
                    cardNumber = cardNumber.replaceAll("\\s+", "");
                    getCardInfo(cardNumber);
                } else {
                    ToastUtils.makeText(DepositeAddBankCard1.this, "请输入支付宝账号");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposite_add_bank_card);
        nameEt = (EditText) findViewById(R.id.edt_deposit_add_card1);
        // The request is asynchronous. Its response fills nameEt, which is disabled just below so
        // the name cannot be edited.
        getRealNmameStatus();
        nameEt.setEnabled(false);
        initTitle();
        setBaseTitle("填写支付宝信息信息");
        App.getInstance().addActivity(this);
        fixStatus = getIntent().getBooleanExtra("fixStatus", false);
        if (fixStatus) {
            // getExtras is not null here, because fixStatus could only be true if it came from the
            // extras.
            szxRtnMsg = getIntent().getExtras().getString("szxRtnMsg");

        }
        mEdtBankCard = (EditText) findViewById(R.id.edt_deposite_add_bank_card);
        mImageDiscript = (ImageView) findViewById(R.id.img_deposit_bank_discript);
        mImageDiscript.setOnClickListener(this);
        mBtnNext = (Button) findViewById(R.id.btn_deposit_bank_card_next);
        mBtnNext.setOnClickListener(this);
        // Attaches the watcher that inserts a space after every fourth character while typing.
        cardTxtWithSpace();
    }

    public void getRealNmameStatus() {
        RequestParams params = new RequestParams();
        Http.post(this, Urls.REALNAME_AUTH, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String strResult = new String(responseBody);
                LogTool.i("获取实名-->" + strResult);
                StateParser parser = new StateParser();
                try {
                    Integer integer = parser.parseJSON(strResult);
                    if (integer == 100) {
                        // Reads data.szxResultsign from the response and shows it as the name.
                        JSONObject jobj = new JSONObject(strResult);
                        JSONObject content = jobj.getJSONObject("data");
                        String sign = content.getString("szxResultsign");
                        nameEt.setText(sign);
                        if(pd!=null){
                            pd.dismiss();
                        }

                    } else if (integer == 120) {
                        // Status 120 calls App.getInstance().getKey(), and the name field stays
                        // unfilled.
                        App.getInstance().getKey();

                        if(pd!=null){
                            pd.dismiss();
                        }

                    } else if (integer == 101) {

                        if(pd!=null){
                            pd.dismiss();
                        }

                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(DepositeAddBankCard1.this, errorParser.parseJSON(strResult));
                    } else {
                        if(pd!=null){
                            pd.dismiss();
                        }

                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {

                    if(pd!=null){
                        pd.dismiss();
                    }

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure is only logged, so the name field stays empty and no message
                // is shown.
                super.onFailure(statusCode, headers, responseBody, error);

                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    public void cardTxtWithSpace() {
        mEdtBankCard.addTextChangedListener(new TextWatcher() {
            // Filled by beforeTextChanged and compared with the new length to skip changes that
            // leave the length the same.
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Set when a change needs formatting. It also keeps the watcher from reformatting the
            // text it sets itself, because the nested onTextChanged sees true, resets it and
            // returns.
            boolean isChanged = false;
            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces before the edit, used to decide how far to move the cursor after
            // spaces are inserted.
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Formatting is skipped when the length did not change, when the text has three
                // characters or fewer, or during the watcher's own setText call.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the buffer so onTextChanged fills it with exactly the new text, and
                // counts the spaces already present.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mEdtBankCard.getSelectionEnd();
                    int index = 0;
                    // Removes every space from the buffer before regrouping, so previously
                    // inserted spaces are not doubled.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Inserts a space wherever index % 5 == 4. For example, "123456789" becomes
                    // "1234 5678 9" with two spaces added; "12345678" gets only one, so no
                    // trailing space is left.
                    while (index < buffer.length()) {
                        if (index % 5 == 4) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right only by the number of spaces that were added. Typing
                    // a fifth digit takes it from 5 to 6, after the new space.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the cursor within 0 and the new text length, for example after a
                    // deletion shortens "1234 5" to "1234".
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // This setText fires the watcher again, and isChanged stops that nested pass
                    // from formatting a second time.
                    mEdtBankCard.setText(str);
                    Editable etable = mEdtBankCard.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }


    /**
     * The request sends the cardNumber field, which onClick sets to the same whitespace-free value
     * it passes in.
     */
    private void getCardInfo(String cardNo) {
        pd = new ProgressDialog(DepositeAddBankCard1.this);
        pd.setMessage("请稍等...");
        // The dialog can be cancelled by the user; the response handler still calls dismiss on it.
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxCardNo", cardNumber);
        params.put("szxBankName", "支付宝");
        if (fixStatus) {
            params.put("szxOperateType", "2");
            params.put("szxAuthString", szxRtnMsg);
        } else {
            params.put("szxOperateType", "1");
        }
        Http.post(DepositeAddBankCard1.this, Urls.GET_CASH_CARD_ADD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String strResult = new String(responseBody);
                LogTool.i("验证银行卡-->" + strResult);
                StateParser parser = new StateParser();
                try {
                    Integer integer = parser.parseJSON(strResult);
                    // Status 100 sets the static DepositeMain.statusIsChange flag and then closes
                    // this screen.
                    if (integer == 100) {
                        pd.dismiss();
                        DepositeMain.statusIsChange=true;
                        DepositeAddBankCard1.this.finish();
                    } else if (integer == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        // Status 101 shows the server's error message as extracted by ErrorParser.
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(DepositeAddBankCard1.this, errorParser.parseJSON(strResult));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // An unparsable response only dismisses the dialog, with no message to the
                    // user.
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure dismisses the dialog and shows a generic error toast, and the
                // screen stays open for another try.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }
}
