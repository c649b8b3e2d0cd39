/*
 * Gives the pager its pages from a prebuilt list of ImageViews, held by reference and never
 * changed here. instantiateItem adds the view at a position to the container and returns that same
 * view as the page key. isViewFromObject matches views to keys by identity, and destroyItem
 * removes the view at the position.
 */
package com.caltevex.sysj.ui.home.headshow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevex.sysj.entity.SequenceImage;

import java.util.List;

public class ShowerImageAdapter extends PagerAdapter  {
    private List<ImageView> images;
    private List<SequenceImage> sequenceImages;
    private boolean isNew = false;
    private Context context;
    private String[][] funNub505;


    public ShowerImageAdapter(Context context, List<ImageView> images) {
        this.images = images;
        this.context = context;
    }

    /**
     * 获取要滑动的控件的数量，即展示图片的ImageView数量
     */
    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
     *
     * @param view //页面的视图
     * @param object //instantiateItem返回的对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 对超出范围的资源进行销毁,在这里我们对超出的资源按从数组下标进行销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Removes the view by its list position rather than by the object. Both name the same
        // view, since instantiateItem returned it.
        container.removeView(images.get(position));
    }

    /**
     * 这个方法用来实例化页卡
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //这里是把当前页面的图片展示
        ImageView imageView = images.get(position);
        try {
            // addView throws if the view still has a parent. That exception is printed and the
            // view is returned anyway.
            container.addView(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageView;
    }
}
