/*
 * Searches nearby recruitment entries by keyword and shows them in a pull-to-refresh list, with a
 * countdown for each row. The search button saves the trimmed keyword and starts a refresh. The
 * refresh and load-more delegate callbacks wait briefly on a background task, set the page number
 * and call intData, which builds the request parameters and passes them to getCollectionMyShop.
 * That method posts to the server and branches on the parsed status; on success it merges the
 * results into the adapter, grows nearClockDatas to match and starts the one-second handler loop.
 * page, keyWord and the two lists are shared state read and written across these callbacks.
 */
package com.caltevex.sysj.ui.home.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetNearRecuitMent;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetNearRecuitMentDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.NearClockData;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ProxySerch extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Set in onCreate and returned by getInstance; cleared in onDestroy.
     */
    private static ProxySerch instance;

    /**
     * Public static switch checked in onResume: when it is true as this activity resumes, a
     * refresh starts and the flag is reset to false, so each setting triggers one reload.
     */
    public static boolean flag = false;

    private LinearLayout mLayoutBack;
    private Button mBtnSerch;

    private EditText mAutoTxtView;
    private ListView mListView;

    public BGARefreshLayout mRefreshLayout;
    private TextView mTextNoCollection;
    public List<GetNearRecuitMent> getNearRecuitMentList = new ArrayList<GetNearRecuitMent>();
    public HelPerMainListAdapter adapter;
    /**
     * One-based page number sent with every request; a refresh resets it to 1, and load-more
     * raises it only while the current list is non-empty.
     */
    private int page = 1;

    private TextView mTextKeyWord;
    private TextView mTextNum;

    private TextView mTextType1, mTextType2, mTextType3;

    private LinearLayout mLayoutCateogry;

    /**
     * Trimmed text of the search field, captured when the button is pressed; while it is empty, a
     * successful response hides the category row.
     */
    private String keyWord = "";

    /**
     * Guards the start of the countdown loop: a response sends the first tick only while this is
     * true, and a tick turns it false once any clock still has more than 1000 ms left.
     */
    private boolean isNeedCountTime = true;
    /**
     * One countdown entry per list row, in milliseconds; while the adapter from onCreate exists,
     * this same list object is handed to it, so it is cleared, extended and decremented in place
     * rather than replaced.
     */
    private List<NearClockData> nearClockDatas = new ArrayList<>();
    // Counts every item's remaining time down by one second and re-posts itself each second.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    for (int i = 0; i < nearClockDatas.size(); i++) {
                        long t = nearClockDatas.get(i).getMoments();
                        // Example: 1500 ms becomes 500 on this tick, and the next tick sets it to
                        // 0 because 500 is not above 1000; a clock therefore never goes negative.
                        if (t > 1000) {
                            isNeedCountTime = false;
                            t = t - 1000;
                            nearClockDatas.get(i).setMoments(t);
                        } else {
                            nearClockDatas.get(i).setMoments(0);
                        }
                    }
                    // Every tick redraws the list and then schedules the next tick one second
                    // later, so the loop runs until onDestroy removes the pending messages.
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.proxy_serch);
        instance = this;

        mTextType1 = (TextView) this.findViewById(R.id.txt_category_item_type1);
        mTextType2 = (TextView) this.findViewById(R.id.txt_category_item_type2);
        mTextType3 = (TextView) this.findViewById(R.id.txt_category_item_type3);

        // Fixed caption texts for the category row; its keyword and count views are filled in
        // after a successful search.
        mTextType1.setText("当前");
        mTextType2.setText("下共搜索到");
        mTextType3.setText("个招募信息");

        mTextKeyWord = (TextView) this.findViewById(R.id.txt_category_name);
        mTextNum = (TextView) this.findViewById(R.id.txt_category_num);
        mLayoutCateogry = (LinearLayout) this.findViewById(R.id.layout_category_item);

        mAutoTxtView = (EditText) this.findViewById(R.id.autotxtview_proxy_serch);

        mListView = (ListView) this.findViewById(R.id.list_proxy_serch);
        mRefreshLayout = (BGARefreshLayout) this.findViewById(R.id.rl_modulename_refresh);
        // The list area stays hidden until the first search press makes it visible.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.setDelegate(this);
        // The header is set before any refresh can start, because the search button and onResume
        // both call beginRefreshing on this layout.
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(viewHolder);

        mTextNoCollection = (TextView) this.findViewById(R.id.txt_proxy_serch_nomsg);

        mLayoutBack = (LinearLayout) this.findViewById(R.id.layout_back_proxy_serch);

        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnSerch = (Button) this.findViewById(R.id.btn_proxy_serch);

        inputManager = (InputMethodManager) mAutoTxtView.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mBtnSerch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when the input method reports itself active, using
                // the window token of the currently focused view.
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(ProxySerch.this.getCurrentFocus()
                            .getWindowToken(), 0);
                }
                mRefreshLayout.setVisibility(View.VISIBLE);
                // The keyword is read before beginRefreshing so the request built later in intData
                // sends the new text.
                keyWord = mAutoTxtView.getText().toString().trim();
                mRefreshLayout.beginRefreshing();
            }
        });

        // Both nearClockDatas and the result list are given to the adapter, along with mTextNum,
        // which is also the view this activity resets to "0" when there are no results.
        adapter = new HelPerMainListAdapter(nearClockDatas, mTextNum, true, ProxySerch.this, false, getNearRecuitMentList);
        mListView.setAdapter(adapter);
    }

    public static ProxySerch getInstance() {
        return instance;
    }

    private InputMethodManager inputManager;

    @Override
    protected void onResume() {
        super.onResume();
        if (flag) {
            mRefreshLayout.beginRefreshing();
            flag = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the self-reposting countdown, which would otherwise
        // keep running after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (adapter.timer != null) {
            adapter.timer.cancel();
        }
        // The static reference is cleared only if it still points at this activity, so a newer
        // instance that has already replaced it is left in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void getCollectionMyShop(RequestParams params) {
        Http.post(App.getInstance(), Urls.GET_NEAR_RECRUITMENT,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The response bytes are decoded with the platform default charset, and
                        // the resulting text is given to each parser in turn.
                        String string = new String(responseBody);
                        GetNearRecuitMentDao getNearRecuitMentDao = new GetNearRecuitMentDao();
                        LogTool.i("获取附近的帮客" + string);
                        StateParser stateParser = new StateParser();
                        Integer s = 0;
                        try {
                            s = stateParser.parseJSON(string);
                            // 100 is the only status that fills the list; every other status
                            // only stops the refresh indicators.
                            if (s == 100) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                getNearRecuitMentList = getNearRecuitMentDao.parseJSON(string);

                                // The category row, showing the keyword and the count, is visible
                                // only for a non-empty keyword.
                                if (!TextUtils.isEmpty(keyWord)) {
                                    mLayoutCateogry.setVisibility(View.VISIBLE);
                                } else {
                                    mLayoutCateogry.setVisibility(View.GONE);
                                }
                                if (adapter == null) {
                                    nearClockDatas = new ArrayList<>();
                                    adapter = new HelPerMainListAdapter(nearClockDatas, mTextNum, true, ProxySerch.this, false, getNearRecuitMentList);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.addMore(getNearRecuitMentList, true);
                                    getNearRecuitMentList = adapter.getList();
                                    adapter.notifyDataSetChanged();
                                }

                                // On page 1 every clock is dropped, so the loop below rebuilds one
                                // entry per row starting from index 0.
                                if (page == 1) {
                                    nearClockDatas.clear();
                                }
                                if (getNearRecuitMentList.size() != 0) {
                                    // One clock entry is appended for every item in the list taken
                                    // from the adapter that has none yet.
                                    for (int i = nearClockDatas.size(); i < getNearRecuitMentList.size(); i++) {
                                        NearClockData nearClockData = new NearClockData();
                                        nearClockData.setMoments(1000000);
                                        nearClockDatas.add(nearClockData);
                                    }
                                    if (isNeedCountTime) {
                                        handler.sendEmptyMessage(1);
                                    }

                                }
                                mTextKeyWord.setText(keyWord);

                            } else if (s == 120) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                App.getInstance().getKey();
                            } else if (s == 101) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(ProxySerch.this, errorParser.parseJSON(string));
                            } else {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                            // This check runs after every status branch, so on a non-100 status it
                            // tests the list kept from the earlier response; an empty list shows
                            // the no-results text and sets the count to "0".
                            if ((page == 1 && getNearRecuitMentList == null)
                                    || getNearRecuitMentList.size() == 0) {
                                mTextNoCollection.setVisibility(View.VISIBLE);
                                mTextNum.setText("0");
                            } else {
                                mTextNoCollection.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        boolean isNetConnected = CommonUtils.isNetWorkConnected(ProxySerch.this);
        if (isNetConnected) {
            // The one-second sleep runs on a background thread; onPostExecute then runs on the
            // main thread, where it resets the page, empties the adapter and sends the request.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();

                }
            }.execute();
        } else {
            // Without a network no request is made and the refresh indicator is stopped at once.
            ToastUtils.makeTextWifi(ProxySerch.this);
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        boolean isNetConnected = CommonUtils.isNetWorkConnected(ProxySerch.this);
        if (isNetConnected) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // While the list is empty the page stays the same, so a load-more request
                    // sends the current page number again instead of moving on.
                    if (getNearRecuitMentList.size() != 0)
                        page++;
                    intData();

                }
            }.execute();

        } else {
            ToastUtils.makeTextWifi(ProxySerch.this);
            mRefreshLayout.endLoadingMore();
            return false;
        }
        return true;
    }

    public void intData() {
        // Every request sends the stored coordinates as strings, an empty classify value, the
        // current page, the shop id from preferences and the saved keyword.
        RequestParams params = new RequestParams();
        params.put("lon", "" + App.lontitude);
        params.put("lat", "" + App.latitude);
        params.put("classify", "");
        params.put("page", "" + page);
        params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        params.put("keyword", keyWord);
        LogTool.i("keyword" + keyWord);
        getCollectionMyShop(params);
    }
}
