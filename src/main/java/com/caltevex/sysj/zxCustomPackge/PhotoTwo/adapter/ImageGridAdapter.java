/*
 * Binds a shared list of ImageItem objects to the image grid layout. Each cell shows the
 * thumbnail, or the original image when there is none, and the tick and mask follow the item's
 * isSelected flag. Selection lives on the items, so toggling it and then calling
 * notifyDataSetChanged redraws the cell.
 */
package com.caltevex.sysj.zxCustomPackge.PhotoTwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.model.ImageItem;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.util.ImageDisplayer;

import java.util.List;

/**
 * 选图网格：图片，选中时显示勾和浅色遮罩
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> dataList;

    public ImageGridAdapter(Context context, List<ImageItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells keep their old state, so the image, tick and mask are all set on
            // every call.
            convertView = View.inflate(context, R.layout.item_image_grid, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_grid_selected);
        View mask = convertView.findViewById(R.id.v_grid_mask);
        ImageItem item = dataList.get(position);
        ImageDisplayer.getInstance(context).displayBmp(image, item.thumbnailPath, item.sourcePath);
        // The tick and mask are always shown or hidden together.
        check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        mask.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
