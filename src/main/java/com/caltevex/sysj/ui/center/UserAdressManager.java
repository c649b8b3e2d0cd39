/*
 * Lists the current user's shipping addresses and, depending on the launching intent, either
 * returns a chosen address to the caller or opens ReceiveAdressManager to edit or add one.
 * getSignAddress posts to the server with the user id from PrefUtils; on status 100 the callback
 * stores the parsed list in listSignAddress and sends message 1 to handler, which builds a fresh
 * MeAdressListAdapter. The list is requested in onCreate and again in each onResume, so it is
 * refreshed after returning from the edit screen. The add button first checks capacity through
 * signAddressIsFull before any editor opens.
 */
package com.caltevex.sysj.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.SignAddress;
import com.caltevex.sysj.entity.SignAddressIsFull;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.SignAddressIsFullParser;
import com.caltevex.sysj.jsonparse.SignAddressPareser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.adapter.MeAdressListAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 收货地址列表
 */
public class UserAdressManager extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Last list parsed from the server; null until the first status-100 reply, and read by row
     * taps and the add check.
     */
    private List<SignAddress> listSignAddress;
    private Button addAdressBtn;
    private ListView adress_list;

    private LinearLayout mLayoutAdd;
    /**
     * flag and ordermake come from the intent extras and select what a row tap does; either one
     * also shows the add-address layout.
     */
    private boolean flag = false, ordermake;
    /**
     * Last reply of the capacity check, kept only for the flag test in signAddressIsFull.
     */
    SignAddressIsFull signAddressIsFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_adress_manager);

        // A launch with no extras at all throws here, since getExtras() returns null; a missing
        // key reads as false.
        flag = getIntent().getExtras().getBoolean("flag");
        ordermake = getIntent().getExtras().getBoolean("ordermake", false);
        // This request is sent before init, and onResume sends another, so the first display
        // issues two requests; the list appears only when a reply is handled.
        getSignAddress();
        initTitle();
        setBaseTitle("收货地址管理");
        setHideMenu();
        init();
    }

    @Override
    protected void onResume() {
        getSignAddress();
        super.onResume();
    }

    private void init() {
        mLayoutAdd = (LinearLayout) findViewById(R.id.layout_add_address);
        if (flag) {
            mLayoutAdd.setVisibility(View.VISIBLE);
        }
        if (ordermake) {
            mLayoutAdd.setVisibility(View.VISIBLE);
        }
        adress_list = (ListView) findViewById(R.id.me_adress_List);
        adress_list.setOnItemClickListener(this);
        addAdressBtn = (Button) findViewById(R.id.add_adress);
        addAdressBtn.setOnClickListener(this);
    }


    /**
     * Replaces the adapter on every successful load rather than updating the old one, so the view
     * shows exactly the latest listSignAddress.
     */
    private void setListData() {
        MeAdressListAdapter adapter = new MeAdressListAdapter(UserAdressManager.this, listSignAddress);
        adress_list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // ordermake takes precedence over flag: the whole SignAddress at this position is returned
        // under "listSignAddress" and the screen closes.
        if (ordermake) {
            TextView textView = (TextView) view.findViewById(R.id.user_adress);
            setResult(RESULT_OK, new Intent().putExtra("listSignAddress",
                    listSignAddress.get(position)).putExtra("sdf", "sdf"));
            finish();
        } else if (flag) {
            // With flag only, the caller receives the row's displayed address text and the address
            // id under "taskid".
            TextView textView = (TextView) view.findViewById(R.id.user_adress);
            setResult(RESULT_OK, new Intent().putExtra("address", textView.getText().toString())
                    .putExtra("taskid", listSignAddress.get(position).getId()));
            finish();
        } else {//是否已有默认地址(isdefulat为2)
            // True when any address has isdefulat equal to 2; the edit screen receives this with
            // the tapped address's id, user id and position, and flag true to mark an edit.
            boolean isdefulat = false;
            if (listSignAddress.size() != 0) {
                for (SignAddress bean : listSignAddress) {
                    if (bean.getIsdefulat() == 2) {
                        isdefulat = true;
                        break;
                    }
                }
            }
            Bundle bundle = new Bundle();
            startActivity(new Intent(this, ReceiveAdressManager.class)
                    .putExtra("flag", true)
                    .putExtra("isdefulat", isdefulat)
                    .putExtra("addressid", listSignAddress.get(position).getId())
                    .putExtra("userId", listSignAddress.get(position).getUserid())
                    .putExtra("position", position));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_adress:
                // Adding waits for the capacity reply, so nothing opens until the server answers.
                signAddressIsFull();
                break;
            default:
                break;
        }
    }

    // 获取收货人地址
    public void getSignAddress() {
        // The user id is appended to the URL and the parameters are empty.
        Http.post(this, Urls.SIGN_ADDRESS_BYUSERID
                        + PrefUtils.getInstance().getUserId(), new RequestParams(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The body is decoded with the platform default charset.
                        String json = new String(responseBody);
                        LogTool.i("获取收货地址-->" + json);
                        StateParser stateParser = new StateParser();
                        try {
                            // The status code picks the branch: 100 parses the list and hands
                            // display to the handler, 120 calls App.getKey, 101 shows the server's
                            // error text, and any other code shows a generic error toast.
                            Integer flag = stateParser.parseJSON(json);
                            if (flag == 100) {
                                SignAddressPareser pareser = new SignAddressPareser();
                                listSignAddress = pareser.parseJSON(json);
                                handler.sendEmptyMessage(1);
                            } else if (flag == 120) {
                                App.getInstance().getKey();
                            } else if (flag == 101) {
                                ErrorParser err = new ErrorParser();
                                String errString = err.parseJSON(json);
                                ToastUtils.makeText(
                                        UserAdressManager.this,
                                        errString);

                            } else {
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            // A JSON error is only printed, so the previously shown list stays in
                            // place.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same request shape and status handling as getSignAddress, against the capacity URL.
     */
    public void signAddressIsFull() {
        Http.post(this, Urls.SIGN_ADDRESS_ISFULL
                        + PrefUtils.getInstance().getUserId(), new RequestParams(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String json = new String(responseBody);
                        LogTool.i("是否已满-->" + json);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer flag = stateParser.parseJSON(json);
                            if (flag == 100) {
                                SignAddressIsFullParser pareser = new SignAddressIsFullParser();
                                signAddressIsFull = pareser.parseJSON(json);
                                LogTool.i(signAddressIsFull.getFlag() + "ffff");
                                // A flag of 1 shows a DialogActivity with "添加已满" and opens no
                                // editor; any other value opens ReceiveAdressManager with flag
                                // false to add a new address.
                                if (signAddressIsFull.getFlag() == 1) {
                                    startActivity(new Intent(UserAdressManager.this,
                                            DialogActivity.class).putExtra("title", "提示")
                                            .putExtra("msg", "添加已满"));
                                } else {
                                    boolean isdefulat = false;
                                    // Uses listSignAddress once getSignAddress has filled it;
                                    // otherwise no default is assumed.
                                    if (listSignAddress != null && listSignAddress.size() != 0) {
                                        for (SignAddress bean : listSignAddress) {
                                            if (bean.getIsdefulat() == 2) {
                                                isdefulat = true;
                                                break;
                                            }
                                        }
                                    }
                                    startActivity(new Intent(UserAdressManager.this, ReceiveAdressManager.class)
                                            .putExtra("flag", false)
                                            .putExtra("isdefulat", isdefulat));
                                }
                            } else if (flag == 120) {
                                App.getInstance().getKey();
                            } else if (flag == 101) {
                                ErrorParser err = new ErrorParser();
                                String errString = err.parseJSON(json);
                                ToastUtils.makeText(UserAdressManager.this, errString);
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Created as an Activity field, so it is bound to the main thread's looper and setListData
     * runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 1, sent after a successful list parse, updates the view.
            if (msg.what == 1) {
                setListData();
            }
        }

    };
}
