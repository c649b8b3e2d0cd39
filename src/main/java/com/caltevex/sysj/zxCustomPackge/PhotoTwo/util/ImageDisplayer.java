/*
 * Loader shared across the whole process. It chooses between a thumbnail file and the original
 * file and hands the chosen file to Glide.
 */
package com.caltevex.sysj.zxCustomPackge.PhotoTwo.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 显示本地图片：有缩略图用缩略图，否则用原图
 */
public class ImageDisplayer {
    /**
     * Built once from the application context of the first caller, so it holds no Activity; the
     * context passed on later calls is ignored.
     */
    private static ImageDisplayer instance;
    private final Context context;

    private ImageDisplayer(Context context) {
        this.context = context;
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer(context.getApplicationContext());
        }
        return instance;
    }

    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
        displayBmp(imageView, thumbPath, sourcePath, true);
    }

    /**
     * @param showThumb false 时总是显示原图（大图浏览）
     */
    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath, boolean showThumb) {
        // The thumbnail is used only when requested, non-empty and present on disk; otherwise the
        // source path is used. Example: a thumbnail path whose file was deleted falls back to
        // sourcePath.
        String path = showThumb && !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists() ? thumbPath : sourcePath;
        // With no usable path the view is cleared, so a recycled view does not keep an old image.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(new File(path)).into(imageView);
    }
}
