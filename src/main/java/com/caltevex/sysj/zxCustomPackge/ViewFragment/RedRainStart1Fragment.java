/*
 * Shows a falling red-packet rain. It inflates a canvas layout into the page's main container. A
 * timer on a background thread then ticks every 300 ms and posts a message to a handler, which
 * adds one 100×100 image at a random x just above the canvas and animates it downward. Each image
 * is removed when its animation ends. The timer and its task are fields shared by startMove and
 * stopMvoe: onPause stops the ticks, and onResume restarts them only when the timer was cleared.
 * startMove does nothing until the canvas exists, so funLoadView must run first.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 红包雨下雨页面
 */

public class RedRainStart1Fragment extends PageFragment implements InfaceFragmentSon {

    /**
     * Inflated layout, created once and reused on later loads.
     */
    private View view;
    private RelativeLayout redRainRela;    //画布容器
    /**
     * Running offset raised by 15 on each tick; it is reset to 0, together with the canvas scroll,
     * when the check in the handler matches.
     */
    private int maxY = 0;
    /**
     * Replaced by 1280 in the handler when the reported height is under 300.
     */
    private int Hight;      //屏幕高度
    private TimerTask task;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The view is loaded first because startMove returns at once while redRainRela is
            // still null.
            funLoadView();
            // Timer(true) runs on a daemon thread, so it does not keep the process alive.
            // onActivityCreated comes before onResume, so the timer is already set when onResume
            // first runs and the rain is not started twice.
            timer = new Timer(true);
            startMove();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void funLoadView() throws Exception {
        java.util.ArrayList<String> sArrService = funGetLocalData(sArrData);
        // A missing local copy only shows a message; loading continues.
        if (sArrService == null) {
            clsBase.funMsgBox(ctx, "本地数据不存在");
        }
        lymain.setBackgroundColor(Color.YELLOW);
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.fragment_red_rain_start, null);
            redRainRela = (RelativeLayout) view.findViewById(R.id.red_rain_RelativeLayout);  //画布容器
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before being added to lymain again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        lymain.addView(view, layoutParams);
        Hight = cPd.getPageAct().nScreenHeight;
    }

    /**
     * Created with no explicit Looper, so it handles messages on the thread that constructs the
     * fragment; timer ticks are forwarded here so views are only changed on that thread, not on
     * the timer thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Ticks can arrive before the canvas is loaded.
                if (redRainRela == null) {
                    return false;
                }
                if (msg.what == 0) {
                    maxY = maxY + 15;
                    ImageView imageView = new ImageView(ctx);
                    imageView.setImageResource(R.mipmap.redraino);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
                    // Random left edge from 0 up to the screen width; a top margin of -100 places
                    // the image just above the container so it enters from out of sight.
                    int left = (int) (Math.random() * cPd.getPageAct().nScreenWidth);
                    layoutParams.topMargin = -100;
                    layoutParams.leftMargin = left;
                    layoutParams.bottomMargin = 8;
                    redRainRela.addView(imageView, layoutParams);
                    statrChildAnimation(imageView, layoutParams);
                    Log.d("----->", "添加子控件成功");

                    // Example: a reported height of 0 becomes 1280.
                    if (Hight < 300) {
                        Hight = 1280;
                    }

                    if (maxY <= -Hight) {
                        maxY = 0;
                        redRainRela.scrollTo(0, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
    );

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer stops new ticks; messages already posted to the handler are still
        // delivered.
        stopMvoe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onPause the timer is null, so the rain restarts; on the first resume the timer
        // from onActivityCreated is still set and nothing happens.
        if (timer == null) {
            try {
                startMove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启红包落下
     */
    private void startMove() throws Exception {
        if (redRainRela == null) {
            return;
        }
        if (timer == null) {
            timer = new Timer(true);
        }
        // The task is kept in the field until stopMvoe clears it.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    // Runs on the timer thread; the message reaches the handler only after a
                    // further 100 ms.
                    handler.sendMessageDelayed(message, 100);
                }
            };
        }
        // First tick after 1000 ms, then one every 300 ms. A TimerTask can be scheduled only once
        // and a cancelled Timer accepts no tasks, so both must be new after stopMvoe.
        timer.schedule(task, 1000, 300);
    }

    /**
     * 对每个子控件开启动画效果
     */
    private void statrChildAnimation(final ImageView img, RelativeLayout.LayoutParams layoutParams) throws Exception {
        Animation animation;
        // Sets the horizontal drift to the left. A margin of 300 or more moves 300 px; a smaller
        // margin moves half its value, e.g. 200 gives 100 − 200 = −100.
        int leftMargin = layoutParams.leftMargin;
        if (leftMargin >= 300) {
            animation = new TranslateAnimation(0, -300, -img.getHeight(), cPd.getPageAct().nScreenHeight);
        } else {
            animation = new TranslateAnimation(0, leftMargin / 2 - leftMargin, -img.getHeight(), cPd.getPageAct().nScreenHeight);
        }
        // Fall time is between 2000 and 3999 ms, so the images drop at different speeds.
        animation.setDuration((int) (Math.random() * 2000) + 2000);
        img.startAnimation(animation);

        // Each image is removed from the canvas when its fall ends, so children do not pile up.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                redRainRela.removeView(img);
                Log.d("----->", "动画完成，已移除控件");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The timer and task are nulled so a later startMove builds new ones.
     */
    private void stopMvoe() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        task = null;
    }

    /**
     * The thread notifications are not used by this page.
     */
    @Override
    public void funThreadNoticeLoadView(String Ymnm) {

    }

    @Override
    public void funThreadNoticNowData(String Ymnm, boolean bCmd, String[] sArrService) {

    }

    @Override
    public void funThreadNoticImagview(String imageName, String sUrl, String Style) {

    }

    @Override
    public void funThreadNoticTextview(TextView tvText, String Ymnm, String sValue, String Pno) {

    }

    @Override
    public void funThreadNoticThreadEnd(final clsConnectBean oConnectBean) {

    }
}
