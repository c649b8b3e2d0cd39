/*
 * Shows proxy shops as cards. Each row binds a GetProxyShop's name, category, goods counts and
 * distance with address, plus a logo and a wide banner loaded through Glide. Tapping a row opens
 * MyStoreSalerDetail with that shop. The list belongs to the caller, and clear, addMore and
 * getList all work on that same list, which supports paged loading.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetProxyShop;
import com.caltevex.sysj.ui.home.mystore.MyStoreSalerDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class MyStoreDaiLiLvAdapter extends BaseAdapter {

    private Context context;
    private List<GetProxyShop> getProxyShopList;
    /**
     * Options for the logo: the default_shop placeholder while loading, and Glide disk caching of
     * both source and transformed images.
     */
    private final RequestOptions options;
    /**
     * Options for the banner: the same disk caching with a rectangular placeholder.
     */
    private final RequestOptions options1;




    public MyStoreDaiLiLvAdapter(Context context, List<GetProxyShop> getProxyShopList) {
        this.context = context;
        this.getProxyShopList = getProxyShopList;
        options = new RequestOptions()
                .placeholder(R.drawable.default_shop)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options1 = new RequestOptions()


                .placeholder(R.drawable.default_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

    }

    @Override
    public int getCount() {
        return getProxyShopList.size();
    }

    @Override
    public Object getItem(int position) {
        return getProxyShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetProxyShop getProxyShop = getProxyShopList.get(position);
        // Each call inflates a fresh row, so every view is set fully here rather than reset from a
        // recycled one.
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_dailishangjia_item, null);
        ImageView imageView=ViewHolder.get(convertView, R.id.img_proxy_shop);
        ImageView img_logo=ViewHolder.get(convertView, R.id.img_proxy_shop_logo);

        TextView name=ViewHolder.get(convertView, R.id.txt_proxy_name);
        TextView category=ViewHolder.get(convertView, R.id.txt_proxy_category);
        TextView sales=ViewHolder.get(convertView, R.id.txt_proxy_goods);
        TextView address=ViewHolder.get(convertView, R.id.txt_proxy_address);
        TextView notProxy=ViewHolder.get(convertView, R.id.txt_proxy_notproxy);
        TextView recomendGoods=ViewHolder.get(convertView, R.id.txt_proxy_recomend);
        TextView sellGoods=ViewHolder.get(convertView, R.id.txt_proxy_sellgoods);
        TextView notSellGoods=ViewHolder.get(convertView, R.id.txt_proxy_notsell);
        // Each counter shows as its label followed by the raw number, so notproxygoods 3 gives
        // "新增数3".
        notProxy.setText("新增数"+getProxyShop.getNotproxygoods());
        recomendGoods.setText("精品推荐"+getProxyShop.getRecommendgoods());
        sellGoods.setText("卖场数"+getProxyShop.getSellgoods());
        notSellGoods.setText("下架数"+getProxyShop.getNotsellgoods());
        LinearLayout linear_layout=ViewHolder.get(convertView, R.id.busines_botom_layout2);
        linear_layout.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(getProxyShop.getLogo())
                .apply(options)
                .into(img_logo);
        Glide.with(context)
                .load(getProxyShop.getImgpath())
                .apply(options1)
                .into(imageView);
        // Sizes the banner from the screen width. With screenW 1080, and dip2px giving 60 for 20
        // and 30 for 10, the banner is 1020 wide and 510 high, so its height is half the screen
        // width less 10dp.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(App.screenW - CommonUtils.dip2px(context, 20), App.screenW / 2 - CommonUtils.dip2px(context, 10)));
        name.setText(getProxyShop.getName());
        category.setText(getProxyShop.getCategory());
        int distance=getProxyShop.getDistance();
        // A null or empty address falls back to "", and the line then shows only the distance.
        String shopAddress="";
        if(!TextUtils.isEmpty(getProxyShop.getAddress())){
            shopAddress=getProxyShop.getAddress();
        }
        // Below 1000 the distance is shown in metres. Above that it is kilometres with the
        // fraction, so 1500 shows "1.5公里".
        if(distance<1000){
           address.setText(distance+"米   "+shopAddress);
        }else {
            address.setText(distance/1000.0+"公里  "+shopAddress);
        }
        // Appending "" turns the int count into text. Passing the int alone to setText would be
        // read as a string resource id.
        sales.setText(getProxyShop.getGoods() + "");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole GetProxyShop as the extra "businesDetail". This compiles only
                // because the class is Serializable or Parcelable.
                context.startActivity(new Intent(context, MyStoreSalerDetail.class).putExtra("businesDetail",getProxyShop));
            }
        });

        return convertView;
    }

    public void clear() {

        this.getProxyShopList.clear();
    }

    /**
     * Appends a loaded page to the same list. notifyDataSetChanged is left to the caller.
     */
    public void addMore(List<GetProxyShop> getMyStoreProxyShopList) {
        for (GetProxyShop item : getMyStoreProxyShopList) {
            getProxyShopList.add(item);
        }

    }
    /**
     * Returns the live list, not a copy, so changes made through it change what the adapter shows.
     */
    public List<GetProxyShop>getList(){
        return getProxyShopList;

    }

}
