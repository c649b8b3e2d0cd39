/*
 * Collects the return-shipment details for the return named by the "returngoodsid" intent extra
 * and posts them to the server. Tapping the add image fetches a company list (type "2") and shows
 * it in a bottom popup, whose confirm button copies the static companyName into the company field.
 * Tapping the submit layout checks the company and waybill number, stores them with the memo in
 * fields, and opens DialogActivity with request code 10. Only a RESULT_OK reply to that code calls
 * addLogitsInfo, which posts the stored fields. On state 100 it sets refresh flags on two other
 * screens and finishes.
 */
package com.caltevex.sysj.ui.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.Logistics;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.ReturnDataParaser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 添加运单信息---填写物流信息
 */
public class ActivityAddFreightInfo extends BaseActivity implements View.OnClickListener {


    private EditText mEdtExpressName, mEdtMemo;
    private LinearLayout mLayoutCompanyName, mLayoutAddLogists;
    private ProgressDialog pd;
    /**
     * Raw company entries from the last successful list request. This stays null until getCompany
     * succeeds, and getResonData reads it, so showFilter must run only after it is assigned.
     */
    private List<Logistics> getResonDataList;
    /**
     * Bundle.getInt yields 0 when the extra is absent.
     */
    private int returngoodsid;
    private InputMethodManager imm, imm2;
    private LayoutInflater inflater;
    private PopupWindow mPopupWindow;
    private ImageView mImageGetReson;
    private TextView mTextLogisCompany;
    /**
     * Public and static so that code outside this class can assign it. In this file it only starts
     * empty and is read when the popup's confirm button is tapped.
     */
    public static String companyName = "";
    /**
     * These three are captured during validation, before the confirm dialog opens, and are read
     * later by addLogitsInfo once the dialog returns RESULT_OK.
     */
    private String logisticscompany;
    private String logisticsnum;
    private String logisticsremark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_info);
        initTitle();
        setHideMenu();
        setBaseTitle("物流信息填写");
        // getExtras() must be non-null, so the launching intent has to carry extras.
        returngoodsid = getIntent().getExtras().getInt("returngoodsid");
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutAddLogists = (LinearLayout) findViewById(R.id.layout_add_logists);
        mLayoutAddLogists.setOnClickListener(this);
        mTextLogisCompany = (TextView) findViewById(R.id.edt_freight_company_name);
        mTextLogisCompany.setOnClickListener(this);
        mEdtExpressName = (EditText) findViewById(R.id.edt_express_company_name);
        mEdtMemo = (EditText) findViewById(R.id.edt_return_memo);
        mImageGetReson = (ImageView) findViewById(R.id.img_add_freight);
        mImageGetReson.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //物流信息
            case R.id.img_add_freight:
                // isActive() reports whether an input method is active. Hiding through each
                // field's window token closes the keyboard whichever of the three views had focus.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mEdtExpressName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEdtMemo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mTextLogisCompany.getWindowToken(), 0);
                }
                getCompany();
                break;
            case R.id.layout_add_logists:
                // Checks run in this order: company not empty, waybill not empty, then checkAZ09
                // on the waybill. Each failure shows a toast and returns before anything after it
                // is stored.
                if (TextUtils.isEmpty(mTextLogisCompany.getText().toString())) {
                    ToastUtils.makeText(this, "物流公司不能为空");
                    return;
                }
                logisticscompany = mTextLogisCompany.getText().toString();
                if (TextUtils.isEmpty(mEdtExpressName.getText().toString())) {
                    ToastUtils.makeText(this, "运单号不能为空");
                    return;
                }
                // Number and memo are stored and the confirmation is requested only when checkAZ09
                // returns true. The memo may be empty.
                if (CommonUtils.checkAZ09(mEdtExpressName.getText().toString())) {
                    logisticsnum = mEdtExpressName.getText().toString();
                    logisticsremark = mEdtMemo.getText().toString();
                    Intent intent = new Intent(ActivityAddFreightInfo.this, DialogActivity.class)
                            .putExtra("title", "提示")
                            .putExtra("msg","物流信息提交后不可修改，请确认填写的信息无误")
                            .putExtra("isAddFreight",true);
                    // Request code 10 must match the check in onActivityResult.
                    startActivityForResult(intent,10);

                } else {
                    ToastUtils.makeText(this, "运单号有误");
                    return;
                }
                break;
            //选中快递之后
            case R.id.txt_select_ok:

                // This id belongs to the popup view built in showFilter, which registers this
                // activity as its listener. mPopupWindow is therefore set whenever this case runs.
                mTextLogisCompany.setText(companyName);

                mPopupWindow.dismiss();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 10 and RESULT_OK are required. Any other result leaves the form as it
        // was and sends nothing.
        if(resultCode == RESULT_OK && requestCode == 10){
            addLogitsInfo();
        }
    }

    /**
     * Opens a cancelable progress dialog and posts the four stored fields. It then branches on the
     * parsed state: 120 calls App.getKey(), 101 toasts the server's error text, and any other
     * state or a JSON error shows the generic error toast. The dialog is dismissed on every path.
     */
    public void addLogitsInfo() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // The id is sent as decimal text; for example, 57 becomes "57".
        params.put("returngoodsid", returngoodsid + "");
        params.put("logisticscompany", logisticscompany);
        params.put("logisticsnum", logisticsnum);
        params.put("logisticsremark", logisticsremark);
        Http.post(App.getInstance(), Urls.ADD_LOGISTICS_INFOMATION, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("添加物流--》" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {//提交成功
                        ToastUtils.makeText(ActivityAddFreightInfo.this, "填写成功");
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // These static flags on the return list and detail screens are set before
                        // finish(), so they are already in place when control leaves this screen.
                        OrderReturnGoodsList.ischange = true;
                        ActivityReturnGoodsDetail.isChange = true;
                        finish();
                    } else if (state == 120) {    // 数据过期
                        if (pd != null) {
                            pd.dismiss();
                        }

                        // The submission is not re-sent after getKey(); the user has to tap submit
                        // again.
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ActivityAddFreightInfo.this, errorParser.parseJSON(response));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ToastUtils.makeTextError(getApplicationContext());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    /**
     * Maps each raw entry to a new Logistics, taking name from getBasename and copying
     * platbasevalueid. For example, an entry with basename "X" and id 3 becomes name "X", id 3.
     * Order is preserved, and an empty source gives an empty list.
     */
    private List<Logistics> getResonData() {
        List<Logistics> mList = new ArrayList<>();
        for (int i = 0; i < getResonDataList.size(); i++) {
            Logistics girl = new Logistics();
            girl.setName(getResonDataList.get(i).getBasename());
            girl.setPlatbasevalueid(getResonDataList.get(i).getPlatbasevalueid());
            mList.add(girl);
        }
        return mList;
    }

    //物流公司获取
    private void getCompany() {
        // On state 100 the parsed list is stored and showFilter opens the popup before the
        // progress dialog is dismissed. Other states dismiss the dialog and either call getKey(),
        // toast the server error, or toast a generic error. A JSON error only dismisses the
        // dialog.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("type", "2");
        Http.post(this, Urls.GET_RETURN_DATALIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("获取申请原因-->" + response);
                ReturnDataParaser returnDataParaser = new ReturnDataParaser();
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {//获取成功
                        // Must be assigned before showFilter, which reads it through getResonData.
                        getResonDataList = returnDataParaser.parseJSON(response);
                        showFilter();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 120) {    // 数据过期
                        if (pd != null) {
                            pd.dismiss();
                        }
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ActivityAddFreightInfo.this, errorParser.parseJSON(response));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(ActivityAddFreightInfo.this);
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(ActivityAddFreightInfo.this);
            }
        });
    }


    private void showFilter() {
        // Runs after every successful fetch, so each call inflates a new view, builds a new
        // adapter and replaces mPopupWindow.
        View view = inflater.inflate(R.layout.submit_order_window, null);
        TextView txtfilterType = (TextView) view.findViewById(R.id.txt_filter_type);
        txtfilterType.setText("下面是常用的快递公司");

        TextView txtselectOK = (TextView) view.findViewById(R.id.txt_select_ok);
        txtselectOK.setOnClickListener(this);
        ListView lvOrderLogis = (ListView) view.findViewById(R.id.lv_order_logistics);
        // The adapter gets the converted list, so it sees the name field rather than basename.
        SubmitOrderWindowAdapter logistics = new SubmitOrderWindowAdapter(ActivityAddFreightInfo.this, getResonData(), 3);
        lvOrderLogis.setAdapter(logistics);
        // 创建一个PopuWidow对象
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, App.screenH / 2, true);
        // 使其聚集
        mPopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Fades the activity window to alpha 0.2 while the popup is shown; the dismiss listener
        // below restores 1.0.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.2f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Together with the non-null background drawable, this lets a touch outside the popup
        // dismiss it, which fires the dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 设置好参数之后再show
        mPopupWindow.showAtLocation(txtselectOK, Gravity.BOTTOM,
                0, 0);
        // Runs on every dismissal, whether from the confirm button or an outside touch, and
        // returns the window alpha to 1.0.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

    }

}
