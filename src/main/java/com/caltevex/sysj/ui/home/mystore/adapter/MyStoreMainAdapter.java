/*
 * Binds a RecyclerView of store goods in one of two modes fixed by the constructor: proxy goods
 * when isRuku is true, otherwise warehouse goods. Each mode reads its own caller-supplied list,
 * and the other list stays null. onBindViewHolder fills each row from the item at its position,
 * styles the shelf button by saleflag, greys rows with no stock, and shows a selection checkbox
 * while the static MyStoreGoodsSearch.isfilterCb edit flag is on. Checked state per position lives
 * in map, and the selected ids go into MyStoreGoodsSearch's shared mapGoodsId, so the add methods
 * reset both together. After a selection change it refreshes FrangMentSearch's adapter; outside
 * edit mode a row tap opens MyStroeGoodsManager.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.entity.GetProxyGoods;
import com.caltevex.sysj.ui.home.mystore.FrangMentSearch;
import com.caltevex.sysj.ui.home.mystore.MyStoreGoodsSearch;
import com.caltevex.sysj.ui.home.mystore.MyStroeGoodsManager;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoreMainAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetMyWareHouse> getMyWareHouseList;
    /**
     * Checked state per adapter position. The constructors, clearMap and the add methods put false
     * at every index from 0 to size-1, because bind unboxes map.get(position) into a boolean and
     * an absent key would unbox null.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Holds the warehouse item of the most recent bind and is overwritten on every bind, so the
     * listeners read from the list by position instead.
     */
    private GetMyWareHouse getMyWareHouse;
    private boolean isCangku;
    private boolean isRuku;
    private List<GetProxyGoods> getProxyGoodsList;
    /**
     * Like getMyWareHouse, this holds only the proxy item of the latest bind.
     */
    private GetProxyGoods getProxyGoods;
    /**
     * Starts true and is only read in onBindViewHolder, where the zero-stock branches check it
     * before disabling the row layout.
     */
    private boolean flag = true;


    /**
     * Proxy mode. The list is kept by reference, so later clear and add calls change the caller's
     * list too, and each existing position starts unchecked. A null list throws on size().
     */
    public MyStoreMainAdapter(Context context, boolean isRuku, List<GetProxyGoods> getProxyGoodsList) {
        this.context = context;
        this.isRuku = isRuku;
        this.getProxyGoodsList = getProxyGoodsList;
        for (int i = 0; i < getProxyGoodsList.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Warehouse mode. isRuku stays false, so every method reads getMyWareHouseList. The flag
     * argument is not stored, and the field keeps its initial true.
     */
    public MyStoreMainAdapter(Context context, boolean isCangku, boolean flag, List<GetMyWareHouse> getMyWareHouseList) {
        this.context = context;
        this.isCangku = isCangku;
        this.getMyWareHouseList = getMyWareHouseList;
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            map.put(i, false);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both modes share one row layout and differ only in which views bind fills or hides.
        View view = LayoutInflater.from(context).inflate(R.layout.mystore_goods_list_item, parent, false);
        return new MyStoreMainAdapter.PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns PersonViewHolder, so this cast holds.
        final PersonViewHolder viewHolder = (PersonViewHolder) holder;
        //判断是不是入库（代理商品）
        if (isRuku) {
            // Caches the item in a shared field for the display code below. The click listeners
            // re-read the list by position because, by the time they run, the field holds
            // whichever row was bound last.
            getProxyGoods = getProxyGoodsList.get(position);
        } else {
            getMyWareHouse = getMyWareHouseList.get(position);
        }
        // Proxy goods with saleflag 0 call alertProxyGoodsShelves, and any other saleflag calls
        // alertGoodsShelves with 0 and true. Warehouse goods pass 1 for saleflag 0 and 0
        // otherwise, both with false. Each call gets a new TextView and a new GetMyWareHouse.
        viewHolder.btnProxyUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRuku) {
                    if (getProxyGoodsList.get(position).getSaleflag() == 0) {
                        MyStoreGoodsSearch.getInstance().alertProxyGoodsShelves("" + getProxyGoodsList.get(position).getId());
                    } else {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves("" + getProxyGoodsList.get(position).getId(), 0, new TextView(context), new GetMyWareHouse(), true);
                    }
                } else {

                    if (getMyWareHouseList.get(position).getSaleflag() == 0) {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves("" + getMyWareHouseList.get(position).getId(), 1, new TextView(context), new GetMyWareHouse(), false);
                    } else {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves("" + getMyWareHouseList.get(position).getId(), 0, new TextView(context), new GetMyWareHouse(), false);
                    }
                }
            }
        });
        //设置数据的显示
        if (isRuku) {
            viewHolder.mTextName.setText("" + getProxyGoods.getName());
            viewHolder.mTexNum.setText("" + getProxyGoods.getNum());

            // A null or empty money shows the bare currency sign, whereas an empty price falls
            // back to ¥0 just below.
            String money = "";
            if (!TextUtils.isEmpty(getProxyGoods.getMoney())) {
                money = getProxyGoods.getMoney();
            }
            viewHolder.mTextMoney.setText("¥" + money);
            // The if a few lines down overwrites this text, so the visible value comes from there;
            // an empty classify ends up as the placeholder label.
            viewHolder.mTextClassify.setText("" + getProxyGoods.getClassify());
            if (!TextUtils.isEmpty(getProxyGoods.getPrice())) {
                viewHolder.mTextPrice.setText("¥" + getProxyGoods.getPrice());
            } else {
                viewHolder.mTextPrice.setText("¥0");
            }
            viewHolder.mTextSaleNum.setText("" + getProxyGoods.getSalenum());
            if (TextUtils.isEmpty(getProxyGoods.getClassify())) {
                viewHolder.mTextClassify.setText("类别");
            } else {
                viewHolder.mTextClassify.setText(getProxyGoods.getClassify());
            }

            // The image request is made only when img is non-empty.
            if (!TextUtils.isEmpty(getProxyGoods.getImg())) {
                App.getInstance().getImageLoader().displayImage(getProxyGoods.getImg(), viewHolder
                        .is_up, UIUtils.getDisplayImageSquare());
            }
            // saleflag 0 hides the godsIv marker and gives a filled red button with white text;
            // any other value shows the marker and a red-bordered button with red text.
            if (getProxyGoods.getSaleflag() == 0) {
                viewHolder.godsIv.setVisibility(View.GONE);
                viewHolder.btnProxyUp.setText("进入卖场");
                viewHolder.btnProxyUp.setBackgroundResource(R.drawable.btn_red_small_corners_selector);
                viewHolder.btnProxyUp.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.godsIv.setVisibility(View.VISIBLE);
                viewHolder.btnProxyUp.setText("下架");
                viewHolder.btnProxyUp.setBackgroundResource(R.drawable.border_coners_red);
                viewHolder.btnProxyUp.setTextColor(context.getResources().getColor(R.color.red));
            }
            // Proxy rows never show the run and service tags.
            viewHolder.mTextTypeRun.setVisibility(View.GONE);
            viewHolder.mTextTypeService.setVisibility(View.GONE);

        } else {

            // goodsstatus 2 and 3 both show the status line, but only 3 sets its text here, so 2
            // keeps the view's existing text.
            if (getMyWareHouse.getGoodsstatus() == 2) {
                viewHolder.mTextStatus.setVisibility(View.VISIBLE);
            } else if (getMyWareHouse.getGoodsstatus() == 3) {
                viewHolder.mTextStatus.setVisibility(View.VISIBLE);
                viewHolder.mTextStatus.setText("此商品已被商家删除");
            } else {
                viewHolder.mTextStatus.setVisibility(View.GONE);
            }

            viewHolder.mTextName.setText("" + getMyWareHouse.getName());
            viewHolder.mTexNum.setText("" + getMyWareHouse.getNum());

            String money = "";
            if (!TextUtils.isEmpty(getMyWareHouse.getMoney())) {
                money = getMyWareHouse.getMoney();
            }
            viewHolder.mTextMoney.setText("¥" + money);
            viewHolder.mTextClassify.setText("" + getMyWareHouse.getClassify());
            if (!TextUtils.isEmpty(getMyWareHouse.getPrice())) {
                viewHolder.mTextPrice.setText("¥" + getMyWareHouse.getPrice());
            } else {
                viewHolder.mTextPrice.setText("¥0");
            }
            viewHolder.mTextSaleNum.setText("" + getMyWareHouse.getSalenum());
            if (TextUtils.isEmpty(getMyWareHouse.getClassify())) {
                // Warehouse rows use a different placeholder label for an empty classify than
                // proxy rows.
                viewHolder.mTextClassify.setText("未分类");
            } else {
                viewHolder.mTextClassify.setText(getMyWareHouse.getClassify());
            }
            // isrun or isservice equal to 1 hides that tag; any other value, 0 included, shows it.
            if (getMyWareHouse.getIsrun() == 1) {
                viewHolder.mTextTypeRun.setVisibility(View.GONE);
            } else {
                viewHolder.mTextTypeRun.setVisibility(View.VISIBLE);
            }
            if (getMyWareHouse.getIsservice() == 1) {
                viewHolder.mTextTypeService.setVisibility(View.GONE);
            } else {
                viewHolder.mTextTypeService.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
                App.getInstance().getImageLoader().displayImage(getMyWareHouse.getImg(), viewHolder
                        .is_up, UIUtils.getDisplayImageSquare());
            }
            if (getMyWareHouse.getSaleflag() == 0) {
                viewHolder.godsIv.setVisibility(View.GONE);
                viewHolder.btnProxyUp.setText("进入卖场");
                viewHolder.btnProxyUp.setBackgroundResource(R.drawable.btn_red_small_corners_selector);
                viewHolder.btnProxyUp.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.godsIv.setVisibility(View.VISIBLE);
                viewHolder.btnProxyUp.setText("下架");
                viewHolder.btnProxyUp.setBackgroundResource(R.drawable.border_coners_red);
                viewHolder.btnProxyUp.setTextColor(context.getResources().getColor(R.color.red));
            }
            // Runs after the saleflag styling, so the button is visible only for goodsstatus 1
            // whatever its style.
            if (getMyWareHouse.getGoodsstatus() != 1) {
                viewHolder.btnProxyUp.setVisibility(View.GONE);
            } else {
                viewHolder.btnProxyUp.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.mLayoutMain.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Proxy rows hide the bubble and type layouts and warehouse rows show them; the edit-mode
        // block further down may hide qipaoLayout again.
        if (isRuku) {
            viewHolder.qipaoLayout.setVisibility(View.GONE);
            viewHolder.typeLayout.setVisibility(View.GONE);
            //数量为0 时
            if (Integer.parseInt(getProxyGoods.getNum()) <= 0) {
                viewHolder.mLayoutMain.setEnabled(false);
                viewHolder.mLayoutMain.setClickable(false);
                viewHolder.isfilterCbs.setClickable(false);
                viewHolder.isfilterCbs.setEnabled(false);

                if (!flag) {
                    viewHolder.isfilterCbs.setClickable(false);
                    viewHolder.isfilterCbs.setEnabled(false);
                }
                viewHolder.mLayoutMain.setBackgroundColor(context.getResources().getColor(R.color.bottom_background));
            } else {
                // Both branches set enabled, clickable and background explicitly because a
                // recycled holder keeps the state of the row it last showed.
                viewHolder.mLayoutMain.setEnabled(true);
                viewHolder.mLayoutMain.setClickable(true);
                viewHolder.isfilterCbs.setClickable(true);
                viewHolder.isfilterCbs.setEnabled(true);
                viewHolder.mLayoutMain.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        } else {
            //数量为0 时
            if (getMyWareHouse.getNum() <= 0) {

                if (!flag) {
                    viewHolder.mLayoutMain.setEnabled(false);
                    viewHolder.mLayoutMain.setClickable(false);
                }
                viewHolder.isfilterCbs.setClickable(false);
                viewHolder.isfilterCbs.setEnabled(false);

                if (!flag) {
                    viewHolder.isfilterCbs.setClickable(false);
                    viewHolder.isfilterCbs.setEnabled(false);
                }
                viewHolder.mLayoutMain.setBackgroundColor(context.getResources().getColor(R.color.bottom_background));
            } else {
                viewHolder.mLayoutMain.setEnabled(true);
                viewHolder.mLayoutMain.setClickable(true);
                viewHolder.isfilterCbs.setClickable(true);
                viewHolder.isfilterCbs.setEnabled(true);
                viewHolder.mLayoutMain.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            viewHolder.qipaoLayout.setVisibility(View.VISIBLE);
            viewHolder.typeLayout.setVisibility(View.VISIBLE);
        }
        //设置是否显示 编辑按钮
        if (MyStoreGoodsSearch.isfilterCb) {
            viewHolder.isfilterCbs.setVisibility(View.VISIBLE);
            viewHolder.qipaoLayout.setVisibility(View.GONE);
        } else {
            viewHolder.isfilterCbs.setVisibility(View.GONE);
            viewHolder.qipaoLayout.setVisibility(View.VISIBLE);
        }


        if (viewHolder.isfilterCbs != null && map != null) {

            // The listener is cleared before setChecked so that restoring this position's state
            // does not fire the listener left from the row this holder showed before, which would
            // write into that older position.
            viewHolder.isfilterCbs.setOnCheckedChangeListener(null);
            viewHolder.isfilterCbs.setChecked(map.get(position));

            // Keeps map and the shared mapGoodsId in step: unchecking stores an empty string, and
            // checking stores the item id followed by a comma, so id 42 becomes "42,".
            viewHolder.isfilterCbs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        map.put(position, true);
                    } else {
                        map.put(position, false);
                    }

                    if (!isChecked) {
                        MyStoreGoodsSearch.getInstance().mapGoodsId.put(position, "");
                    } else {
                        if (isRuku) {
                            MyStoreGoodsSearch.getInstance().mapGoodsId.put(position, getProxyGoodsList.get(position).getId() + ",");
                        } else {
                            MyStoreGoodsSearch.getInstance().mapGoodsId.put(position, getMyWareHouseList.get(position).getId() + ",");
                        }

                        for (String values : MyStoreGoodsSearch.getInstance().mapGoodsId.values()) {
                        }
                    }
                    // Rebinds all rows through the adapter held by FrangMentSearch's instance, so
                    // the checkbox state is redrawn from map.
                    FrangMentSearch.getinstance().adapter.notifyDataSetChanged();
                }
            });
        }

        // In edit mode a tap toggles selection only for warehouse items whose goodsstatus is
        // neither 2 nor 3; proxy rows and those statuses ignore it. Outside edit mode the tap
        // opens the goods manager screen.
        viewHolder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyStoreGoodsSearch.isfilterCb) {
                    if (!isRuku && getMyWareHouseList.get(position).getGoodsstatus() != 2
                            && getMyWareHouseList.get(position).getGoodsstatus() != 3) {

                        // Flips map and mirrors it into mapGoodsId the same way the checkbox
                        // listener does; the checkbox shows the new state once
                        // notifyDataSetChanged rebinds the row.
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
                        FrangMentSearch.getinstance().adapter.notifyDataSetChanged();
                    }
                } else {

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context,
                    // and EXCLUDE_FROM_RECENTS keeps the new task out of the recents list.
                    Intent intent = new Intent(context, MyStroeGoodsManager.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    // isShangjia is checked before isCangku and adds upgoods; the isCangku branch
                    // adds cangku instead, and with neither set the tap does nothing. Both
                    // branches put the item as a Parcelable, so the cast throws ClassCastException
                    // unless GetMyWareHouse implements Parcelable.
                    if (MyStoreGoodsSearch.isShangjia) {
                        intent.putExtra("flag", true).putExtra(
                                "getmywarehouse", (Parcelable) getMyWareHouseList.get(position)).putExtra("upgoods", true)
                                .putExtra("position", position);
                        context.startActivity(intent);
                    } else if (isCangku) {
                        intent.putExtra("flag", true).putExtra(
                                "getmywarehouse", (Parcelable) getMyWareHouseList.get(position)).putExtra("cangku", true)
                                .putExtra("position", position);
                        context.startActivity(intent);
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts whichever list the constructor set, so appends and clears show up once the caller
        // notifies the adapter.
        if (isRuku) {
            return getProxyGoodsList.size();
        } else {
            return getMyWareHouseList.size();
        }
    }

    /**
     * Looks up every child view once per holder through the ViewHolder.get helper, so bind only
     * assigns values.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        private ImageView is_up, godsIv;//背景
        private Button btnProxyUp;//上架/下加
        private TextView mTextName, mTexNum, mTextMoney, mTextSaleNum, mTextPrice, mTextClassify, mTextTypeService, mTextTypeRun, mTextStatus;
        private CheckBox isfilterCbs;
        private LinearLayout typeLayout;
        private RelativeLayout mLayoutMain, qipaoLayout;

        public PersonViewHolder(View itemView) {
            super(itemView);
            {
                is_up = (ImageView) ViewHolder.get(itemView, R.id.up_iv);//背景
                godsIv = (ImageView) ViewHolder.get(itemView, R.id.img_isup_flag);
                btnProxyUp = (Button) ViewHolder.get(itemView, R.id.btn_up);//上架/下加
                mTextName = (TextView) ViewHolder.get(itemView, R.id.txt_mystore_goods_name);
                mTexNum = (TextView) ViewHolder.get(itemView, R.id.txt_mystore_goods_num);
                mTextMoney = (TextView) ViewHolder.get(itemView, R.id.txt_mystore_goods_money);
                mTextSaleNum = (TextView) ViewHolder.get(itemView, R.id.txt_mystore_goods_salenum);
                mTextPrice = (TextView) ViewHolder.get(itemView, R.id.txt_mystore_goods_price);
                mTextClassify = (TextView) ViewHolder.get(itemView, R.id.is_filter_text);
                mTextTypeService = (TextView) ViewHolder.get(itemView, R.id.mystore_type_fu);
                mTextTypeRun = (TextView) ViewHolder.get(itemView, R.id.mystore_type_run);
                mTextStatus = (TextView) ViewHolder.get(itemView, R.id.txt_busines_status_adapter);
                isfilterCbs = (CheckBox) ViewHolder.get(itemView, R.id.isfilter_cb);//编辑的checkbox
                typeLayout = (LinearLayout) ViewHolder.get(itemView, R.id.type_layout);
                mLayoutMain = (RelativeLayout) ViewHolder.get(itemView, R.id.convert_view);
                qipaoLayout = (RelativeLayout) ViewHolder.get(itemView, R.id.qipao_layout);
                typeLayout = (LinearLayout) ViewHolder.get(itemView, R.id.type_layout);
            }
        }
    }

    /*清除*/
    public void clear() {
        // Empties only the active list. map and mapGoodsId are left as they are and no notify is
        // sent, so the caller must refresh the view.
        if (isRuku) {
            getProxyGoodsList.clear();
        } else {
            getMyWareHouseList.clear();
        }
    }

    /*代理商品*/
    public void addProxyMore(List<GetProxyGoods> list) {
        // Appends to the list, then drops every shared selection and marks all positions, old and
        // new, unchecked; 10 rows plus 5 appended gives 15 false entries. The caller still has to
        // notify the adapter.
        for (GetProxyGoods goods : list) {
            getProxyGoodsList.add(goods);
        }
        MyStoreGoodsSearch.getInstance().mapGoodsId.clear();
        for (int i = 0; i < getProxyGoodsList.size(); i++) {
            map.put(i, false);
        }
    }

    /*仓库商品*/
    public void addMyWareMore(List<GetMyWareHouse> list) {
        // Warehouse counterpart of addProxyMore, with the same reset of both selection maps.
        for (GetMyWareHouse house : list) {
            getMyWareHouseList.add(house);
        }
        MyStoreGoodsSearch.getInstance().mapGoodsId.clear();
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            map.put(i, false);
        }
    }

    public void clearMap() {
        // Unchecks every position of the active list but leaves mapGoodsId untouched.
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

    public List<GetMyWareHouse> getList() {
        // Returns the live list rather than a copy; it is null in proxy mode.
        return getMyWareHouseList;
    }

    public List<GetProxyGoods> getList2() {
        // Returns the live proxy list; it is null in warehouse mode.
        return getProxyGoodsList;
    }

}
