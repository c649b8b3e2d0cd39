/*
 * Lets the user enter a real name and ID number to complete wallet opening, and shows the card
 * described by the JSON string passed in the "data" extra. After local checks in onClick, the name
 * and ID are stored on the OpenWallet from the "wallet" extra, and openWallet posts them with its
 * bank card fields. The activity adds itself to App's activity list in onCreate and removes itself
 * in onDestroy. The progress dialog that openWallet shows is dismissed in each onSuccess branch.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.OpenWallet;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletOpenCardInfo extends BaseActivity implements View.OnClickListener{

    /**
     * Raw JSON from the launching intent; its nested "data" object supplies card_dis (shown as the
     * card name) and card_tp (the card type code).
     */
    private String data;//开通钱包回调数据
    private TextView mTextCardInfo;
    private TextView mTextLink;
    private Button mBtnOpen;
    private EditText mTextID;
    private EditText mTextName;

    /**
     * Comes from the "wallet" extra and must be present before the next button is tapped: onClick
     * writes ID and name into it, and openWallet reads the bank card number, name and type back
     * from it.
     */
    private OpenWallet wallet;//开通传递的数据
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_open_card_info);
        initTitle();
        setBaseTitle("开通钱包");
        setHideMenu();

        data = getIntent().getStringExtra("data");
        wallet = getIntent().getParcelableExtra("wallet");

        App.getInstance().addActivity(this);

        mTextLink = (TextView) findViewById(R.id.txt_pay_use_link);
        mBtnOpen = (Button) findViewById(R.id.wallet_open_btn_next);
        mTextCardInfo = (TextView) findViewById(R.id.tv_wallet_card_info);
        mTextID = (EditText) findViewById(R.id.et_real_ID);
        mTextName = (EditText) findViewById(R.id.et_real_name);

        mTextLink.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);

        // Any failure here, such as a null data string or a missing key, is swallowed, and the
        // card info view keeps its layout text.
        try {

            JSONObject object = new JSONObject(data).getJSONObject("data");

            //卡名称
            String name = object.getString("card_dis");

            //卡类型
            String cardType = object.getString("card_tp");

            // Only "03" (借记卡) and "04" (贷记卡) get a label, and any other code leaves it empty. For
            // example, card_tp "04" shows the name, two tabs, then 贷记卡.
            String type = "";

            if (cardType.equals("03")){
                type="借记卡";
            }else  if (cardType.equals("04")){
                type="贷记卡";
            }

            mTextCardInfo.setText(name+"\t\t"+type);


        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_pay_use_link:
                //了解详细
                startActivity(new Intent(this,ClauseActivity.class).putExtra("state", 4));
                break;
            case R.id.wallet_open_btn_next://下一步
                // Both values are trimmed first, so input made only of spaces fails the empty
                // checks.
                String name = mTextName.getText().toString().trim();
                String id = mTextID.getText().toString().trim();
                // The checks run in a fixed order: empty name, Chinese-only name, empty ID, then
                // ID format. The first one that fails shows a toast and returns before wallet is
                // changed or any request is sent.
                if (TextUtils.isEmpty(name)){
                    ToastUtils.makeText(getApplicationContext(),"姓名不能为空！");
                    return;
                }else if (!CommonUtils.checkNameChese(name)){
                    ToastUtils.makeText(getApplicationContext(),"姓名只能输入汉字！");
                    return;
                } else if (TextUtils.isEmpty(id)){
                    ToastUtils.makeText(getApplicationContext(),"身份证号不能为空！");
                    return;
                } else if (!CommonUtils.checkIdCard(id)){
                    ToastUtils.makeText(getApplicationContext(),"身份证号格式不正确！");
                    return;
                }
                // These must be set before openWallet, because the request reads the name and ID
                // back from wallet rather than from the fields.
                wallet.setID(id);
                wallet.setName(name);
                openWallet();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
    }

    private void openWallet(){
        // Each call builds a new dialog. Because it is cancelable, back can close it while the
        // request keeps running.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();
        // The user key comes from PrefUtils, nzxHelpMeType is fixed at "1", and the remaining
        // fields come from wallet.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxRealName",wallet.getName());
        params.put("szxIdentity",wallet.getID());
        params.put("szxBankCardNumber",wallet.getBankCard());
        params.put("szxBankName",wallet.getBankCardName());
        params.put("szxBankLine",wallet.getBankCardType());
        Http.post(this, Urls.UPDATE_REGMSG, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // The response bytes are decoded with the platform default charset.
                String response = new String(bytes);
                LogTool.i("完善钱包-->"+response);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(response);
                    // On state 100, completion is recorded in the static
                    // WalletMainActivity.isPerfectData flag, a toast is shown, and App.exit() is
                    // called.
                    if (state==100){
                        WalletMainActivity.isPerfectData = true;
                        pd.dismiss();
                        ToastUtils.makeText(WalletOpenCardInfo.this,"完善信息成功！");
                        App.getInstance().exit();
                    }else if (state==120){
                        //重新获取密匙
                        App.getInstance().getKey();
                        // After asking App for a new key, only the dialog is closed and the
                        // request is not retried, so the user has to tap next again.
                        pd.dismiss();
                    }else if (state==101){
                        pd.dismiss();
                        // On state 101, the server's message is extracted by ErrorParser and shown
                        // as it is.
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(WalletOpenCardInfo.this,errorParser.parseJSON(response));
                    }else {
                        // Any other state gets the generic error toast.
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A JSON parse failure closes the dialog and shows no message to the user.
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }
}
