/*
 * Keeps one pie view per viewer page, keyed by position. attach adds a 50 dp pie centred in the
 * page's layout, onStart resets and shows it, and onProgress fills it. onFinish or hideView
 * removes it from its parent and forgets the position. Calls for a position without a pie do
 * nothing.
 */
package com.caltevex.sysj.transferee.style.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caltevex.sysj.transferee.style.IProgressIndicator;

/** The loading progress of each page of the viewer as a pie filling up in the page's centre. */
public class ProgressPieIndicator implements IProgressIndicator {
    private final SparseArray<PieView> pies = new SparseArray<PieView>();

    @Override
    public void attach(int position, FrameLayout parent) {
        // Converts 50 dp to pixels, for example 100 px at density 2.0.
        int size = (int) (50 * parent.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        PieView pie = new PieView(parent.getContext());
        pie.setLayoutParams(lp);
        parent.addView(pie);
        pies.put(position, pie);
    }

    @Override
    public void onStart(int position) {
        PieView pie = pies.get(position);
        if (pie != null) {
            pie.setProgress(0);
            pie.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(int position, int progress) {
        PieView pie = pies.get(position);
        if (pie != null) {
            pie.setProgress(progress);
        }
    }

    @Override
    public void onFinish(int position) {
        hideView(position);
    }

    @Override
    public void hideView(int position) {
        PieView pie = pies.get(position);
        if (pie != null) {
            pie.setVisibility(View.GONE);
            if (pie.getParent() != null) {
                ((ViewGroup) pie.getParent()).removeView(pie);
            }
            // Once removed, the position needs a new attach before it can show progress again.
            pies.remove(position);
        }
    }

    /** A ring with a pie inside, filled as far as the progress (0 to 100). */
    static class PieView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private int progress;

        PieView(Context context) {
            super(context);
        }

        void setProgress(int progress) {
            // Clamped, so 120 draws as 100 and -5 draws as 0.
            this.progress = Math.max(0, Math.min(100, progress));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // For a 100 px view the stroke is 5, so the ring's radius is 45. The pie's oval is
            // inset 10 px, giving radius 40 and leaving a gap inside the ring.
            float stroke = getWidth() / 20f;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - stroke, paint);
            paint.setStyle(Paint.Style.FILL);
            oval.set(stroke * 2, stroke * 2, getWidth() - stroke * 2, getHeight() - stroke * 2);
            // The sweep starts at the top (-90 degrees) and runs clockwise, so 25 gives 90
            // degrees; useCenter true draws a wedge to the centre.
            canvas.drawArc(oval, -90, 360f * progress / 100, true, paint);
        }
    }
}
