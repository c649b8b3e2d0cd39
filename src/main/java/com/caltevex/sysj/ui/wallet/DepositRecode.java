/*
 * Shows the user's withdrawal records as a paged list fetched from the server, with
 * pull-to-refresh and load-more. Both gestures wait briefly on a background task, then adjust the
 * shared page counter on the UI thread: a refresh first clears the adapter and resets the page to
 * 1, while load-more increments it. Each then calls initData, which builds the request, and
 * getDepositeRecode, which posts it. The response handler stops both loading indicators. On the
 * first successful response it creates the adapter over the parsed list, and on later ones it
 * appends to that list. It then swaps between the list and the empty-state text depending on
 * whether any rows exist.
 */
package com.caltevex.sysj.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.caltevex.sysj.entity.DepositeRecodeData;
import com.caltevex.sysj.entity.DepositeRecordMainData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.DepositeRecodeParser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class DepositRecode extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mListView;
    private Adapter adapter;
    private DepositeRecordMainData depositeRecordMainData;
    private List<DepositeRecodeData> depositeRecodeDataList;
    /**
     * Page number sent as szxCurrentPage. A refresh sets it back to 1 and load-more increments it
     * before the request is built, so it always holds the page being asked for.
     */
    private int page = 1;
    public BGARefreshLayout mRefreshLayout;
    private TextView mImageNoRecode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_recode);
        initTitle();
        setBaseTitle("提现记录");
        mListView = (ListView) findViewById(R.id.lv_deposite_recode);
        mRefreshLayout=(BGARefreshLayout)findViewById(R.id.rl_modulename_refresh);

        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder=new BGANormalRefreshViewHolder(this,true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // onCreate never calls initData itself, so the first page is loaded only through the
        // refresh callback that this starts.
        mRefreshLayout.beginRefreshing();
        // Assigned after beginRefreshing, but the response handler that uses it runs only after
        // the one-second delay and a network round trip.
        mImageNoRecode=(TextView)findViewById(R.id.img_no_recode_deposite);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With no connection, the refresh state is ended at once so the spinner does not stay
        // visible.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // 模拟耗时操作
                    try {
                        // The delay runs on a background thread; onPostExecute then runs on the UI
                        // thread, so the adapter is cleared and the request is started from the
                        // main thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The adapter keeps the list it was built with, and the response handler
                    // appends to it whenever an adapter exists. Clearing it here makes the
                    // refreshed first page replace the old rows instead of being added after them.
                    if(adapter!=null){
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    page=1;
                    initData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)) {

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // 模拟耗时操作
                    try {
                        Thread.sleep(500);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Incremented before initData reads it, so after the first load the next
                    // request asks for page 2, then 3, and so on.
                    page++;
                    initData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
            // False means the layout does not enter the load-more state, because no request was
            // started.
            return false;
        }
        // Returning true keeps the load-more state until endLoadingMore is called in the response
        // handler.
        return true;
    }



    /**
     * Holds a reference to the list passed in rather than its own copy, so clear and addMore
     * change the list object taken from the first parsed response.
     */
    public class Adapter extends BaseAdapter {
        private Context context;
        private List<DepositeRecodeData> depositeRecodeDataList;

        public Adapter(Context context, List<DepositeRecodeData> depositeRecodeDataList) {
            this.context = context;
            this.depositeRecodeDataList = depositeRecodeDataList;
        }

        @Override
        public int getCount() {
            return depositeRecodeDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // Each call builds a row from the record at position i and makes it open the detail
            // screen for that record.
            view = LayoutInflater.from(context).inflate(R.layout.deposite_recode_item, null);
            final DepositeRecodeData data = depositeRecodeDataList.get(i);
            TextView mTxtMoney = ViewHolder.get(view, R.id.txt_deposit_recode_money);
            TextView mTxtDepositTime = ViewHolder.get(view, R.id.txt_deposit_recode_time);
            TextView mTxtRecodeState = ViewHolder.get(view, R.id.txt_deposit_recode_state);
            // The amount string is converted with Double.valueOf, so a non-numeric value throws
            // NumberFormatException. The result is formatted by CommonUtils.getDouble and prefixed
            // with the yen sign.
            mTxtMoney.setText("¥" + CommonUtils.getDouble(Double.valueOf(data.getSzxMoney())));
            mTxtDepositTime.setText(data.getSzxPresentstarttime());
            // A null state, or any value other than 0, 1 and -1, leaves the state text and color
            // as the row layout defines them.
            if (data.getSzxPresentstate() != null) {
                switch (data.getSzxPresentstate()) {
                    case 0:
                        //等待处理
                        mTxtRecodeState.setText("等待处理");
                        mTxtRecodeState.setTextColor(context.getResources().getColor(R.color.yellow_lern_more));
                        break;
                    case 1:
                        //提现成功
                        mTxtRecodeState.setText("提现成功");
                        mTxtRecodeState.setTextColor(context.getResources().getColor(R.color.green));
                        break;
                    case -1:
                        //提现失败
                        mTxtRecodeState.setText("提现失败");
                        mTxtRecodeState.setTextColor(context.getResources().getColor(R.color.red));
                        break;
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the record under the key "data". The cast requires DepositeRecodeData
                    // to implement Parcelable, otherwise it throws ClassCastException on click.
                    context.startActivity(new Intent(context, DepositDetail.class).putExtra("data", (Parcelable) depositeRecodeDataList.get(i)));
                }
            });
            return view;
        }

        public void clear() {
            depositeRecodeDataList.clear();
        }

        /**
         * Appends the items in their received order to the end of the shared list, so their
         * positions follow the earlier pages.
         */
        public void addMore(List<DepositeRecodeData> list) {
            for (DepositeRecodeData data : list) {
                depositeRecodeDataList.add(data);
            }
        }
    }

    /**
     * Builds the request for the current page at ten records per page. The user key comes from
     * PrefUtils, and the device MAC and IMEI are sent as strings; the concatenation with "" turns
     * a null result into the text "null".
     */
    public void initData() {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxPageSize", "10");
        String mPage = String.valueOf(page);
        params.put("szxCurrentPage", mPage);
        params.put("szxQueryDateType", "7");
        params.put("szxPhoneMac",""+ CommonUtils.getLocalMacAddress(this));
        params.put("szxPhoneIMEI",""+ CommonUtils.getIMEI(this));
        getDepositeRecode(params);
    }

    public void getDepositeRecode(RequestParams params) {
        Http.post(this, Urls.WITHDRA_CASH_DETAILS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String strResult = new String(responseBody);
                DepositeRecodeParser parser = new DepositeRecodeParser();
                LogTool.i("获取提现记录" + strResult);
                StateParser stateParser = new StateParser();
                try {
                    Integer integer = stateParser.parseJSON(strResult);
                    // Only status 100 parses and shows records. Every other outcome, including a
                    // parse error, ends both loading states and shows the empty-state text in
                    // place of the list.
                    if (integer == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        depositeRecordMainData = parser.parseJSON(strResult);
                        if (adapter == null) {
                            // On the first success the adapter is created over the parsed list
                            // itself, and that same list receives the later appended pages.
                            adapter = new Adapter(DepositRecode.this, depositeRecordMainData.getClsB087());
                            mListView.setAdapter(adapter);
                            // With zero rows, the refresh layout is hidden and the empty-state
                            // text is shown in its place.
                            if(adapter.getCount()==0){
                                mImageNoRecode.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            }else{
                                mImageNoRecode.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        } else{
                            // Used both for load-more pages and for a refresh, since a refresh has
                            // already cleared the list.
                            adapter.addMore(depositeRecordMainData.getClsB087());
                            adapter.notifyDataSetChanged();
                            if(adapter.getCount()==0){
                                mImageNoRecode.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            }else{
                                mImageNoRecode.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }  else if (integer == 120) {
                        mImageNoRecode.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // For status 120, App.getInstance().getKey() is called and this request is
                        // not repeated.
                        App.getInstance().getKey();

                    } else if (integer == 101) {
                        mImageNoRecode.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Shows the server's error message as extracted by ErrorParser.
                        ToastUtils.makeText(getApplicationContext(), new ErrorParser().parseJSON(strResult));
                    } else {
                        mImageNoRecode.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (JSONException e) {
                    mImageNoRecode.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                // Network failure stops both indicators and shows a generic error toast. The list
                // and the page counter are left as they were.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }
}
