/*
 * Backs a grid of one evaluation's photos. The constructor builds, once, a list of big-size
 * picture addresses in the same order as the images. A tapped position is therefore also the index
 * into that list, and both are sent to PreviewPictureActivity with flag true. getView draws each
 * cell as a square a quarter of the screen wide and loads the image's own address, not the big
 * one, into it.
 */
package com.caltevex.sysj.ui.goods.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.order.PreviewPictureActivity;
import com.caltevex.sysj.utils.PictureUtil;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评价晒图: the photos of an evaluation, each map holding one picture under "img". A tap opens
 * the read-only preview at that photo.
 */
public class EvaluationGridimgAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> images;
    private ArrayList<String> previews = new ArrayList<>();

    public EvaluationGridimgAdapter(Context context, List<Map<String, String>> images) {
        this.context = context;
        // A null list is treated as empty, so getCount returns 0 and no cells are drawn.
        this.images = images != null ? images : new ArrayList<Map<String, String>>();
        for (Map<String, String> image : this.images) {
            // An entry is added for every map, even one without "img", so positions in images and
            // in previews stay equal.
            previews.add(PictureUtil.getCustomImage(image.get("img"), PictureUtil.BIG));
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View layout = LayoutInflater.from(context).inflate(R.layout.evaluation_grid_img_item, null);
        ImageView imageView = ViewHolder.get(layout, R.id.img_evaluation_grid);
        // Both sides are a quarter of the screen width; for example, a screenW of 1080 gives 270
        // by 270 pixel cells.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 4, App.screenW / 4));
        String img = images.get(position).get("img");
        // A cell whose address is empty shows no picture and gets no click listener.
        if (!TextUtils.isEmpty(img)) {
            App.getInstance().getImageLoader().displayImage(img, imageView, UIUtils.getDisplayImageSquare());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole previews list is sent, and index is the tapped position within it.
                    context.startActivity(new Intent(context, PreviewPictureActivity.class)
                            .putStringArrayListExtra("images", previews)
                            .putExtra("index", position)
                            .putExtra("flag", true));
                }
            });
        }
        return layout;
    }
}
