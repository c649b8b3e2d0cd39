package com.caltevex.sysj.transferee.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * How the picture viewer gets its pictures: the full picture of a page (with progress), the
 * thumbnail shown meanwhile, whether a picture is cached already, and emptying the cache.
 */
public interface ImageLoader {
    int STATUS_DISPLAY_SUCCESS = 1;
    int STATUS_DISPLAY_FAILED = 2;

    void showSourceImage(String imageUrl, ImageView imageView, Drawable placeholder, SourceCallback sourceCallback);

    void loadThumbnailAsync(String imageUrl, ImageView imageView, ThumbnailCallback callback);

    boolean isLoaded(String url);

    void clearCache();

    /** The course of loading a full picture; onDelivered gets one of the STATUS_ values. */
    interface SourceCallback {
        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onDelivered(int status);
    }

    interface ThumbnailCallback {
        void onFinish(Drawable drawable);
    }
}
