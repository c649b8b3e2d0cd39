/*
 * Feeds a RecyclerView with one of three row kinds chosen by flag: 0 for goods, 1 for shops and 2
 * for brands. That flag picks the inflated layout, which view fields the holder looks up, the bind
 * method and the item count, so it must stay fixed for the adapter's life. The data comes either
 * from a HomeSerchData search result or, through the brand constructor, from a bare brand list.
 * The type field switches rank badges on or off. Tapping a goods row opens GoodsDetailsActivity,
 * and tapping a shop row opens BusinessActivity.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.BrandList;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.HomeSerchData;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class HomeSerchGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    private HomeSerchData homeSerchData;
    /**
     * 0 = goods, 1 = shops, 2 = brands. It is read by onCreateViewHolder, onBindViewHolder,
     * getItemCount and the holder's constructor.
     */
    private int flag;
    //风格判断
    private boolean type;
    //图片
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_square)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    private List<BrandList> brandLists;
    /**
     * Brand background drawables, cycled by position in initBrandData.
     */
    private int[] drawables = new int[3];
    public HomeSerchGoodsAdapter(Context context, int flag, HomeSerchData homeSerchData,boolean type) {
        this.context = context;
        this.flag = flag;
        this.type = type;
        this.homeSerchData = homeSerchData;
        drawables[0] = R.drawable.brand_blue;
        drawables[1] = R.drawable.brand_red;
        drawables[2] = R.drawable.brand_yellow;
    }
    /**品牌*/
    public HomeSerchGoodsAdapter(Context context, List<BrandList> brandLists, int flag) {
        drawables[0] = R.drawable.brand_blue;
        drawables[1] = R.drawable.brand_red;
        drawables[2] = R.drawable.brand_yellow;
        this.context = context;
        this.brandLists = brandLists;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (flag) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.top_goods_item, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.top_shop_item, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.brand_item, parent, false);
                break;
        }
        // A flag outside 0 to 2 leaves view null when it is passed to the holder.
        PersonViewHolder viewHolder = new PersonViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        switch (flag) {
            case 0://商品
                initGoodsData(viewHolder, homeSerchData.getGoodslist(), position);
                break;
            case 1://店铺
                initShopData(viewHolder, homeSerchData.getShoplist(), position);
                break;
            case 2:
                //品牌
                if (homeSerchData == null){
                    initBrandData(viewHolder, position, brandLists);
                }else {
                    initBrandData(viewHolder, position, homeSerchData.getBrandlist());
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        if (flag == 0) {//商品
            return homeSerchData.getGoodslist().size();
        } else if (flag == 1) {//店
            return homeSerchData.getShoplist().size();
        } else if (flag == 2) {//品
            // With flag 2 the count follows whichever brand source is set, the same way
            // onBindViewHolder picks it. Any flag outside 0 to 2 reports three items.
            if (homeSerchData == null){
                return brandLists.size();
            }
            return homeSerchData.getBrandlist().size();
        }else {
            return 3;
        }
    }

    /**
     * 商品
     */

    public void initGoodsData(PersonViewHolder viewHolder, final List<GoodsList> list, final int position) {
        GoodsList goods = list.get(position);
        Glide.with(context).load(goods.getImg()).apply(options).into(viewHolder.mIv);
        viewHolder.mTextName.setText(goods.getName());
        viewHolder.mTextPrice.setText("¥"+goods.getPrice());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (App.screenW / 3) - 20, (App.screenW / 3) - 40);
        viewHolder.mIv.setLayoutParams(layoutParams);
        viewHolder.mLayoutGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("goodsid", "" + list.get(position).getId()).putExtra("isorder", false));
            }
        });
        viewHolder.mImageGoodsNum.setVisibility(View.VISIBLE);
        // Positions 0 to 2 get the first, second and third rank badge. Later rows hide it, and a
        // false type hides it for every row.
        switch (position){
            case 0:
                viewHolder.mImageGoodsNum.setImageResource(R.drawable.top_num_1);
                break;
            case 1:
                viewHolder.mImageGoodsNum.setImageResource(R.drawable.top_num_2);
                break;
            case 2:
                viewHolder.mImageGoodsNum.setImageResource(R.drawable.top_num_3);
                break;
            default:
                viewHolder.mImageGoodsNum.setVisibility(View.GONE);
                break;
        }
        if(!type){
            viewHolder.mImageGoodsNum.setVisibility(View.GONE);
        }
    }

    /**
     * 店铺
     */
    public void initShopData(PersonViewHolder viewHolder, final List<ShopList> list, final int position) {
        ShopList shopList = list.get(position);
        viewHolder.mImageShopNum.setVisibility(View.VISIBLE);
        switch (position){
            case 0:
                viewHolder.mImageShopNum.setImageResource(R.drawable.top_num_1);
                break;
            case 1:
                viewHolder.mImageShopNum.setImageResource(R.drawable.top_num_2);
                break;
            case 2:
                viewHolder.mImageShopNum.setImageResource(R.drawable.top_num_3);
                break;
            default:
                viewHolder.mImageShopNum.setVisibility(View.GONE);
                break;
        }
        if(!type){
            viewHolder.mImageShopNum.setVisibility(View.GONE);
        }
        Glide.with(context).load(shopList.getImgpath()).apply(options).into(viewHolder.mIv);
        viewHolder.mTextName.setText(shopList.getName());
        // The shop image area is square. With screenW 1080 it is 320 by 320.
        viewHolder.mLayoutTopShop.setLayoutParams(new LinearLayout.LayoutParams((App.screenW / 3) - 40, (App.screenW / 3) - 40));
        viewHolder.mLayoutShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the shop id and a false flag extra to BusinessActivity.
                context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", list.get(position).getId()).putExtra("flag",false));
            }
        });
    }

    public void initBrandData(PersonViewHolder viewHolder,final int position,List<BrandList> brandLists){
        BrandList brandList = brandLists.get(position);
        viewHolder.mTextBrandNum.setVisibility(View.VISIBLE);
        // Rank labels are 1-based, so position 0 shows "1".
        viewHolder.mTextBrandNum.setText(""+(position+1));
        viewHolder.mTextBrandName.setText(brandList.getBrand());
        // 背景颜色循环使用
        viewHolder.mTextBrandName.setBackgroundDrawable(context.getResources().getDrawable(drawables[position % drawables.length]));
        // The label is half as high as it is wide. With screenW 1080 it is 340 by 170.
        viewHolder.mTextBrandName.setLayoutParams(new RelativeLayout.LayoutParams((App.screenW/3)-20,((App.screenW/3)-20) /2));
        if(!type){
            viewHolder.mTextBrandNum.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list given to the brand constructor, which is the caller's own list object. It
     * does not notify the RecyclerView.
     */
    public void clear() {
        brandLists.clear();
    }

    /**
     * Appends into the same stored brand list. The caller must notify the adapter afterwards.
     */
    public void addMore(List<BrandList> brandLists) {
        for (BrandList brandList : brandLists) {
            this.brandLists.add(brandList);
        }
    }

    /**
     * Non-static so it can read the outer flag. Only the fields for the current flag are looked
     * up, and the rest stay null.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayoutGoods, mLayoutShop;
        private ImageView mImageGoods, mImageGoodsNum, mImageShopNum;
        private RoundRectImageView mIv;
        private RelativeLayout mLayoutTopShop;
        private TextView mTextName, mTextPrice;
        private View viewTop;
        //品牌
        private TextView mTextBrandName, mTextBrandNum;


        public PersonViewHolder(View itemView) {
            super(itemView);
            switch (flag) {
                case 0://商品
                    initGoods();
                    break;
                case 1://店铺
                    initShop();
                    break;
                case 2://品牌
                    mTextBrandName = (TextView) ViewHolder.get(itemView, R.id.txt_brand_name);//品牌名字
                    mTextBrandNum = (TextView) ViewHolder.get(itemView, R.id.txt_top_brand_flag);//排行
                    break;

            }

        }

        public void initGoods() {
            mImageGoodsNum = (ImageView) ViewHolder.get(itemView, R.id.img_top_goods_num);
            mTextName = (TextView) ViewHolder.get(itemView, R.id.txt_top_goods_name);
            mTextPrice = (TextView) ViewHolder.get(itemView, R.id.txt_top_goods_price);
            mIv = (RoundRectImageView) ViewHolder.get(itemView, R.id.img_top_goods);
            mLayoutGoods = (LinearLayout) ViewHolder.get(itemView, R.id.layout_top_goods);
        }

        public void initShop() {
            mLayoutTopShop = (RelativeLayout) ViewHolder.get(itemView, R.id.layout_top_shop_img);
            mTextName = (TextView) ViewHolder.get(itemView, R.id.txt_top_shop_name);
            mLayoutShop = (LinearLayout) ViewHolder.get(itemView, R.id.layot_hot_shop);
            mImageShopNum = (ImageView) ViewHolder.get(itemView, R.id.img_top_shop_num);
            mIv = (RoundRectImageView) ViewHolder.get(itemView, R.id.img_top_shop);
        }
    }
}
