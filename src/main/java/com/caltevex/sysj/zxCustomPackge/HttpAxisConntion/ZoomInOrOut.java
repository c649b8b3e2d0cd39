/*
 * Decodes image files at reduced resolution and redraws bitmaps into a target box while keeping
 * their aspect ratio. decodePath reads only the bounds first, picks an integer sample size with
 * calculateSampleSize, then decodes again. createScaledBitmap takes a bitmap that is already
 * decoded. It cuts a source rectangle with calculateSrcRect and sizes the output with
 * calculateDstRect. CROP fills the whole box and drops the overflow from both ends of the longer
 * side. FIT keeps the whole image and shrinks one output side instead.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 按目标尺寸解码和缩放图片（等比，CROP 裁去多出部分，FIT 整图放入）。
 */
public class ZoomInOrOut {

    public enum ScalingLogic {
        CROP, FIT
    }

    /**
     * 从文件路径解码，先按采样率缩小到接近目标尺寸
     */
    public static Bitmap decodePath(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated and only outWidth and outHeight are filled, so
        // a large file can be measured cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Must be reset before the second decode, otherwise it would again return no bitmap.
        options.inJustDecodeBounds = false;
        // If the bounds pass could not read a size, calculateSampleSize receives non-positive
        // values and falls back to 1.
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scalingLogic);
        // The result is only roughly dstWidth x dstHeight because the sample size is a
        // whole-number divisor, and it is null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 同 decodePath
     */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        return decodePath(path, dstWidth, dstHeight, scalingLogic);
    }

    /**
     * 缩放到目标尺寸：CROP 取中间部分填满，FIT 整图放入（结果尺寸按原比例）
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        // Both rectangles come from the same four sizes: for CROP the source is trimmed and the
        // destination is the full box, and for FIT the reverse.
        Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        // The output takes the destination rectangle's size, so a FIT result can be smaller than
        // dstWidth x dstHeight on one side.
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // FILTER_BITMAP_FLAG smooths the stretch between the two rectangles.
        canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        // Guards the divisions below; zero or negative sizes mean no subsampling.
        if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) {
            return 1;
        }
        final float srcAspect = (float) srcWidth / (float) srcHeight;
        final float dstAspect = (float) dstWidth / (float) dstHeight;
        // FIT divides along the side that limits the fit, and CROP along the side that is cut
        // least. Example, 4000x3000 into 1000x1000: FIT uses width, 4000/1000 = 4; CROP uses
        // height, 3000/1000 = 3.
        boolean byWidth = scalingLogic == ScalingLogic.FIT ? srcAspect > dstAspect : srcAspect <= dstAspect;
        int size = byWidth ? srcWidth / dstWidth : srcHeight / dstHeight;
        // Integer division rounds down, so a source smaller than the target gives 0, which is
        // raised to 1.
        return Math.max(1, size);
    }

    public static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.CROP) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;
            // A source wider than the target keeps its full height, and a centred strip of width
            // srcHeight * dstAspect is taken. Example: 4000x3000 into 1000x1000 gives Rect(500, 0,
            // 3500, 3000).
            if (srcAspect > dstAspect) {
                final int srcRectWidth = (int) (srcHeight * dstAspect);
                final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                // A source that is taller or of equal aspect keeps its full width, and a centred
                // band of height srcWidth / dstAspect is taken.
                final int srcRectHeight = (int) (srcWidth / dstAspect);
                final int scrRectTop = (srcHeight - srcRectHeight) / 2;
                return new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
            }
        }
        // FIT always draws the whole source.
        return new Rect(0, 0, srcWidth, srcHeight);
    }

    public static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.FIT) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;
            if (srcAspect > dstAspect) {
                // A wider source gets the full target width and a scaled-down height: 4000x3000
                // into 1000x1000 gives 1000x750. max(1, …) keeps a very flat image at least one
                // pixel high, which createBitmap requires.
                return new Rect(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
            } else {
                // A taller source gets the full target height and a scaled-down width, also at
                // least one pixel.
                return new Rect(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
            }
        }
        // CROP output fills the whole target box.
        return new Rect(0, 0, dstWidth, dstHeight);
    }
}
