/*
 * Lists the shop's reward (赏金) entries and opens MyStoreAddMoney to add one. Each time the screen
 * is shown, onResume requests the list from GET_MONEY_LIST with the stored shop id. A status-100
 * response replaces the ListView's adapter with a new one built from the parsed list, so entries
 * added on the other screen appear after returning.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetMoneyList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetMoneyListDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.MystoreRunListAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *
 *
 * 小店赏金设置
 *
 */
public class MyStoreMoneySet extends BaseActivity implements View.OnClickListener {

    private ListView mystoreRunLv;
    private MystoreRunListAdapter adapter;
    private List<GetMoneyList> getMoneyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_run_set);
        initTitle();
        setBaseTitle("赏金设置");

        intentView();
    }

    @Override
    protected void onResume() {
        // Loading here instead of in onCreate means the list is fetched again after returning from
        // MyStoreAddMoney.
        getMoneyList();
        super.onResume();
    }

    private void intentView() {
        mystoreRunLv = (ListView) findViewById(R.id.mystore_run_set_list);

        Button addBtn = (Button) findViewById(R.id.mystore_run_add_btn);
        addBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mystore_run_add_btn:
                startActivity(new Intent(this, MyStoreAddMoney.class)
                        .putExtra("edt", false));
                break;
        }
    }

    /**
     * Status 120 calls App.getKey, 101 toasts the server's error text, and any other value shows a
     * generic error toast. A JSONException or a network failure is only logged, and the previous
     * adapter stays in place.
     */
    public void getMoneyList() {
        RequestParams params = new RequestParams();
        params.put("shopid", "" + PrefUtils.getInstance().getAppshopid());
        Http.post(this, Urls.GET_MONEY_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String jsonString = new String(bytes);
                LogTool.i("获取赏金列表"  + jsonString);

                GetMoneyListDao getMoneyListDao = new GetMoneyListDao();
                StateParser s = new StateParser();
                Integer state;
                try {
                    state = s.parseJSON(jsonString);
                    if (state == 100) {
                        getMoneyList = getMoneyListDao.parseJSON(jsonString);
                        // A fresh adapter is built on each success, so the list shows exactly the
                        // latest response instead of adding to earlier rows.
                        adapter = new MystoreRunListAdapter(MyStoreMoneySet.this, getMoneyList);
                        mystoreRunLv.setAdapter(adapter);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreMoneySet.this, errorParser.parseJSON(jsonString));
                    }else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }


}
