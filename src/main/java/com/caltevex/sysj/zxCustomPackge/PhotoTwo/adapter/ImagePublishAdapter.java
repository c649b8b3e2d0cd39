/*
 * Feeds a grid of picked images that ends with an add-picture tile while fewer than nine images
 * are held. getCount adds one slot past the data, isShowAddItem marks that slot as the tile, and
 * getView draws either the tile or the image through ImageDisplayer. With exactly nine items no
 * slot is added, so no tile appears.
 */
package com.caltevex.sysj.zxCustomPackge.PhotoTwo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.model.ImageItem;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this list with the caller's, which may be null; the methods that
     * read it allow for that.
     */
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();

    public ImagePublishAdapter(Context c, List<ImageItem> dataList) {
        mContext = c;
        mDataList = dataList;
    }

    public int getCount() {
        // 当传回来的数据返回为空时
        if (null == mDataList) {
            // 返回的总数是1,因为数据返回为空,所以只显示一个添加图标的Item
            return 1;
        }

        // 如果返回的数据是不等于9的话,总数是数据的长度加1,因为要显示一个添加图片的Item
        if (mDataList.size() == 9) {// 因为返回数据最多是9个,所以如果返回的数据是9的话,直接返回9,不需要加1
            return 9;
        } else {// 数据不足9个,加一张添加图片的Item
            // For example, three images give four slots: positions 0 to 2 show images and position
            // 3 is the add tile.
            return (mDataList.size() + 1);
        }

    }

    public Object getItem(int fPosition) {
        if ((mDataList != null) && (mDataList.size() == 9)) {
            return mDataList.get(fPosition);
        } else if ((mDataList != null) && (fPosition >= 0) && (fPosition < mDataList.size())) {
            // The add slot's position equals the size, so it falls through to null.
            return mDataList.get(fPosition);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    public View getView(int fPosition, View fConvertView, ViewGroup fParent) {
        try {
            // A new view is inflated for every position and fConvertView is ignored, so no
            // recycled view carries a stale image.
            fConvertView = View.inflate(mContext, R.layout.item_publish, null);
            ImageView pImageView = (ImageView) fConvertView.findViewById(R.id.item_grid_image);
            if (isShowAddItem(fPosition)) {
                // 最后一张为添加图片
                pImageView.setImageResource(R.drawable.btn_add_pic);
                pImageView.setBackgroundResource(R.color.bg_gray);
            } else {
                ImageItem pItem = mDataList.get(fPosition);
                ImageDisplayer.getInstance(mContext).displayBmp(pImageView, pItem.thumbnailPath, pItem.sourcePath);
            }
        } catch (Exception e) {
            // Errors are only printed, and the view is still returned.
            e.printStackTrace();
        }
        return fConvertView;
    }

    /**
     * 获取 是否显示添加Item
     */
    private boolean isShowAddItem(int fPosition) {
        // A null list counts as empty, so position 0 becomes the tile; with nine items the
        // position never reaches 9, so no tile is shown.
        int pSize = (mDataList == null ? 0 : mDataList.size());
        return fPosition == pSize;
    }
}
