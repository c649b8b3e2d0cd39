/*
 * Shows one row per shop in the cart. Each row has a shop-level checkbox and a nested
 * ExpandListView driven by a ShopCartGoodsAdapter, which receives the shop's goods, the shared
 * count and price maps, the total views and the shop checkbox. Selection lives in the
 * ShopCartMapData list: each shop has a main map keyed by its position and a second list of
 * one-entry maps, one per goods item. Checking or unchecking a shop rewrites both, recomputes the
 * outer select-all checkbox and rebuilds that shop's goods adapter. The nums and prices maps come
 * from the caller and are filled here keyed by inventory id, so the caller sees these writes.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.ShopCartMapData;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.ui.center.ShopCartInfoActivity;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartInfoAdapter extends BaseAdapter {
    private Context context;
    private int smallNum;
    private Double smallPrice = 0.0;
    private List<ShopList> shopListList;
    private ShopCartGoodsAdapter adapter;
    /**
     * Points to the most recently constructed adapter; getInstance returns it, or null before any
     * adapter exists.
     */
    private static ShopCartInfoAdapter instance;
    private boolean flag = false;
    private boolean isfinish = false;
    private TextView mTextToalPrice, mTextGoMake;//选择的商品的总价格
    /**
     * Every shop index starts as selected; the map is filled once in the constructor, so shops
     * added to the list later get no entry.
     */
    private Map<Integer, Boolean> mapall = new HashMap<>();// 商家总的选择的情况 true 选中
    private Map<Integer, Integer> TotalNum = new HashMap<Integer, Integer>();//要购买的商品总数量
    private Map<Integer, Double> TotalPrice = new HashMap<Integer, Double>();//购买商品的的总价格
    private Map<Integer, Integer> nums;
    private Map<Integer, Double> prices;
    private List<ShopCartMapData> shopCartMapDatas;

    private boolean selectAll = true;
    private CheckBox cbs;

    /**
     * Stores references to the caller's maps, lists, views and checkbox as given, so rows and the
     * caller work on the same state.
     */
    public ShopCartInfoAdapter(Map<Integer, Integer> nums, Map<Integer, Double> prices, Context context, List<ShopList> shopListList, TextView mTextToalPrice,
                               TextView mTextGoMake, Map<Integer, Integer> TotalNum, Map<Integer, Double> TotalPrice, CheckBox cbs, List<ShopCartMapData> shopCartMapDatas, boolean flag) {
        this.context = context;
        this.nums = nums;
        this.prices = prices;
        this.shopListList = shopListList;
        this.mTextGoMake = mTextGoMake;
        this.mTextToalPrice = mTextToalPrice;
        this.TotalNum = TotalNum;
        this.TotalPrice = TotalPrice;
        this.shopListList = shopListList;
        this.cbs = cbs;
        instance = this;
        this.flag = flag;
        this.shopCartMapDatas = shopCartMapDatas;
        for (int i = 0; i < shopListList.size(); i++) {   //每个商家一个全选的状态
            mapall.put(i, true);
        }
    }

    //设置可不可以编辑
    public void setEdit(boolean flag, boolean isfinish) {
        // The new flag reaches only goods adapters created afterwards, because each
        // ShopCartGoodsAdapter receives flag when getView or a shop checkbox change builds it.
        this.flag = flag;
        this.isfinish = isfinish;
    }

    public static ShopCartInfoAdapter getInstance() {
        return instance;
    }

    @Override
    public int getCount() {
        return shopListList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so no view state carries over
        // from one position to another.
        final View itemView = View.inflate(context,
                R.layout.shop_cart_info_item, null);
        // Seeds nums and prices for each goods item of this shop, keyed by inventory id. An item
        // counts only when isflag is nonzero and tamount is above zero: price "12.5" with goodsnum
        // 2 stores 2 and 25.0, and any other item stores 0 and 0.0. Every item's price must parse
        // as a double.
        for (int j = 0; j < shopListList.get(position).getGoodslist().size(); j++) {
            if (shopListList.get(position).getGoodslist().get(j).getIsflag() != 0
                    && shopListList.get(position).getGoodslist().get(j).getTamount() > 0) {
                nums.put(shopListList.get(position).getGoodslist().get(j).getInventoryid(), shopListList.get(position).getGoodslist().get(j).getGoodsnum());
                prices.put(shopListList.get(position).getGoodslist().get(j).getInventoryid(), Double.parseDouble(shopListList.get(position).getGoodslist().get(j).getPrice()) * shopListList.get(position).getGoodslist().get(j).getGoodsnum());
                smallNum += shopListList.get(position).getGoodslist().get(j).getGoodsnum();
                if (!TextUtils.isEmpty(shopListList.get(position).getGoodslist().get(j).getPrice())) {
                    smallPrice += Double.parseDouble(shopListList.get(position).getGoodslist().get(j).getPrice()) * shopListList.get(position).getGoodslist().get(j).getGoodsnum();
                }
            } else {
                nums.put(shopListList.get(position).getGoodslist().get(j).getInventoryid(), 0);
                prices.put(shopListList.get(position).getGoodslist().get(j).getInventoryid(), 0.0);
                smallNum += shopListList.get(position).getGoodslist().get(j).getGoodsnum();
                smallPrice += Double.parseDouble(shopListList.get(position).getGoodslist().get(j).getPrice()) * shopListList.get(position).getGoodslist().get(j).getGoodsnum();
            }
        }
        final CheckBox cb = ViewHolder.get(itemView, R.id.shop_cart_goods_checkbox1);
//        为商家下面的每件商品设置监听
        ExpandListView mListView = ViewHolder.get(itemView, R.id.lv_shop_cart_goods);
        mListView.setDivider(null);
        ImageView logoView = ViewHolder.get(itemView, R.id.img_order_busines_logo);
        TextView chosenNumView = ViewHolder.get(itemView, R.id.txt_shopcart_chosenum);
        TextView mTextPrice = ViewHolder.get(itemView, R.id.txt_shopcart_choseprice);
        LinearLayout layout = ViewHolder.get(itemView, R.id.layout_shopcart_botom);
        RelativeLayout layout1 = ViewHolder.get(itemView, R.id.yunfeill);
        TextView heji = ViewHolder.get(itemView, R.id.hejiMoneyTvId);
        heji.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.GONE);
        LinearLayout layout2 = ViewHolder.get(itemView, R.id.layout_botom_ordermake);
        // The last shop row hides the per-shop bottom bar and shows the order bottom bar; other
        // rows keep the layout's default visibility.
        if (position == getCount() - 1) {
            layout.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
        }
        ShopList shopList = shopListList.get(position);
        TextView textView = ViewHolder.get(itemView, R.id.txt_shopcart_title_name);
        textView.setText(shopList.getName());
        if (!TextUtils.isEmpty(shopList.getLogo())) {
            App.getInstance().getImageLoader()
                    .displayImage(shopList.getLogo(), logoView, UIUtils.getDisplayImageShop());
        }
        cb.setVisibility(View.VISIBLE);
        // Reads this shop's checked state from its main map, looked up by the shop's own position.
        cb.setChecked(shopCartMapDatas.get(position).getMain().get(position));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // Checking the shop marks every goods item in it as checked and replaces the
                    // main map with the single entry position→true.
                    shopCartMapDatas.get(position).setSecond(getmap(shopCartMapDatas.get(position), isChecked, position));
                    Map<Integer, Boolean> mains = new HashMap<>();
                    mains.put(position, true);
                    shopCartMapDatas.get(position).setMain(mains);
                } else {
                    // On uncheck, per-item states are cleared only when every item is currently
                    // checked; if any item is already unchecked, the item states stay as they are.
                    if (!isSelectAll(shopCartMapDatas.get(position))) {
                        shopCartMapDatas.get(position).setSecond(getmap(shopCartMapDatas.get(position), isChecked, position));
                    }
                    Map<Integer, Boolean> mains = new HashMap<>();
                    mains.put(position, false);
                    shopCartMapDatas.get(position).setMain(mains);
                }
                // The outer checkbox ends up checked only when each shop's main map holds true
                // under that shop's own index, and the first false stops the scan. This depends on
                // every main map being keyed by its own position, which the setMain calls here
                // preserve.
                for (int i = 0; i < shopCartMapDatas.size(); i++) {
                    if (!shopCartMapDatas.get(i).getMain().get(i)) {
                        selectAll = false;
                        break;
                    } else {
                        selectAll = true;
                    }
                }
                cbs.setChecked(selectAll);
                // Rebuilds the goods adapter from the updated second list so the nested rows show
                // the new per-item states.
                adapter = new ShopCartGoodsAdapter(shopCartMapDatas.get(position).getSecond(), context, flag, shopListList.get(position).getGoodslist(), heji, mTextPrice, TotalNum, TotalPrice, mTextToalPrice, mTextGoMake, nums, prices, cb);
                mListView.setAdapter(adapter);
                // Calls back into the activity only after the selection state has been rewritten.
                ShopCartInfoActivity.getInstance().getId();
            }
        });

        adapter = new ShopCartGoodsAdapter(shopCartMapDatas.get(position).getSecond(), context, flag, shopListList.get(position).getGoodslist(), heji, mTextPrice, TotalNum, TotalPrice, mTextToalPrice, mTextGoMake, nums, prices, cb);
        mListView.setAdapter(adapter);
        return itemView;
    }

    /**
     * Replaces the list that getView and the checkbox listeners read. It must have one entry per
     * shop, since both lists are indexed by shop position.
     */
    public void setMap(List<ShopCartMapData> shopCartMapDatas) {
        this.shopCartMapDatas = shopCartMapDatas;
    }

    /**
     * Builds a new list as long as the shop's current second list, each element a one-entry map
     * from its index to isChecked. For example, three goods that are checked give
     * [{0:true},{1:true},{2:true}].
     */
    public List<Map<Integer, Boolean>> getmap(ShopCartMapData shopCartMapData, boolean isChecked, int position) {
        List<Map<Integer, Boolean>> list = new ArrayList<>();
        for (int i = 0; i < shopCartMapData.getSecond().size(); i++) {
            Map<Integer, Boolean> map = new HashMap<>();
            if (isChecked) {
                map.put(i, true);
            } else {
                map.put(i, false);
            }
            list.add(map);
        }
        return list;
    }

    /**
     * Returns true as soon as any item at index i maps to false, and returns false when all map to
     * true or the list is empty. Each map must hold its own index as key.
     */
    public boolean isSelectAll(ShopCartMapData second) {
        for (int i = 0; i < second.getSecond().size(); i++) {
            if (!second.getSecond().get(i).get(i)) {
                return true;
            }
        }
        return false;
    }
}
