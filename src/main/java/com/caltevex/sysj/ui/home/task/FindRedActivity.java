/*
 * Lists nearby shops page by page for the modelid and title passed in the launching intent.
 * Pull-to-refresh and load-more each wait 500 ms on a background thread. Then, on the UI thread,
 * they reset page to 1 or advance it and call initData, which posts location, page and modelid
 * through getNearShop. The response handler stops both refresh indicators, then acts on the status
 * code: it appends the parsed shops to the adapter, toggles the empty view, requests a new key or
 * shows an error. listNearShop is shared between that handler and load-more, which reads its size
 * to decide whether to advance page.
 */
package com.caltevex.sysj.ui.home.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetNearShopClassify;
import com.caltevex.sysj.entity.NearShopEntity;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.NearShopPareser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.FragmentHome;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.adapter.NearShopAdapter;
import com.caltevex.sysj.ui.home.serchpage.HomeSerch;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FindRedActivity extends AppCompatActivity  implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private RecyclerView mListView;
    private View emptyView;
    private LinearLayout rlhasDate;
    private ImageView mBack;
    private TextView mTitle;
    /**
     * 店铺列表的适配器
     */
    private NearShopAdapter adapter;
    /**
     * 1-based page number sent to the server; reset to 1 on refresh and raised by load-more only
     * when the last result was not empty.
     */
    private int page = 1;           //页面数
    /**
     * Replaced by each response's parsed list, then pointed at the adapter's full list after an
     * append; an empty parse leaves it empty, so the next load-more asks for the same page again.
     */
    private List<NearShopEntity> listNearShop = new ArrayList<>();       //店铺数据集合
    private List<GetNearShopClassify> getNearShopClassifyList = new ArrayList<>();       // 分类集合
    public BGARefreshLayout mRefreshLayout;
    /**
     * Sent as the modelid parameter; 0 when the intent carries none.
     */
    private int modelid;
    /**
     * Set in onCreate, so it holds the most recently created instance until another one replaces
     * it or that instance is destroyed.
     */
    public static FindRedActivity instance;
    /**
     * Counts the empty later pages that showed the hint; each hint thread compares its own copy
     * with this value to tell whether a newer hint has replaced it.
     */
    private int mubp;
    private String title;
    private ImageView mainSearchText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_red);

        title=getIntent().getStringExtra("title");
        modelid=getIntent().getIntExtra("modelid",0);
        //实例化刷新
        mRefreshLayout=(BGARefreshLayout)findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts a refresh as soon as the screen opens; the refresh callback checks adapter for
        // null before clearing it, because adapter is only created further down in this method.
        mRefreshLayout.beginRefreshing();
        instance=this;

        mBack=(ImageView)findViewById(R.id.image_back_findmyactivity);
        mTitle=(TextView)findViewById(R.id.rl_title);
        rlhasDate=(LinearLayout)findViewById(R.id.ll_has_date);
        emptyView=findViewById(R.id.empty_view);
        // A missing or empty title leaves the layout's own title text in place.
        if(!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
        mainSearchText=(ImageView)findViewById(R.id.main_serch_text);
        mListView=(RecyclerView)findViewById(R.id.lv_near_shop);

        // The adapter is built on listNearShop as it is at this point; later pages reach it
        // through addMore, not by reassigning that field.
        adapter=new NearShopAdapter(this,listNearShop,getNearShopClassifyList);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
        initListener();
    }
    public static FindRedActivity getInstance() {
        return instance;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points here, so destroying an older
        // instance does not drop a newer one.
        if (instance == this) instance = null;
    }
    /**
     * 监听事件
     */
    private void initListener() {
        mainSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FindRedActivity.this,HomeSerch.class));
            }
        });
        mBack .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops both indicators while paused; a request still in flight ends them again in its own
        // handler.
        if (mRefreshLayout != null) {
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Fixed 500 ms delay before the request; the page reset and adapter clear
                    // happen afterwards on the UI thread in onPostExecute.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Refresh always restarts at the first page and empties the adapter before
                // fetching, so the response is appended to an empty list.
                page = 1;
                if(adapter!=null){
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
            }
        }.execute();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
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
                // Advances only if the last response had shops; e.g. if page 3 came back empty,
                // listNearShop is empty and the next load-more requests page 3 again.
                if (listNearShop.size() != 0)
                    page++;
                initData();
            }
        }.execute();
        return true;
    }

    /**
     * 获取数据的方法
     */
    private void initData() {
        RequestParams params=new RequestParams();
        // Coordinates are read from the App singleton at request time and, like every parameter
        // here, sent as strings by appending an empty string.
        params.put("lon", App.getInstance().lontitude + "");
        params.put("lat", App.getInstance().latitude+"");
        params.put("page", page + "");
        params.put("modelid", modelid+"");
        getNearShop(params);
    }

    /**
     * 获取附近的店铺
     * @param params
     */
    private void getNearShop(RequestParams params) {
        Http.post(FindRedActivity.this, Urls.GET_NEAR_SHOP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str=new String(responseBody);
                LogTool.i("获取店铺信息-->" + str);
                StateParser stateParser=new StateParser();
                try {
                    // Ending both indicators first, inside the try, means they stop even when
                    // parsing below throws.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Status 100 carries shop data, 120 triggers a key request, 101 carries a
                    // server message to show, and anything else gets a generic error toast.
                    Integer integer=stateParser.parseJSON(str);
                    if(integer==100){
                        NearShopPareser nearShopPareser=new NearShopPareser();
                        // From here listNearShop holds only this page's shops.
                        listNearShop = nearShopPareser.parseJSON(str);
                        // An empty first page hides the list container and shows the empty view;
                        // an empty later page leaves the list as it is and only shows the hint
                        // below.
                        if (listNearShop.size()==0&&page==1 ){
                            rlhasDate.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            if(listNearShop.size()!=0){      //如果数据回来不为空
                                rlhasDate.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                //设置适配器
                                if (adapter==null){      //如果适配器为空，创建适配器
                                    adapter=new NearShopAdapter(FindRedActivity.this,listNearShop,getNearShopClassifyList);
                                    mListView.setLayoutManager(new LinearLayoutManager(FindRedActivity.this));
                                    mListView.setAdapter(adapter);
                                }else{
                                    // Appends this page to the adapter's data, then points
                                    // listNearShop at the adapter's combined list so load-more
                                    // sees a nonempty size.
                                    adapter.addMore(listNearShop);
                                    listNearShop = adapter.getList();
                                    adapter.notifyDataSetChanged();
                                }
                            }else {
                                if(App.isShowRemingView){
                                    // Each empty later page bumps the counter, and the new thread
                                    // keeps its own copy in mub.
                                    mubp++;
                                    new Thread(new Runnable() {
                                        int mub=mubp;
                                        public void run() {
                                            try {
                                                MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        try {
                                                            // Sets the hint view GONE and then VISIBLE, so it
                                                            // ends up visible whether or not it already was.
                                                            if (FragmentHome.getInstance().more_shop.getVisibility() == View.VISIBLE) FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
                                                            FragmentHome.getInstance().more_shop.setVisibility(View.VISIBLE);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                // The hint stays up for 3 s before this thread
                                                // considers hiding it.
                                                Thread.sleep(3000);
                                                // Only the newest hint thread hides the view; e.g.
                                                // thread A copies 1, an empty page 1 s later starts
                                                // thread B with 2, so at 3 s A sees mubp as 2 and
                                                // leaves the view for B to hide at about 4 s.
                                                if (mub==mubp) {
                                                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                if (FragmentHome.getInstance().more_shop.getVisibility() != View.GONE) {
                                                                    final Animation alphaAnimation = AnimationUtils.loadAnimation(FindRedActivity.this, R.anim.rotate_address_t);
                                                                    FragmentHome.getInstance().more_shop.startAnimation(alphaAnimation);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    // Waits 250 ms after starting the animation, then
                                                    // sets the view GONE.
                                                    Thread.sleep(250);
                                                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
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
                                    }).start();
                                }
                            }

                        }
                    }else if(integer==120) {
                        //重新请求key
                        App.getInstance().getKey();
                    }else if(integer==101){
                        ErrorParser parser=new ErrorParser();
                        String errorStr=parser.parseJSON(str);
                        ToastUtils.makeText(FindRedActivity.this, errorStr);
                    }else{
                        ToastUtils.makeTextError(FindRedActivity.this);
                    }

                } catch (Exception e) {
                    // Any exception from parsing or view updates, including a null status code
                    // being unboxed in the comparisons, ends here with a generic error toast.
                    e.printStackTrace();
                    ToastUtils.makeTextError(FindRedActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Every failure shows the same connection-timeout text whatever the status code,
                // then stops both indicators.
                ToastUtils.makeText(FindRedActivity.this, "连接超时");
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

}
