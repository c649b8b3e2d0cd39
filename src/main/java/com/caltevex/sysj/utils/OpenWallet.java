package com.caltevex.sysj.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The wallet being opened: what the opening screens gather (bank card, real name, ID number, pay
 * and login passwords) and hand on from one screen to the next as the "wallet" extra.
 * openWallet opens the wallet account of a user who has none yet (isActivation != 2) with the
 * data the app already holds; the pay password is set later, on the first payment.
 */
public class OpenWallet implements Parcelable {
    private String bankCard;
    private String bankCardType;
    private String bankCardName;
    private String ID;
    private String name;
    private String paypwd;
    private String loginpwd;

    public OpenWallet() {
    }

    /** Asks the wallet service to open the account; on success isActivation becomes 2. */
    public static void openWallet(Context context) {
        final Context app = context.getApplicationContext();
        PrefUtils prefs = PrefUtils.getInstance();
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", prefs.getInventeryKey());
        params.put("szxHelpMeAccount", prefs.getAccount());
        params.put("szxHelpMeName", "");
        params.put("szxIdentity", "");
        params.put("szxPhoneNumber", prefs.getPhone());
        params.put("szxLoginPassword", "");
        params.put("szxPaymentPassword", "");
        params.put("szxBankCardNumber", "");
        params.put("szxBankLine", "");
        params.put("szxBankName", "");
        params.put("szxPhoneIMEI", CommonUtils.getIMEI(app));
        params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(app));
        Http.post(app, Urls.WALLET_ACCOUNT_CREATE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("开启钱包-->" + json);
                try {
                    int state = new StateParser().parseJSON(json);
                    if (state == 100) {
                        PrefUtils.getInstance().setIsActivation(2);
                        JSONObject data = new JSONObject(json).optJSONObject("data");
                        if (data != null && !TextUtils.isEmpty(data.optString("szxHelpMeAccount"))) {
                            PrefUtils.getInstance().setAccount(data.optString("szxHelpMeAccount"));
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("开启钱包失败-->" + error);
            }
        });
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public String getLoginpwd() {
        return loginpwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCard);
        dest.writeString(bankCardType);
        dest.writeString(bankCardName);
        dest.writeString(ID);
        dest.writeString(name);
        dest.writeString(paypwd);
        dest.writeString(loginpwd);
    }

    protected OpenWallet(Parcel in) {
        bankCard = in.readString();
        bankCardType = in.readString();
        bankCardName = in.readString();
        ID = in.readString();
        name = in.readString();
        paypwd = in.readString();
        loginpwd = in.readString();
    }

    public static final Creator<OpenWallet> CREATOR = new Creator<OpenWallet>() {
        @Override
        public OpenWallet createFromParcel(Parcel source) {
            return new OpenWallet(source);
        }

        @Override
        public OpenWallet[] newArray(int size) {
            return new OpenWallet[size];
        }
    };
}
