/*
 * Feeds a RecyclerView of nearby shops from a list of NearShopEntity, with an optional header view
 * at adapter position 0 that moves every shop down by one. getItemCount, getItemViewType and
 * getRealPosition all branch on whether mHeaderView is set, and onCreateViewHolder and the
 * PersonViewHolder constructor reuse that same view for the header row. onBindViewHolder loads the
 * shop picture and logo with Glide, fills the texts, shows the red packet icon and at most one of
 * six help-state views, and wires a click that opens BusinessActivity for the shop. clear and
 * addMore change the shared list in place, and getList hands out that same list.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetNearShopClassify;
import com.caltevex.sysj.entity.NearShopEntity;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DistanceUtils;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.List;

/**
 * 类作用:(附近店铺页面)
 */

public class NearShopAdapter extends RecyclerView.Adapter {
    /**
     * The two view types returned by getItemViewType; onCreateViewHolder treats TYPE_HEADER as the
     * header only while mHeaderView is set.
     */
    public static final int TYPE_HEADER=0;  //说明是带有Header的
    public static final int TYPE_NORMAL=1; //这个说明不带有header

    private Context context;
    /**
     * Held by reference, so the list the caller passed in is the one that clear, addMore and
     * onBindViewHolder change and that getList returns.
     */
    private List<NearShopEntity> listNearShop;
    private List<GetNearShopClassify>getNearShopClassifyList;
    private View mHeaderView;
    /**
     * Glide options for the large shop picture, with shop_open as both placeholder and error
     * image; options1 does the same for the logo with default_shop. Both are built once here and
     * reused on every bind.
     */
    private final RequestOptions options;
    private final RequestOptions options1;
    boolean isred=false;
    public NearShopAdapter(Context context, List<NearShopEntity> list,List<GetNearShopClassify>getNearShopClassifyList) {
        this.context = context;
        this.listNearShop = list;
        this.getNearShopClassifyList = getNearShopClassifyList;
        options = new RequestOptions().
                placeholder(R.drawable.shop_open).//占位符
                diskCacheStrategy(DiskCacheStrategy.ALL)//缓存类型
                .error(R.drawable.shop_open);//失败时的加载图片
        options1 = new RequestOptions().placeholder(R.drawable.default_shop)//占位符
                .error(R.drawable.default_shop)//失败时的加载图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存类型
    }

    //HeaderView的set方法
    public void setHeaderView(View headerView) {
        // Setting a header makes position 0 the header row and moves every shop one place down,
        // and notifyItemInserted(0) tells the RecyclerView about that new first row.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * 返回条目在数据列表中的位置，有头部时要减一
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the holder's layout position, so the index matches what is on screen. Example: with
        // a header, layout position 3 is listNearShop index 2; without one it is index 3.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;

    }

    /**
     * 该函数返回值表示当前数据的长度，如果有头部就要加一
     *
     * @return 如果有头部就要加一
     */
    @Override
    public int getItemCount() {
        // With a header the count is one more than the list: three shops give 4 rows, and an empty
        // list still gives 1 row for the header.
        return mHeaderView == null ? listNearShop.size() : listNearShop.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is a shop, so position 0 is TYPE_NORMAL as well.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single mHeaderView instance, so the PersonViewHolder
        // constructor can recognise it by identity and skip the child lookups.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new PersonViewHolder(mHeaderView);
        }
        // Inflated with the parent for its layout params but not attached, since the RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.near_shop_item, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PersonViewHolder personHolder = (PersonViewHolder) holder;
        // The header holder has none of its child view fields set, so binding has to stop here
        // before any of them is touched.
        if (getItemViewType(position)==TYPE_HEADER) return;
        // pos is fixed at bind time and reused by the click listener below to read isRed for this
        // row.
        final int pos = getRealPosition(holder);
        final NearShopEntity nearShop = listNearShop.get(pos);
        Glide.with(context).load(nearShop.getImgpath()).
                apply(options).
                transition(new DrawableTransitionOptions().crossFade()).
                into(personHolder.mImgShop);

