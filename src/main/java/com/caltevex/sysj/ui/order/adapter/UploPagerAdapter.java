/*
 * Shows a list of image paths as swipeable, zoomable pages, one PhotoView per path. With flag
 * true, each non-empty path is handed to the app's image loader with the square display options.
 * With flag false, each path is treated as a local file and decoded into a bitmap, and a missing
 * file only produces a toast. Each page's view doubles as its key object: it is added to the
 * container on instantiate and removed on destroy.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.photoview.PhotoView;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.PictureUtil;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.util.ArrayList;

public class UploPagerAdapter extends PagerAdapter {

    private ArrayList<String> paths;

    private boolean flag = false;

    public UploPagerAdapter(ArrayList<String> paths, boolean flag) {
        super();
        this.paths = paths;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the key, so an identity check is enough
        // to match a page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        if (flag) {
            if (!TextUtils.isEmpty(paths.get(position))) {
                App.getInstance().getImageLoader()
                        .displayImage(paths.get(position), photoView, UIUtils.getDisplayImageSquare());
            }
        } else {
            // A missing file still yields an empty page, so the page count stays equal to
            // paths.size().
            if (CommonUtils.fileIsExists(paths.get(position)))
                photoView.setImageBitmap(PictureUtil.loadBitmap(paths.get(position)));
            else
                ToastUtils.makeText(App.getInstance().getBaseContext(), "文件不存在");
        }
        container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return photoView;
    }
}
