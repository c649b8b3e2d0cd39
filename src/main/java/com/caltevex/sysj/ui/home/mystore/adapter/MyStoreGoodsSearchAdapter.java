/*
 * Shows goods search results as list rows in one of two modes: proxy goods when built with the
 * first constructor, or warehouse goods when built with the second. Each getView call inflates a
 * fresh row, fills it from the item at that position, and wires buttons that start affiliate,
 * shelving and management screens through MyStoreGoodsSearch's singleton and static flags.
 * Selection in filter mode lives in two parallel maps keyed by position: the local map of checked
 * flags, and the singleton's mapGoodsId of comma-terminated ids. Callers that append data must
 * call addProxyMore or addMyWareMore so both maps are reset for every position.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.entity.GetProxyGoods;
import com.caltevex.sysj.ui.AffiliateActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreGoodsSearch;
import com.caltevex.sysj.ui.home.mystore.MyStroeGoodsManager;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoreGoodsSearchAdapter extends BaseAdapter {

    /**
     * Current proxy item, overwritten at the start of each getView call in proxy mode and read
     * only within that same call to bind the row.
     */
    private GetProxyGoods getProxyGoods;
    /**
     * Current warehouse item, overwritten at the start of each getView call in warehouse mode and
     * read only within that same call.
     */
    private GetMyWareHouse getMyWareHouse;
    private Context context;
    /**
     * Picks the data source. It is only set by the first constructor, so the second constructor
     * leaves it false and the warehouse list drives getCount, getItem and getView.
     */
    private boolean isRuku;
    /**
     * Set only by the second constructor. It hides the affiliate button and allows row clicks to
     * open the management screen when isShangjia is off.
     */
    private boolean isCangku;
    private List<GetProxyGoods> getProxyGoodsList;
    private List<GetMyWareHouse> getMyWareHouseList;

    /**
     * Checked state per row position. getView unboxes map.get(position), so every position below
     * getCount needs an entry; the constructors and the add methods pre-fill each index with
     * false.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private int index;
    /**
     * Shared Glide options: shows the square placeholder while loading and caches both the
     * original and transformed images on disk.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_square).diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Proxy-goods mode. The list is kept by reference, not copied, and one false entry per item is
     * put into the selection map.
     */
    public MyStoreGoodsSearchAdapter(Context context, boolean isRuku,
                                     List<GetProxyGoods> list) {
        this.context = context;
        this.isRuku = isRuku;
        this.getProxyGoodsList = list;
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Warehouse mode. isFilter is accepted but not stored, and isRuku stays false so this list is
     * the active source.
     */
    public MyStoreGoodsSearchAdapter(Context context, boolean isCangku,
                                     boolean isFilter,
                                     List<GetMyWareHouse> list) {
        this.context = context;
        this.isCangku = isCangku;
        this.getMyWareHouseList = list;
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
    }

    @Override
    public int getCount() {
        if (isRuku) {
            return getProxyGoodsList.size();
        } else {
            return getMyWareHouseList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (isRuku) {
            return getProxyGoodsList.get(position);
        } else {
            return getMyWareHouseList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever items are added or removed before a
        // row.
        return position;
    }

    private boolean flag = true;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Caches the item in a field so the binding code below can use it without looking it up
        // again.
        if (isRuku) {
            getProxyGoods = getProxyGoodsList.get(position);
        } else {
            getMyWareHouse = getMyWareHouseList.get(position);
        }

        // Always inflates a new row and ignores convertView, so no listener or state carries over
        // from an earlier row. Because the parent is null, layout params are set explicitly
        // further down.
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_goods_list_item, null);
        ImageView mystore_goods_icon = ViewHolder.get(convertView, R.id.up_iv);
        final ImageView img_isup_flag = ViewHolder.get(convertView, R.id.img_isup_flag);
        final Button btn_up = ViewHolder.get(convertView, R.id.btn_up);

        Button btn_generalize = ViewHolder.get(convertView, R.id.btn_generalize);
        if (isCangku) {
            btn_generalize.setVisibility(View.GONE);
        } else {
            btn_generalize.setVisibility(View.VISIBLE);
            // The listener checks which list is non-null instead of using isRuku, so the proxy
            // list is tried first. In either mode the id comes from the item at this row's
            // position, and sourcetype is fixed at "2".
            btn_generalize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getProxyGoodsList!=null){
                        context.startActivity(new Intent(context, AffiliateActivity.class)
                                .putExtra("userid", PrefUtils.getInstance().getUserId())
                                .putExtra("sourcetype", "2")
                                .putExtra("goodsid", getProxyGoodsList.get(position).getId()));
                    }else if (getMyWareHouseList!=null){
                        context.startActivity(new Intent(context, AffiliateActivity.class)
                                .putExtra("userid", PrefUtils.getInstance().getUserId())
                                .putExtra("sourcetype", "2")
                                .putExtra("goodsid", getMyWareHouseList.get(position).getId()));
                    }
                }
            });
        }

        /**
         * 货号上架
         */
        btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In proxy mode, saleflag 0 triggers the proxy shelving call. Any other value
                // triggers alertGoodsShelves with 0 and true. In warehouse mode, saleflag 0 passes
                // 1 and any other value passes 0, both with false. Every call gets a throwaway
                // TextView and GetMyWareHouse.
                if (isRuku) {
                    if (getProxyGoodsList.get(position).getSaleflag() == 0) {
                        MyStoreGoodsSearch.getInstance().alertProxyGoodsShelves(getProxyGoodsList.get(position).getId() + "");
                    } else {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves(getProxyGoodsList.get(position).getId() + "", 0, new TextView(context), new GetMyWareHouse(), true);
                    }
                } else {
                    if (getMyWareHouseList.get(position).getSaleflag() == 0) {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves(getMyWareHouseList.get(position).getId() + "", 1, new TextView(context), new GetMyWareHouse(), false);
                    } else {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves(getMyWareHouseList.get(position).getId() + "", 0, new TextView(context), new GetMyWareHouse(), false);
                    }

                }
            }
        });
        TextView txt_mystore_goods_name = ViewHolder.get(convertView, R.id.txt_mystore_goods_name);
        TextView txt_mystore_goods_num = ViewHolder.get(convertView, R.id.txt_mystore_goods_num);
        TextView txt_mystore_goods_money = ViewHolder.get(convertView, R.id.txt_mystore_goods_money);

        TextView txt_mystore_goods_salenum = ViewHolder.get(convertView, R.id.txt_mystore_goods_salenum);
        TextView txt_mystore_goods_price = ViewHolder.get(convertView, R.id.txt_mystore_goods_price);
        TextView txt_mystore_goods_typefirst = ViewHolder.get(convertView, R.id.is_filter_text);

        TextView mystore_type_fuwu = ViewHolder.get(convertView, R.id.mystore_type_fu);

        TextView mystore_type_run = ViewHolder.get(convertView, R.id.mystore_type_run);

        if (isRuku) {
            txt_mystore_goods_name.setText(getProxyGoods.getName() + "");
            txt_mystore_goods_num.setText(getProxyGoods.getNum() + "");
            // When money is empty the row shows only the currency sign. Price below instead falls
            // back to "¥0".
            txt_mystore_goods_money.setText("¥" + (!TextUtils.isEmpty(getProxyGoods.getMoney())?getProxyGoods.getMoney():""));
            txt_mystore_goods_typefirst.setText(getProxyGoods.getClassify() + "");
            if (!TextUtils.isEmpty(getProxyGoods.getPrice())) {
                txt_mystore_goods_price.setText("¥" + getProxyGoods.getPrice());
            } else {
                txt_mystore_goods_price.setText("¥0");
            }

            txt_mystore_goods_salenum.setText(getProxyGoods.getSalenum() + "");

            // This overrides the classify text set above: an empty classify shows a fixed label
            // instead of an empty string or "null".
            if (TextUtils.isEmpty(getProxyGoods.getClassify())) {
                txt_mystore_goods_typefirst.setText("类别");
            } else {
                txt_mystore_goods_typefirst.setText(getProxyGoods.getClassify());
            }
            // The image is requested only for a non-empty URL. Otherwise the row keeps the
            // layout's default drawable, since the Glide placeholder applies only to issued
            // requests.
            if (!TextUtils.isEmpty(getProxyGoods.getImg())) {
                Glide.with(context).load(getProxyGoods.getImg()).apply(options).into(mystore_goods_icon);
            }
            // saleflag 0 shows a filled red button with white text and hides the flag image. Any
            // other value shows the flag and an outlined red button with red text.
            if (getProxyGoods.getSaleflag() == 0) {

                img_isup_flag.setVisibility(View.GONE);
                btn_up.setText("进入卖场");
                btn_up.setBackgroundResource(R.drawable.btn_red_small_corners_selector);
                btn_up.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                img_isup_flag.setVisibility(View.VISIBLE);
                btn_up.setText("下架");
                btn_up.setBackgroundResource(R.drawable.border_coners_red);
                btn_up.setTextColor(context.getResources().getColor(R.color.red));
            }

            mystore_type_run.setVisibility(View.GONE);
            mystore_type_fuwu.setVisibility(View.GONE);

        } else {

            TextView txt_businesstatus_adapter = ViewHolder.get(convertView, R.id.txt_busines_status_adapter);
            // Status 2 reveals the status text with the layout's own wording. Status 3 reveals it
            // and replaces the text. For any other value the view is left as inflated.
            if (getMyWareHouse.getGoodsstatus() == 2) {
                txt_businesstatus_adapter.setVisibility(View.VISIBLE);
            } else if (getMyWareHouse.getGoodsstatus() == 3) {
                txt_businesstatus_adapter.setVisibility(View.VISIBLE);
                txt_businesstatus_adapter.setText("此商品已被商家删除");
            }
            txt_mystore_goods_name.setText(getMyWareHouse.getName() + "");
            txt_mystore_goods_num.setText(getMyWareHouse.getNum() + "");
            txt_mystore_goods_money.setText("\u00A5" + (!TextUtils.isEmpty(getMyWareHouse.getMoney())?getMyWareHouse.getMoney():""));
            txt_mystore_goods_typefirst.setText(getMyWareHouse.getClassify() + "");
            if (!TextUtils.isEmpty(getMyWareHouse.getPrice())) {
                txt_mystore_goods_price.setText("¥" + getMyWareHouse.getPrice());
            } else {
                txt_mystore_goods_price.setText("¥0");
            }
            txt_mystore_goods_salenum.setText(getMyWareHouse.getSalenum() + "");
            if (TextUtils.isEmpty(getMyWareHouse.getClassify())) {
                txt_mystore_goods_typefirst.setText("未分类");
            } else {
                txt_mystore_goods_typefirst.setText(getMyWareHouse.getClassify());
            }

            // A value of 1 hides the tag. Any other value, including 0, shows it. The service tag
            // below follows the same rule.
            if (getMyWareHouse.getIsrun() == 1) {
                mystore_type_run.setVisibility(View.GONE);
            } else {
                mystore_type_run.setVisibility(View.VISIBLE);
            }

            if (getMyWareHouse.getIsservice() == 1) {
                mystore_type_fuwu.setVisibility(View.GONE);
            } else {
                mystore_type_fuwu.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
                Glide.with(context).load(getMyWareHouse.getImg()).apply(options).into(mystore_goods_icon);
            }
            if (getMyWareHouse.getSaleflag() == 0) {
                img_isup_flag.setVisibility(View.GONE);
                btn_up.setText("进入卖场");
                btn_up.setBackgroundResource(R.drawable.btn_red_small_corners_selector);
                btn_up.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                img_isup_flag.setVisibility(View.VISIBLE);
                btn_up.setText("下架");
                btn_up.setBackgroundResource(R.drawable.border_coners_red);
                btn_up.setTextColor(context.getResources().getColor(R.color.red));
            }

            // The shelf button is kept only for status 1. Rows with status 2 or 3, or any other
            // value, lose it after its text and style have been set.
            if (getMyWareHouse.getGoodsstatus() != 1) {
                btn_up.setVisibility(View.GONE);
            }

        }

        RelativeLayout convert_Rl = ViewHolder.get(convertView, R.id.convert_view);
        // Needed because the row was inflated without a parent, so the ListView otherwise gets a
        // view with no layout params.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final CheckBox isfilter_cb = ViewHolder.get(convertView, R.id.isfilter_cb);
        RelativeLayout iv_alpha = ViewHolder.get(convertView, R.id.iv_layout);
        RelativeLayout qipao_layout = ViewHolder.get(convertView, R.id.qipao_layout);
        LinearLayout qipao_location = ViewHolder.get(convertView, R.id.qipao_location);
        LinearLayout type_layout = ViewHolder.get(convertView, R.id.type_layout);
        if (isRuku) {
            qipao_layout.setVisibility(View.GONE);
            type_layout.setVisibility(View.GONE);
            // Proxy num is text parsed as an integer. At zero or below, the whole row and its
            // checkbox are disabled and greyed, so neither tap path can select it.
            if (Integer.parseInt(getProxyGoods.getNum()) <= 0) {
                convertView.setEnabled(false);
                convertView.setClickable(false);
                isfilter_cb.setClickable(false);
                isfilter_cb.setEnabled(false);
                if (!flag) {
                    isfilter_cb.setClickable(false);
                    isfilter_cb.setEnabled(false);
                }

                convertView.setBackgroundColor(context.getResources().getColor(R.color.bottom_background));
            }
        } else {
            // Warehouse rows with no stock only disable the checkbox and grey the background. The
            // row itself stays clickable, so the row click handler still runs for them.
            if (getMyWareHouse.getNum() <= 0) {
                isfilter_cb.setClickable(false);
                isfilter_cb.setEnabled(false);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.bottom_background));
            }
            qipao_layout.setVisibility(View.VISIBLE);
            type_layout.setVisibility(View.VISIBLE);
        }
        // This static flag overrides the bubble visibility set above. In filter mode the checkbox
        // replaces the bubble; otherwise the bubble is shown even in proxy mode, where it was just
        // hidden.
        if (MyStoreGoodsSearch.isfilterCb) {
            isfilter_cb.setVisibility(View.VISIBLE);
            qipao_layout.setVisibility(View.GONE);
        } else {
            isfilter_cb.setVisibility(View.GONE);
            qipao_layout.setVisibility(View.VISIBLE);
        }

        if (isfilter_cb != null && map != null) {
            LogTool.i("map:::" + map.get(position) + "");
            // The checked state is restored before the listener is attached, so restoring it does
            // not fire the listener or write back into the maps.
            isfilter_cb.setChecked(map.get(position));
            isfilter_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        map.put(position, true);
                    } else {
                        map.put(position, false);
                    }

                    // 取消选中时清空该位置的商品id
                    if (!isChecked) {
                        MyStoreGoodsSearch.getInstance().mapGoodsId.put(position, "");
                    } else {
                        if (isRuku) {
                            MyStoreGoodsSearch.getInstance().mapGoodsId.put(position, getProxyGoodsList.get(position).getId() + ",");
                        } else {
                            MyStoreGoodsSearch.getInstance().mapGoodsId.put(position, getMyWareHouseList.get(position).getId() + ",");
                        }
                        for (String url : MyStoreGoodsSearch.getInstance().mapGoodsId.values()) {

                        }
                    }
                    // Redraws every row, and each row rebuilds its checkbox from map, so the
                    // visible state always follows the map.
                    notifyDataSetChanged();
                }
            });
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In filter mode a row tap does something only in warehouse mode, and never for
                // status 2 or 3. For other rows it flips the same two maps the checkbox updates,
                // then redraws so the checkbox shows the new state.
                if (MyStoreGoodsSearch.isfilterCb) {
                    if (!isRuku) {
                        if (getMyWareHouseList.get(position).getGoodsstatus() == 2 || getMyWareHouseList.get(position).getGoodsstatus() == 3) {
                            // 已下线或已删除的商品不可选
                        } else {
                            if (map.get(position)) {
                                map.put(position, false);
                            } else {
                                map.put(position, true);
                            }
                            if (!map.get(position)) {
                                MyStoreGoodsSearch.getInstance().mapGoodsId.put(position, "");
                            } else {
                                if (isRuku) {
                                    MyStoreGoodsSearch.getInstance().mapGoodsId.put(position, getProxyGoodsList.get(position).getId() + ",");
                                } else {
                                    MyStoreGoodsSearch.getInstance().mapGoodsId.put(position, getMyWareHouseList.get(position).getId() + ",");
                                }
                            }
                            notifyDataSetChanged();
                        }

                    }
                } else {
                    Intent intent = new Intent(context, MyStroeGoodsManager.class);
                    // NEW_TASK allows starting the screen from a non-Activity context.
                    // EXCLUDE_FROM_RECENTS keeps the screen out of the recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // Both branches read the warehouse list and cast the item to Parcelable, so
                    // GetMyWareHouse must implement it. With isShangjia the "upgoods" extra is
                    // sent. Otherwise "cangku" is sent, but only when isCangku is set; if neither
                    // holds, the tap does nothing.
                    if (MyStoreGoodsSearch.isShangjia) {
                        intent.putExtra("flag", true)
                                .putExtra("getmywarehouse", (Parcelable) getMyWareHouseList.get(position))
                                .putExtra("upgoods", true)
                                .putExtra("position",position);
                        context.startActivity(intent);
                    } else if (isCangku) {
                        intent.putExtra("flag", true)
                                .putExtra("getmywarehouse", (Parcelable) getMyWareHouseList.get(position))
                                .putExtra("cangku", true)
                                .putExtra("position",position);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;

    }


    /**
     * Empties the active list in place without touching either selection map or notifying the
     * view. Callers refresh the list themselves.
     */
    public void clear() {
        if (isRuku) {
            getProxyGoodsList.clear();
        } else {
            getMyWareHouseList.clear();
        }
    }

    /**
     * Appending resets selection for the whole list, not just the new items. The shared id map is
     * emptied and every position, old and new, is marked unchecked. The view is not notified, so
     * the caller must call notifyDataSetChanged.
     */
    public void addProxyMore(List<GetProxyGoods> list) {
        for (GetProxyGoods goods : list) {
            getProxyGoodsList.add(goods);
        }
        /**
         * 清空已选商品并重置选中状态
         */
        MyStoreGoodsSearch.getInstance().mapGoodsId.clear();
        for (int i = 0; i < getProxyGoodsList.size(); i++) {
            map.put(i, false);
        }

    }

    /**
     * Same as addProxyMore for the warehouse list. Any earlier selection is discarded once a page
     * is appended.
     */
    public void addMyWareMore(List<GetMyWareHouse> list) {
        for (GetMyWareHouse house : list) {
            getMyWareHouseList.add(house);
        }
        /**
         * 清空已选商品并重置选中状态
         */
        MyStoreGoodsSearch.getInstance().mapGoodsId.clear();
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            map.put(i, false);
        }

    }

    /**
     * Unchecks every position of the active list but leaves the singleton's mapGoodsId untouched
     * and does not notify the view, so callers clear the ids and refresh separately.
     */
    public void clearMap() {

        if (isRuku) {
            for (int i = 0; i < getProxyGoodsList.size(); i++) {
                map.put(i, false);
            }
        } else {
            for (int i = 0; i < getMyWareHouseList.size(); i++) {
                map.put(i, false);
            }
        }

    }

    /**
     * Returns the adapter's own warehouse list, so changes made by the caller change what the
     * adapter shows. It is null in proxy mode.
     */
    public List<GetMyWareHouse> getList() {
        return getMyWareHouseList;
    }

    /**
     * Returns the live proxy list, which is null when the adapter was built in warehouse mode.
     */
    public List<GetProxyGoods> getList2() {
        return getProxyGoodsList;
    }


}
