package com.caltevex.sysj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pictures taken or picked on the device, and the server's picture names. The server keeps each
 * picture twice: "a.jpg" for lists and "a_big.jpg" in full size.
 */
public class PictureUtil {
    /** Longest side of a picture loaded for display or upload. */
    private static final int MAX_SIDE = 1280;
    public static final int SMALL = 1;
    public static final int BIG = 2;

    /** Name for a new photo: "IMG_yyyyMMdd_HHmmss.jpg". */
    public static String getPhotoFileName() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /**
     * The picture file, scaled down by a power of two until its longest side is at most 1280
     * pixels and turned upright as its EXIF orientation says. Null when it cannot be decoded.
     */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The server picture in the size asked for: BIG gives "a_big.jpg" for "a.jpg", SMALL gives
     * "a.jpg" for "a_big.jpg". A name without an extension is returned as it is.
     */
    public static String getCustomImage(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int dot = url.lastIndexOf('.');
        if (dot <= url.lastIndexOf('/')) {
            return url;
        }
        String name = url.substring(0, dot);
        String ext = url.substring(dot);
        boolean big = name.endsWith("_big");
        if (type == BIG) {
            return big ? url : name + "_big" + ext;
        }
        return big ? name.substring(0, name.length() - "_big".length()) + ext : url;
    }
}
