/*
 * Binds each shopping-cart row to a new view and keeps the cart totals in step with row selection
 * and quantity changes. Row check state lives in subMap, stored per position. Quantities and line
 * prices live in the nums and prices maps, keyed by inventory id. The constructor receives all of
 * these from the caller, so both sides work on the same objects. Checking a row goes through
 * setData, which copies or zeroes that row's entries in TotalNum and TotalPrice, then through
 * modify, which sums the maps, writes the selection labels and passes the overall count and sum to
 * ShopCartInfoActivity. Quantity buttons update nums, prices and the row model, report to
 * ShopCartInfoActivity.updateShopNum, and rerun modify only for checked rows.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.ui.center.ShopCartInfoActivity;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopCartGoodsAdapter extends BaseAdapter {

    private Context context;
    private CheckBox cb;
    private TextView mTextChoseNum, mTextChosePrice, mTextToalPrice;
    private TextView mTextGoMake;
    /**
     * nums maps inventory id to quantity and prices maps it to quantity times unit price. TotalNum
     * and TotalPrice hold those values for checked rows and zeros for unchecked ones. The
     * constructor replaces these initial maps with the caller's maps.
     */
    private Map<Integer, Integer> nums = new HashMap<>();
    private Map<Integer, Double> prices = new HashMap<>();
    private Map<Integer, Integer> TotalNum = new HashMap<>();
    private Map<Integer, Double> TotalPrice = new HashMap<>();
    /**
     * Holds one map per row, and the map at index i keeps that row's checked flag under key i.
     */
    private List<Map<Integer, Boolean>> subMap;
    private List<GoodsList> goodsListList;
    private int smallNum;
    private Double smallPrice;
    /**
     * Starts true and keeps its value between checkbox toggles, because only the listener loop
     * writes it.
     */
    private boolean selectAll = true;
    private StringBuffer[] sb;
    private boolean flag;

    public ShopCartGoodsAdapter(List<Map<Integer, Boolean>> subMap, Context context, boolean flag, List<GoodsList> goodsListList, TextView mTextChoseNum,
                                TextView mTextChosePrice, Map<Integer, Integer> TotalNum, Map<Integer, Double> TotalPrice,
                                TextView mTextToalPrice, TextView mTextGoMake, Map<Integer, Integer> nums, Map<Integer, Double> prices, CheckBox cb) {
        this.context = context;
        this.flag = flag;
        this.goodsListList = goodsListList;
        this.mTextChoseNum = mTextChoseNum;
        this.mTextChosePrice = mTextChosePrice;
        this.mTextToalPrice = mTextToalPrice;
        this.TotalNum = TotalNum;
        this.TotalPrice = TotalPrice;
        this.mTextGoMake = mTextGoMake;
        this.prices = prices;
        this.nums = nums;
        this.cb = cb;
        this.subMap = subMap;
        this.sb = new StringBuffer[goodsListList.size()];
        for (int i = 0; i < sb.length; i++) {
            sb[i] = new StringBuffer();
        }
    }

    @Override
    public int getCount() {
        return goodsListList.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsListList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is ignored, so each bind starts
        // from layout defaults and gets fresh listeners. That is why the promo and service tags
        // are only ever switched to VISIBLE.
        View view = View.inflate(context, R.layout.shop_cart_goods_item, null);
        final GoodsList goodsList = goodsListList.get(position);
        final LinearLayout mLinearLayoutSKU = ViewHolder.get(view, R.id.layout_shop_cart_skufilter);
        final TextView mTextSku = ViewHolder.get(view, R.id.txt_skuvalues);
        final TextView mTextFilter = ViewHolder.get(view, R.id.shop_cart_filter);
        // 控制SKU显示
        if (!TextUtils.isEmpty(goodsList.getSkuvalues())) {
            mLinearLayoutSKU.setVisibility(View.VISIBLE);
            mTextFilter.setText(goodsList.getSkuvalues());
            mTextSku.setText(goodsList.getSkuvalues());
        } else {
            mLinearLayoutSKU.setVisibility(View.GONE);
        }
        final TextView mTextNum = ViewHolder.get(view, R.id.shop_cart_goods_num);
        final ImageView mImageAdd = ViewHolder.get(view, R.id.shop_cart_goods_add);
        final ImageView mImageSub = ViewHolder.get(view, R.id.shop_cart_goods_subtract);
        TextView mTextSate = ViewHolder.get(view, R.id.txt_shop_cart_down);
        LinearLayout mLinearSate = ViewHolder.get(view, R.id.layout_shop_cart_isdonw);
        Button btn = ViewHolder.get(view, R.id.btn_shop_boder);
        TextView goodsName = ViewHolder.get(view, R.id.txt_shop_goods_name);
        TextView goodsNum = ViewHolder.get(view, R.id.txt_shopcart_goodsnum);
        ImageView goodsImg = ViewHolder.get(view, R.id.img_shopcart_goods);
        TextView goodsPrice = ViewHolder.get(view, R.id.txt_shopcart_price);
        LinearLayout goodsLy = ViewHolder.get(view, R.id.ll_order_goods_item);
        final CheckBox mGoodsCb = ViewHolder.get(view, R.id.shop_cart_goods_checkbox);
        // 促销
        LinearLayout mLayoutRun = ViewHolder.get(view, R.id.layout_shop_cart_run);
        LinearLayout mLayoutService = ViewHolder.get(view, R.id.layout_shop_cart_service);
        // 失效标签
        final View mLayoutBad = ViewHolder.get(view, R.id.layout_bad_goods);
        if (goodsList.getIsrun() != 2) {
            goodsList.getIsservice();
        }
        if (goodsList.getIsrun() == 2) {
            mLayoutRun.setVisibility(View.VISIBLE);
        }
        if (goodsList.getIsservice() == 2) {
            mLayoutService.setVisibility(View.VISIBLE);
        }
        // A row is invalid when isflag is 0 or its stock tamount is zero or less. isflag is tested
        // first, so a delisted row with no stock shows the delisting text. Invalid rows get no
        // quantity or filter listeners, and their checkbox is disabled only while flag is false.
        if (goodsList.getIsflag() == 0 || goodsList.getTamount() <= 0) {
            view.setEnabled(false);
            view.setClickable(false);
            if (!flag) {
                mGoodsCb.setClickable(false);
                mGoodsCb.setEnabled(false);
            }
            mLayoutBad.setVisibility(View.VISIBLE);
            view.setBackgroundColor(0x90f8f8f8);
            if (goodsList.getIsflag() == 0) {
                mLinearSate.setVisibility(View.VISIBLE);
                mTextSate.setText("商品已被商家下架");
            } else if (goodsList.getTamount() <= 0) {
                mLinearSate.setVisibility(View.VISIBLE);
                mTextSate.setText("该商品库存不足");
            }
        } else {
            // The position-th map in subMap must hold a value under key position, because the
            // Boolean is unboxed here and in every later read. The state is set before the change
            // listener is attached further down, so binding does not fire that listener.
            mGoodsCb.setChecked(subMap.get(position).get(position));
            setData(subMap.get(position).get(position), position);
            mTextFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler reads the row from goodsListList at click time, and the price
                    // must parse as a double.
                    ShopCartInfoActivity.instance.getSku(Double.parseDouble(goodsListList.get(position).getPrice()),
                            goodsListList.get(position).getGoodsid(), goodsListList.get(position).getName(),
                            goodsListList.get(position).getShopcartid(),goodsListList.get(position).getImg());
                }
            });
            mImageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = Integer.parseInt(mTextNum.getText().toString().trim()) + 1;
                    // Stock caps the quantity. Over the cap nothing changes locally, yet
                    // updateShopNum still gets num. For example, text "3" with tamount 3 sends 4
                    // with 3.
                    if (num <= goodsList.getTamount()) {
                        nums.put(goodsListList.get(position).getInventoryid(), num);
                        prices.put(goodsListList.get(position).getInventoryid(),
                                Double.parseDouble(goodsListList.get(position).getPrice()) * num);
                        // Unchecked rows do not change the selected subtotal, so modify is skipped
                        // for them. For checked rows, modify reads the new values straight from
                        // nums and prices.
                        if (subMap.get(position).get(position)) {
                            modify(TotalNum, TotalPrice);
                        }
                        // Subtract may have been made unclickable when the count reached 1, and
                        // stepping up from 1 to 2 turns it back on.
                        if (num > 1) {
                            mImageSub.setClickable(true);
                        }
                        goodsListList.get(position).setGoodsnum(num);
                        mTextNum.setText(num + "");
                    }
                    ShopCartInfoActivity.getInstance().updateShopNum(goodsList.getShopcartid(), num, goodsList.getTamount());
                }
            });
            mImageSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = Integer.parseInt(mTextNum.getText().toString().trim());
                    // At 1 the click only disables the button and returns, so this path never
                    // sends a count below 1 to updateShopNum.
                    if (num == 1) {
                        mImageSub.setClickable(false);
                        return;
                    }
                    num -= 1;
                    // Unlike the add path, the update is sent before the local maps change.
                    ShopCartInfoActivity.getInstance().updateShopNum(goodsList.getShopcartid(), num, goodsList.getTamount());
                    nums.put(goodsListList.get(position).getInventoryid(), num);
                    prices.put(goodsListList.get(position).getInventoryid(),
                            Double.parseDouble(goodsListList.get(position).getPrice()) * num);
                    if (subMap.get(position).get(position)) {
                        modify(TotalNum, TotalPrice);
                    }
                    if (num <= 1) {
                        mImageSub.setClickable(false);
                        num = 1;
                    }
                    goodsListList.get(position).setGoodsnum(num);
                    mTextNum.setText(num + "");
                }
            });
        }
        // When flag is true, the stored check state is also applied to invalid rows, which the
        // branch above left at the layout default.
        if (flag) {
            mGoodsCb.setChecked(subMap.get(position).get(position));
        }
        // This runs for every row, including invalid ones, so each row's inventory id gets an
        // entry in TotalNum and TotalPrice. For valid rows it repeats the earlier call with the
        // same arguments and produces the same maps.
        setData(subMap.get(position).get(position), position);
        mGoodsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    subMap.get(position).put(position, true);
                } else {
                    subMap.get(position).put(position, false);
                }
                // selectAll ends true only if every entry in subMap is checked, skipping invalid
                // rows when flag is false. Each later entry overwrites whatever was set before it.
                for (int i = 0; i < subMap.size(); i++) {
                    if (!flag && (goodsListList.get(i).getIsflag() == 0 || goodsListList.get(i).getTamount() <= 0)) {
                        selectAll = true;
                        continue;
                    }
                    // Example with flag false: rows that are checked, invalid and unchecked give
                    // true, skip, then false and a break, so cb is cleared. Checking the last row
                    // lets all three pass and ticks cb.
                    if (!subMap.get(i).get(i)) {
                        selectAll = false;
                        break;
                    } else {
                        selectAll = true;
                    }
                }
                setData(subMap.get(position).get(position), position);
                cb.setChecked(selectAll);
                ShopCartInfoActivity.getInstance().getId();
                // Rebinding inflates every row again, so each one redraws from the new subMap
                // state with new listeners.
                ShopCartGoodsAdapter.this.notifyDataSetChanged();
            }
        });

        goodsName.setText(goodsList.getName());
        goodsNum.setText("x" + goodsList.getGoodsnum());
        goodsPrice.setText("¥"+CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
        if (!TextUtils.isEmpty(goodsList.getImg())) {
            App.getInstance().getImageLoader().displayImage(goodsList.getImg(),
                    goodsImg, UIUtils.getDisplayImageSquare());
        }
        if (position + 1 == getCount()) {
            btn.setVisibility(View.GONE);
        }
        // The count comes from the row model, which the add and subtract handlers update, so a
        // rebind keeps the count the user set.
        mTextNum.setText(goodsListList.get(position).getGoodsnum() + "");
        if (flag) {
            goodsLy.setVisibility(View.GONE);
        } else {
            goodsLy.setVisibility(View.VISIBLE);
        }
        // The detail screen receives the goods id as a string and ShopCartInfo set to true.
        // Invalid rows were disabled above, so they do not perform this click, even though setting
        // a listener marks a view clickable again.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                        .putExtra("goodsid", goodsListList.get(position).getGoodsid() + "")
                        .putExtra("ShopCartInfo", true)
                );
            }
        });
        return view;
    }

    /**
     * Copies the row's quantity and line price from nums and prices into TotalNum and TotalPrice
     * when checked, or writes 0 and 0.0 when not, then refreshes the labels through modify. nums
     * and prices must already hold the row's inventory id, or a null is stored that modify cannot
     * unbox. Example: a checked row with quantity 2 and line price 39.8 stores 2 and 39.8.
     */
    public void setData(boolean isChecked, int position) {
        if (isChecked) {
            TotalNum.put(goodsListList.get(position).getInventoryid(), nums.get(goodsListList.get(position).getInventoryid()));
            TotalPrice.put(goodsListList.get(position).getInventoryid(), prices.get(goodsListList.get(position).getInventoryid()));
        } else {
            TotalNum.put(goodsListList.get(position).getInventoryid(), 0);
            TotalPrice.put(goodsListList.get(position).getInventoryid(), 0.0);
        }

        modify(TotalNum, TotalPrice);
    }

    /**
     * num and total sum every entry in the passed maps, which may include ids outside this list.
     * checkedNum and checkedPrice cover only the checked rows of this list and are read from nums
     * and prices.
     */
    public void modify(Map<Integer, Integer> map, Map<Integer, Double> priceMap) {
        // Example: TotalNum {7:2, 9:0} and TotalPrice {7:39.8, 9:0.0} give num 2 and total 39.8,
        // which settext receives.
        Double total = 0.0;
        int num = 0;
        Iterator iterator = map.values().iterator();
        while (iterator.hasNext()) {
            num += (int) iterator.next();
        }
        Iterator priceIterator = priceMap.values().iterator();
        while (priceIterator.hasNext()) {
            total += (double) priceIterator.next();
        }
        int checkedNum = 0;
        Double checkedPrice = 0.0;
        // Every checked row in subMap counts here, invalid ones included, so each row's inventory
        // id must be present in nums and prices.
        for (int i = 0; i < subMap.size(); i++) {
            if (subMap.get(i).get(i)) {
                checkedNum += nums.get(goodsListList.get(i).getInventoryid());
                checkedPrice += prices.get(goodsListList.get(i).getInventoryid());
            }
        }
        mTextChoseNum.setText("共" + checkedNum + "件商品");
        mTextChosePrice.setText("小计：¥" + CommonUtils.getDouble(checkedPrice));
        ShopCartInfoActivity.getInstance().settext(num, CommonUtils.getDouble(total));
    }

    /**
     * This clears the same list object the caller passed in, because the constructor kept that
     * reference. getView reads an entry for each position, so a filled list must be supplied
     * through setMap before rows are bound again.
     */
    public void clears() {
        subMap.clear();
    }

    /**
     * The new list needs one map per row of goodsListList, each holding that row's flag under its
     * own position.
     */
    public void setMap(List<Map<Integer, Boolean>> subMap) {
        this.subMap = subMap;
    }
}
