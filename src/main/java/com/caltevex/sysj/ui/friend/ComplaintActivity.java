/*
 * Lists fixed complaint reasons and sends the tapped one to the server. initView fills the list
 * and adapter, and each tap passes the row index to addComplaints. That method shows a progress
 * dialog, posts the index as the complaint type for the current user and reads a status code from
 * the reply. The dialog is closed on every reply path, success or failure, and only code 100 ends
 * the screen.
 */
package com.caltevex.sysj.ui.friend;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.ComplaintAdapter;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ComplaintActivity extends BaseActivity {
    RecyclerView recyclerView;
    List<String> list = new ArrayList<>();
    ComplaintAdapter adapter;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initTitle();
        setBaseTitle("投诉");
        setHideMenu();
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Cleared first so that a repeat call does not add the seven reasons twice.
        list.clear();
        // Row order defines nType: the first reason is sent as "0", the second as "1", and so on
        // up to "6".
        list.add("发布不适当内容对我造成骚扰");
        list.add("存在欺诈骗钱行为");
        list.add("此账号可能被盗用了");
        list.add("存在侵权行为");
        list.add("发布仿冒品信息");
        list.add("冒充他人");
        list.add("侵犯未成年人权益");
        // The adapter is built once; later calls reuse it and only replace the click listener.
        if (adapter == null) {
            adapter = new ComplaintAdapter(list, this);
            recyclerView.setAdapter(adapter);
        }
        adapter.setOnItemClickListener(new ComplaintAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {

                Log.e("点击了", list.get(i));
                addComplaints(i);
            }
        });

    }

    /**
     * 添加投诉
     * nType (integer, optional): 投诉分类 ,
     */
    private void addComplaints(final int i) {
        // Each tap puts a new dialog in the field; it is cancelable, so the user can close it
        // while the request is still running.
        pd = new ProgressDialog(ComplaintActivity.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("nType", String.valueOf(i));
        // The user id is appended to the URL as a path segment, and the type goes in the request
        // parameters.
        Http.post(App.getInstance(), Urls.ADD_COMPLAINT + "/" + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("发起投诉" + json);
                StateParser stateParser = new StateParser();
                try {
                    // Codes handled: 100 is success, 120 calls App.getInstance().getKey(), and 101
                    // shows the server's message read by ErrorParser; any other code only closes
                    // the dialog.
                    Integer code = stateParser.parseJSON(json);
                    if (code == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeText(ComplaintActivity.this, "发起投诉成功");
                        // Only success closes the screen; the other codes leave it open for
                        // another try.
                        finish();
                    } else if (code == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser error = new ErrorParser();
                        String errorM = error.parseJSON(json);
                        ToastUtils.makeText(ComplaintActivity.this, errorM);
                    } else {
                        //未知错误
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                if (pd != null) {
                    pd.dismiss();
                }
                // Network or HTTP errors give no toast; the throwable is only logged.
                LogTool.i("ComeHelpMe", throwable.toString());

            }
        });
    }
}
