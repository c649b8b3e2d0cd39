/*
 * Shows the image of each goods entry in a shop's goods list returned by the distribution-ways
 * response, one ImageView per item. Images are loaded through the app's shared image loader with
 * the square display options.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.DistributionWaysBean;
import com.caltevex.sysj.utils.UIUtils;

import java.util.List;

public class LogisticsRecyclerAdapter extends RecyclerView.Adapter<LogisticsRecyclerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean> goodslist;
    private Context context;

    private int[]image={R.mipmap.default_shop_ne,R.drawable.default_square,R.drawable.default_square,R.drawable.default_square,R.drawable.default_square
    ,R.drawable.default_square,R.drawable.default_square};

   public LogisticsRecyclerAdapter(Context context,List<DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean> goodslist){
       this.context=context;
       mInflater=LayoutInflater.from(context);
       this.goodslist=goodslist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_image_recycler_layout, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
          // Loads the goods image URL into the holder's ImageView. Because the view is rebound on
          // reuse, the loader displays the new item's image in place of the old one.
          App.getInstance().getImageLoader().displayImage(goodslist.get(position).getImg(),holder.item_tv,
                  UIUtils.getDisplayImageSquare());
    }

    @Override
    public int getItemCount() {
        return goodslist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView item_tv;
        public ViewHolder(View view){
            super(view);
            // Looks up the ImageView once per holder so binding does no view lookup.
            item_tv= (ImageView) view.findViewById(R.id.item_recycler_imageId);
        }
    }
}
