/*
 * Shows one square-cropped thumbnail per background in a grid. Tapping a thumbnail opens
 * PreviewBackgroundActivity at that index, passing all image URLs and ids as parallel arrays.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetCenterbackground;
import com.caltevex.sysj.ui.center.PreviewBackgroundActivity;
import com.caltevex.sysj.utils.UIUtils;

import java.util.List;

public class BackgroundAdapter extends BaseAdapter {
   private Context context;
    private List<GetCenterbackground> bgList;
    private String[] imgUrl;
    private String[] imgId;

    public BackgroundAdapter(Context context, List<GetCenterbackground> bgList) {
        this.context = context;
        this.bgList = bgList;
        // The URL and id arrays are copied from the list once, here in the constructor. Changes
        // made to the list later reach getCount and getView but not what is sent to the preview.
        imgUrl=new String[bgList.size()];
        imgId=new String[bgList.size()];
        for (int i = 0; i < bgList.size(); i++) {
            imgUrl[i]=bgList.get(i).getImgpath();
            imgId[i]=bgList.get(i).getId()+"";
        }
    }

    @Override
    public int getCount() {
        return bgList.size();
    }

    @Override
    public Object getItem(int position) {
        return bgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GetCenterbackground data=bgList.get(position);
        // A new ImageView is created on every call; convertView is not reused.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height is a third of the screen width less 40 pixels, for example (1080 - 40) / 3 =
        // 346 pixels.
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(App.screenW-40)/3));
        App.getInstance().getImageLoader().displayImage(data.getImgpath(), imageView, UIUtils.getDisplayImageSquare());
        // The position and the full arrays are sent so the preview can open on the tapped image
        // and page through all the others.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PreviewBackgroundActivity.class);
                intent.putExtra("index",position);
                intent.putExtra("imagesUrl", imgUrl);
                intent.putExtra("imagesId", imgId);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