        String distanceMe = DistanceUtils.setKm(nearShop.getDistance(), 0);
        personHolder.mTextDistance.setText(distanceMe);

        Glide.with(context).load(nearShop.getLogo()).
                apply(options1).
                transition(new DrawableTransitionOptions().crossFade()).
                into(personHolder.logo);

        personHolder.mTextName.setText(nearShop.getName() + "");
        personHolder.mTextcategory.setText(nearShop.getCategory() + "");
        personHolder.mTextShopNum.setText(nearShop.getGoods() + "");
        // Both sides come from App.screenW, so the picture keeps close to a 2:1 shape on any
        // screen. Example: with screenW 1080 and dip2px giving 63 for 21 and 33 for 11, the
        // picture is 1017 wide and 507 high.
        personHolder.mImgShop.setLayoutParams(new FrameLayout.LayoutParams(App.screenW-CommonUtils.dip2px(context,21),
                App.screenW/2-CommonUtils.dip2px(context,11)));
        // Only when both App flags are on are the red view and the entity's red flag updated;
        // otherwise both keep whatever an earlier bind left in them.
        if (App.isKuanJia&&App.isRedPackback){
            // A red packet needs both a type and an id; the flag stored on the entity here is what
            // the click handler later passes as isred.
            if (nearShop.getHB_id()!=null&&nearShop.getHB_type()!=null) {
                personHolder.red.setVisibility(View.VISIBLE);
                // funLoadImage receives the red view, MainActivity's UI handler and the packet's
                // type and id, so MainActivity.getInstance() has to return an instance at this
                // point.
                clsDataBase clsDataBase = new clsDataBase();
                clsDataBase.funLoadImage(MainActivity.getInstance(),personHolder.red,MainActivity.getInstance().mUIHandler,"",
                        "",nearShop.getHB_type(),nearShop.getHB_id());
                listNearShop.get(pos).setRed(true);
            }else {
                listNearShop.get(pos).setRed(false);
                personHolder.red.setVisibility(View.INVISIBLE);
            }
        }

