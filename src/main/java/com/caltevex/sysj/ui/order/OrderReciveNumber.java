/*
 * Shows the code for one order, fetched by order number and code type, and lets the user confirm
 * receipt with a chosen remark and a payment password. onCreate reads the intent extras, sets the
 * title and deposit views, then starts two independent posts: one loads the code image and number,
 * the other fills listRemark and listRemark1 with remark names. Tapping the pay button opens a
 * dialog whose spinner shows listRemark1 and writes the pick into mRemark. Confirming opens
 * PasswordWindow, and onActivityResult hands the password and mRemark to sendRemark.
 */
package com.caltevex.sysj.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.remark;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetEvaluationDao;
import com.caltevex.sysj.jsonparse.GetReturnDetailDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.DepositDescription;
import com.caltevex.sysj.ui.home.PasswordWindow;
import com.caltevex.sysj.ui.wallet.ResetLoginPassword;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取货码
 */
public class OrderReciveNumber extends BaseActivity implements View.OnClickListener {
    private ImageView mImageCode;
    private TextView mTextCode, mTextDepositDescription, mTextType, mTextClose;
    /**
     * orderno comes from the intent and is sent with every request; imgUrl and code are filled
     * only by getDepositNumber's callback.
     */
    private String orderno, imgUrl, code;
    private boolean ishelper;
    /**
     * Picks the title text in onCreate (1, 2, anything else) and is also posted to the server
     * unchanged.
     */
    private int codetype;//类型
    private LinearLayout mLayoutBotom;
    private String szxOrderId;
    private TextView mTextTitle;
    /**
     * JSON of a ChatOrderCardData, or the sentinel "没有" when the extra is absent; the sentinel is
     * tested in onCreate and again after receipt is confirmed.
     */
    String myData;
    /**
     * Passed as the first argument of App.sendText; defaults to the same sentinel as myData.
     */
    String haxcount;
    private Button zhudongPay;
    ChatOrderCardData mchatOrderCardData;
    Spinner spin;
    ArrayAdapter<String> adapter;
    /**
     * listRemark is replaced by each parsed response, while listRemark1 is cleared and refilled in
     * place with the matching note names, so index i in both lists is the same remark and the
     * spinner adapter can wrap listRemark1.
     */
    List<remark> listRemark = new ArrayList<remark>();
    List<String> listRemark1 = new ArrayList<String>();
    /**
     * Stays null until the spinner reports a selection; sendRemark turns null into an empty
     * string.
     */
    String mRemark = null;
    private String passWd;
    /**
     * Request code matched in onActivityResult to recognise the PasswordWindow result.
     */
    private int passwordRequestCode=90;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_deposit_description:

