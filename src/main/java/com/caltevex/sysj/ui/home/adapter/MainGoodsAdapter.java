/*
 * Binds a list of GetMyWareHouse goods to RecyclerView rows in one of two layouts, a horizontal
 * row or a grid cell, chosen once by the siChangeOveral value passed to the constructor.
 * onCreateViewHolder inflates the layout, PersonViewHolder looks up that layout's view ids, and
 * onBindViewHolder fills in the name, price, delivery labels, image and crossed-out cost price.
 * When flag is true, tapping a row hands the goods id to SetShopShowGoods or ShopSetFragment and
 * closes MainGoodsSearch; otherwise the tap opens GoodsDetailsActivity. The cart button asks
 * MainGoodsSearch to fetch the goods. The item list is shared with the caller and is changed in
 * place by clear and addMore.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.SetShopShowGoods;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ViewHolder;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.ShopSetFragment;

import java.text.DecimalFormat;
import java.util.List;

public class MainGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Decides the layout of every holder and which ids PersonViewHolder looks up. It is set only
     * in the constructor, so one adapter never mixes the two layouts.
     */
    private boolean siChangeOveral;
    /**
     * Held by reference and not copied, so clear and addMore also change the caller's list.
     */
    private List<GetMyWareHouse> getMyWareHouseList;
    /**
     * Uses the rectangle placeholder for the horizontal layout's image, while options1 uses the
     * square one for the grid layout. Both cache original and resized images on disk.
     */
    private final RequestOptions options;
    private final RequestOptions options1;
    /**
     * Passed to GoodsDetailsActivity as the user extra, and only when isorder is true.
     */
    private GetNearUserInfo getNearUserInfo;


    /**
     * When true, a row tap selects the goods for the show-goods setting instead of opening its
     * details page.
     */
    private boolean flag;
    private boolean isC;
    /**
     * Sent to GoodsDetailsActivity as the isorder extra. It also decides whether the user extra is
     * attached.
     */
    private boolean isorder;
    public MainGoodsAdapter(GetNearUserInfo getNearUserInfo, boolean isorder, Context context, boolean siChangeOveral, List<GetMyWareHouse> getMyWareHouseList, boolean flag, boolean isC) {
        this.context = context;
        this.siChangeOveral = siChangeOveral;
        this.getMyWareHouseList = getMyWareHouseList;
        this.flag = flag;
        this.isC = isC;
        this.isorder = isorder;
        this.getNearUserInfo = getNearUserInfo;
        options = new RequestOptions().placeholder(R.drawable.default_rectangle).diskCacheStrategy(DiskCacheStrategy.ALL);
        options1 = new RequestOptions().placeholder(R.drawable.default_square).diskCacheStrategy(DiskCacheStrategy.ALL);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (siChangeOveral) {
            view = LayoutInflater.from(context).inflate(R.layout.mystore_gd_horizontal, parent,
                    false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.main_goods_item, parent,
                    false);
        }

        PersonViewHolder personViewHolder = new PersonViewHolder(view);
        return personViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click listeners capture position and read the list again at click time.
        final GetMyWareHouse getMyWareHouse = getMyWareHouseList.get(position);

        PersonViewHolder personViewHolder = (PersonViewHolder) holder;
        personViewHolder.mTextName.setText(getMyWareHouse.getName());
        // getPrice returns a String. parseDouble throws NumberFormatException on non-numeric text
        // and NullPointerException on null, and either one stops this bind.
        personViewHolder.mTextPrice.setText("¥" + CommonUtils.getDouble(Double.valueOf(Double.parseDouble(getMyWareHouse.getPrice()))));
        // One-decimal format used for kilometres. Only values of 1000 or more reach it, so the
        // quotient is at least 1 and the optional leading digit of #.0 is always printed.
        DecimalFormat df = new DecimalFormat("#.0");

        // Code 1 shows only the logistics label, 2 only the distance, and 3 both. Any other value
        // leaves both views as the recycled holder last had them.
        if(getMyWareHouse.getLogisticstype() == 1){// 1是仅物流 2是仅到店 3是两者都有
            personViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            personViewHolder.mTvDistances.setVisibility(View.GONE);
        }else if (getMyWareHouse.getLogisticstype() == 2){
            personViewHolder.mTvLogistics.setVisibility(View.GONE);
            personViewHolder.mTvDistances.setVisibility(View.VISIBLE);

            // Below 1000 the value is cast to int and shown in metres, e.g. 850 gives 到店850m. From
            // 1000 up it is divided by 1000 and shown in kilometres, e.g. 3000 gives 到店3.0km.
            if(getMyWareHouse.getGooddistance() < 1000){
                personViewHolder.mTvDistances.setText("到店" + (int)getMyWareHouse.getGooddistance() + "m");
            }else{
                personViewHolder.mTvDistances.setText("到店" + df.format(getMyWareHouse.getGooddistance()/1000) + "km");
            }

        }else if (getMyWareHouse.getLogisticstype() == 3){
            personViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            personViewHolder.mTvDistances.setVisibility(View.VISIBLE);

            // Uses the same metre/kilometre rule as the type 2 branch.
            if(getMyWareHouse.getGooddistance() < 1000){
                personViewHolder.mTvDistances.setText("到店" + (int)getMyWareHouse.getGooddistance() + "m");
            }else{
                personViewHolder.mTvDistances.setText("到店" + df.format(getMyWareHouse.getGooddistance()/1000) + "km");
            }
        }
        // The horizontal layout loads into mImageGoods and the grid layout into mIv. Each of these
        // fields is set only for its own layout.
        if (siChangeOveral) {
            Glide.with(context).load(getMyWareHouse.getImg())
                    .apply(options)
                    .into(personViewHolder.mImageGoods);
        } else {

            Glide.with(context).load(getMyWareHouse.getImg())
                    .apply(options1)
                    .into(personViewHolder.mIv);

            // Sets the grid image height to half the screen width minus 40 pixels, e.g. a width of
            // 1080 gives 500.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 40);
            personViewHolder.mIv.setLayoutParams(layoutParams);
        }
        personViewHolder.mLayoutMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception thrown here is printed, and the tap then does nothing more. This
                // includes a NullPointerException when a getInstance call returns null.
                try {
                    // In selection mode, when no SetShopShowGoods instance exists, the id goes to
                    // ShopSetFragment and MainGoodsSearch is given RESULT_OK. Otherwise
                    // SetShopShowGoods receives the id. MainGoodsSearch is finished in both cases.
                    if (flag) {
                        if (SetShopShowGoods.getInstance() == null) {
                            ShopSetFragment.getInstance().alertSetShowGoods(getMyWareHouse.getId());
                            MainGoodsSearch.getInstance().setResult(Activity.RESULT_OK, new Intent());
                        } else {
                            SetShopShowGoods.getInstance().alertSetShowGoods(getMyWareHouse.getId());
                        }
                        MainGoodsSearch.getInstance().finish();
                    } else {
                        LogTool.i("isorder" + isorder);
                        // typeid is "2" when MainGoodsSearch's shoporcity equals "2", and "1" for
                        // any other value including null. goodsid is sent as a String. Only this
                        // isorder branch adds getNearUserInfo as the user extra.
                        if (isorder) {
                            if("2".equals(MainGoodsSearch.getInstance().shoporcity)){
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                                        .putExtra("typeid","2")
                                        .putExtra("userid",MainGoodsSearch.getInstance().userid)
                                        .putExtra("goodsid", "" + getMyWareHouseList.get(position).getId())
                                        .putExtra("isorder", isorder)
                                        .putExtra("user",getNearUserInfo));
                            }else {
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                                        .putExtra("typeid","1")
                                        .putExtra("userid",MainGoodsSearch.getInstance().userid)
                                        .putExtra("goodsid", "" + getMyWareHouseList.get(position).getId())
                                        .putExtra("isorder", isorder)
                                        .putExtra("user",getNearUserInfo));
                            }
                        } else {
                            // Uses the same typeid rule as above but sends no user extra.
                            if("2".equals(MainGoodsSearch.getInstance().shoporcity)){
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                                        .putExtra("typeid","2")
                                        .putExtra("userid",MainGoodsSearch.getInstance().userid)
                                        .putExtra("goodsid", "" + getMyWareHouseList.get(position).getId())
                                        .putExtra("isorder", isorder));
                            }else {
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                                        .putExtra("typeid","1")
                                        .putExtra("userid",MainGoodsSearch.getInstance().userid)
                                        .putExtra("goodsid", "" + getMyWareHouseList.get(position).getId())
                                        .putExtra("isorder", isorder));
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        double costprice = getMyWareHouseList.get(position).getCostprice();
        // A positive cost price is shown crossed out. Zero or a negative value hides the view.
        if (costprice > 0) {
            personViewHolder.text_strikethrough.setVisibility(View.VISIBLE);
            personViewHolder.text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice));
            // ORs the strike-through bit into the current paint flags so the flags already set are
            // kept.
            personViewHolder.text_strikethrough.getPaint().setFlags(personViewHolder.text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            personViewHolder.text_strikethrough.setVisibility(View.GONE);
        }
        // Passes the goods id as a String to MainGoodsSearch so it can load the goods.
        personViewHolder.mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainGoodsSearch.getInstance().getGoodsByid("" + getMyWareHouseList.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so after clear or addMore the caller must notify the
        // adapter before the RecyclerView sees the new count.
        return getMyWareHouseList.size();
    }

    /**
     * An inner class so it can read siChangeOveral. Fields that belong to the other layout stay
     * null, e.g. mIv in horizontal mode and mImageGoods in grid mode.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvLogistics;
        private TextView mTvDistances;
        private ImageView mImageGoods;
        private TextView mTextName;
        private TextView mTextPrice;
        private TextView text_strikethrough;
        private ImageButton mImageButton;
        private LinearLayout mLayoutMain;
        private View viewTop;
        private RoundRectImageView mIv;

        public PersonViewHolder(View view) {
            super(view);
            // These three ids are looked up in both layouts.
            mTvLogistics = ViewHolder.get(view,R.id.tv_logistics);
            mTvDistances = ViewHolder.get(view,R.id.tv_distance);
            text_strikethrough = ViewHolder.get(view, R.id.text_strikethrough);
            if (siChangeOveral) {
                mImageGoods = ViewHolder.get(view, R.id.img_chanle);
                mTextName = ViewHolder.get(view, R.id.txt_chanle_name);
                mTextPrice = ViewHolder.get(view, R.id.txt_chanle_price);
                mImageButton = ViewHolder.get(view, R.id.imageButton_shpopingcart);
                mLayoutMain = ViewHolder.get(view, R.id.layout_main_goods_1);
            } else {
                mTextName = ViewHolder.get(view, R.id.txt_collection_goods_name);
                mTextPrice = ViewHolder.get(view, R.id.txt_collection_goods_price);
                viewTop = ViewHolder.get(view, R.id.view_main_serch_top);
                mIv = ViewHolder.get(view, R.id.iv_library);
                mImageButton = ViewHolder.get(view, R.id.imageButton_shpopingcart);
                mLayoutMain = ViewHolder.get(view, R.id.layout_main_goods_2);
            }
        }
    }

    /**
     * Empties the shared list without notifying the adapter, so the caller has to call a notify
     * method afterwards.
     */
    public void clear() {
        getMyWareHouseList.clear();
    }

    /**
     * Appends each entry in order after the existing ones, duplicates included, and sends no
     * notification. A null list throws NullPointerException.
     */
    public void addMore(List<GetMyWareHouse> list) {
        //将新添加的数据添加到现有的数据
        for (GetMyWareHouse getMyWareHouse : list) {
            getMyWareHouseList.add(getMyWareHouse);
        }
    }
}
