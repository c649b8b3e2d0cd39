/*
 * Draws the image clipped to a rounded rectangle the size of the view. The constructor sets both
 * corner radii to 5 dp in pixels, and the setters replace them and redraw. onDraw builds the clip
 * path from the current size and radii before letting ImageView paint inside it.
 */
package com.caltevex.sysj.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rounded corners (shop and goods pictures). The corner radii are set in pixels
 * by setRoundWidth (horizontal) and setRoundHeight (vertical); both default to 5 dp.
 */
public class RoundRectImageView extends ImageView {
    private float roundWidth;
    private float roundHeight;
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Radii are in pixels: at density 2, 5 dp gives 10 px.
        float density = context.getResources().getDisplayMetrics().density;
        roundWidth = 5 * density;
        roundHeight = 5 * density;
    }

    /**
     * Takes pixels, not dp; invalidate makes the next onDraw use the new radius.
     */
    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setRoundHeight(int roundHeight) {
        this.roundHeight = roundHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
        // Saving and restoring limits the clip to the picture, so what is drawn after onDraw is
        // not cut.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
