/*
 * Shows one row per ImageBucket: its name, its count field with the 张 suffix, a tick when the
 * bucket is selected, and a cover taken from the first image in its list. The list is held by
 * reference and read on every getView. Callers that change buckets or their selected flag must
 * therefore call notifyDataSetChanged.
 */
package com.caltevex.sysj.zxCustomPackge.PhotoTwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.model.ImageBucket;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.model.ImageItem;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.util.ImageDisplayer;

import java.util.List;

/**
 * 相册列表：封面（第一张图）、相册名、张数，选中的相册打勾
 */
public class ImageBucketAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBucket> dataList;

    public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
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
            // Rows are recycled, so every field is reset below.
            convertView = View.inflate(context, R.layout.item_bucket_list, null);
        }
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_bucket_cover);
        TextView name = (TextView) convertView.findViewById(R.id.tv_bucket_name);
        TextView count = (TextView) convertView.findViewById(R.id.tv_bucket_count);
        ImageView selected = (ImageView) convertView.findViewById(R.id.iv_bucket_selected);
        ImageBucket bucket = dataList.get(position);
        name.setText(bucket.bucketName);
        // Uses the count field, not imageList.size(); the two agree for buckets built by
        // ImageFetcher, which raises both together.
        count.setText(bucket.count + "张");
        selected.setVisibility(bucket.selected ? View.VISIBLE : View.GONE);
        if (!bucket.imageList.isEmpty()) {
            ImageItem first = bucket.imageList.get(0);
            // ImageDisplayer falls back to the source path when the thumbnail path is empty or its
            // file no longer exists.
            ImageDisplayer.getInstance(context).displayBmp(cover, first.thumbnailPath, first.sourcePath);
        } else {
            // Clears the cover so a recycled row does not keep the previous bucket's image.
            cover.setImageDrawable(null);
        }
        return convertView;
    }
}
