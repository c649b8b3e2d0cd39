package com.caltevex.sysj.ui.home.headshow;

import android.graphics.Bitmap;

/**
 * Fits a downloaded picture to the screen before it is shown.
 */
public class BitmapUtil {

    /**
     * The bitmap scaled, keeping its proportions, to fit width x height; a smaller picture is
     * scaled up to fill the width or the height, whichever comes first. A null bitmap or size
     * gives the bitmap back as it is.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
