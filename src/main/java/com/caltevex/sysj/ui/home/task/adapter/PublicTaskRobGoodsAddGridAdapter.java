/*
 * Adapter for the image grid on the goods-add screen, showing count cells where the last one is
 * the add button. The last cell shows the add image and the type text and hides its remove area;
 * every other cell shows a placeholder image with its remove area. Tapping remove in any cell
 * calls alert on the static PublicTaskRobGoodsAddInfo instance without passing a position, so that
 * screen must exist before these cells are clicked.
 */
package com.caltevex.sysj.ui.home.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsAddInfo;
import com.caltevex.sysj.utils.ViewHolder;

/**
 * 商品添加图片GridView适配器
 */
public class PublicTaskRobGoodsAddGridAdapter extends BaseAdapter {

    private String type;
    private Context context;
    /**
     * Number of cells including the add cell; 1 gives only the add cell and 0 gives no cells.
     */
    private int count;
    
    public PublicTaskRobGoodsAddGridAdapter(Context context,int count, String type) {
        this.context = context;
        this.type = type;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.activity_task_rob_goods_add_grid_item, null);
        // Each cell takes the grid's full height as it is when the cell is built.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,parent.getHeight()));
        LinearLayout layoutImg = ViewHolder.get(view, R.id.layout_img_task);
        // The image box is a square of half the screen width less 35 px, e.g. 1080 px gives 505 by
        // 505.
        layoutImg.setLayoutParams(new LinearLayout.LayoutParams(
                (App.screenW / 2 - 35), (App.screenW / 2 -35)));

        ImageView img = ViewHolder.get(view, R.id.goods_add_grid_img);
        // Only non-last cells get a fixed image height; the add cell keeps the image size from its
        // layout.
        if(position != getCount() - 1){
            img.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (App.screenW / 2 - 35)));
        }
        TextView tvAddGoodsType = ViewHolder.get(view, R.id.task_rob_add_gods_btn);
        tvAddGoodsType.setText(type);
        LinearLayout removeLayout = ViewHolder.get(view, R.id.task_rob_goods_add);
        LinearLayout removeContent = ViewHolder.get(view, R.id.task_rob_goods_add_layout);
        Button remove = ViewHolder.get(view, R.id.task_rob_goods_remove);
        if(getCount() - 1 == position){
            img.setImageResource(R.drawable.task_add_img);
            tvAddGoodsType.setVisibility(View.VISIBLE);
            removeContent.setVisibility(View.GONE);
        }else{
            img.setImageResource(R.drawable.default_square);
            tvAddGoodsType.setVisibility(View.GONE);
            removeContent.setVisibility(View.VISIBLE);
        }
       
        // The listener is set on every cell, including the add cell whose remove area is hidden.
        remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicTaskRobGoodsAddInfo.instance.alert();
			}
		});
        return view;
    }
}
