/*
 * Keeps the picture's transform in matrix and repaints through setImageMatrix. fitImage resets it
 * to the fitted, centred state whenever the drawable or either screen size changes, and records
 * fitScale as the lower bound for zooming. Each gesture copies matrix into savedMatrix at its
 * start and rebuilds from that base with the whole offset or distance ratio so far, so the steps
 * of successive move events do not pile up. The moved flag decides at finger lift whether the
 * touch was a tap.
 */
package com.caltevex.sysj.ui.home.headshow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Full-screen picture that can be dragged with one finger and zoomed with two (between the
 * fitted size and four times that). A tap without movement closes the activity that shows it.
 * setScreen_W / setScreen_H give the visible area the picture is fitted into.
 */
public class DragImageView extends ImageView {

    /**
     * Upper zoom bound as a multiple of fitScale, e.g. a picture fitted at 0.5 can zoom to 2.0.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Movement allowance in view pixels. A finger straying up to 10 on each axis still counts as a
     * tap, and two fingers 10 or less apart do not start a zoom.
     */
    private static final int TAP_SLOP = 10;

    private Activity mActivity;
    /**
     * Zero until set; fitImage does nothing while either is zero.
     */
    private int screen_W, screen_H;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private float fitScale = 1f;
    private float startX, startY, startDistance;
    private boolean moved;
    private boolean zooming;

    public DragImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Each setter refits, so the call order does not matter; the fit takes hold once both sizes
     * and a drawable are present.
     */
    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
        fitImage();
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    /** Scales the picture to fit the screen area and centres it. */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || screen_W <= 0 || screen_H <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float w = d.getIntrinsicWidth();
        float h = d.getIntrinsicHeight();
        // The smaller ratio fits the whole picture. For example, 2000x1000 into 1080x1920 gives
        // min(0.54, 1.92) = 0.54, which yields 1080x540 centred with 690 above and below.
        fitScale = Math.min(screen_W / w, screen_H / h);
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((screen_W - w * fitScale) / 2, (screen_H - h * fitScale) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Reads the horizontal scale, which stands for both axes because every scale applied here is
     * uniform.
     */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                moved = false;
                zooming = false;
                break;
            // A second finger marks the touch as moved, so lifting never closes the activity.
            // Zooming starts only beyond TAP_SLOP because startDistance becomes the divisor below.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    startDistance = distance(event);
                    savedMatrix.set(matrix);
                    zooming = startDistance > TAP_SLOP;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    // E.g. fingers 200 apart at the second finger's landing and now 300 apart give
                    // a factor of 1.5 against the saved state.
                    float factor = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    float target = currentScale() * factor;
                    // Keeps the zoom between the fitted size and MAX_SCALE times it.
                    if (target < fitScale) factor = fitScale / currentScale();
                    // With fitScale 0.5 and a saved scale of 1.8, a factor of 1.5 would reach 2.7,
                    // so it is cut to 2.0 / 1.8, about 1.11, to land on 2.0.
                    if (target > fitScale * MAX_SCALE) factor = fitScale * MAX_SCALE / currentScale();
                    // Scales about the midpoint of the two fingers so the spot between them stays
                    // in place.
                    matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    setImageMatrix(matrix);
                } else if (!zooming) {
                    float dx = event.getX() - startX;
                    float dy = event.getY() - startY;
                    // Once the slop is passed, moved stays true, so the drag keeps following the
                    // finger even back inside the slop.
                    if (moved || Math.abs(dx) > TAP_SLOP || Math.abs(dy) > TAP_SLOP) {
                        moved = true;
                        matrix.set(savedMatrix);
                        matrix.postTranslate(dx, dy);
                        setImageMatrix(matrix);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                zooming = false;
                savedMatrix.set(matrix);
                // The drag restarts from the finger still down, measured against the current
                // matrix, so the picture does not jump. If pointer 0 lifted, index 1 is kept,
                // otherwise index 0.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                startX = event.getX(keep);
                startY = event.getY(keep);
                break;
            case MotionEvent.ACTION_UP:
                // Only an unmoved single-finger touch closes the activity; with no activity set,
                // taps do nothing.
                if (!moved && mActivity != null) {
                    mActivity.finish();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the following move and up events coming to this view.
        return true;
    }
}