        // Each helptype from 1 to 5 shows exactly one of these six views and hides the other five.
        // Any other value hides all six.
        if (nearShop.getHelptype()==1){
            personHolder.mImageHelpPin.setVisibility(View.VISIBLE);
            personHolder.mTextHelpPinPolite.setVisibility(View.VISIBLE);
            personHolder.mTextCanHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinFull.setVisibility(View.GONE);
            personHolder.mTextIsHelpPin.setVisibility(View.GONE);
            personHolder.tv_refusehelp.setVisibility(View.GONE);
        }else if (nearShop.getHelptype()==2){
            personHolder.mImageHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            personHolder.mTextCanHelpPin.setVisibility(View.VISIBLE);
            personHolder.mTextHelpPinFull.setVisibility(View.GONE);
            personHolder.mTextIsHelpPin.setVisibility(View.GONE);
            personHolder.tv_refusehelp.setVisibility(View.GONE);
        }else if (nearShop.getHelptype()==3){
            personHolder.mImageHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            personHolder.mTextCanHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinFull.setVisibility(View.VISIBLE);
            personHolder.mTextIsHelpPin.setVisibility(View.GONE);
            personHolder.tv_refusehelp.setVisibility(View.GONE);
        }else if (nearShop.getHelptype()==4){
            personHolder.mImageHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            personHolder.mTextCanHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinFull.setVisibility(View.GONE);
            personHolder.mTextIsHelpPin.setVisibility(View.VISIBLE);
            personHolder.tv_refusehelp.setVisibility(View.GONE);
        }else if (nearShop.getHelptype()==5) {
            personHolder.mImageHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            personHolder.mTextCanHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinFull.setVisibility(View.GONE);
            personHolder.mTextIsHelpPin.setVisibility(View.GONE);
            personHolder.tv_refusehelp.setVisibility(View.VISIBLE);
        }else {
            personHolder.mImageHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            personHolder.mTextCanHelpPin.setVisibility(View.GONE);
            personHolder.mTextHelpPinFull.setVisibility(View.GONE);
            personHolder.mTextIsHelpPin.setVisibility(View.GONE);
            personHolder.tv_refusehelp.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, replacing the one from the holder's previous
        // row, so a recycled row opens its current shop.
        personHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id is saved to preferences as a string before the page opens; the
                // intent carries the raw id, and flag is false for every shop opened from this
                // list.
                PrefUtils.getInstance().setPeopleShopid(nearShop.getId()+"");
                context.startActivity(new Intent(context, BusinessActivity.class).
                        putExtra("shopid", nearShop.getId()).
                        putExtra("flag", false).
                        putExtra("isred",listNearShop.get(pos).isRed()));
            }
        });
    }

    /**
     * Neither clear nor addMore notifies the adapter, so the caller has to call a notify method
     * afterwards for the RecyclerView to redraw.
     */
    public void clear() {
        listNearShop.clear();
    }

    /**
     * Appends in the given order and keeps duplicates.
     */
    public void addMore(List<NearShopEntity> list) {
        for (NearShopEntity info : list) {
            listNearShop.add(info);
        }
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what the adapter shows
     * once it is notified.
     */
    public List<NearShopEntity> getList(){
        return listNearShop;
    }
    /**
     * As a non-static inner class it reads the adapter's mHeaderView in its constructor; for the
     * header holder every view field below stays null.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        //距离
        TextView mTextDistance;
        //背景
        LinearLayout mLayoutBckground;
        //种类
        TextView mTextcategory;
        //店名
        TextView mTextName;
        //商品个数
        TextView mTextShopNum;
        //图片的展示
        RoundRectImageView mImgShop;
        //商家的头像
        ImageView logo;
        //点击跳转到店铺
        LinearLayout mLayout;
        //近期店铺的时间
        TextView mTextTime;
        LinearLayout mLayoutHead;

        //红包拼手气
        ImageView mImageHelpPin;
        //拼手气红包
        TextView mTextHelpPinPolite;
        //可拼手气红包
        TextView mTextCanHelpPin;
        //手气红包已经抢光了
        TextView mTextHelpPinFull;
        //已经拼过手气红包
        TextView mTextIsHelpPin;
        //不发邀请店铺
        TextView tv_refusehelp;
        //红包显示
        ImageView red;
        public PersonViewHolder(View itemView) {
            super(itemView);
            // The header gets full-width, wrap-content AbsListView params and returns early,
            // before any item lookup runs against it.
            if (itemView == mHeaderView) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                mHeaderView.setLayoutParams(params);
                return;
            }
            mTextDistance = (TextView) itemView.findViewById(R.id.near_shop_distance);
            mLayoutBckground = (LinearLayout) itemView.findViewById(R.id.layout_near_shop);
            mTextcategory = (TextView) itemView.findViewById(R.id.txt_category);
            mTextName = (TextView) itemView.findViewById(R.id.near_shop_name);
            mTextShopNum = (TextView) itemView.findViewById(R.id.txt_goods_num);
            mImgShop = (RoundRectImageView) itemView.findViewById(R.id.img_shop);
            logo = (ImageView) itemView.findViewById(R.id.near_shop_head);
            red=(ImageView)itemView.findViewById(R.id.redpavket);
            mLayoutHead = (LinearLayout) itemView.findViewById(R.id.layout_near_shop_head);
            mLayout = (LinearLayout) itemView.findViewById(R.id.layout_near_shop_view);
            mTextTime = (TextView) itemView.findViewById(R.id.txt_near_shop_time);
            mImageHelpPin = (ImageView) itemView.findViewById(R.id.image_small_red_package);
            mTextHelpPinPolite = (TextView) itemView.findViewById(R.id.tv_help_pin_polite);
            mTextCanHelpPin = (TextView) itemView.findViewById(R.id.tv_canhelp_pin);
            mTextHelpPinFull = (TextView) itemView.findViewById(R.id.tv_help_pin_full);
            mTextIsHelpPin = (TextView) itemView.findViewById(R.id.tv_ishelp_pin);
            tv_refusehelp = (TextView) itemView.findViewById(R.id.tv_refusehelp);

        }
    }
}
