/*
 * Fills a grid with one circular image and caption per entry, taken from two parallel arrays.
 * Tapping entry i opens RecommendedGoods with "recommendtype" set to i + 1.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.ui.home.mystore.RecommendedGoods;
import com.caltevex.sysj.utils.ViewHolder;

/**
 * 推荐好货网格适配器
 */
public class RecomedGoodGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The images array sets the item count, so content must have at least as many entries, or
     * content[i] throws in getView.
     */
    private int[] images;
    private String[] content;






    public RecomedGoodGoodsAdapter(Context context, String[] content, int[] images) {
        this.context = context;
        this.content = content;
        this.images = images;

    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recomend_goods_grid_item, null);
        TextView textView = ViewHolder.get(itemView, R.id.txt_recomend_grid);
        CircleImageView imageView = ViewHolder.get(itemView, R.id.img_recomend_grid);
        textView.setText(content[i]);
        imageView.setImageResource(images[i]);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 sends recommendtype 1, so the array order must follow the recommend
                // types.
                context.startActivity(new Intent(context, RecommendedGoods.class).putExtra("recommendtype", i +1 ));
            }
        });
        return itemView;
    }
}
