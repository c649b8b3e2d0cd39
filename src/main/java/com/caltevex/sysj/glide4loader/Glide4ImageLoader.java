/*
 * Loads the picture viewer's pictures through Glide. showSourceImage registers a progress listener
 * with ProgressManager, then starts a request into the view. On either outcome it removes the
 * listener and reports a status to the SourceCallback. loadThumbnailAsync hands the drawable, or
 * null on failure, to a ThumbnailCallback. The full pictures that loaded are remembered by address
 * in a set, which isLoaded reads and clearCache empties together with Glide's memory and disk
 * caches.
 */
package com.caltevex.sysj.glide4loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.caltevex.sysj.glide4loader.support.OnProgressListener;
import com.caltevex.sysj.glide4loader.support.ProgressManager;
import com.caltevex.sysj.transferee.loader.ImageLoader;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The picture viewer's loader on Glide 4: full pictures report their download progress (through
 * ProgressManager, when Glide fetches with its client) and end with the error picture on a
 * failure. Pictures loaded once count as cached.
 */
public class Glide4ImageLoader implements ImageLoader {
    private final Context context;
    /**
     * Synchronized so that adds from load callbacks and lookups or clears from other callers don't
     * interleave on the plain HashSet.
     */
    private final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());

    private Glide4ImageLoader(Context context) {
        this.context = context;
    }

    public static Glide4ImageLoader with(Context context) {
        return new Glide4ImageLoader(context);
    }

    @Override
    public void showSourceImage(final String imageUrl, ImageView imageView, Drawable placeholder,
                                final SourceCallback sourceCallback) {
        // Reports for other addresses are ignored, and so are those of unknown length (expected
        // -1) and the final end-of-stream report. For example, 30000 of 120000 bytes gives 25,
        // with the product taken in long before the cast.
        final OnProgressListener progress = new OnProgressListener() {
            @Override
            public void onProgress(String url, long bytesRead, long expected, boolean isDone, GlideException exception) {
                if (imageUrl.equals(url) && expected > 0 && !isDone) {
                    sourceCallback.onProgress((int) (bytesRead * 100 / expected));
                }
            }
        };
        // Registered before the request starts, so the first bytes already reach this listener;
        // each outcome below removes it again.
        ProgressManager.addProgressListener(progress);
        sourceCallback.onStart();
        Glide.with(context).load(imageUrl)
                .apply(new RequestOptions().placeholder(placeholder))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide to finish the failure on the view as usual;
                        // onFinish is not called on this path.
                        ProgressManager.removeProgressListener(progress);
                        sourceCallback.onDelivered(STATUS_DISPLAY_FAILED);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressManager.removeProgressListener(progress);
                        // Recorded before the callbacks run, so isLoaded already answers true
                        // inside them. Returning false lets Glide set the drawable into the view
                        // itself.
                        loaded.add(imageUrl);
                        sourceCallback.onFinish();
                        sourceCallback.onDelivered(STATUS_DISPLAY_SUCCESS);
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadThumbnailAsync(String imageUrl, ImageView imageView, final ThumbnailCallback callback) {
        Glide.with(context).load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Null tells the callback that there is no thumbnail.
                        callback.onFinish(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onFinish(resource);
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public boolean isLoaded(String url) {
        return loaded.contains(url);
    }

    @Override
    public void clearCache() {
        loaded.clear();
        // Glide needs clearMemory on the main thread and clearDiskCache off it, hence the separate
        // thread for the disk cache.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
