/*
 * Pages through background images by URL, creating one zoomable PhotoView per page and removing it
 * when the pager drops that page.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.photoview.PhotoView;
import com.caltevex.sysj.utils.UIUtils;

public class BackgroundPagerAdapter extends PagerAdapter {
    private  String[] backgrounds;

    public BackgroundPagerAdapter(String[] backgrounds) {
        this.backgrounds = backgrounds;
    }

    @Override
    public int getCount() {
        return backgrounds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so identity is enough to match a page to
        // its key.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        App.getInstance().getImageLoader().displayImage(backgrounds[position], photoView,UIUtils.getDisplayImageRectangle());
        container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return photoView;
    }
}
