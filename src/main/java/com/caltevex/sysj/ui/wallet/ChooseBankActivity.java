/*
 * Lets the user search bank names by typed text and pick one, which is handed back to the calling
 * screen. Each change to the search text requests page 1 of matches, and each load-more gesture
 * requests the next page; both go through getBanks, whose callback fills or extends BanksAdapter.
 * The fields page and bankName are shared by the text watcher, the load-more delegate and the HTTP
 * callbacks, and a response is applied only while its query still equals bankName. Tapping a real
 * row finishes with RESULT_OK and the bank name in the "item" extra.
 */
package com.caltevex.sysj.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.BankLinearLayout;
import com.caltevex.sysj.customview.ClearEditText;
import com.caltevex.sysj.entity.Banks;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.BanksPaeser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class ChooseBankActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private ClearEditText clearEditText;
    /**
     * Holds the list parsed from the latest successful response; the first non-empty list becomes
     * the adapter's own backing list.
     */
    private List<Banks> banks;
    private ListView listView;
    private RelativeLayout rlbank;
    private BanksAdapter banksAdapter;
    /**
     * Current text of the search box; responses and failures compare their query with it so stale
     * results are ignored.
     */
    private String bankName = "";
    /**
     * Page number of the latest request: reset to 1 on a new query, raised before each load-more,
     * and lowered again by loadFailed when that request fails.
     */
    private int page;
    private BankLinearLayout bankLinearLayout;
    private LinearLayout editll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup errors are caught and printed, so a failure leaves the screen partly set up
        // instead of closing it.
        try {
            setContentView(R.layout.activity_choose_bank);
            intview();
            initTitle();
            setBaseTitle("选择开户行");
            App.getInstance().addActivity(ChooseBankActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intview() throws Exception {
        bankLinearLayout = (BankLinearLayout) findViewById(R.id.bankll);
        editll = (LinearLayout) findViewById(R.id.editll);

        bankLinearLayout.setOnkbdStateListener(new BankLinearLayout.onKybdsChangeListener() {

            @Override
            public void onKeyBoardStateChange(int state) {
                // BankLinearLayout reports -2 and -3; any other state is ignored.
                switch (state) {
                    // 键盘隐藏
                    case -2:
                        try {
                            // With a query typed, the edit area stays visible after the keyboard
                            // closes so the results are not swapped out.
                            if (bankName.length() == 0) {
                                editll.setVisibility(View.GONE);
                                clearEditText.setFocusable(true);
                                rlbank.setVisibility(View.VISIBLE);}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 键盘弹出
                    case -3:
                        try {
                            editll.setVisibility(View.VISIBLE);
                            rlbank.setVisibility(View.GONE);
                            clearEditText.setFocusable(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
        });
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);

        mRefreshLayout.setDelegate(this);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(App.getInstance(), true);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRefreshLayout.getChildAt(0).setVisibility(View.GONE);

        banks = new ArrayList<>();

        clearEditText = (ClearEditText) findViewById(R.id.edt_home_serch);

        listView = (ListView) findViewById(R.id.banklist);

        rlbank = (RelativeLayout) findViewById(R.id.rlbank);

        rlbank.setFocusable(false);

        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogTool.d("onTextChanged>>>>" + s + "start:" + start + "before" + before + "count" + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                LogTool.d("beforeTextChanged>>>>" + s + "start:" + start + "after" + after + "count" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    bankName = s.toString();
                    LogTool.d("afterTextChanged>>>>" + s + "长度：" + bankName.length());
                    // A non-empty query restarts paging; an empty one clears the list with no
                    // request. Typing "ab" after "a" sends two page-1 requests, and only the
                    // response for "ab" is shown.
                    if (bankName.length() != 0) {
                        getBanks("1", bankName);
                        // Setting page after the call still works because the response arrives
                        // later, when page is already 1.
                        page = 1;
                    }else{
                        banksAdapter.clear();
                        banksAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                try {
                    // The placeholder row is skipped so tapping it does nothing; the returned name
                    // is the full stored name, not the shortened text shown in the row.
                    if (banksAdapter != null && banksAdapter.banks.size() != 0) {
                        String item = banksAdapter.banks.get(position).getBank_nm().toString();
                        if (!"已经全部加载完毕".equals(item) && item != null) {
                            LogTool.d("-->" + item);
                            Intent intent = new Intent();
                            intent.putExtra("item", item);
                            setResult(RESULT_OK, intent);
                            ChooseBankActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The page and query are captured by the callback, so each response can be checked against the
     * page and bankName current when it arrives.
     */
    public void getBanks(String page, String str) throws Exception {
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("bankname", str);
        Http.post(ChooseBankActivity.this, Urls.GET_BANKS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String msg = new String(responseBody);
                LogTool.d("银行-->" + msg);
                StateParser stateParser = new StateParser();
                try {
                    // 100 is success; 120 asks App for a new key, 101 shows the server's error
                    // text, and every non-100 code goes through loadFailed.
                    Integer result = stateParser.parseJSON(msg);
                    if (result == 100) {
                        BanksPaeser banksPaeser = new BanksPaeser();
                        banks = banksPaeser.parseJSON(msg);
                        // Only a page-1 response for the current query clears old rows, so a late
                        // answer to an older query cannot wipe the list.
                        if (page.equals("1") && banksAdapter != null && str.equals(bankName)) {
                            banksAdapter.clear();
                            banksAdapter.notifyDataSetChanged();
                        }
                        // An empty later page, or a response for an older query, changes nothing
                        // in the list, but loading-more is still ended below.
                        if (banks.size() != 0 && str.equals(bankName)) {
                            // A page with fewer than 15 rows is treated as the last one and gets
                            // the placeholder row; for example 7 results show as 8 rows.
                            if (banks.size() < 15) {
                                Banks placeholder = new Banks();
                                placeholder.setBank_nm("已经全部加载完毕");
                                banks.add(placeholder);
                            }
                            if (banksAdapter == null) {
                                banksAdapter = new BanksAdapter(banks, ChooseBankActivity.this);
                                listView.setAdapter(banksAdapter);
                            } else {
                                // addMore also drops existing rows with the same names before
                                // appending this page.
                                banksAdapter.addMore(banks);
                                banksAdapter.notifyDataSetChanged();
                            }
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.endLoadingMore();
                        }
                    } else if (result == 120) {
                        App.getInstance().getKey();
                        loadFailed(page, str);
                    } else if (result == 101) {
                        ToastUtils.makeText(ChooseBankActivity.this, new ErrorParser().parseJSON(msg));
                        loadFailed(page, str);
                    } else {
                        loadFailed(page, str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.d("ComeHelpMe", error.toString());
                loadFailed(page, str);
            }
        });
    }

    /**
     * Undoes the page increment only when the failed request is still the latest one, so the next
     * load-more asks for the same page; e.g. page 3 failing while page is 3 sets it to 2, while a
     * failure for an older query leaves page alone. Loading-more is ended either way.
     */
    private void loadFailed(String page, String str) {
        if (str.equals(bankName) && page.equals(this.page + "")) {
            this.page--;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh is not used here: it is ended as soon as it starts.
        if (mRefreshLayout != null) {
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is incremented before the request. Returning true keeps the loading-more state
        // until endLoadingMore is called after the response.
        page++;
        try {
            getBanks(page + "", bankName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Its banks list is public and read directly by the item-click listener to get the tapped
     * name.
     */
    class BanksAdapter extends BaseAdapter {
        public List<Banks> banks;
        public Context context;

        public BanksAdapter(List<Banks> banks, Context context) {
            this.banks = banks;
            this.context = context;
        }

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // A new row is inflated on every call, so convertView is never reused.
                convertView = LayoutInflater.from(context).inflate(R.layout.banksitemlayout, null);
                TextView text = ViewHolder.get(convertView, R.id.text);
                // Only the shown text drops "股份有限公司"; the stored name, which is returned on click,
                // is unchanged.
                text.setText(banks.get(position).getBank_nm().replaceAll("股份有限公司", ""));
                // This centers the last row only when it is the placeholder row.
                if ("已经全部加载完毕".equals(banks.get(position).getBank_nm())) {
                    if (position == banks.size() - 1) {
                        text.setGravity(Gravity.CENTER);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        // 追加数据，先去掉已有的同名银行
        public void addMore(List<Banks> list) throws Exception {

            // Each incoming bank first removes existing rows with the same name, then is appended,
            // so a repeated name moves to the end: [B, A] plus [B, C] gives [A, B, C].
            for (Banks banks : list) {
                if (list.size() != 0) {
                    Iterator<Banks> iterator = this.banks.iterator();
                    while (iterator.hasNext()) {
                        Banks banksMy = iterator.next();
                        if (banks.getBank_nm().equals(banksMy.getBank_nm())) {
                            iterator.remove();
                        }
                    }}
                this.banks.add(banks);
            }
        }

        /**
         * Empties the backing list in place; callers call notifyDataSetChanged afterwards so the
         * list view redraws.
         */
        public void  clear() throws Exception {
                banks.clear();
        }
    }
}
