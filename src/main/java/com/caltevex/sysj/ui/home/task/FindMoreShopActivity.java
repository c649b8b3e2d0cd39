/*
 * Shows a pageable list of shops for the modelid passed in the launching Intent, loaded from the
 * server into a RecyclerView inside a BGARefreshLayout. Pull-to-refresh and load-more each wait
 * half a second on a background AsyncTask, then adjust the shared page counter on the main thread
 * and call getDataFromNet. That method posts modelid and page and routes the reply by its state
 * code. The first non-empty reply creates the inner adapter around the parsed list, later replies
 * append to that list, and a refresh empties it first. The adapter binds each shop's images, text,
 * red-packet marker and help badge, and opens BusinessActivity on tap.
 */
package com.caltevex.sysj.ui.home.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.NearShopEntity;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.NearShopPareser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.home.serchpage.HomeSerch;
import com.caltevex.sysj.utils.DistanceUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own refresh delegate, so the layout's refresh and load-more gestures come back into
 * the two onBGARefreshLayout callbacks below.
 */
public class FindMoreShopActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ImageView mImage_back_findmyactivity;
    private TextView mRl_title;
    private BGARefreshLayout mRl_refresh_activity;
    private RecyclerView mLv_classify_activity;
    private ImageView mainSearchText;
    /**
     * One-based page number sent with every request; a refresh resets it to 1 and a load-more
     * raises it by one.
     */
    private int page = 1;

    private NearShopAdapter adapter;
    /**
     * Holds either the page just parsed or, after a non-empty reply, the adapter's own accumulated
     * list (the same object), which load-more checks before advancing the page.
     */
    private List<NearShopEntity> listNearShop = new ArrayList<>();
    /**
     * Shared across requests; each call overwrites the modelid and page keys rather than adding
     * new ones.
     */
    private RequestParams parms = new RequestParams();
    /**
     * Defaults to 0 when the extra is missing, and 0 makes a tap leave modelid out of the Intent
     * it sends.
     */
    private int modelid;
    private String title;
    private RequestOptions options1;
    private RequestOptions options2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more_shop);
        modelid = getIntent().getIntExtra("modelid", 0);
        title = getIntent().getStringExtra("title");
        options1 = new RequestOptions().placeholder(R.drawable.shop_open).error(R.drawable.shop_open).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options2 = new RequestOptions().placeholder(R.drawable.default_shop).error(R.drawable.default_shop).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // initView must run first because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes any open refresh or load-more indicator so it is not left spinning while the
        // screen is hidden.
        if (mRl_refresh_activity != null) {
            mRl_refresh_activity.endRefreshing();
            mRl_refresh_activity.endLoadingMore();
        }
    }

    private void initListener() {
        mImage_back_findmyactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // The delegate is set before beginRefreshing so the library can call
        // onBGARefreshLayoutBeginRefreshing, which performs the first load of page 1.
        mRl_refresh_activity.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRl_refresh_activity.setRefreshViewHolder(refreshViewHolder);
        mRl_refresh_activity.beginRefreshing();
        mainSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FindMoreShopActivity.this, HomeSerch.class));
            }
        });

        mRl_title.setText(title);
    }

    private void getDataFromNet() {
        //网络获取门店信息

        parms.put("modelid", "" + modelid);
        // With page 3 and modelid 5, the request carries modelid=5 and page=3 as strings.
        parms.put("page", "" + page);
        // Every branch of both callbacks ends the refresh and load-more indicators, so the layout
        // is never left waiting on a finished request.
        Http.post(FindMoreShopActivity.this, Urls.NEW_FIND_MORE_SHOPS, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset.
                String json = new String(responseBody);
                LogTool.i("获取店铺信息-->" + json);
                StateParser stateParser = new StateParser();
                try {
                    // stateCode is an Integer, so a null result throws when it is compared with
                    // 100 and ends in the catch block below.
                    Integer stateCode = stateParser.parseJSON(json);
                    if (stateCode == 100) {
                        NearShopPareser nearShop = new NearShopPareser();
                        // Replaces the field with the parsed page; an empty page leaves the
                        // adapter untouched but still makes load-more repeat the same page.
                        listNearShop = nearShop.parseJSON(json);
                        mRl_refresh_activity.endRefreshing();
                        mRl_refresh_activity.endLoadingMore();
                        if (listNearShop.size() != 0) {
                            // The first non-empty reply creates the adapter and layout manager,
                            // and the adapter then shares the parsed list object. Later replies
                            // reuse that adapter.
                            if (adapter == null) {
                                adapter = new NearShopAdapter(FindMoreShopActivity.this, listNearShop);
                                mLv_classify_activity.setLayoutManager(new LinearLayoutManager(FindMoreShopActivity.this));
                                mLv_classify_activity.setAdapter(adapter);
                            } else {
                                adapter.addMore(listNearShop);
                                // Points the field back at the accumulated list, so after page 2
                                // loads the field holds the items of pages 1 and 2, not just page
                                // 2.
                                listNearShop = adapter.getList();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if (stateCode == 120) {
                        // State 120 only calls App.getInstance().getKey() and stops the
                        // indicators; no data changes and no message is shown.
                        App.getInstance().getKey();
                        mRl_refresh_activity.endRefreshing();
                        mRl_refresh_activity.endLoadingMore();
                    } else if (stateCode == 101) {
                        // State 101 shows the message that ErrorParser extracts from the same JSON
                        // body.
                        ErrorParser errorParser = new ErrorParser();
                        mRl_refresh_activity.endRefreshing();
                        mRl_refresh_activity.endLoadingMore();
                        ToastUtils.makeText(FindMoreShopActivity.this, errorParser.parseJSON(json));
                    } else {
                        mRl_refresh_activity.endRefreshing();
                        mRl_refresh_activity.endLoadingMore();
                        ToastUtils.makeTextError(FindMoreShopActivity.this);
                    }
                } catch (Exception e) {
                    // Any parse or binding exception gets the same generic error toast as an
                    // unknown state code.
                    e.printStackTrace();
                    mRl_refresh_activity.endRefreshing();
                    mRl_refresh_activity.endLoadingMore();
                    ToastUtils.makeTextError(FindMoreShopActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any transport failure shows the same timeout text whatever the status code or
                // error.
                ToastUtils.makeText(FindMoreShopActivity.this, "连接超时");
                if (mRl_refresh_activity != null) {
                    mRl_refresh_activity.endRefreshing();
                    mRl_refresh_activity.endLoadingMore();
                }
            }
        });
    }

    private void initView() {
        mImage_back_findmyactivity = (ImageView) findViewById(R.id.image_back_findmyactivity);
        mRl_title = (TextView) findViewById(R.id.rl_title);
        mRl_refresh_activity = (BGARefreshLayout) findViewById(R.id.rl_refresh_activity);
        mLv_classify_activity = (RecyclerView) findViewById(R.id.lv_classify_activity);
        mainSearchText = (ImageView) findViewById(R.id.main_serch_text);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The background task only sleeps 500 ms; onPostExecute then runs on the main thread,
        // where the list and adapter can be touched.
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
                // Page resets to 1, and the adapter's list is emptied before the request so the
                // first-page reply is appended to an empty list.
                page = 1;
                if (adapter != null) {
                    // Because the activity field shares this list object after a non-empty load,
                    // clearing it empties the field as well.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                getDataFromNet();
            }
        }.execute();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Uses the same half-second background pause as refresh before requesting.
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
                // The page only advances when the last reply had items. For example, if page 3
                // came back empty, the next load-more asks for page 3 again.
                if (listNearShop.size() != 0) {
                    page = page + 1;
                }
                getDataFromNet();
            }
        }.execute();
        // Returning true tells the layout that a load-more is under way, which endLoadingMore
        // closes once the reply arrives.
        return true;
    }

    /**
     * Binds shop rows and supports an optional header at position 0, which shifts each shop's
     * index by one when present.
     */
    class NearShopAdapter extends RecyclerView.Adapter {

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_NORMAL = 1;
        /**
         * Null unless setHeaderView is called. While it is null, positions map directly to list
         * indices and every row has TYPE_NORMAL.
         */
        private View mHeaderView;
        boolean isred = false;
        /**
         * This is the live list passed in at construction; clear and addMore change it in place.
         */
        private List<NearShopEntity> listNearShop;
        private Context context;

        public NearShopAdapter(Context context, List<NearShopEntity> listNearShop) {
            this.context = context;
            this.listNearShop = listNearShop;
        }

        /**
         * Only announces an insert at position 0, so it should be called once; a second call would
         * report another insert without adding a row.
         */
        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            notifyItemInserted(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header view is reused as the header row's view, and every other type inflates a
            // fresh shop row.
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                return new PersonViewHolder(mHeaderView);
            }
            View layout = LayoutInflater.from(context).inflate(R.layout.near_shop_item, parent, false);
            return new PersonViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //得到此时的holder
            final PersonViewHolder personHolder = (PersonViewHolder) holder;
            // Header rows have none of the shop fields set by the holder, so binding stops here.
            if (getItemViewType(position) == TYPE_HEADER) {
                return;
            }
            // Uses the layout position minus the header offset; with a header, layout position 4
            // reads list index 3.
            final int pos = getRealPosition(holder);
            final NearShopEntity nearShop = listNearShop.get(pos);
            RequestOptions options1 = new RequestOptions().placeholder(R.drawable.shop_open).error(R.drawable.shop_open).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            RequestOptions options2 = new RequestOptions().placeholder(R.drawable.default_shop).error(R.drawable.default_shop).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(context).load(nearShop.getImgpath()).apply(options1).transition(new DrawableTransitionOptions().crossFade()).into(personHolder.mImgShop);
            Glide.with(context).load(nearShop.getLogo()).apply(options2).transition(new DrawableTransitionOptions().crossFade()).into(personHolder.logo);
            // The distance text comes from DistanceUtils.setKm with a second argument of 0L.
            String distance = DistanceUtils.setKm(nearShop.getDistance(), 0L);
            personHolder.mTextDistance.setText(distance);
            personHolder.mTextName.setText(nearShop.getName() + "");
            personHolder.mTextcategory.setText(nearShop.getCategory() + "");
            personHolder.mTextShopNum.setText(nearShop.getGoods() + "");

            // The red-packet marker is handled only when both App flags are on. When either is
            // off, the marker's visibility and the shop's red flag are not touched here.
            if (App.isKuanJia && App.isRedPackback) {
                if (nearShop.getHB_id() != null && nearShop.getHB_type() != null) {
                    personHolder.red.setVisibility(View.VISIBLE);
                    new clsDataBase().funLoadImage(MainActivity.getInstance(), personHolder.red, MainActivity.getInstance().mUIHandler, "", "", nearShop.getHB_type(), nearShop.getHB_id());
                    // Records the shop's red-packet state on the entity so the click handler below
                    // can pass it as isred.
                    listNearShop.get(pos).setRed(true);
                } else {
                    listNearShop.get(pos).setRed(false);
                    personHolder.red.setVisibility(View.INVISIBLE);
                }
            }
            // Values 1 to 4 each show exactly one of the five help views. Any other value hides
            // all five.
            if (nearShop.getHelptype() == 1) {
                personHolder.mImageHelpPin.setVisibility(View.VISIBLE);
                personHolder.mTextHelpPinPolite.setVisibility(View.VISIBLE);
                personHolder.mTextCanHelpPin.setVisibility(View.GONE);
                personHolder.mTextHelpPinFull.setVisibility(View.GONE);
                personHolder.mTextIsHelpPin.setVisibility(View.GONE);
            } else if (nearShop.getHelptype() == 2) {
                personHolder.mImageHelpPin.setVisibility(View.GONE);
                personHolder.mTextHelpPinPolite.setVisibility(View.GONE);
                personHolder.mTextCanHelpPin.setVisibility(View.VISIBLE);
                personHolder.mTextHelpPinFull.setVisibility(View.GONE);
                personHolder.mTextIsHelpPin.setVisibility(View.GONE);
            } else if (nearShop.getHelptype() == 3) {
                personHolder.mImageHelpPin.setVisibility(View.GONE);
                personHolder.mTextHelpPinPolite.setVisibility(View.GONE);
                personHolder.mTextCanHelpPin.setVisibility(View.GONE);
                personHolder.mTextHelpPinFull.setVisibility(View.VISIBLE);
                personHolder.mTextIsHelpPin.setVisibility(View.GONE);
            } else if (nearShop.getHelptype() == 4) {
                personHolder.mImageHelpPin.setVisibility(View.GONE);
                personHolder.mTextHelpPinPolite.setVisibility(View.GONE);
                personHolder.mTextCanHelpPin.setVisibility(View.GONE);
                personHolder.mTextHelpPinFull.setVisibility(View.GONE);
                personHolder.mTextIsHelpPin.setVisibility(View.VISIBLE);
            } else {
                personHolder.mImageHelpPin.setVisibility(View.GONE);
                personHolder.mTextHelpPinPolite.setVisibility(View.GONE);
                personHolder.mTextCanHelpPin.setVisibility(View.GONE);
                personHolder.mTextHelpPinFull.setVisibility(View.GONE);
                personHolder.mTextIsHelpPin.setVisibility(View.GONE);
            }
            // The listener captures this bind's shop and pos, and reads isRed from the list at tap
            // time.
            personHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtils.getInstance().setPeopleShopid(nearShop.getId() + "");
                    // Both branches send shopid, flag=false and isred, and only a nonzero modelid
                    // is added as an extra.
                    if (modelid == 0) {
                        context.startActivity(new Intent(context, BusinessActivity.class)
                                .putExtra("shopid", nearShop.getId())
                                .putExtra("flag", false)
                                .putExtra("isred", listNearShop.get(pos).isRed()));//是否有红包
                    } else {
                        context.startActivity(new Intent(context, BusinessActivity.class)
                                .putExtra("shopid", nearShop.getId())
                                .putExtra("flag", false)
                                .putExtra("isred", listNearShop.get(pos).isRed())
                                .putExtra("modelid", modelid));
                    }
                }
            });
        }

        /**
         * For a header view, the constructor only sets its layout params and leaves every field
         * null.
         */
        class PersonViewHolder extends RecyclerView.ViewHolder {
            TextView mTextDistance;
            LinearLayout mLayoutBckground;
            TextView mTextcategory;
            TextView mTextName;
            TextView mTextShopNum;
            RoundRectImageView mImgShop;
            ImageView logo;
            ImageView red;
            LinearLayout mLayoutHead;
            LinearLayout mLayout;
            TextView mTextTime;
            ImageView mImageHelpPin;
            TextView mTextHelpPinPolite;
            TextView mTextCanHelpPin;
            TextView mTextHelpPinFull;
            TextView mTextIsHelpPin;

            public PersonViewHolder(final View view) {
                super(view);
                // The reference comparison with mHeaderView is how a header holder is told apart
                // from a shop row.
                if (view == mHeaderView) {
                    mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return;
                }
                mTextDistance = (TextView) view.findViewById(R.id.near_shop_distance);
                mLayoutBckground = (LinearLayout) view.findViewById(R.id.layout_near_shop);
                mTextcategory = (TextView) view.findViewById(R.id.txt_category);
                mTextName = (TextView) view.findViewById(R.id.near_shop_name);
                mTextShopNum = (TextView) view.findViewById(R.id.txt_goods_num);
                mImgShop = (RoundRectImageView) view.findViewById(R.id.img_shop);
                logo = (ImageView) view.findViewById(R.id.near_shop_head);
                red = (ImageView) view.findViewById(R.id.redpavket);
                mLayoutHead = (LinearLayout) view.findViewById(R.id.layout_near_shop_head);
                mLayout = (LinearLayout) view.findViewById(R.id.layout_near_shop_view);
                mTextTime = (TextView) view.findViewById(R.id.txt_near_shop_time);
                mImageHelpPin = (ImageView) view.findViewById(R.id.image_small_red_package);
                mTextHelpPinPolite = (TextView) view.findViewById(R.id.tv_help_pin_polite);
                mTextCanHelpPin = (TextView) view.findViewById(R.id.tv_canhelp_pin);
                mTextHelpPinFull = (TextView) view.findViewById(R.id.tv_help_pin_full);
                mTextIsHelpPin = (TextView) view.findViewById(R.id.tv_ishelp_pin);
            }
        }

        /**
         * Must match getItemCount and getItemViewType, which also count the header as one extra
         * row at the top.
         */
        public int getRealPosition(RecyclerView.ViewHolder holder) {
            int position = holder.getLayoutPosition();
            return mHeaderView == null ? position : position - 1;
        }

        @Override
        public int getItemCount() {
            // Adds one row for the header, so five shops with a header give six rows.
            return mHeaderView == null ? listNearShop.size() : listNearShop.size() + 1;
        }

        public void clear() {
            listNearShop.clear();
        }

        /**
         * Appends in order to the adapter's list without removing duplicates; callers must call
         * notifyDataSetChanged afterwards.
         */
        public void addMore(List<NearShopEntity> listNearShop) {
            for (NearShopEntity shop : listNearShop) {
                this.listNearShop.add(shop);
            }
        }

        /**
         * Only position 0 is a header, and only when a header view is set.
         */
        @Override
        public int getItemViewType(int position) {
            if (mHeaderView == null) {
                return TYPE_NORMAL;
            }
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_NORMAL;
        }

        /**
         * Returns the live list rather than a copy, which is how the activity field and the
         * adapter come to share one list.
         */
        public List<NearShopEntity> getList() {
            return listNearShop;
        }
    }
}
