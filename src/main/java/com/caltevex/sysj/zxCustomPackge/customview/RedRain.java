/*
 * Adds falling streaks over a RelativeLayout. A Timer task fires every 300 ms and posts to the
 * layout's thread, where one 2 by 20 dp view is added at a random left margin. A linear animation
 * then carries it from just above the top down to the layout's height over 1.5 to 3 s, and a
 * listener removes it when the animation ends. The caller owns the Timer, so cancelling it is what
 * stops new drops; drops already falling finish their animation.
 */
package com.caltevex.sysj.zxCustomPackge.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 红包雨页面背景上落下的雨丝：每 300ms 在随机位置加一根，落到底后移除。
 */
public class RedRain {
    private static final long PERIOD = 300;
    private static final Random random = new Random();

    /**
     * 在 parent 上开始落雨，timer 取消时停止
     *
     * @param colorRes 雨丝颜色
     */
    public static void startMove(final RelativeLayout parent, Timer timer, Context ctx, int colorRes) {
        // Colour and density are resolved once here, so each tick only has to build a view.
        final int color = ContextCompat.getColor(ctx, colorRes);
        final float density = ctx.getResources().getDisplayMetrics().density;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread; post moves the view work onto the
                // thread that owns parent.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        addDrop(parent, color, density);
                    }
                });
            }
        }, 0, PERIOD);
    }

    private static void addDrop(final RelativeLayout parent, int color, float density) {
        // Before the first layout pass both sizes are 0, and nextInt(0) would throw, so ticks do
        // nothing until the layout is measured.
        if (parent.getWidth() == 0 || parent.getHeight() == 0) {
            return;
        }
        final View drop = new View(parent.getContext());
        drop.setBackgroundColor(color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (2 * density), (int) (20 * density));
        params.leftMargin = random.nextInt(parent.getWidth());
        parent.addView(drop, params);
        // Starting one drop height above the top hides the drop; at density 2 it is 40 px tall and
        // starts at -40 px.
        drop.setTranslationY(-20 * density);
        // The duration is 1500 ms plus 0 to 1499 ms, so drops fall at different speeds.
        drop.animate().translationY(parent.getHeight())
                .setDuration(1500 + random.nextInt(1500))
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        parent.removeView(drop);
                    }
                }).start();
    }
}