                // Opens the deposit description with flag false.
                startActivity(new Intent(OrderReciveNumber.this, DepositDescription.class).putExtra("flag", false));
                break;
            case R.id.zhudongPay:
                // The reset-password preference picks the route: "1" sends the user to
                // ResetLoginPassword, any other non-null value opens the remark dialog, and null
                // does nothing.
                String AAA = PrefUtils.getInstance().getResetPaw();
                if (AAA != null) {
                    if (AAA.equals("1")) {
                        startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true)
                                .putExtra("flag", 2));
                    } else {
                        //主动支付
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.dialog_zhongdong_pay,
                                (ViewGroup) findViewById(R.id.dialog));// 获取布局
                         // The spinner and adapter are rebuilt each time the dialog opens, so they
                         // show whatever names zhudongPay's callback has loaded so far, possibly
                         // none if that post has not returned yet.
                         spin = (Spinner) layout.findViewById(R.id.Spinner01);
                         adapter = new ArrayAdapter<String>(this,
                                android.R.layout.simple_spinner_item, listRemark1);
                        spin.setAdapter(adapter);//为选择框添加数据
                        //添加事件Spinner事件监听
                        spin.setOnItemSelectedListener(new OrderReciveNumber.SpinnerSelectedListener());
                        new AlertDialog.Builder(this).setView(layout)
                                // 弹出对话框
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                //输入支付密码
                                                startActivityForResult(new Intent(OrderReciveNumber.this,
                                                                PasswordWindow.class)
                                                                .putExtra("title", "请输入支付密码"),
                                                        passwordRequestCode);
                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            // Cancel only closes the dialog; mRemark keeps any
                                            // earlier selection.
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                            }
                                        }).show();// 显示对话框

                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_getnumber_layout);
        // All six extras come from the launching intent; orderno and szxOrderId are later sent as
        // strings, so a missing value is posted as "null".
        orderno = this.getIntent().getExtras().getString("orderno");
        codetype = this.getIntent().getExtras().getInt("codetype");
        ishelper = this.getIntent().getExtras().getBoolean("ishelper");
        szxOrderId = this.getIntent().getExtras().getString("szxOrderId");
        // Missing keys fall back to the sentinel, which the next check and sendRemark rely on.
        myData = this.getIntent().getExtras().getString("myData", "没有");
        haxcount = this.getIntent().getExtras().getString("haxcount", "没有");
        if (!myData.equals("没有")) {
            // Card data is parsed only when a real payload was passed.
            mchatOrderCardData = new Gson().fromJson(myData, ChatOrderCardData.class);
        }

        LogTool.i("订单号：" + orderno);
        LogTool.i("类型" + codetype);
        LogTool.i("szxOrderId" + szxOrderId);
        mTextType = (TextView) findViewById(R.id.txt_getgoods_type);
        mLayoutBotom = (LinearLayout) findViewById(R.id.layout_botom_deposit);
        mTextClose = (TextView) findViewById(R.id.txt_order_number_close);
        // The close text simply finishes this activity.
        mTextClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextTitle = (TextView) findViewById(R.id.txt_order_number_title);
        zhudongPay = (Button) findViewById(R.id.zhudongPay);
        zhudongPay.setOnClickListener(this);
        mTextDepositDescription = (TextView) findViewById(R.id.txt_deposit_description);
        mTextDepositDescription.setOnClickListener(this);
        // ishelper shows or hides the bottom deposit layout and the description link together.
        if (ishelper) {
            mLayoutBotom.setVisibility(View.VISIBLE);
            mTextDepositDescription.setVisibility(View.VISIBLE);
        } else {
            mLayoutBotom.setVisibility(View.GONE);
            mTextDepositDescription.setVisibility(View.GONE);
        }
        //1为取货码，2为收货码，其余为消费码
        if (codetype == 1) {
            mTextTitle.setText("取货码");
            startActivity(new Intent(OrderReciveNumber.this, DialogActivity.class)
                    .putExtra("istitle", false).putExtra("msg", "亲：你在取货时，需要检验货物真实性"));

            mTextType.setText("收货抵押金额");


        } else if (codetype == 2) {
            mTextTitle.setText("收货码");

        } else {
            mTextTitle.setText("消费码");
        }
        mImageCode = (ImageView) findViewById(R.id.img_deposit);
        mTextCode = (TextView) findViewById(R.id.txt_deposit_number);
        // Both posts start at once and neither waits for the other; the dialog simply uses
        // whatever remark list has arrived by the time it opens.
        getDepositNumber();
        zhudongPay();
    }

    /**
     * 获取订单码
     */
    public void getDepositNumber() {
        // Posts orderno and codetype and, on status 100, shows the returned code image and number.
        RequestParams params = new RequestParams();
        params.put("orderno", "" + orderno);
        params.put("codetype", "" + codetype);
        Http.post(OrderReciveNumber.this, Urls.GET_CODE_BYTYPE, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String content = new String(responseBody);
                GetReturnDetailDao dao = new GetReturnDetailDao();
                StateParser SP = new StateParser();
                try {
                    // StateParser pulls the status code out of the raw response; the branches
                    // below cover 100, 120 and 101 and ignore any other value.
                    Integer mm = SP.parseJSON(content);
                    //判断返回状态码
                    if (mm == 100) {
                        JSONObject json = new JSONObject(content);
                        JSONObject data = json.getJSONObject("data");
                        // getString throws JSONException when codeimage or codenum is missing; the
                        // catch below logs it and the views stay unchanged.
                        imgUrl = data.getString("codeimage");
                        code = data.getString("codenum");
                        // The image is loaded only for a non-empty URL, while the code text is set
                        // either way.
                        if (!TextUtils.isEmpty(imgUrl)) {
                            App.getInstance().getImageLoader()
                                    .displayImage(imgUrl, mImageCode, UIUtils.getDisplayImageSquare());
                        }
                        mTextCode.setText(code);
                    } else if (mm == 120) {
                        // Status 120 calls App.getKey and does not repeat this request.
                        App.getInstance().getKey();
                    } else if (mm == 101) {
                        ErrorParser EP = new ErrorParser();
                        // Status 101 shows ErrorParser's message as a toast.
                        ToastUtils.makeText(OrderReciveNumber.this, EP.parseJSON(content).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                // Network failures are only logged; the code views stay empty.
                LogTool.i("ComeHelpMe", e.toString());
            }

        });

    }

    /**
     * 主动支付
     */
    public void zhudongPay() {
        // Loads the remark list for the pay dialog; this request uses the key orderNo rather than
        // orderno.
        RequestParams params = new RequestParams();
        params.put("orderNo", "" + orderno);
        LogTool.d(orderno);
        Http.post(OrderReciveNumber.this, Urls.GET_ZHUDONG_PAY_LIST, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String content = new String(responseBody);
                GetReturnDetailDao dao = new GetReturnDetailDao();
                StateParser SP = new StateParser();
                LogTool.i(content + "BBBdcv");
                try {
                    Integer mm = SP.parseJSON(content);
                    //判断返回状态码
                    GetEvaluationDao evaluationDao = new GetEvaluationDao();
                    if (mm == 100) {
                        // Example: three remarks parsed give three names at indexes 0 to 2 of
                        // listRemark1, matching listRemark position for position.
                        listRemark = evaluationDao.parseJSON1(content);
                        // Cleared and refilled rather than replaced, so the list object the
                        // spinner adapter wraps stays the same.
                        listRemark1.clear();
                        for (int i = 0; i < listRemark.size(); i++) {
                            listRemark1.add(i, listRemark.get(i).getNotename());
                        }

                    } else if (mm == 120) {
                        // Status 120 calls App.getKey without retrying, leaving the remark lists
                        // as they were.
                        App.getInstance().getKey();
                    } else if (mm == 101) {
                        ErrorParser EP = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                LogTool.i("ComeHelpMe", e.toString());
            }

        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled password window or any other request code sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == passwordRequestCode) {
            passWd = data.getStringExtra("password");
            //调用确认签收
            sendRemark(passWd,mRemark);

        }
    }

    /**
     * 发送消息通知
     */
    private void sendMessageTo(String haxcount, String ding, Integer mmmmd, ChatOrderCardData mchatOrderCardData) {
        // Only haxcount and mchatOrderCardData are used; the message type sent is always 5.
        App.getInstance().sendText(haxcount, "红包消息",
                Integer.valueOf(5), mchatOrderCardData);
        Log.d("已经发送--", "已经发送红包消息");
    }

    /**
     * 确认签收
     */
    public void sendRemark(String mMima,String remark) {
        // Posts the confirm-receipt request and, on status 100, optionally notifies the chat peer
        // and moves to the order details screen.
        RequestParams params = new RequestParams();
        params.put("orderno", "" + orderno);
        // The helper id is read from preferences at call time, not from the intent.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        // The password is sent as an upper-case MD5 hex digest from CommonUtils.md5.
        params.put("szxPayPwd", "" + CommonUtils.md5(mMima).toUpperCase());
        // A null remark is sent as an empty string.
        params.put("sRemark", "" + (remark == null ? "" : remark));
        params.put("szxOrderId", "" + szxOrderId);
        LogTool.i("szxOrderId2" + szxOrderId);

        Http.post(OrderReciveNumber.this, Urls.SURE_DELIVERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String content = new String(responseBody);
                StateParser SP = new StateParser();
                Integer mm;
                try {
                    mm = SP.parseJSON(content);
                    if (mm == 100) {
                        // The chat message is sent only when card data was passed in and
                        // App.isDingDan is set; any exception while sending is caught and logged
                        // so the navigation below still runs.
                        if (!myData.equals("没有")) {
                            try {
                                if (App.isDingDan) {
                                    mchatOrderCardData.setOrderstate("嘿!买家已经收货啦");
                                    App.getInstance().sendText(haxcount, "订单消息",
                                            Integer.valueOf(2), mchatOrderCardData);
                                }
                            } catch (Exception a) {
                                Log.d("空指针", "mchatOrderCardData空指针了");
                            }
                        }
                        // Opens ConsumerOrderDetails for the same order and finishes this screen
                        // so Back does not return here.
                        Intent intentData = new Intent(OrderReciveNumber.this, ConsumerOrderDetails.class);
                        intentData.putExtra("orderno", orderno);
                        startActivity(intentData);
                        finish();

                    } else if (mm == 120) {
                        // Status 120 calls App.getKey; the user stays on this screen and must
                        // confirm again.
                        App.getInstance().getKey();
                    } else if (mm == 101) {
                        ErrorParser EP = new ErrorParser();
                        ToastUtils.makeText(OrderReciveNumber.this, EP.parseJSON(content).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                //签收失败
                ToastUtils.makeText(OrderReciveNumber.this, "连接失败");
            }

        });


    }
    /**
     * 下拉框架
     */

    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * position indexes listRemark1, the list the adapter wraps, so it always points at a
         * loaded name.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mRemark = listRemark1.get(position);
            LogTool.d(listRemark1.get(position)+position+"asrt");

        }


        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}
