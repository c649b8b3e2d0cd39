/*
 * Binds a list of goods entries to grid cells that show name, price, an image loaded by Glide, and
 * a delivery label plus a distance label chosen by each entry's logistics type. getView recycles
 * cells through a holder stored in the view tag. It then rebinds every field and both click
 * listeners for the current position. Tapping the cart button hands the goods id to the owning
 * FindMyLoveFragment, and tapping the cell opens GoodsDetailsActivity.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.FindMeLoveBean;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.fragment.FindMyLoveFragment;
import com.caltevex.sysj.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OneAdapter extends BaseAdapter {

    private Context mContext;
    private List<FindMeLoveBean.DataEntity> oneList;
    private FindMyLoveFragment findMyFragment;
    /**
     * Built once in the constructor and shared by every image request, so each cell gets the same
     * placeholder, error image and disk caching.
     */
    private final RequestOptions options;

    public OneAdapter(Context context, FindMyLoveFragment fragment, List<FindMeLoveBean.DataEntity> mDatas) {
        this.mContext = context;
        this.oneList = mDatas;
        this.findMyFragment=fragment;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shop_open)//在加载完图片之前，显示的占位图片
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.default_square);//如果加载失败，显示的错误图
        this.options=options;
    }

    /**
     * A null list counts as empty, so the grid shows no cells instead of failing.
     */
    @Override
    public int getCount() {
        return oneList == null ? 0 : oneList.size();
    }

    @Override
    public Object getItem(int position) {
        return oneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new layout and holder are made only when convertView is null. A reused view keeps its
        // holder in the tag, so every field below must be set again or it shows the previous
        // entry's value.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.grid_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindMeLoveBean.DataEntity entity = oneList.get(position);
        holder.name.setText(entity.getName());
        holder.price.setText("¥" + CommonUtils.getDouble(Double.valueOf(entity.getPrice())));
        //使用Glide控件来加载图片
        Glide.with(mContext).load(entity.getImg()).apply(options).transition(new DrawableTransitionOptions().crossFade()).into(holder.image);
        // The "#.0" pattern keeps one decimal place, so 1234 m becomes 1.234 and is shown as 1.2
        // km.
        DecimalFormat df = new DecimalFormat("#.0");
        // Type 1 shows only the logistics label, type 2 only the distance, and type 3 both. Any
        // other value sets no visibility, so the cell keeps whatever its recycled view last had.
        if (entity.getLogisticstype()==1){
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.GONE);
        }else if (entity.getLogisticstype()==2){
            holder.mTvLogistics.setVisibility(View.GONE);
            holder.mTvDistances.setVisibility(View.VISIBLE);
            // Under 1000 the distance is cut to whole metres, so 850.7 shows as 850 m; from 1000
            // up it switches to kilometres.
            if (entity.getGooddistance()<1000.0){
                holder.mTvDistances.setText("到店"+ (int)entity.getGooddistance()+"m");
            }else {
                holder.mTvDistances.setText("到店"+df.format(entity.getGooddistance()/1000.0)+"km");
            }
        }else if (entity.getLogisticstype()==3){
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.VISIBLE);
            if (entity.getGooddistance()<1000.0){
                holder.mTvDistances.setText("到店"+ (int)entity.getGooddistance()+"m");
            }else {
                holder.mTvDistances.setText("到店"+df.format(entity.getGooddistance()/1000.0)+"km");
            }
        }
        // Listeners are replaced on each bind and look up the entry by position when clicked, so
        // they act on whatever the list holds at that index then.
        holder.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findMyFragment.getGoodsByid(oneList.get(position).getId() + "");

            }
        });
        holder.mLineart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes in as a string extra, together with typeid 2.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                        .putExtra("goodsid", oneList.get(position).getId() + "")
                        .putExtra("typeid", 2));
            }
        });
        return convertView;
    }

    //获取到布局控件
    static class ViewHolder {
        TextView mTvLogistics;  //是否物流
        TextView mTvDistances;  //到店距离
        ImageView image;
        TextView name;
        TextView price;
        ImageButton shopCart;
        LinearLayout mLineart;

        ViewHolder(View v) {
            this.mTvLogistics = (TextView) v.findViewById(R.id.tv_logistics);
            this.mTvDistances = (TextView) v.findViewById(R.id.tv_distance);
            this.image = (ImageView) v.findViewById(R.id.grid_image);
            this.name = (TextView) v.findViewById(R.id.grid_goods_name);
            this.price = (TextView) v.findViewById(R.id.grid_price);
            this.shopCart = (ImageButton) v.findViewById(R.id.grid_btn);
            this.mLineart = (LinearLayout) v.findViewById(R.id.grid_details_common);
        }
    }

}
