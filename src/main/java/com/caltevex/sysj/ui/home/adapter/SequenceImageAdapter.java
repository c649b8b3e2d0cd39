/*
 * Backs a ViewPager with a fixed list of ImageViews, one per page, and opens a screen when a page
 * is tapped. The page object is the ImageView itself: instantiateItem adds it to the container,
 * destroyItem removes it, and isViewFromObject compares by identity. The constructor chosen sets
 * how taps resolve. The itemData form builds a URL from a row of the table. The sequenceImages
 * form routes by link type and by the global App.isBanner flag.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.SequenceImage;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.setting.ClauseActivity;

import java.util.List;

public class SequenceImageAdapter extends PagerAdapter {
    private List<ImageView> images;
    private Context context;
    private List<SequenceImage> sequenceImages;
    /**
     * Rows of strings indexed by page position; column 6 is appended to Urls.BASE_URL to build the
     * tapped page's URL.
     */
    private String[][] itemData;
    /**
     * Set only by the itemData constructor; instantiateItem reads it to choose which tap handler a
     * page gets.
     */
    private boolean isNew = false;
    /**
     * 是新版本
     */
    public SequenceImageAdapter(Context context,List<ImageView> images, String[][] itemData) {
        isNew = true;
        this.images = images;
        this.context = context;
        this.itemData = itemData;
    }

    public SequenceImageAdapter(Context context,List<ImageView> images, List<SequenceImage> sequenceImages) {
        this.images = images;
        this.context = context;
        this.sequenceImages = sequenceImages;
    }
    public SequenceImageAdapter(Context context,List<ImageView> images) {
        this.images = images;
        this.context = context;
    }
    @Override
    public int getCount() {
        // The page count comes from images alone, so itemData or sequenceImages needs at least as
        // many entries for taps to find their data.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added at this position.
        container.removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added before its listener is set. A page that is instantiated again gets a
        // fresh listener, which replaces the old one.
        container.addView(images.get(position));
        ImageView imageView = images.get(position);

        Log.e("打印图片",""+String.valueOf(images.get(position)));
        if (isNew) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For position 2, the URL is Urls.BASE_URL followed by itemData[2][6], the
                    // title extra is empty and state is 11.
                    context.startActivity(new Intent(context, ClauseActivity.class)
                            .putExtra("state", 11)
                            .putExtra("urls", Urls.BASE_URL + itemData[position][6])
                            .putExtra("title", ""));
                }
            });
        }else
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // With the global banner flag on, the link type routes the tap. With it
                        // off, every tap opens ClauseActivity with the entry's link and title.
                        if (App.isBanner) {
                        String ltype = sequenceImages.get(position).getLtype();
                        if (ltype != null) {
                            // "1" opens the link in ClauseActivity and "2" opens BusinessActivity;
                            // any other non-null type does nothing.
                            if ("1".equals(ltype)) {
                                context.startActivity(new Intent(context, ClauseActivity.class)
                                        .putExtra("state", 11)
                                        .putExtra("urls", sequenceImages.get(position).getLink())
                                        .putExtra("title", sequenceImages.get(position).getTitle()));
                            } else if ("2".equals(ltype)) {
                                if ("1".equals(sequenceImages.get(position).getIshaveRP())) {
                                    // The link is parsed as the shop id, so a link of "42" gives
                                    // shopid 42. isred is true only when getIshaveRP returns "1".
                                    context.startActivity(new Intent(context, BusinessActivity.class)
                                            .putExtra("shopid", Integer.valueOf(sequenceImages.get(position).getLink()))
                                            .putExtra("flag", false).putExtra("isred", true));
                                } else {
                                    context.startActivity(new Intent(context, BusinessActivity.class)
                                            .putExtra("shopid", Integer.valueOf(sequenceImages.get(position).getLink()))
                                            .putExtra("flag", false).putExtra("isred", false));
                                }
                            }
                        }else {
                            // A null link type falls back to the same ClauseActivity screen as
                            // type "1".
                            context.startActivity(new Intent(context, ClauseActivity.class)
                                    .putExtra("state", 11)
                                    .putExtra("urls", sequenceImages.get(position).getLink())
                                    .putExtra("title", sequenceImages.get(position).getTitle()));
                        }
                    }else {

                            context.startActivity(new Intent(context, ClauseActivity.class)
                                    .putExtra("state", 11)
                                    .putExtra("urls", sequenceImages.get(position).getLink())
                                    .putExtra("title", sequenceImages.get(position).getTitle()));

                    }
                    }catch (Exception e){
                        // Any exception, such as a link that Integer.valueOf cannot parse or a
                        // missing sequenceImages list or entry, is printed and the tap opens
                        // nothing.
                        e.printStackTrace();
                    }

                }
            });
        return imageView;
    }
}
