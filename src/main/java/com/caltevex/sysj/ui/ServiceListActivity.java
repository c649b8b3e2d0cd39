/*
 * Shows a paged list of customer-service agents fetched from the server and opens a chat with the
 * one the user taps. Pull-to-refresh and load-more events from the BGA refresh layout wait 500 ms
 * on a background thread, then call initData, which posts the page request and appends the parsed
 * agents to dataEntityList. MyAdapter holds that same list object, so clearing or appending
 * through either one changes what the ListView shows. When a goodsid extra is present, a tap first
 * runs buyData to build cart, goods-info and order-card objects from the intent extras, then sends
 * the card as a chat message and opens ChatActivity.
 */
package com.caltevex.sysj.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.AirLinesBean;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GoodsArray;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.Goodsinfo;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 服务列表界面
 */
public class ServiceListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    /**
     * One RequestParams instance is reused for every request; each initData call writes the page
     * key again, along with goodsid or shopid.
     */
    private RequestParams parms = new RequestParams();
    /**
     * Accumulates every page received so far; MyAdapter is given this same list object rather than
     * a copy.
     */
    private List<AirLinesBean.DataEntity> dataEntityList = new ArrayList<>();
    ListView lvSelectService;
    private MyAdapter adapter;
    private int goodsid;
    private int shopid;
    /**
     * Set by buyData and passed to ChatActivity as the "goodsinfo" extra; being static, it keeps
     * the last value built by any instance.
     */
    public static Goodsinfo goodsinfo;

    /**
     * Cart wrapper built by buyData holding one shop with one goods entry; goodsinfo also points
     * to it.
     */
    public static GetShopCartByUser getShopCartByUser2;
    private Bundle bundle;
    private GoodsData goodsData;
    public int type = 0;
    private int skugoodsid;
    private int goodsNum;
    /**
     * Filled by buyData and sent through App.sendText; it is null until buyData has run at least
     * once.
     */
    private ChatOrderCardData chatOrderCardData;
    private List<GoodsArray> goodsArrayList;

    /**
     * 1-based page number: a refresh resets it to 1 and load-more raises it.
     */
    private int page;
    BGARefreshLayout rlModulenameRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        lvSelectService = (ListView) findViewById(R.id.lv_select_service);
        rlModulenameRefresh = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);

        // Both default to 0 when absent; shopid picks the query key in initData, and goodsid picks
        // which click branch runs.
        shopid = getIntent().getIntExtra("shopid",0);
        goodsid = getIntent().getIntExtra("goodsid",0);
        // buyData reads the product and shop details from this bundle, and the next lines call
        // getInt on it directly, so the intent is expected to carry extras.
        bundle = getIntent().getExtras();
        goodsData = getIntent().getParcelableExtra("goodsdata");
        goodsNum = bundle.getInt("goodsNum");
        type = bundle.getInt("type");
        skugoodsid = bundle.getInt("skugoodsid");
        goodsNum =  bundle.getInt("goodsNum");

        initTitle();
        setBaseTitle("客服列表");
        setHideMenu();
        App.getInstance().addActivity(this);
        // initBGA starts a refresh at once, which triggers the first page load through the
        // delegate callback.
        initBGA();
        lvSelectService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a goods id, the chat opens with a product card attached; without one, it
                // opens as a plain conversation.
                if(goodsid!=0){
                    //发起聊天请求
                    buyData(dataEntityList.get(position).getUserid()+"",dataEntityList.get(position).getHxaccount(),dataEntityList.get(position).getHeadimg(),shopid+"");
                    if(goodsid!=0) {
                        // This must follow buyData, because the card sent here is the
                        // chatOrderCardData that buyData has just rebuilt.
                        App.getInstance().sendText(dataEntityList.get(position).getHxaccount(), "商品消息",2,chatOrderCardData,1);

                        startActivity(new Intent(ServiceListActivity.this, ChatActivity.class).putExtra("userID",PrefUtils.getInstance().getUserId()).putExtra("userId", dataEntityList.get(position).getHxaccount()).putExtra("tuserId",dataEntityList.get(position).getHxaccount()).putExtra("isAirLines",3).putExtra("goodsinfo",goodsinfo));
                    }
                }else{
                    startActivity(new Intent(ServiceListActivity.this, ChatActivity.class).putExtra("userID", PrefUtils.getInstance().getUserId()).putExtra("isAirLines", 3).putExtra("tuserId", dataEntityList.get(position).getHxaccount()).putExtra("userId", dataEntityList.get(position).getHxaccount()));
                }

                // The activity closes after either branch, so going back from the chat skips this
                // list.
                finish();
            }
        });
    }

    /**
     * Builds three linked objects from the intent bundle and goodsData: a GetShopCartByUser with
     * one ShopList holding one GoodsList, a Goodsinfo that refers to that cart, and a
     * ChatOrderCardData holding one GoodsArray. The hxAccoun and headImg arguments come from the
     * tapped agent, and shopid is this activity's shop id as a string.
     */
    public void buyData(String nickName, String hxAccoun, String headImg, String shopid){
        getShopCartByUser2 = new GetShopCartByUser();
        getShopCartByUser2.setNickname(nickName);
        getShopCartByUser2.setAppmyshopid(Integer.parseInt(shopid));
        getShopCartByUser2.setHxaccount(hxAccoun);
        getShopCartByUser2.setHeadimg(headImg);
        List<ShopList> shopLists = new ArrayList<>();
        ShopList shopList = new ShopList();
        shopList.setShopid(bundle.getInt("shopid"));//商户id
        shopList.setLogo(bundle.getString("logo"));//商户logo
        shopList.setName(bundle.getString("shopname"));//商户名字
        shopList.setAddress(bundle.getString("address"));//商户地址


        List<GoodsList> goodsLists = new ArrayList<>();
        GoodsList goodsList = new GoodsList();
        goodsList.setGoodsnum(bundle.getInt("goodsNum"));//商品数量
        goodsList.setName(bundle.getString("name"));//商品名字
        goodsList.setPrice(bundle.getString("price"));//商品单价
        goodsList.setGoodsid(bundle.getInt("goodsid"));//商品id
        goodsList.setImg(bundle.getString("img"));
        goodsList.setGoodsimage(bundle.getString("goodsImage"));//商品图片
        goodsList.setRealmoney(bundle.getString("realmoney"));
        // When no skugoodsid extra exists, the inventory id falls back to 1; goodsinfo uses the
        // same default.
        goodsList.setInventoryid(bundle.getInt("skugoodsid",1));
        goodsList.setSku(bundle.getString("sku"));
        // goodsData comes from the "goodsdata" parcelable extra and is read here without a null
        // check, so callers that set goodsid are expected to send it.
        goodsList.setIsrun(goodsData.getIsrun());
        goodsList.setIsservice(goodsData.getIsservice());


        goodsinfo = new Goodsinfo();
       goodsinfo.setAddress(bundle.getString("address"));//商户地址
       goodsinfo.setGoodsid(bundle.getInt("goodsid"));
       goodsinfo.setGoodsImage(bundle.getString("goodsImage"));
       goodsinfo.setImg(bundle.getString("img"));
       goodsinfo.setIsrun(goodsData.getIsrun());
       goodsinfo.setIsservice(goodsData.getIsservice());
       goodsinfo.setLogo(bundle.getString("logo"));
       goodsinfo.setName(bundle.getString("name"));
       goodsinfo.setShopname(bundle.getString("shopname"));
       goodsinfo.setSkugoodsid(bundle.getInt("skugoodsid",1));
       goodsinfo.setShopid(bundle.getInt("shopid"));
       goodsinfo.setMyshopid(Integer.parseInt(shopid));
        goodsinfo.setGetShopCartByUser2(getShopCartByUser2);
        goodsinfo.setSku(bundle.getString("sku"));

        LogTool.i("查询商品详情=选择服务-->"+goodsinfo.toString());
        // Derives the small image from the big one: "p_big.jpg" becomes "p.jpg", and "p_big.png"
        // becomes "p.png". Any other name keeps the value of the "img" extra that was set earlier.
        if (goodsList.getGoodsimage().contains("_big.jpg")){
            goodsList.setImg(goodsList.getGoodsimage().replace("_big.jpg",".jpg"));
        }else if (goodsList.getGoodsimage().contains("_big.png")){
            goodsList.setImg(goodsList.getGoodsimage().replace("_big.png",".png"));
        }
        //发送商品信息
        chatOrderCardData = new ChatOrderCardData();
        // The return state field carries the quantity as text, for example "2" for goodsNum 2.
        chatOrderCardData.setReturnstate(""+goodsNum);
        chatOrderCardData.setGoodsnum(goodsNum);
        chatOrderCardData.setImg(goodsList.getImg());
        chatOrderCardData.setName(goodsList.getName());
        chatOrderCardData.setGoodsid(goodsList.getGoodsid());
        chatOrderCardData.setInventoryid(goodsList.getInventoryid());

        chatOrderCardData.setType(0);
        chatOrderCardData.setSkuValues(goodsList.getSku());
        chatOrderCardData.setOrderstate("咨询");
        // The "price" extra must be a decimal string, since Double.parseDouble throws on null or
        // malformed text.
        chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
        // The total is the unit price times the quantity. With goodsNum 3 and price "9.90", price
        // is 9.9 and total is three times that.
        chatOrderCardData.setTotalprice(Double.parseDouble(goodsList.getPrice()) * goodsNum);
        chatOrderCardData.setIsbuyer("1");

        GoodsArray goodsArray = new GoodsArray();
        goodsArray.setPrice(goodsList.getPrice());
        goodsArray.setGoodid(""+goodsList.getGoodsid());
        goodsArray.setImg(goodsList.getImg());
        goodsArray.setName(goodsList.getName());
        goodsArray.setGoodsnum(""+goodsNum);
        goodsArray.setSkuid(""+goodsList.getInventoryid());
        goodsArray.setSkuvalues("");
        // Marks the array entry with the literal string "isAirLines" rather than a boolean.
        goodsArray.setIsAirLines("isAirLines");


        goodsArrayList = new ArrayList<GoodsArray>();
        goodsArrayList.add(goodsArray);
        chatOrderCardData.setGoodsArray(goodsArrayList);

        // The nesting is completed last, after goodsList and its image have been filled in, and
        // the result is cart → shop list → shop → goods list → goods.
        goodsLists.add(goodsList);
        shopList.setGoodslist(goodsLists);
        shopLists.add(shopList);
        getShopCartByUser2.setShoplist(shopLists);
    }

    /**
     * Sets this activity as the refresh delegate; the true argument turns on pull-up load-more.
     */
    private void initBGA() {
        rlModulenameRefresh.setDelegate(this);

        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        rlModulenameRefresh.setRefreshViewHolder(refreshViewHolder);

        // Starts the refresh animation and calls onBGARefreshLayoutBeginRefreshing, which loads
        // page 1.
        rlModulenameRefresh.beginRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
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
                page = 1;
                if(adapter!=null){
                    // Because the adapter wraps dataEntityList, this clear also empties the
                    // activity's list before page 1 is appended again.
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
            protected void onPostExecute(Void aVoid) {
                // The page only advances when something is already loaded. If page 1 came back
                // empty, the next load-more asks for page 1 again instead of page 2.
                if(dataEntityList.size()!=0){
                    page++;
                }
                initData();
            }
        }.execute();
        // Returning true keeps the layout in its loading-more state until initData's handlers call
        // endLoadingMore.
        return true;
    }

    /**
     * Posts the current page request. Results are appended to dataEntityList, and an empty or
     * rejected page leaves the list unchanged.
     */
    private void initData() {
        // The query is by shop when a shop id was passed and by goods otherwise; only one of the
        // two keys is set on each call.
        if(shopid==0){
            parms.put("goodsid",goodsid+"");
        }else {
            parms.put("shopid",shopid+"");//商户
        }
        parms.put("page",page+"");
        // The current user's id is appended straight onto the endpoint path.
        Http.post(this, Urls.GET_AIRLINES + PrefUtils.getInstance().getUserId(), parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                // Both indicators are stopped before parsing, so they stop even when the body
                // fails to parse.
                rlModulenameRefresh.endRefreshing();
                rlModulenameRefresh.endLoadingMore();
                try {
                    AirLinesBean airLinesBean = (new Gson()).fromJson(response, AirLinesBean.class);
                    // Only a response whose state is 100 is used; anything else is ignored without
                    // a message.
                    if (airLinesBean != null && airLinesBean.getState() == 100) {
                        List<AirLinesBean.DataEntity> dataEntities = airLinesBean.getData();
                        if (dataEntities != null && dataEntities.size()>0){
                            dataEntityList.addAll(dataEntities);
                            // The adapter is created on the first non-empty page; later pages just
                            // notify it, because it already holds the same list.
                            if (adapter == null) {
                                adapter = new MyAdapter(dataEntityList);
                                lvSelectService.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Every failure shows the same timeout toast, whatever the status code or error.
                Toast.makeText(ServiceListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                if(rlModulenameRefresh!=null) {
                    rlModulenameRefresh.endRefreshing();
                    rlModulenameRefresh.endLoadingMore();
                }
            }
        });
    }

    /**
     * Binds each agent's avatar, service name and position time to a recycled row view.
     */
    class MyAdapter extends BaseAdapter {
        private List<AirLinesBean.DataEntity> list;

        public MyAdapter(List<AirLinesBean.DataEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle; its ViewHolder is kept
            // in the tag so later calls skip the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(ServiceListActivity.this, R.layout.service_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AirLinesBean.DataEntity dataEntity = list.get(position);

            Glide.with(ServiceListActivity.this).load(dataEntity.getHeadimg()).into(holder.selectServicePhoto);
            // Html.fromHtml strips markup from the server text, so tags in the name or time are
            // not shown as literal text.
            String servicename = Html.fromHtml(dataEntity.getServicename()).toString();
            holder.selectServiceName.setText(servicename);
            String positiontime = Html.fromHtml(dataEntity.getPositiontime()).toString();
            holder.servicePeopleAge.setText(positiontime);
            return convertView;

        }

        /**
         * Appends to the shared list, so the activity's dataEntityList grows as well; the caller
         * must call notifyDataSetChanged.
         */
        public void addMore(List<AirLinesBean.DataEntity> list) {
            this.list.addAll(list);
        }

        /**
         * Empties the list shared with the activity, not a private copy.
         */
        public void clear(){
            this.list.clear();
        }


        private class ViewHolder {
            CircleImageView selectServicePhoto;
            TextView txtServiceOk;
            TextView selectServiceName;
            TextView servicePeopleAge;

            ViewHolder(View convertView) {
                selectServicePhoto = (CircleImageView) convertView.findViewById(R.id.select_service_photo);
                txtServiceOk = (TextView) convertView.findViewById(R.id.txt_service_ok);
                selectServiceName = (TextView) convertView.findViewById(R.id.select_service_name);
                servicePeopleAge = (TextView) convertView.findViewById(R.id.service_people_age);

            }
        }
    }

}
