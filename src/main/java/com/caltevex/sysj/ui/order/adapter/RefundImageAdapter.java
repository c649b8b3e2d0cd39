/*
 * Shows refund evidence images as squares of the given width and opens a full-screen preview on
 * tap. Each row's click hands the preview screen the large versions of all images plus the row's
 * own position.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.ReturnGoodsImage;
import com.caltevex.sysj.ui.order.PreviewPictureActivity;
import com.caltevex.sysj.utils.PictureUtil;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RefundImageAdapter extends BaseAdapter {
    private List<ReturnGoodsImage> getImgpath;
    private Context context;
    /**
     * Pixel size used for both the width and the height of each image.
     */
    private int width;

    public RefundImageAdapter(Context context, List<ReturnGoodsImage> getImgpath, int width) {
        this.getImgpath = getImgpath;
        this.context = context;
        this.width = width;
    }

    @Override
    public int getCount() {
        return getImgpath.size();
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
        View view = LayoutInflater.from(context).inflate(R.layout.refund_img_item, null);
        ReturnGoodsImage returnGoodsImage = getImgpath.get(position);
        RoundRectImageView iv_refund_detail = ViewHolder.get(view, R.id.iv_refund_detail);
        // Entries with an empty path get no image, sizing or click handler, so they keep the
        // inflated default.
        if (!TextUtils.isEmpty(returnGoodsImage.getImgpath())) {
            App.getInstance().getImageLoader().displayImage(returnGoodsImage.getImgpath(), iv_refund_detail, UIUtils.getDisplayImageSquare());
            iv_refund_detail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            // The preview list has one entry for every image, empty paths included, so index
            // position points at this row's own picture.
            final ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < getImgpath.size(); i++) {
                list.add(PictureUtil.getCustomImage(getImgpath.get(i).getImgpath(), PictureUtil.BIG));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PreviewPictureActivity.class)
                            .putStringArrayListExtra("images", list).putExtra("index", position).putExtra("flag", true));
                }
            });
        }
        return view;
    }
}
