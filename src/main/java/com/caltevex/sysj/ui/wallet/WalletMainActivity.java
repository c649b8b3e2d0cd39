/*
 * Builds the wallet home screen: a grid of wallet functions, plus panels for today's earnings,
 * advance receipts, pickable deposit and balance, each of which opens another screen when tapped.
 * onCreate builds the grid list from the parallel img and txt arrays and drops the quick-pay
 * entry. It then starts two posts: fungetOpenQuick, which may reinsert that entry and switch
 * sOpenQuick, and getWalletIndexData, which fills the panel texts behind a progress dialog.
 * onItemClick reads sOpenQuick to map grid positions to screens, so the flag and the list contents
 * must change together. Shop accounts have the deposit and advance panels hidden.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.caltevex.sysj.ui.home.DepositDescription;
import com.caltevex.sysj.ui.wallet.adapter.WalletMainGridAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包主页
 */
public class WalletMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Runs when a dialog reporting to this listener closes. If the teach-animation preference is
     * set, it is cleared before WalleteTeach opens, so the tutorial appears at most once until the
     * preference is set again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PrefUtils.getInstance().getIsShowTeachAnim()) {
            PrefUtils.getInstance().setShowTeachAnim(false);
            startActivity(new Intent(this, WalleteTeach.class));
        }
    }

    private WalletMainGridAdapter walladapter;
    /**
     * Backing list for the grid adapter. fungetOpenQuick inserts into it after the adapter already
     * holds it, then calls notifyDataSetChanged.
     */
    private List<Map<String, Object>> list;
    /**
     * Scratch holder for the entry being built; it is reassigned for each grid item and again when
     * quick pay is reinserted.
     */
    private Map<String, Object> map;

    private ScrollView mScrollView;
    private TextView text;
    private GridView mGrid;
    private View title_income;
    private LinearLayout walletYue, mLayoutDeposite, mLayoutAdvance, mLayoutFinshDoc, mLayoutAdvanceReceive;
    private TextView mTextPayoff, mTextPayOff1, mTextBalance, mTextAdavance, mTextDeposit, mTextdPickDeposit;
    /**
     * Parallel to txt: index i pairs an icon with its label, and index 2 is the quick-pay entry
     * that onCreate removes and fungetOpenQuick may restore.
     */
    private int[] img = {R.drawable.btn_wallet_pwd_selector, R.drawable.btn_wallet_bills_selector, R.drawable.btn_wallet_pay_selector, R.drawable.btn_wallet_withdrawal_selector};
    private String[] txt = {"密码管理", "账单", "快捷支付", "提现"};
    private ProgressDialog pd;
    /**
     * Static, so it is shared by all instances; onCreate resets it to false and onResume only logs
     * it.
     */
    public static boolean isPerfectData = false; // 是否完善资料

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds four entries, each a map with keys img and txt that WalletMainGridAdapter
        // receives.
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < img.length; i++) {
            map = new HashMap<String, Object>();
            map.put("img", img[i]);
            map.put("txt", txt[i]);
            list.add(map);
        }

        // quick pay entry is only re-added once the server reports it open
        list.remove(2);
        // The post answers asynchronously, so until then the grid shows three entries (password,
        // bills, withdrawal) and sOpenQuick keeps its initial "0", which matches that layout in
        // onItemClick.
        fungetOpenQuick();

        setContentView(R.layout.activity_wallet_main_none);
        // Reset on each creation so a value set while an earlier instance was alive does not carry
        // over.
        isPerfectData = false;
        initTitle();
        setBaseTitle("钱包");
        App.getInstance().exit();

        mLayoutDeposite = (LinearLayout) findViewById(R.id.layout_deposit_wallete);
        mLayoutAdvance = (LinearLayout) findViewById(R.id.layout_adavance);
        // A value of 1 from getIsHaveShop hides the deposit and advance panels; any other value
        // shows them.
        if (PrefUtils.getInstance().getIsHaveShop() == 1) {
            mLayoutDeposite.setVisibility(View.GONE);
            mLayoutAdvance.setVisibility(View.GONE);
        } else {
            mLayoutDeposite.setVisibility(View.VISIBLE);
            mLayoutAdvance.setVisibility(View.VISIBLE);
        }

        mTextAdavance = (TextView) findViewById(R.id.txt_advance_type);
        mTextAdavance.setText("预收款");
        mTextPayOff1 = (TextView) findViewById(R.id.wallet_payoff1);
        mTextdPickDeposit = (TextView) findViewById(R.id.txt_dpick_deposit);
        mTextDeposit = (TextView) findViewById(R.id.txt_deposit_wallete);
        mTextDeposit.setOnClickListener(this);
        mLayoutAdvanceReceive = (LinearLayout) findViewById(R.id.layout_advance_receive);
        mLayoutAdvanceReceive.setOnClickListener(this);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view_wallete);
        title_income = findViewById(R.id.wallet_title_incom);
        text = (TextView) findViewById(R.id.text);
        mTextPayoff = (TextView) findViewById(R.id.wallet_payoff);
        mTextBalance = (TextView) findViewById(R.id.wallet_balance);
        walletYue = (LinearLayout) findViewById(R.id.wallet_yue);

        mGrid = (GridView) findViewById(R.id.main_grid);
        // The adapter is created after fungetOpenQuick has been started, and that method's handler
        // checks walladapter for null before notifying it.
        walladapter = new WalletMainGridAdapter(this, mGrid, list);
        mGrid.setAdapter(walladapter);

        mGrid.setOnItemClickListener(this);
        text.setOnClickListener(this);
        walletYue.setOnClickListener(this);
        title_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes flag false; the bills grid entry opens the same screen with flag true.
                startActivity(new Intent(WalletMainActivity.this, WalletProfitListActivity.class).putExtra("flag", false));
            }
        });
        mScrollView.smoothScrollTo(0, 0);
        // The worker thread only posts getWalletIndexData back to the UI thread. It has to run
        // there because it creates and shows a ProgressDialog and its handler updates views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getWalletIndexData();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogTool.i("isPerfectData" + isPerfectData);
        if (isPerfectData) {

        }
    }

    /**
     * Set from data.nisDataPerfect in the wallet page response and only logged here.
     */
    private String nisDataPerfect;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions depend on which entries are in list. With sOpenQuick "0" the grid holds
        // password, bills and withdrawal, so position 2 is withdrawal; with "1", quick pay sits at
        // 2 and withdrawal moves to 3. Any other value leaves the click unhandled.
        if (sOpenQuick.equals("0")) {
            switch (position) {
                case 0:
                    // setPaw
                    if (PrefUtils.getInstance().getResetPaw().equals("1")) {
                        startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
                    } else {
                        startActivity(new Intent(this, WalletPwdManager.class));
                    }
                    break;
                case 1:
                    // bills
                    startActivity(new Intent(this, WalletProfitListActivity.class).putExtra("flag", true));
                    break;
                case 2:
                    // Withdrawal
                    startActivity(new Intent(this, DepositeMain.class));
                    break;
                default:
                    break;
            }
        } else if (sOpenQuick.equals("1")) {
            switch (position) {
                case 0:
                    // setPaw
                    if (PrefUtils.getInstance().getResetPaw().equals("1")) {
                        startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
                    } else {
                        startActivity(new Intent(this, WalletPwdManager.class));
                    }
                    break;
                case 1:
                    // bills
                    startActivity(new Intent(this, WalletProfitListActivity.class).putExtra("flag", true));
                    break;
                case 2:
                    // quick
                    if ("1".equals(sOpenQuick)) {
                        startActivity(new Intent(this, QuicklyPayAddBankCard.class));
                    } else {
                        ToastUtils.makeText(this, "暂不支持快捷支付");
                    }
                    break;
                case 3:
                    // Withdrawal
                    startActivity(new Intent(this, DepositeMain.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the views that onCreate registered with this listener; the income header
        // has its own listener.
        switch (v.getId()) {
            case R.id.layout_finish_doc:
                startActivity(new Intent(this, WalletOpenCard.class));
                break;
            case R.id.wallet_yue:
                // balance
                startActivity(new Intent(this, WalletProfitExpenditure.class));
                break;
            case R.id.txt_deposit_wallete:
                startActivity(new Intent(WalletMainActivity.this, DepositDescription.class).putExtra("flag", false));
                break;
            case R.id.layout_advance_receive:

                startActivity(new Intent(this, AdvancesReceived.class));
                break;
            default:
                break;
        }
    }

    // 获取钱包首页数据
    private void getWalletIndexData() {
        // A new dialog is created on each call and stored in pd, which every response branch
        // dismisses.
        pd = new ProgressDialog(WalletMainActivity.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // The only parameter is the key read from PrefUtils, sent under szxHelpMeId.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        Http.post(this, Urls.WALLET_PAGE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取钱包首页数据-->" + result);
                StateParser stateParser = new StateParser();
                try {
                    // StateParser extracts the status code: 100 is success, 120 leads to
                    // App.getKey(), 101 carries an error message, and any other code shows a
                    // generic error toast.
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // The body is parsed again as a whole to reach the data object. getString
                        // and getDouble throw JSONException on a missing key, which lands in the
                        // catch below and skips the remaining view updates.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        nisDataPerfect = dataObject.getString("nisDataPerfect");
                        LogTool.i("nisDataPerfect" + nisDataPerfect);
                        if (nisDataPerfect.equals("0")) {
                        }
                        Double todytEarn = dataObject.getDouble("todayearnings");
                        Double bal = dataObject.getDouble("balance");
                        Double ydysy = dataObject.getDouble("dtoDayYsyMoney");
                        Double pickDeposit = dataObject.getDouble("dPickDeposit");
                        // Earnings and advance receipts replace their texts and recolour their
                        // panels only when positive. For example, todayearnings 0 leaves the
                        // layout's text and background as they are, while 12.5 shows the formatted
                        // value on a green header.
                        if (todytEarn != null && todytEarn > 0) {
                            mTextPayoff.setText("" + CommonUtils.getDouble(todytEarn));
                            title_income.setBackgroundColor(getResources().getColor(R.color.green));
                        }
                        if (ydysy != null && ydysy > 0) {
                            mTextPayOff1.setText("" + CommonUtils.getDouble(ydysy));
                            mLayoutAdvanceReceive.setBackgroundColor(getResources().getColor(R.color.yellow3));
                        }
                        // Pickable deposit and balance are always written, even when zero, using
                        // the same CommonUtils.getDouble formatting.
                        mTextdPickDeposit.setText("" + CommonUtils.getDouble(pickDeposit));
                        mTextBalance.setText("" + CommonUtils.getDouble(bal));
                        mScrollView.smoothScrollTo(0, 0);
                    } else if (state == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // No view is updated in this branch; only App.getKey() is called.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
                        String msg = errorParser.parseJSON(result);
                        // The parsed message is only logged, not shown to the user.
                        Log.d("WalletMainActivity", msg);
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A parse failure only dismisses the dialog and prints the trace; any fields
                    // already written before the failure stay on screen.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failures dismiss the dialog and show the generic error toast.
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK continues to WalletOpenCard; other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 10)
            startActivity(new Intent(this, WalletOpenCard.class));
    }

    /**
     * Either "0" or "1". It starts at "0" to match the list after onCreate removes quick pay, and
     * fungetOpenQuick changes it together with the list.
     */
    private String sOpenQuick = "0";

    /**
     * 是否开通快捷支付
     */
    protected void fungetOpenQuick() {
        // Posts with no parameters. On status 100 with data.status "1", the removed entry is
        // rebuilt from img[2] and txt[2] and inserted back into the grid.
        Http.post(this, Urls.QUERY_QUICK_OPENSTATUs, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String strJson = new String(responseBody);
                StateParser stateParser = new StateParser();
                try {
                    if (stateParser.parseJSON(strJson) == 100) {
                        JSONObject json = new JSONObject(strJson);
                        JSONObject data = json.getJSONObject("data");
                        if ("1".equals(data.getString("status"))) {
                            sOpenQuick = "1";
                            map = new HashMap<String, Object>();
                            map.put("img", img[2]);
                            map.put("txt", txt[2]);
                            // Inserting at index 2 restores the original order: password, bills,
                            // quick pay, withdrawal.
                            list.add(2, map);
                            if (walladapter != null)
                                walladapter.notifyDataSetChanged();
                        } else {
                            // Every other outcome, including a non-100 state and any exception,
                            // sets the flag to "0" and refreshes the grid without changing the
                            // list.
                            sOpenQuick = "0";
                            if (walladapter != null)
                                walladapter.notifyDataSetChanged();
                        }
                    } else {
                        sOpenQuick = "0";
                        if (walladapter != null)
                            walladapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    sOpenQuick = "0";
                    if (walladapter != null)
                        walladapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        });
    }

}
