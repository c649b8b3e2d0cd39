/*
 * Binds one of three ranking lists from a single TopMainData: index 0 selects goods, 1 shops and 2
 * brands, and any other index reports no rows. getView inflates a fresh layout of the selected
 * kind on every call, fills it from the entity at that position and then sets the rank badge. flag
 * decides whether the first three positions show rank badges and, for shops, whether sales, goods
 * count and distance are filled. Brand rows also get a coloured background chosen by position and
 * a size derived from the screen width.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.BrandList;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.entity.TopMainData;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.ViewHolder;

public class TopFramAdapter extends BaseAdapter {
    private Context context;
    private int index;
    private TopMainData topMainData;
    /**
     * Ten background colours for brand names, filled in the constructor and indexed by row
     * position; rows after the tenth reuse the first colour.
     */
    private int[] drawables = new int[10];
    private boolean flag;
    private final RequestOptions options;
    private final RequestOptions options2;
    public TopFramAdapter(Context context,int index,TopMainData topMainData,boolean flag){
        this.context = context;
        this.index = index;
        this.topMainData = topMainData;
        drawables[0] = R.drawable.brand_blue;
        drawables[1] = R.drawable.brand_red;
        drawables[2] = R.drawable.brand_yellow;
        drawables[3] = R.drawable.brand_dark_blue;
        drawables[4] = R.drawable.brand_dark_red;
        drawables[5] = R.drawable.brand_dark_green;
        drawables[6] = R.drawable.brand_green;
        drawables[7] = R.drawable.brand_mid_blue;
        drawables[8] = R.drawable.brand_brown;
        drawables[9] = R.drawable.brand_purple;
        this.flag = flag;
        // options, with default_square images, serves goods pictures; options2 uses the
        // default_shop images instead.
        options = new RequestOptions()
                .placeholder(R.drawable.default_square)//加载成功前显示的图片
                .error(R.drawable.default_square)//加载失败后显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .dontAnimate();// 禁止动画，直接显示图片

        options2 = new RequestOptions()
                .placeholder(R.drawable.default_shop)//加载成功前显示的图片
                .error(R.drawable.default_shop)//加载失败后显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .dontAnimate();// 禁止动画，直接显示图片
    }
    @Override
    public int getCount() {
        // The count is read from the selected list at each call, so it follows changes to that
        // list; the list for the current index must be non-null.
        if (index==0){
            return topMainData.getGoodslist().size();
        }else if (index==1){
            return topMainData.getShoplist().size();
        }else if (index==2){
            return topMainData.getBrandlist().size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed: every position returns null and id 0, so callers read
        // TopMainData directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // rank badge of goods and shop items, null for brands
        ImageView img_top_fram_num;
        // Each case inflates its layout with a null parent and never reuses convertView, so every
        // call builds a complete new row.
        switch(index){
            case 0:
                GoodsList goodsList = topMainData.getGoodslist().get(position);
                convertView = LayoutInflater.from(context).inflate(R.layout.top_fram_goods_item,null);
                img_top_fram_num = ViewHolder.get(convertView,R.id.img_top_fram_goods_num);
                ImageView img_top_fram_goods = ViewHolder.get(convertView,R.id.img_top_fram_goods);
                TextView txt_top_fram_goods_price = ViewHolder.get(convertView,R.id.txt_top_fram_goods_price);
                TextView txt_top_fram_goods_name = ViewHolder.get(convertView,R.id.txt_top_fram_goods_name);
                TextView txt_top_fram_goods_num = ViewHolder.get(convertView,R.id.txt_top_fram_goods_num);
                Glide.with(context)
                        .load(goodsList.getImg())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(img_top_fram_goods);
                // The price arrives as a String and goes through Double.parseDouble, so a null
                // value throws NullPointerException and a non-numeric one throws
                // NumberFormatException before CommonUtils.getDouble is reached.
                txt_top_fram_goods_price.setText("¥"+ CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
                txt_top_fram_goods_name.setText(goodsList.getName());
                txt_top_fram_goods_num.setText(goodsList.getSalenum()+"");
                break;
            case 1:
                ShopList shopList = topMainData.getShoplist().get(position);
                convertView = LayoutInflater.from(context).inflate(R.layout.top_fram_shop_item,null);
                img_top_fram_num = ViewHolder.get(convertView,R.id.img_top_fram_shop_num);
                TextView txt_top_fram_shop_name = ViewHolder.get(convertView,R.id.txt_top_fram_shop_name);
                TextView txt_top_fram_shop_salenum = ViewHolder.get(convertView,R.id.txt_top_fram_shop_salenum);
                TextView txt_top_fram_shop_distance = ViewHolder.get(convertView,R.id.txt_top_fram_shop_distance);
                TextView txt_top_fram_shop_goodsnum = ViewHolder.get(convertView,R.id.txt_top_fram_shop_goodsnum);
                ImageView img_top_fram_shop_img = ViewHolder.get(convertView,R.id.img_top_fram_shop_img);
                txt_top_fram_shop_name.setText(shopList.getName());
                // This local options hides the field of the same name inside this case and repeats
                // the settings of options2, with default_shop as the placeholder and error image.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.default_shop)//加载成功前显示的图片
                        .error(R.drawable.default_shop)//加载失败后显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .dontAnimate();// 禁止动画，直接显示图片
                Glide.with(context)
                        .load(shopList.getLogo())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(img_top_fram_shop_img);
                double distance = shopList.getDistance();
                // Without flag, the sales, goods-total and distance views keep the text from the
                // layout. With flag, a distance below 1000 is truncated to whole metres (850.7
                // gives "距离850米"); otherwise it is divided by 1000 and passed to
                // CommonUtils.getDouble with the kilometre unit.
                if (flag){
                    txt_top_fram_shop_salenum.setText("十日内总销量："+shopList.getSalenum());
                    txt_top_fram_shop_goodsnum.setText("商品总数："+shopList.getSalegoodsnum());
                    if(distance < (double)1000) {
                        txt_top_fram_shop_distance.setText("距离"+ (int)distance +"米");
                    } else {
                        txt_top_fram_shop_distance.setText("距离"+ CommonUtils.getDouble(distance / (double)1000) + "公里");
                    }
                }
                break;
            case 2:
                BrandList brandList = topMainData.getBrandlist().get(position);
                // The difference between System.currentTimeMillis and the brand's saletime, later
                // passed to DateFormat.formatDuring for the distance line.
                long time = System.currentTimeMillis()-brandList.getSaletime();
                convertView = LayoutInflater.from(context).inflate(R.layout.top_fram_brand_item,null);
                ImageView img_top_fram_brand_num = ViewHolder.get(convertView, R.id.img_top_brand_flag);
                TextView txt_top_fram_brand_num = ViewHolder.get(convertView,R.id.txt_top_fram_brand_num);
                TextView txt_top_fram_brand_distance = ViewHolder.get(convertView,R.id.txt_top_fram_brand_distance);
                img_top_fram_brand_num.setVisibility(View.VISIBLE);
                TextView txt_brand_name = ViewHolder.get(convertView,R.id.txt_brand_name);
                txt_brand_name.setText(brandList.getBrand());
                txt_top_fram_brand_num.setText("该商品商家总数："+brandList.getAgentnum());
                double distances = brandList.getDistance();
                // The same metre-or-kilometre split as the shop rows, followed by the formatted
                // elapsed time; 2500, for example, uses getDouble(2.5) with the kilometre unit.
                if (distances<1000){
                    txt_top_fram_brand_distance.setText((int)distances+"米  "+ DateFormat.formatDuring(time) + "有一笔交易");
                }else{
                    txt_top_fram_brand_distance.setText(CommonUtils.getDouble(distances/1000)+"公里  "+ DateFormat.formatDuring(time) + "有一笔交易");
                }
                // Keeps indexes inside the ten-entry drawables array: positions 0 to 9 get their
                // own colour, and position 10 and above fall back to drawables[0].
                if (position>9){
                    txt_brand_name.setBackgroundDrawable(context.getResources().getDrawable(drawables[0]));
                }else{
                    txt_brand_name.setBackgroundDrawable(context.getResources().getDrawable(drawables[position]));
                }
                // The width is a third of the screen minus 20 px and the height is half of that;
                // with screenW 1080, integer division gives 340 by 170.
                txt_brand_name.setLayoutParams(new RelativeLayout.LayoutParams(App.screenW / 3 - 20,(App.screenW / 3 - 20) / 2));

                // With flag, brand rows 0 to 2 get the gray rank images 1 to 3 and later rows hide
                // the badge; without flag the brand badge is hidden for every row.
                if (flag){
                    switch(position){
                        case 0:
                            img_top_fram_brand_num.setImageResource(R.drawable.top_num_gray_1);
                            break;
                        case 1:
                            img_top_fram_brand_num.setImageResource(R.drawable.top_num_gray_2);
                            break;
                        case 2:
                            img_top_fram_brand_num.setImageResource(R.drawable.top_num_gray_3);
                            break;
                        default:
                            img_top_fram_brand_num.setVisibility(View.GONE);

                    }

                }else{
                    img_top_fram_brand_num.setVisibility(View.GONE);
                }

                // Set to null so the shared badge step after the switch skips brand rows, which
                // set their own badge above.
                img_top_fram_num = null;
                break;
            default:
                img_top_fram_num = null;
                break;

        }
        // For goods and shop rows with flag, positions 0 to 2 show rank images 1 to 3 and later
        // positions hide the badge; without flag the badge is hidden. The null check in the else
        // branch skips brand rows and unknown indexes.
        if (index != 2 && flag) {
            switch (position) {
                case 0:
                    img_top_fram_num.setImageResource(R.drawable.top_num_1);
                    break;
                case 1:
                    img_top_fram_num.setImageResource(R.drawable.top_num_2);
                    break;
                case 2:
                    img_top_fram_num.setImageResource(R.drawable.top_num_3);
                    break;
                default:
                    img_top_fram_num.setVisibility(View.GONE);
            }
        } else if (img_top_fram_num != null) {
            img_top_fram_num.setVisibility(View.GONE);
        }
        return convertView;
    }
}
