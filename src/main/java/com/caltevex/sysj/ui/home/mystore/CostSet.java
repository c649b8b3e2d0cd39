/*
 * Displays and changes a reward amount kept on the server for the shop id stored in PrefUtils.
 * onCreate wires up the views and calls getDefaultMoney, which posts GET_DEFAULT_MONEY and shows
 * data.rewardmoney in txt_cost. Tapping layout_cost opens a bottom popup with five fixed amounts.
 * Its 完成 button uses this activity's onClick, which reads the static money string, shows it, turns
 * it into whole yuan and sends it with setDefaultMoney. Both requests handle state codes the same
 * way and set txt_cost from the server's reply.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.Logistics;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.sysj.ui.home.DepositDescription;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CostSet extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLayoutCost;
    private TextView mTextCost, mTextDescription;
    private LayoutInflater inflater;
    private PopupWindow mPopupWindow;
    private List<Logistics> logistics;
    /**
     * Read when the popup's 完成 button is tapped. It must hold "无" or a currency sign followed by
     * an amount that contains a dot. Nothing in this class assigns it.
     */
    public static String money;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost);
        initTitle();
        setBaseTitle("赏金设置");
        // showFilter uses this to inflate a new popup layout on each tap.
        inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mLayoutCost = (LinearLayout) findViewById(R.id.layout_cost);
        mLayoutCost.setOnClickListener(this);
        mTextCost = (TextView) findViewById(R.id.txt_cost);
        mTextDescription = (TextView) findViewById(R.id.txt_cost_description);
        mTextDescription.setOnClickListener(this);

        getDefaultMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_cost:
                showFilter();
                break;
            case R.id.txt_cost_description:
                startActivity(new Intent(this, DepositDescription.class)
                                .putExtra("flag", true)
                );
                break;
            // This id belongs to the popup's button, not to the activity layout, and showFilter
            // registers this activity as that button's listener.
            case R.id.txt_select_ok:
                // The dismiss listener set in showFilter restores the window alpha and removes the
                // dim flag.
                mPopupWindow.dismiss();
                int cost = 0;
                // For example, "¥20.00" shows as "20.00元" and, cut at the dot, gives cost 20. "无"
                // shows 0元 and sends 0. Only the part before the dot is sent.
                if (!money.equals("无")) {
                    mTextCost.setText(money.substring(1) + "元");
                    String price = money.substring(1);
                    cost = Integer.parseInt(price.substring(0, price.indexOf(".")));
                } else {
                    mTextCost.setText("0元");
                }
                LogTool.i("cost::" + cost);
                // After a successful save, the label set above is replaced with the server's
                // rewardmoney.
                setDefaultMoney(cost);
                break;
        }
    }


    /**
     * 筛选布局
     */
    private void showFilter() {

        View view = inflater.inflate(R.layout.submit_order_window, null);
        TextView selectOk = (TextView) view.findViewById(R.id.txt_select_ok);
        TextView txtFilter = (TextView) view.findViewById(R.id.txt_filter_type);
        txtFilter.setText("请选择跑路金额");
        selectOk.setText("完成");
        selectOk.setOnClickListener(this);
        // A new list and a new adapter are built each time the popup opens.
        logistics = new ArrayList<Logistics>();
        String[] tempMessage = {""};

        // This local array shadows the static money field and does not set it.
        String[] money = {"无", "¥5.00", "¥10.00", "¥20.00", "¥30.00"};
        for (int i = 0; i < money.length; i++) {
            Logistics logisticsItem = new Logistics();
            logisticsItem.setName(money[i]);
            // Every entry gets the same price of 20, and the amount shown is carried only in the
            // name.
            logisticsItem.setPrice(20);
            logistics.add(logisticsItem);
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_order_logistics);
        SubmitOrderWindowAdapter adapter = new SubmitOrderWindowAdapter(this, logistics, 3);
        listView.setAdapter(adapter);
        // Passing true makes the popup focusable, so it takes touch and key input while it is
        // open.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Setting the window alpha to 0.2 and adding FLAG_DIM_BEHIND fades the activity behind the
        // popup while it is shown.
        params.alpha = 0.2f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With a background drawable set, a touch outside the popup dismisses it, which triggers
        // the restore below.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Placed at the bottom of the window, and selectOk only provides the window token.
        mPopupWindow.showAtLocation(selectOk, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    /**
     * The shop id is read from PrefUtils and sent as a string. The reply's data.rewardmoney is
     * read as an int and shown with 元.
     */
    public void getDefaultMoney() {
        RequestParams params = new RequestParams();
        params.put("appmyshopid", "" + PrefUtils.getInstance().getAppshopid());
        LogTool.i("cost::" + PrefUtils.getInstance().getAppshopid());
        Http.post(this, Urls.GET_DEFAULT_MONEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("获取默认赏金-->" + json);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(json);
                    // On 120 it calls App.getKey, on 101 it shows the server message through
                    // ErrorParser, and other codes show a generic error toast. A JSONException,
                    // including a missing data or rewardmoney field, is only printed.
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                        int money = jsonObject.getInt("rewardmoney");
                        mTextCost.setText(money + "元");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(CostSet.this, errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(CostSet.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Sends cost as a whole-number string. On state 100 the label is set from the rewardmoney in
     * the reply rather than from cost, so it shows the value the server returned.
     */
    public void setDefaultMoney(int cost) {
        RequestParams params = new RequestParams();
        params.put("appmyshopid", "" + PrefUtils.getInstance().getAppshopid());
        params.put("rewardmoney", "" + cost);
        Http.post(this, Urls.SET_DEFAULT_MONEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("获取默认赏金-->" + json);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(json);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                        int money = jsonObject.getInt("rewardmoney");
                        mTextCost.setText(money + "元");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(CostSet.this, errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(CostSet.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
