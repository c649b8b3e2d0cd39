/*
 * Shows a pull-to-refresh list of nearby recruitment entries, fetched page by page from a server
 * for the device's stored position, with a per-row countdown. Both the refresh and load-more
 * gestures wait briefly, set the page number and call intData, which builds the request for
 * getNearRecuitMent. The response handler parses a state code, fills or extends the adapter and
 * the parallel nearClockDatas list, and starts the one-second countdown Handler. The static
 * instance and flag fields let other code reach this activity and ask it to refresh on its next
 * resume.
 */
package com.caltevex.sysj.ui.home.helper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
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
import com.caltevex.sysj.entity.GetNearRecuitMent;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetNearRecuitMentDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.PublicMap;
import com.caltevex.sysj.ui.home.adapter.NearClockData;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 帮客主界面，展示附近的帮客列表
 */
public class HelperMainActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    public BGARefreshLayout mRefreshLayout;
    /**
     * Holds the rows from the latest response; after a merge it is replaced by the adapter's list,
     * and load-more uses its size to decide whether to advance the page.
     */
    public List<GetNearRecuitMent> getNearRecuitMentList = new ArrayList<>();
    private ListView mList;
    public HelPerMainListAdapter adapter;
    /**
     * When true at onResume, a fresh refresh is started and the flag is reset, so one request is
     * made per time it is set.
     */
    public static boolean flag = false;
    public TextView helperShowCity;
    private String title; //标题
    /**
     * Read from the launching intent; 0 means it is left out of the request.
     */
    private int modelid;
    private RelativeLayout rlhasDate;//有数据的跟布局
    private View emptyView;//没数据显示的内容
    /**
     * Points at the most recently created activity and is cleared in onDestroy only if it still
     * points at that one.
     */
    public static HelperMainActivity instance;
    /**
     * One-based page number sent to the server; reset to 1 on refresh and raised on load-more.
     */
    private int page = 1;
    private ImageView helper_near;//搜索附近图片
    /**
     * Becomes false on the first countdown tick that finds a value above 1000, so later pages do
     * not post a second message 1 and start a second tick chain running at double speed.
     */
    private boolean isNeedCountTime = true;
    /**
     * One entry per row in the list, kept in step with getNearRecuitMentList; each holds the
     * remaining milliseconds shown by the adapter.
     */
    private List<NearClockData> nearClockDatas = new ArrayList<>();
    private Button helperUnder; //订单数叠在列表的item上的
    private ImageView address_image; //跟换位置图片
    /**
     * Counter bumped for each hint-animation thread; a thread only finishes the animation if no
     * newer one has started since.
     */
    private int mubp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_main);
        // Title is shown in the city field when the first page comes back empty.
        title = getIntent().getStringExtra("title");
        modelid = getIntent().getIntExtra("modelid", 0);
        init();
    }

    /**
     * 得到实例
     */
    public static HelperMainActivity getInstance() {
        return instance;
    }

    public void init() {
        // Set before anything else so getInstance works while the view is being set up.
        instance = this;
        /**
         * 发单图片
         */
        address_image = (ImageView) this.findViewById(R.id.after_image);
        address_image.setOnClickListener(this);

        helperUnder = (Button) this.findViewById(R.id.helper_under);//订单数和叠在item上面的
        helperShowCity = (TextView) findViewById(R.id.help_city);
        rlhasDate = (RelativeLayout) this.findViewById(R.id.rl_has_date);
        emptyView = this.findViewById(R.id.empty_view);
        // Shows the stored street name when there is one, otherwise a prompt to choose.
        if (!TextUtils.isEmpty(App.jiedao)) {
            helperShowCity.setText(App.jiedao);
        } else {
            helperShowCity.setText("请选择");
        }

        helperShowCity.setOnClickListener(this);
        mList = (ListView) this.findViewById(R.id.lv_helper_main);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        // Starts the first load; the request runs from the delegate's onPostExecute, which comes
        // after init returns, so the adapter created below already exists then.
        mRefreshLayout.beginRefreshing();

        /**
         * 返回键
         */
        LinearLayout helper_title_back = (LinearLayout) this.findViewById(R.id.helper_title_back);
        helper_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMainActivity.this.finish();
            }
        });
        helper_near = (ImageView) this.findViewById(R.id.helper_near);
        helper_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelperMainActivity.this, ProxySerch.class));
            }
        });
        // Created with empty lists so the list is attached before any data arrives; the response
        // handler fills it through clear and addMore.
        adapter = new HelPerMainListAdapter(nearClockDatas, new TextView(this), false, HelperMainActivity.this, false, getNearRecuitMentList);
        mList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flag) {
            mRefreshLayout.beginRefreshing();
            flag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the adapter's timer while the screen is not visible.
        if (adapter.timer != null) {
            adapter.timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks, which otherwise keep reposting themselves and touching
        // the adapter after the screen is gone.
        handler.removeMessages(1);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_city:
                // Opens the map screen with extras telling it this request comes from the helper
                // list rather than the assets flow.
                startActivity(new Intent(this, PublicMap.class).putExtra("assets", false).putExtra("helper", true));
                break;
            case R.id.after_image:
                if (address_image != null) {
                    address_image.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 请求帮客接口
     */
    public void getNearRecuitMent(RequestParams requestParams) {
        // Posts the parameters and handles the reply on the callback; every branch, including
        // parse failure and network failure, ends both the refresh and the load-more indicators so
        // the layout never stays stuck spinning.
        Http.post(this, Urls.GET_NEAR_RECRUITMENT, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                LogTool.i("获取附近的帮客" + result);
                GetNearRecuitMentDao getNearRecuitMentDao = new GetNearRecuitMentDao();
                StateParser stateParser = new StateParser();
                int state;
                try {
                    state = stateParser.parseJSON(result);
                    // State 100 is success; 120 and 101 are handled below, and any other value
                    // shows a generic error.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();// 结束刷新
                        mRefreshLayout.endLoadingMore();
                        getNearRecuitMentList = getNearRecuitMentDao.parseJSON(result);
                        // An empty first page switches to the empty view, puts the intent title in
                        // the city field, removes its drawables and returns before touching the
                        // adapter or clocks.
                        if (getNearRecuitMentList.size() == 0 && page == 1) {
                            rlhasDate.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            helperShowCity.setText(title);
                            helperShowCity.setCompoundDrawables(null, null, null, null);
                            return;
                        }
                        /**
                         *出现位置提示图片的方法
                         */

                        if (getNearRecuitMentList != null && getNearRecuitMentList.size() == 0 && App.isShowRemingView) {
                            mubp++;
                            Runnable runnable = new Runnable() {
                                // Captures the counter value at creation so the thread can tell
                                // later whether a newer one replaced it.
                                int mub = mubp;

                                @Override
                                public void run() {
                                    try {
                                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Hiding then showing the image restarts its visible
                                                    // state even if a previous flash left it shown.
                                                    if (address_image.getVisibility() == View.VISIBLE) {
                                                        address_image.setVisibility(View.GONE);
                                                    }
                                                    address_image.setVisibility(View.VISIBLE);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // After three seconds, only the latest thread goes on; for
                                        // example, two empty pages one second apart make mubp 2,
                                        // so the thread holding 1 skips the animation and the
                                        // second one runs it.
                                        Thread.sleep(3000);
                                        if (mub == mubp) {
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (address_image.getVisibility() != View.GONE) {
                                                            Animation address_anim = AnimationUtils.loadAnimation(HelperMainActivity.this, R.anim.rotate_address_t);
                                                            address_image.startAnimation(address_anim);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            // Waits a quarter second for the rotate animation
                                            // before hiding the image.
                                            Thread.sleep(250);
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        address_image.setVisibility(View.GONE);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            new Thread(runnable).start();
                        }

                        if (adapter == null) {
                            adapter = new HelPerMainListAdapter(nearClockDatas, new TextView(HelperMainActivity.this), false, HelperMainActivity.this, false, getNearRecuitMentList);
                            mList.setAdapter(adapter);
                        } else {
                            // On page 1 the old rows are dropped before the new ones are added; on
                            // later pages addMore appends to what is shown.
                            if (page == 1) {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.addMore(getNearRecuitMentList, false);
                            // From here on getNearRecuitMentList refers to the adapter's list, so
                            // the clock loop below sizes against it.
                            getNearRecuitMentList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }

                        if (page == 1) {
                            nearClockDatas.clear();
                        }
                        // Adds clocks only for rows that have none yet; for example, with 10
                        // clocks and 15 rows, entries 10 to 14 are added, each starting at
                        // 1,000,000 milliseconds.
                        for (int j = nearClockDatas.size(); j < getNearRecuitMentList.size(); j++) {
                            NearClockData nearClockData = new NearClockData();
                            nearClockData.setMoments(1000000L);
                            nearClockDatas.add(nearClockData);
                        }
                        if (getNearRecuitMentList.size() != 0) {
                            // Posts the first tick only while no tick has yet decremented a value,
                            // so a single countdown chain runs.
                            if (isNeedCountTime) {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    } else if (state == 120) {
                        mRefreshLayout.endRefreshing();// 结束刷新
                        mRefreshLayout.endLoadingMore();
                        // On state 120 only App's getKey is called; the list is not changed and no
                        // retry is made here.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endRefreshing();// 结束刷新
                        mRefreshLayout.endLoadingMore();
                        // State 101 carries a server message, which ErrorParser extracts and shows
                        // in a toast.
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(HelperMainActivity.this, errorParser.parseJSON(result));
                    } else {
                        mRefreshLayout.endRefreshing();// 结束刷新
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (Exception e) {
                    // A parse or handling exception still ends both indicators; the list keeps
                    // whatever it showed before.
                    mRefreshLayout.endRefreshing();// 结束刷新
                    mRefreshLayout.endLoadingMore();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
                mRefreshLayout.endRefreshing();// 结束刷新
                mRefreshLayout.endLoadingMore();

            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Without a network connection a toast is shown and the refresh indicator is ended at
        // once, with no request.
        if (CommonUtils.isNetWorkConnected(HelperMainActivity.this)) {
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
                protected void onPostExecute(Void aVoid) {
                    // Page reset and adapter clear happen on the main thread after the one-second
                    // wait, just before the new request.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(HelperMainActivity.this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true when a load has been scheduled and false after ending the indicator when
        // offline, which tells the layout whether loading more is under way.
        if (CommonUtils.isNetWorkConnected(HelperMainActivity.this)) {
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
                protected void onPostExecute(Void aVoid) {
                    // The page advances only if the last response had rows; after an empty page
                    // the same page number is requested again.
                    if (getNearRecuitMentList.size() != 0) {
                        page = page + 1;
                    }
                    intData();
                }

            }.execute();
        } else {
            ToastUtils.makeTextWifi(HelperMainActivity.this);
            mRefreshLayout.endLoadingMore();
            return false;
        }
        return true;
    }

    /**
     * 获取所有帮客数据
     */
    public void intData() {
        // Coordinates come from App and are sent as strings; classify is always sent empty.
        RequestParams requestParams = new RequestParams();
        requestParams.put("lon", "" + App.lontitude);
        requestParams.put("lat", "" + App.latitude);
        requestParams.put("classify", "");
        requestParams.put("page", "" + page);
        requestParams.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        // modelid is added only when the intent supplied a non-zero value, since 0 is the default
        // when the extra is missing.
        if (modelid != 0) {
            requestParams.put("modelid", "" + modelid);
        }
        getNearRecuitMent(requestParams);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each tick takes 1000 milliseconds off every clock and floors at zero; for
                    // example 1,000,000 becomes 999,000, while 1000 or less becomes 0, so the
                    // value never goes negative.
                    for (int i = 0; i < nearClockDatas.size(); i++) {
                        long moments = nearClockDatas.get(i).getMoments();
                        if (moments > 1000) {
                            isNeedCountTime = false;
                            nearClockDatas.get(i).setMoments(moments - 1000);
                        } else {
                            nearClockDatas.get(i).setMoments(0L);
                        }
                    }
                    // Redraws the rows so each one shows its new remaining time.
                    adapter.notifyDataSetChanged();
                    // The handler reposts message 1 every second until the activity is destroyed,
                    // so the countdown keeps ticking once started.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };
}
