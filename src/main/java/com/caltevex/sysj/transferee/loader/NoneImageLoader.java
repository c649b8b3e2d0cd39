/*
 * ImageLoader that does nothing: show and thumbnail calls neither touch the view nor call back, no
 * image ever counts as loaded, and clearing the cache is a no-op.
 */
package com.caltevex.sysj.transferee.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class NoneImageLoader implements ImageLoader {

  @Override public void showSourceImage(String url, ImageView imageView, Drawable placeHolder, SourceCallback callback) {

  }

  @Override public void loadThumbnailAsync(String imageUri, ImageView view, ThumbnailCallback callback) {

  }

  @Override public boolean isLoaded(String imageUri) {
    return false;
  }

  @Override public void clearCache() {

  }
}
