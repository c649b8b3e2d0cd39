/*
 * Lets the parent draw the horizontal bar, then writes the percentage over it in white 12 sp text,
 * recomputed on every draw from getProgress and getMax.
 */
package com.caltevex.sysj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar with its percentage written in its middle (red-packet shares). */
public class MyProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute makes the bar horizontal even without a style in
        // XML.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The progress as a whole percentage of the maximum, "0%" for an empty bar. */
    private String getPercentText() {
        int max = getMax();
        // Integer arithmetic truncates: progress 199 of 200 gives 19900 / 200 = 99, so "99%".
        return (max <= 0 ? 0 : getProgress() * 100 / max) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getPercentText();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float x = (getWidth() - bounds.width()) / 2f;
        // Adding half the text bounds height to the middle places the baseline so the glyphs sit
        // roughly in the vertical center.
        float y = (getHeight() + bounds.height()) / 2f;
        canvas.drawText(text, x, y, textPaint);
    }
}
