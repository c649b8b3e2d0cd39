/*
 * Shows a pull-to-refresh, paged list of rows fetched for one modelid, where each row pairs a user
 * with up to three goods. onCreate reads the modelid and title extras, binds the views and starts
 * the first refresh. Refresh and load-more both wait about half a second on an AsyncTask, set the
 * page number, then call getDataFromNet. getDataFromNet posts modelid and page and, on a
 * successful state, either creates the MorePapiAdapter or clears and appends to it, ending the
 * refresh and load-more indicators after each response. The adapter reads the activity's modelid
 * when building goods links.
 */
package com.caltevex.sysj.ui.home.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.PapiItemBean;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

import org.apache.http.Header;

/**
 * 查看更多新派页面
 */

public class FindMorePapiActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Drives both the pull-down refresh and the pull-up load-more; this activity is its delegate.
     */
    public BGARefreshLayout mRefreshLayout;
    private ImageView mBack;
    private TextView mTitle;
    /**
     * Read from the launching Intent, 0 when the extra is absent; sent with every request and
     * passed on to goods details.
     */
    private int modelid;
    private String title;
    /**
     * One params object is reused for every request; modelid and page are put into it again before
     * each post.
     */
    private RequestParams parms = new RequestParams();
    /**
     * 1-based page sent to the server; refresh resets it to 1 and load-more advances it.
     */
    private int page = 1;
    private RecyclerView mBaseRecycler;
    private MorePapiAdapter adapter;
    /**
     * Holds the rows of the most recent response only, not the whole list shown; load-more checks
     * its size to decide whether to advance page.
     */
    private List<List<PapiItemBean.DataEntity>> papiItemBeanData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more2);
        // title may be null if the extra is missing; it becomes the header text.
        modelid = getIntent().getIntExtra("modelid", 0);
        title = getIntent().getStringExtra("title");
        // Views must be bound before initData, which uses them and starts the first load.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // The delegate and header view holder are set before beginRefreshing, so the refresh it
        // starts reaches onBGARefreshLayoutBeginRefreshing, which issues the first request.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        mBaseRecycler.setHasFixedSize(true);
        mTitle.setText(title);
    }

    private void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_refresh_activity);
        mBack = (ImageView) findViewById(R.id.image_back_findmyactivity);
        mTitle = (TextView) findViewById(R.id.rl_title);
        mBaseRecycler = (RecyclerView) findViewById(R.id.rl_classify_activity);
        // The search icon in the shared header is hidden but keeps its space, since INVISIBLE is
        // not GONE.
        ImageView systemmessageIcon = (ImageView) findViewById(R.id.main_serch_text);
        systemmessageIcon.setVisibility(View.INVISIBLE);
        mTitle.setText(title);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Sleeps about 500 ms off the main thread; onPostExecute then runs on the main thread,
        // where the adapter and views may be touched.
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
                // A refresh always restarts from page 1 and empties the list at once, so the old
                // rows disappear before the new response arrives.
                page = 1;
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                getDataFromNet();
            }
        }.execute();
    }
    private void getDataFromNet() {
        // Both values are sent as strings; page is read at call time, so callers must set it
        // before calling.
        parms.put("modelid", modelid + "");
        parms.put("page", page + "");
        Http.post(FindMorePapiActivity.this, Urls.NEW_PAPI_MORE, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取店铺信息-->"+result);
                StateParser parser = new StateParser();

                try {
                    Gson gson = new Gson();
                    PapiItemBean papiItemBean = gson.fromJson(result, PapiItemBean.class);
                    int state = papiItemBean.getState();
                    // Only state 100 loads rows; 120, 101 and any other state just stop the
                    // indicators, with 120 calling App.getKey and 101 or other states showing a
                    // toast.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        papiItemBeanData = papiItemBean.getData();
                        // The first success creates the layout manager and adapter around this
                        // response's list; later responses reuse the same adapter.
                        if (adapter == null) {
                            //设置layoutmanager
                            mBaseRecycler.setLayoutManager(new LinearLayoutManager(FindMorePapiActivity.this, LinearLayoutManager.VERTICAL,false));
                            adapter = new MorePapiAdapter(FindMorePapiActivity.this, papiItemBeanData);
                            mBaseRecycler.setAdapter(adapter);
                        } else {
                            // For page 1 the new rows replace the current list; for later pages
                            // they are appended, so 10 shown rows plus a page 2 of 10 rows gives
                            // 20.
                            if (page == 1) {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.addMore(papiItemBeanData);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (state == 120) {
                        // App.getKey is called and the shown list is left unchanged.
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else if (state == 101) {
                        // ErrorParser takes the message for the toast from the same JSON text.
                        ErrorParser errorParser = new ErrorParser();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeText(FindMorePapiActivity.this, errorParser.parseJSON(result));
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeTextError(FindMorePapiActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    ToastUtils.makeTextError(FindMorePapiActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure shows a timeout message whatever the cause; the null check
                // guards the refresh layout.
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(FindMorePapiActivity.this, "连接超时");
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Same half-second delay as refresh, then a request for the next page.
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
                // page advances only when the last response had rows; if page 3 came back empty,
                // the next load-more asks for page 3 again instead of 4.
                if (papiItemBeanData.size() != 0) {
                    page += 1;
                }
                getDataFromNet();
            }
        }.execute();
        // Returning true tells the layout a load is in progress; endLoadingMore in the response
        // handlers closes it.
        return true;
    }

    /**
     * Binds one row per inner list: entry 0 holds the user shown at the top, entries 1 to 3 hold
     * the goods shown in slots rl1 to rl3.
     */
    class MorePapiAdapter extends RecyclerView.Adapter<MorePapiAdapter.PapiViewHolder> {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        /**
         * Set from the first successful response, then changed in place by clear and addMore.
         */
        private List<List<PapiItemBean.DataEntity>> papiItemBeanData;

        public MorePapiAdapter(Context context, List<List<PapiItemBean.DataEntity>> papiItemBeanData) {
            mContext = context;
            this.papiItemBeanData = papiItemBeanData;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public PapiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.papi_item, parent, false);
            return new PapiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PapiViewHolder holder, int position) {
            // Every row needs at least two entries, since entries 0 and 1 are read below without a
            // size check.
            final List<PapiItemBean.DataEntity> dataEntities = papiItemBeanData.get(position);
            int size = dataEntities.size();
            // The size picks how many goods slots show: 2 shows one, 3 shows two, 4 shows three;
            // for other sizes the slots keep the visibility the recycled holder already had.
            if (size == 2 ){
                holder.rl1.setVisibility(View.VISIBLE);
                holder.rl2.setVisibility(View.INVISIBLE);
                holder.rl3.setVisibility(View.INVISIBLE);
            }else if (size == 3){
                holder.rl1.setVisibility(View.VISIBLE);
                holder.rl2.setVisibility(View.VISIBLE);
                holder.rl3.setVisibility(View.INVISIBLE);
            }else if (size == 4){
                holder.rl1.setVisibility(View.VISIBLE);
                holder.rl2.setVisibility(View.VISIBLE);
                holder.rl3.setVisibility(View.VISIBLE);
            }
            // Entry 0 supplies the avatar, name, sex badge, birthday text, label and signature.
            Glide.with(mContext).load(dataEntities.get(0).getHeadimg()).transition(new DrawableTransitionOptions().crossFade()).into(holder.papi_item_image);
            holder.papi_item_name.setText(dataEntities.get(0).getNickname());
            if (dataEntities.get(0).getSex() == 2) {
                Drawable sexIcon = mContext.getResources().getDrawable(R.drawable.woman);
                Drawable background = mContext.getResources().getDrawable(R.drawable.main_fenred_background);
                // setCompoundDrawables draws with the drawable's own bounds, which start at zero
                // size, so they are set from its minimum size first.
                sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(), sexIcon.getMinimumHeight());
                holder.age_sex_text.setCompoundDrawables(sexIcon, null, null, null);//只放左边
                holder.age_sex_text.setBackground(background);
            } else if (dataEntities.get(0).getSex() == 1) {
                Drawable background = mContext.getResources().getDrawable(R.drawable.main_blue_background);
                Drawable sexIcon = mContext.getResources().getDrawable(R.drawable.man);
                sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(), sexIcon.getMinimumHeight());
                holder.age_sex_text.setCompoundDrawables(sexIcon, null, null, null);//只放左边
                holder.age_sex_text.setBackground(background);
            } else {
                // Any other sex value clears icon and background, so a recycled row does not keep
                // the previous user's badge.
                holder.age_sex_text.setCompoundDrawables(null, null, null, null);
                holder.age_sex_text.setBackground(null);
            }
            holder.age_sex_text.setText(dataEntities.get(0).getBirthday()+"" );
            holder.papi_item_label.setText(dataEntities.get(0).getLabel());
            holder.papi_item_sign.setText(dataEntities.get(0).getSignature());
            // Listeners are replaced on every bind and capture this row's list, so clicks use the
            // row currently shown.
            holder.papi_helpcity_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, MyStoreSelfDetail.class).putExtra("userid", dataEntities.get(0).getId()).putExtra("appmyshopid",dataEntities.get(0).getAppmyshopid()).putExtra("flag",false));
                }
            });
            holder.papi_item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext,PeopleDetailsActivity.class).putExtra("userid",dataEntities.get(0).getId()).putExtra("hxacount",dataEntities.get(0).getHxaccount()));
                }
            });
            // Slot 1 is filled without a check; prices are shown prefixed with ￥.
            Glide.with(mContext).load(dataEntities.get(1).getGoodsImg()).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).transition(new DrawableTransitionOptions().crossFade()).into(holder.papi_shop_image1);
            holder.bannerTitle1.setText("￥"+dataEntities.get(1).getPrice());
            // Slots 2 and 3 are filled only for entries that exist and are not null; a size of 3
            // fills slot 2 and leaves slot 3 with its old image, which stays hidden.
            for (int i = 2;i< dataEntities.size();i++) {
                if (i == 2) {
                    if (dataEntities.get(i) != null) {
                        Glide.with(mContext).load(dataEntities.get(i).getGoodsImg()).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).transition(new DrawableTransitionOptions().crossFade()).into(holder.papi_shop_image2);
                        holder.bannerTitle2.setText("￥"+dataEntities.get(i).getPrice());
                    }
                }
                if (i == 3) {
                    if (dataEntities.get(i) != null) {
                        Glide.with(mContext).load(dataEntities.get(i).getGoodsImg()).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).transition(new DrawableTransitionOptions().crossFade()).into(holder.papi_shop_image3);
                        holder.bannerTitle3.setText("￥"+dataEntities.get(i).getPrice());
                    }
                }
            }
            // Each slot opens goods details for its own entry, with the goods id as a string,
            // typeid 2 and this activity's modelid.
            holder.rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid",""+dataEntities.get(1).getGoodsid()).putExtra("typeid",2).putExtra("modelid",modelid));
                }
            });
            holder.rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid",""+dataEntities.get(2).getGoodsid()).putExtra("typeid",2).putExtra("modelid",modelid));
                }
            });
            holder.rl3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid",""+dataEntities.get(3).getGoodsid()).putExtra("typeid",2).putExtra("modelid",modelid));
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per inner list, not per entry.
            return papiItemBeanData.size();
        }

        public void clear() {
            // Empties the held list in place; the caller must notify the change.
            papiItemBeanData.clear();
        }

        public  void addMore(List<List<PapiItemBean.DataEntity>> papiItemBeanData){
            // Appends the rows in order; the caller notifies afterwards.
            for (List<PapiItemBean.DataEntity> dataEntity: papiItemBeanData) {
                  this.papiItemBeanData.add(dataEntity);
            }
        }

        /**
         * Holds the views of one papi_item row, looked up once when the holder is created.
         */
        class PapiViewHolder extends RecyclerView.ViewHolder {
            CircleImageView papi_item_image;
            TextView papi_item_name;
            TextView age_sex_text;
            TextView papi_item_label;
            TextView papi_item_sign;
            TextView papi_helpcity_txt;
            ImageView papi_shop_image1;
            TextView bannerTitle1;
            ImageView papi_shop_image2;
            TextView bannerTitle2;
            ImageView papi_shop_image3;
            TextView bannerTitle3;
            RelativeLayout rl1;
            RelativeLayout rl2;
            RelativeLayout rl3;
            LinearLayout ll_item_papi;

            public PapiViewHolder(View itemView) {
                super(itemView);
                ll_item_papi = (LinearLayout) itemView.findViewById(R.id.ll_item_papi);
                papi_item_image = (CircleImageView) itemView.findViewById(R.id.papi_item_image);
                papi_item_name = (TextView) itemView.findViewById(R.id.papi_item_name);
                age_sex_text = (TextView) itemView.findViewById(R.id.age_sex_text);
                papi_item_label = (TextView) itemView.findViewById(R.id.papi_item_label);
                papi_item_sign = (TextView) itemView.findViewById(R.id.papi_item_sign);
                papi_helpcity_txt = (TextView) itemView.findViewById(R.id.papi_helpcity_txt);
                rl1 = (RelativeLayout) itemView.findViewById(R.id.rl1);
                papi_shop_image1 = (ImageView) itemView.findViewById(R.id.papi_shop_image1);
                bannerTitle1 = (TextView) itemView.findViewById(R.id.bannerTitle1);
                rl2 = (RelativeLayout) itemView.findViewById(R.id.rl2);
                papi_shop_image2 = (ImageView) itemView.findViewById(R.id.papi_shop_image2);
                bannerTitle2 = (TextView) itemView.findViewById(R.id.bannerTitle2);
                rl3 = (RelativeLayout) itemView.findViewById(R.id.rl3);
                papi_shop_image3 = (ImageView) itemView.findViewById(R.id.papi_shop_image3);
                bannerTitle3 = (TextView) itemView.findViewById(R.id.bannerTitle3);
            }
        }
    }
}
