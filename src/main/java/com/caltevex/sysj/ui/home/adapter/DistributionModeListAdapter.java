/*
 * Shows one row per shop, taken from all the groups passed in, and for each shop records express
 * delivery or in-store pickup in the shared ShopCartOrderMake.shopListListCope cart copy and in
 * the optional distributionWaysBeanCope list. getItemViewType splits the flattened rows into three
 * contiguous ranges sized by nType: shops with a choice (types 0 and 1), logistics-only shops (2
 * and 3) and store-only shops (4 and 5), and the first row of the second and third ranges draws a
 * header. getView binds the shop data, then per type sets freight text, button styles and the
 * freight type of each matching cart good, and the choice rows attach click handlers that switch
 * between the two modes. nTypeW is public state the adapter updates: slots 0 and 1 become 1 when
 * the type of a store-only or logistics-only header row is computed, and slot 2 is lowered when a
 * shop goes to pickup and raised when it goes back to express.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.DistributionWaysBean;
import com.caltevex.sysj.entity.DistributionWaysBeanCope;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.ui.holder.DropinHolder;
import com.caltevex.sysj.ui.home.BaiduMapActivityNavigation;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.ConversionUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DistributionModeListAdapter extends BaseAdapter {

    private static final String TAG = DistributionModeListAdapter.class.getSimpleName();

    /**
     * Pickup flag shared by every type-1 row; each type-1 bind clears it before reading the cart
     * copy, so the click handlers on those rows ask isShopZhuant instead of trusting this field.
     */
    private boolean isOn = false;
    /**
     * Pickup flag shared by type-0 rows. Binding never clears it: it becomes true when the cart
     * copy shows pickup or the drop-in button is tapped, and only the logistics button sets it
     * back to false.
     */
    private boolean isOnT = false;
    /**
     * Groups given to the constructor; they are read only there to build the flattened row list.
     */
    private List<DistributionWaysBean.DataBean> zongData;
    /**
     * Holder whose shop list is the row source; every position in this adapter indexes
     * getShoplist() of this object.
     */
    DistributionWaysBean.DataBean dataShopList = new DistributionWaysBean.DataBean();
    /**
     * Freight entries matched by getId() against a row's shop id; the click handlers write 0.00 or
     * the shop total into them. It starts empty, so until setDistributionWaysBeanCope is called
     * those writes find nothing.
     */
    private List<DistributionWaysBeanCope> distributionWaysBeanCope = new ArrayList<>();
    /**
     * Backing list for dataShopList, filled once by the constructor.
     */
    List<DistributionWaysBean.DataBean.ShoplistBean> shoplist = new ArrayList<>();

    private Context context;
    /**
     * Sizes of the three contiguous row ranges: [0] shops with a choice, [1] logistics-only, [2]
     * store-only. The constructor keeps the caller's array reference, so later changes the caller
     * makes to it move the ranges.
     */
    private int[] nType = {0, 0, 0};
    /**
     * Public results: [0] and [1] are set to 1 when a store-only or logistics-only header type is
     * computed, and [2] goes down one per shop put on pickup and up one when put back on express.
     */
    public int[] nTypeW = {0, 0, 0};
    // Positions whose stored pickup state has already been counted into nTypeW[2].
    private final Set<Integer> countedRows = new HashSet<>();
    /**
     * mLayoutManager and mAdapter are replaced on each getView call, so they only hold the objects
     * from the most recent bind.
     */
    private LinearLayoutManager mLayoutManager;
    private LogisticsRecyclerAdapter mAdapter;
    /**
     * Name of the most recently bound row, after the placeholder fallback for a null or empty
     * name.
     */
    private String shopName;

    /**
     * Flattens every group's shop list, in group order and then shop order, into one row list;
     * each group and its shop list must be non-null. Example: groups with 2 and 3 shops give 5
     * rows, positions 0 and 1 coming from the first group.
     */
    public DistributionModeListAdapter(Context context, List<DistributionWaysBean.DataBean> zongData, int[] nType) {
        this.context = context;
        this.zongData = zongData;
        this.nType = nType;
        dataShopList.setShoplist(shoplist);
            for (int j = 0; j < zongData.size(); j++) {
                for (int i = 0; i < this.zongData.get(j).getShoplist().size(); i++) {
                    dataShopList.getShoplist().add(zongData.get(j).getShoplist().get(i));
                }
            }
    }

    /**
     * Replaces the list the click handlers update; they read the field at click time, so setting
     * it after rows are bound still takes effect.
     */
    public void setDistributionWaysBeanCope(List<DistributionWaysBeanCope> distributionWaysBeanCope) {
        this.distributionWaysBeanCope = distributionWaysBeanCope;
    }

    @Override
    public int getCount() {
        // One row per flattened shop, across all groups.
        return dataShopList.getShoplist().size();
    }

    @Override
    public Object getItem(int position) {
        return dataShopList.getShoplist().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DropinHolder holder;
        if (convertView == null) {
            holder = new DropinHolder(context);
            convertView = holder.initContentView();
            convertView.setTag(holder);
        } else {
            holder = (DropinHolder) convertView.getTag();
        }
        holder.getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.getRecyclerView().setLayoutManager(mLayoutManager);
        // The goods adapter is replaced on every bind since a recycled row may still hold the
        // previous shop's goods.
        mAdapter = new LogisticsRecyclerAdapter(context, dataShopList.getShoplist().get(position).getGoodslist());
        holder.getRecyclerView().setAdapter(mAdapter);
        holder.getLogistics_tv().setText("快递配送");
        App.getInstance().getImageLoader().displayImage(dataShopList.getShoplist().get(position).getLogo(), holder.getLogo(), UIUtils.getDisplayShopImageSquare());
        shopName = dataShopList.getShoplist().get(position).getName() == null || dataShopList.getShoplist().get(position).getName().equals("") ? "没有设定" : dataShopList.getShoplist().get(position).getName();
        holder.getShopName().setText(shopName);
        holder.getAddress().setText(dataShopList.getShoplist().get(position).getAddress());
        // The listener captures position and reads the shop from the list again when clicked, not
        // at bind time.
        holder.getAddressRl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dataShopList.getShoplist().get(position).getName() == null || dataShopList.getShoplist().get(position).getName().equals("") ? "没有设定" : dataShopList.getShoplist().get(position).getName();
                String add = dataShopList.getShoplist().get(position).getAddress();
                Double logs = dataShopList.getShoplist().get(position).getLon();
                final double[] lonDouble = {0.0};
                // lonDouble[0] receives the shop latitude and logs holds the longitude; both go
                // into the coordinate conversion below.
                lonDouble[0] = Double.valueOf(dataShopList.getShoplist().get(position).getLat());
                //百度地图转高德地图
                double[] doubles = ConversionUtils.bd09_To_Gcj02(lonDouble[0], logs);
                // doubles[0] is sent as the end latitude and doubles[1] as the end longitude,
                // together with the raw address and the display name.
                context.startActivity(new Intent(context, BaiduMapActivityNavigation.class).putExtra("endlatitude", doubles[0]).putExtra("endlongitude", doubles[1]).putExtra("targepoint", add).putExtra("targename", name));
            }
        });
        // Hidden on every bind so a recycled row does not keep a previous row's address; the
        // pickup branches below show it again.
        holder.getAddressRl().setVisibility(View.GONE);
        // A null or empty total shows 0.00; otherwise CommonUtils.getDouble formats it.
        if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
            holder.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
        } else {
            holder.getFreightTv().setText("￥" + "0.00");
        }
        // The type selects one of six layouts; getItemViewType shows how a position maps to a
        // type.
        switch (getItemViewType(position)) {
            case 0:
                // This runs on every bind. For each cart entry of this shop already marked
                // isZhuant, isOnT is set, and on the row's first bind nTypeW[2] is lowered by one.
                for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                    // A shop may have several cart entries; on the row's first bind the counter
                    // drops once per matching pickup entry, because countedRows is only updated
                    // after the loop. Example: nTypeW[2] at 3 and one matching entry marked zhuant
                    // gives 2, and later rebinds leave it at 2.
                    if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(i).getShopid() && ShopCartOrderMake.shopListListCope.get(i).isZhuant()) {
                        if (!countedRows.contains(position)) {
                            nTypeW[2]--;
                        }
                        isOnT = true;
                    }
                }
                // Once the row is recorded, later binds never change nTypeW[2] for it; from then
                // on only the two click handlers move it.
                countedRows.add(position);
                // Pickup styling: address shown, drop-in button highlighted, logistics button
                // dimmed, freight shown as zero.
                if (isOnT) {
                    holder.getAddressRl().setVisibility(View.VISIBLE);
                    holder.getLogistics().setBackgroundResource(R.drawable.extview_shap_bai);
                    holder.getLogistics_tv().setTextColor(Color.parseColor("#ff0000"));
                    holder.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                    holder.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                    holder.getFreightTv().setText("￥" + "0.00");
                }
                // Matches goods by id across every cart entry, not only this shop's entries, and
                // sets each match to the mode chosen above.
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                            if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype(isOnT ? "0" : "10");//10为快递配送，0为到店
                            }
                        }
                    }
                }
                holder.getTitleL().setVisibility(View.VISIBLE);
                // Holder captured by the click handlers; they restyle whatever views this holder
                // owns at the moment of the click.
                DropinHolder finalHolder = holder;
                holder.getDropIn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The counter moves only on an actual switch from express to pickup, so
                        // repeated taps lower nTypeW[2] just once.
                        if (!isOnT) {
                            nTypeW[2]--;
                        }
                        isOnT = true;
                        // Pickup carries no freight, so this shop's freight entry is zeroed.
                        for (int i = 0; i < distributionWaysBeanCope.size(); i++) {
                            if (distributionWaysBeanCope.get(i).getId() == dataShopList.getShoplist().get(position).getShopid()) {
                                distributionWaysBeanCope.get(i).setdDouble(0.00);
                            }
                        }
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                            if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(i).getShopid()) {
                                // wuliuId 0 with zhuant true marks every cart entry of this shop
                                // as pickup; later binds read zhuant back to restore the row's
                                // state.
                                ShopCartOrderMake.shopListListCope.get(i).setWuliuId(0);
                                ShopCartOrderMake.shopListListCope.get(i).setZhuant(true);
                            }
                        }
                        // Every cart good matching one of this shop's goods switches to freight
                        // type 0.
                        for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                            for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                                for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                                    if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                        ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype("0");
                                    }
                                }
                            }
                        }
                        finalHolder.getAddressRl().setVisibility(View.VISIBLE);
                        finalHolder.getLogistics().setBackgroundResource(R.drawable.extview_shap_bai);
                        finalHolder.getLogistics_tv().setTextColor(Color.parseColor("#ff0000"));
                        finalHolder.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                        finalHolder.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                        finalHolder.getFreightTv().setText("￥" + "0.00");
                    }
                });
                holder.getLogistics().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raised only when leaving pickup, mirroring the drop-in handler. Example:
                        // 3 drops to 2 after a drop-in tap and returns to 3 after a logistics tap.
                        if (isOnT) {
                            nTypeW[2]++;
                        }
                        isOnT = false;
                        for (int i = 0; i < distributionWaysBeanCope.size(); i++) {
                            if (distributionWaysBeanCope.get(i).getId() == dataShopList.getShoplist().get(position).getShopid()) {
                                // Going back to express restores the shop's total as its freight.
                                distributionWaysBeanCope.get(i).setdDouble(dataShopList.getShoplist().get(position).getTotal());
                            }
                        }
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                            if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(i).getShopid()) {
                                // wuliuId 10 with zhuant false marks every cart entry of this shop
                                // as express.
                                ShopCartOrderMake.shopListListCope.get(i).setWuliuId(10);
                                ShopCartOrderMake.shopListListCope.get(i).setZhuant(false);
                            }
                        }
                        for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                            for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                                for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                                    if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                        ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype("10");
                                    }
                                }
                            }
                        }
                        finalHolder.getAddressRl().setVisibility(View.GONE);
                        finalHolder.getLogistics().setBackgroundResource(R.drawable.extview_shap);
                        finalHolder.getLogistics_tv().setTextColor(Color.parseColor("#ffffff"));
                        finalHolder.getDropIn().setBackgroundResource(R.drawable.extview_shap_bai);
                        finalHolder.getDropIn().setTextColor(Color.parseColor("#ff0000"));
                        // Same null-or-empty rule for the freight text as the initial bind.
                        if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
                            finalHolder.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
                        } else {
                            finalHolder.getFreightTv().setText("￥" + "0.00");
                        }
                    }
                });
                break;
            case 1:
                // isOn is shared by all type-1 rows, so it is cleared before this shop's cart
                // entries are read.
                isOn = false;
                for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                    if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(i).getShopid() && ShopCartOrderMake.shopListListCope.get(i).isZhuant()) {
                        // Same first-bind counting as the type-0 branch, once per matching pickup
                        // entry.
                        if (!countedRows.contains(position)) {
                            nTypeW[2]--;
                        }
                        isOn = true;
                    }
                }
                countedRows.add(position);
                if (isOn) {
                    holder.getAddressRl().setVisibility(View.VISIBLE);
                    holder.getLogistics().setBackgroundResource(R.drawable.extview_shap_bai);
                    holder.getLogistics_tv().setTextColor(Color.parseColor("#ff0000"));
                    holder.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                    holder.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                    holder.getFreightTv().setText("￥" + "0.00");
                }
                // Same per-good freight rewrite as the type-0 branch, driven by isOn.
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                            if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype(isOn ? "0" : "10");//10为快递配送，0为到店
                            }
                        }
                    }
                }

                DropinHolder finalHolder1 = holder;
                holder.getDropIn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because isOn is shared, the counter check asks the cart copy whether
                        // this shop is already on pickup; it must run before zhuant is set true
                        // below, or the decrement would never happen.
                        if (!isShopZhuant(position)) {
                            nTypeW[2]--;
                        }
                        isOn = true;
                        for (int i = 0; i < distributionWaysBeanCope.size(); i++) {
                            if (distributionWaysBeanCope.get(i).getId() == dataShopList.getShoplist().get(position).getShopid()) {
                                distributionWaysBeanCope.get(i).setdDouble(0.00);
                            }
                        }
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                            if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(i).getShopid()) {
                                ShopCartOrderMake.shopListListCope.get(i).setWuliuId(0);
                                ShopCartOrderMake.shopListListCope.get(i).setZhuant(true);
                            }
                        }
                        for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                            for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                                for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                                    if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                        ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype("0");
                                    }
                                }
                            }
                        }
                        finalHolder1.getAddressRl().setVisibility(View.VISIBLE);
                        finalHolder1.getLogistics().setBackgroundResource(R.drawable.extview_shap_bai);
                        finalHolder1.getLogistics_tv().setTextColor(Color.parseColor("#ff0000"));
                        finalHolder1.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                        finalHolder1.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                        finalHolder1.getFreightTv().setText("￥" + "0.00");
                    }
                });
                holder.getLogistics().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked before zhuant is cleared below, so only a shop that was on
                        // pickup raises nTypeW[2].
                        if (isShopZhuant(position)) {
                            nTypeW[2]++;
                        }
                        isOn = false;

                        for (int i = 0; i < distributionWaysBeanCope.size(); i++) {
                            if (distributionWaysBeanCope.get(i).getId() == dataShopList.getShoplist().get(position).getShopid()) {
                                // The shop total becomes the freight again for this shop's entry.
                                distributionWaysBeanCope.get(i).setdDouble(dataShopList.getShoplist().get(position).getTotal());
                            }
                        }
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                            if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(i).getShopid()) {
                                ShopCartOrderMake.shopListListCope.get(i).setWuliuId(10);
                                ShopCartOrderMake.shopListListCope.get(i).setZhuant(false);
                            }
                        }
                        for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                            for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                                for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                                    if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                        ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype("10");
                                    }
                                }
                            }
                        }
                        // Express styling: address hidden, logistics button highlighted, drop-in
                        // button dimmed.
                        finalHolder1.getAddressRl().setVisibility(View.GONE);
                        finalHolder1.getLogistics().setBackgroundResource(R.drawable.extview_shap);
                        finalHolder1.getLogistics_tv().setTextColor(Color.parseColor("#ffffff"));
                        finalHolder1.getDropIn().setBackgroundResource(R.drawable.extview_shap_bai);
                        finalHolder1.getDropIn().setTextColor(Color.parseColor("#ff0000"));
                        if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
                            finalHolder1.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
                        } else {
                            finalHolder1.getFreightTv().setText("￥" + "0.00");
                        }
                    }
                });
                break;
            case 2:
                // First logistics-only row: shows the header banner with the logistics icon and
                // text, and hides the drop-in button so no pickup can be chosen.
                holder.getYingyinll().setVisibility(View.VISIBLE);
                holder.getDropIn().setVisibility(View.GONE);
                holder.getTitleL().setVisibility(View.VISIBLE);
                if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
                    holder.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
                } else {
                    holder.getFreightTv().setText("￥" + "0.00");
                }
                holder.getImgTit().setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.logistics_icon));
                holder.getTitTv().setText("仅支持物流送货");
                // Logistics-only shops get wuliuId 10 on every bind; their zhuant flag is left
                // unchanged.
                for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                    if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(i).getShopid()) {
                        ShopCartOrderMake.shopListListCope.get(i).setWuliuId(10);
                    }
                }

                // Every cart good matching this shop's goods is forced to freight type 10.
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                            if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype("10");//10为快递配送，0为到店
                            }
                        }
                    }
                }

                break;
            case 3:
                // Remaining logistics-only rows: same forcing of wuliuId and freight type as the
                // header row, without the banner.
                holder.getDropIn().setVisibility(View.GONE);
                if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
                    holder.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
                } else {
                    holder.getFreightTv().setText("￥" + "0.00");
                }
                for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                    if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(i).getShopid()) {
                        ShopCartOrderMake.shopListListCope.get(i).setWuliuId(10);
                    }
                }
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                            if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype("10");//10为快递配送，0为到店
                            }
                        }
                    }
                }
                break;
            case 4:
                // First store-only row: header with the store icon and text, logistics button
                // hidden, address shown, freight fixed at zero.
                holder.getYingyinll().setVisibility(View.VISIBLE);
                holder.getLogistics().setVisibility(View.GONE);
                holder.getTitleL().setVisibility(View.VISIBLE);
                holder.getAddressRl().setVisibility(View.VISIBLE);

                holder.getFreightTv().setText("￥" + "0.00");
                holder.getImgTit().setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.home_delivery_icon));
                holder.getTitTv().setText("仅支持到店消费");
                holder.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                holder.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                // Store-only rows set freight type 0 on matching goods but leave wuliuId and
                // zhuant on the cart entries unchanged.
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                            if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype("0");//10为快递配送，0为到店
                            }
                        }
                    }
                }
                break;
            case 5:
                // Remaining store-only rows: same pickup styling and freight rewrite without the
                // header banner.
                holder.getAddressRl().setVisibility(View.VISIBLE);
                holder.getFreightTv().setText("￥" + "0.00");
                holder.getLogistics().setVisibility(View.GONE);
                holder.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                holder.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.get(i).getGoodslist().size(); j++) {
                            if (goodslistBean.getId() == ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(i).getGoodslist().get(j).setFreighttype("0");//10为快递配送，0为到店
                            }
                        }
                    }
                }
                break;
        }
        return convertView;

    }

    /**
     * True when any cart entry with this row's shop id is marked zhuant; false when none match or
     * the cart copy is empty.
     */
    private boolean isShopZhuant(int position) {
        for (int i = 0; i < ShopCartOrderMake.shopListListCope.size(); i++) {
            if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(i).getShopid() && ShopCartOrderMake.shopListListCope.get(i).isZhuant()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        if (nType[0] != 0 && position == 0) {
            return 0;
        } else if (nType[0] != 0 && position < nType[0]) {
            return 1;
        } else if (nType[1] != 0 && position == nType[0]) {
            // Side effect: this runs each time the list or getView asks for this position's type,
            // and the flag is never reset here.
            nTypeW[1] = 1;
            return 2;//仅支持物流送货
        } else if (nType[1] != 0 && position < (nType[1] + nType[0]) && position >= nType[0]) {
            return 3;
        } else if (nType[2] != 0 && position == (nType[1] + nType[0])) {
            // Same side effect for the store-only flag.
            nTypeW[0] = 1;
            return 4;//仅支持到店消费
        } else if (nType[2] != 0 && position >= (nType[1] + nType[0])) {
            return 5;
        } else {
            return 0;
        }
    }


}
