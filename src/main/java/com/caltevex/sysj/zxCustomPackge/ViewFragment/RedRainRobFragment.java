/*
 * Runs the red-rain tapping round: red packet images fall across the layout, each tap adds one to
 * the collected total, and a 10-second countdown ends the round by submitting that total with the
 * serial number to form 32332. Three timers share the work: timerAnima asks the handler every 500
 * ms to add a packet, timer ticks the countdown every 10 ms, and timert clears the "+1" mark each
 * second. The handler spawns packets only while count is below RedRainNextFragment.redCount.
 * stopMove cancels all three timers, both at the end of the round and when the view is destroyed.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RedRainRobFragment extends PageFragment implements InfaceFragmentSon {
    private View view;
    private ImageView image_rob;
    public TextView countRed;
    public TextView red_daojishiTv;
    private Timer timerAnima;
    private Timer timer;
    private RelativeLayout in_redRainll;
    public TextView red_number;
    public TextView countTv;
    public int num = 0;

    /**
     * Countdown in milliseconds. Each 10 ms tick takes off 10, so the round lasts 1000 ticks,
     * counted by ticks rather than by the clock.
     */
    private int time = 10000;
    private String serialNumber;
    private Timer timert;
    private boolean submitted = false;		//倒计时完后，直确提交一次已点击数量
    private static RedRainRobFragment instance;
    Animation operatingAnim;
    Random random = new Random();
    /**
     * Packets spawned so far; it never goes past RedRainNextFragment.redCount.
     */
    private int count = 0;

    /**
     * Packets tapped. The total is shown in red_number and read back from that text when the round
     * is submitted.
     */
    private int collectedCount;
    /**
     * Remaining packets shown in countRed, starting at redCount and lowered on each tap.
     */
    private int numbCount;

    /**
     * Built on the looper of the thread that constructs the fragment. The timer thread in
     * startMove only posts messages, and the packet views are created and added here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (in_redRainll != null) {
                    // Once count reaches redCount, further messages do nothing, so the number of
                    // packets never exceeds the count from the previous step.
                    if(msg.what == 0 && count<RedRainNextFragment.redCount){
                        final ImageView img = new ImageView(ctx);
                        count++;
                        new clsDataBase().funLoadImage(MainActivity.getInstance(),img , MainActivity.getInstance().mUIHandler, "", "", "10", "90");
                        RelativeLayout.LayoutParams paras = new RelativeLayout.LayoutParams(
                                90,
                                90);

                        // Start position: x is a random 30 to 829 px and y is -200, above the top
                        // edge. The packet is 90 by 90 px.
                        ViewCompat.setX(img, random.nextInt(800) + 30);
                        ViewCompat.setY(img, -200);
                        in_redRainll.addView(img, paras);
                        statrChildAnimation(img, paras);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                collectedCount++;// 传送到后台的红包数目；
                                red_number.setText(collectedCount + "");
                                countTv.setText("+1");// 点击后加一特效；
                                numbCount--;// 剩余红包数目减一；
                                countRed.setText("还剩" + numbCount + "个红包");

                                // Hiding the packet stops it taking clicks, so each packet counts
                                // at most once. It keeps animating and is removed when its
                                // animation ends.
                                img.setVisibility(View.GONE);
                            }
                        });
                        LogTool.d("----->","添加子控件成功");
                    }
                }
            }catch (Exception e){
            }
            return false;
        }
    });

    /**
     * Returns the last fragment whose onActivityCreated has run; null until then.
     */
    public static RedRainRobFragment getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // This serial number is appended to the tapped count when the round is submitted.
            serialNumber = sArrData[3];
            instance = this;
            funLoadView();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    PageActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // While time is positive, the display shows it and drops it by 10.
                                // The first tick shows 00:10:00, and the last positive value, 10,
                                // shows 00:00:01.
                                if (red_daojishiTv != null && time > 0) {
                                    red_daojishiTv.setText( "" + getDate(time));
                                    time -=  10;
                                }else {
                                    // Once time reaches 0 the tick keeps firing until stopMove.
                                    // The submitted flag makes the request go out only once, even
                                    // if a tick already queued on the UI thread runs after the
                                    // cancel.
                                    if(!submitted) {
                                        red_daojishiTv.setText( "" + getDate(0));
                                        String[] sArrData = new String[6];
                                        sArrData[0] = "32332";
                                        sArrData[1] = "";
                                        sArrData[2] = "0";
                                        // Slot 3 joins the tapped count and the serial number,
                                        // with the character of code 1 between them.
                                        sArrData[3] = red_number.getText().toString() + "" + (char) 1 + serialNumber;
                                        sArrData[4] = "";
                                        cPd.SetNextParam(sArrData);
                                        cPd.setReType("1");
                                        cPd.getPageAct().funFormSwitch(sArrData[0]);
                                        // Stops spawning and both countdown timers, so no more
                                        // packets appear after the submission.
                                        stopMove();
                                        submitted = true;
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            };
            TimerTask tasks = new TimerTask() {
                @Override
                public void run() {
                    PageActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countTv != null) {
                                countTv.setText("");
                            }
                        }
                    });
                }
            };
            // Both countdown timers start now, while startMove in funLoadView has already
            // scheduled the first packet for one second later.
            timer = new Timer(true);
            timert = new Timer(true);
            timert.schedule(tasks,  0, 1000l);
            // The 10 ms period matches the 10 ms step taken from time on each tick.
            timer.schedule(task,  0, 10l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 倒计时
     */

    public static String getDate(long s) throws Exception {

        //转换成秒
        long seconds = (s / 1000) % 60;
        //以10毫秒为单位
        long m = (s / 10) % 100;
        //转换成分
        long minutes = (s / (60 * 1000)) % 60;
        //转换成小时
        long hour = (s / (60 * 60 * 1000)) % 24;
        //转换成天
        long day = (s / (60 * 60 * 1000)) / 24;

        // s is in milliseconds and the result is mm:ss:xx. Hours are not shown. xx is (s / 10) %
        // 100, so it runs 0 to 99. For example, 9990 gives 00:09:99.
        String strHour = hour + "";
        String strDay = day + "";
        String str = minutes + "";
        String strSecond = seconds + "";
        String strHundredth = m + "";

        //天
        int dayInt = Integer.parseInt(strDay);
        //小时
        int hourInt = Integer.parseInt(strHour);
        //分
        int minInt = Integer.parseInt(str);
        //秒
        int secInt = Integer.parseInt(strSecond);
        //10毫秒
        int secInts = Integer.parseInt(strHundredth);

        String h;
        if (hourInt >= 10) {
            h = hourInt + "";
        } else {
            h = "0" + hourInt;
        }
        String min;
        if (minInt >= 10) {
            min = minInt + "";
        } else {
            min = "0" + minInt;
        }
        String f;
        if (secInt >= 10) {
            f = secInt + "";
        } else {
            f = "0" + secInt;
        }
        // The hundredths part gets the same two-digit padding. For 1230 ms, (1230 / 10) % 100 is
        // 23 and the seconds part is 1, giving 00:01:23.
        String d;
        if (secInts >= 10) {
            d = secInts + "";
        } else {
            d = "0" + secInts;
        }
        LogTool.d("------<" + d);
        return min + ":" + f + ":" + d;
    }

    protected void funLoadView() {
        try {
            this.funGetLocalData(sArrData);
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(ctx);
                view = inflater.inflate(R.layout.red_rain_roblayout, null);
                in_redRainll = (RelativeLayout) view.findViewById(R.id.getRedrl);
                image_rob = (ImageView) view.findViewById(R.id.image_rob);
                // 还剩余多少个；
                countRed = (TextView) view.findViewById(R.id.countRed);
                //实时倒计时
                red_daojishiTv = (TextView) view.findViewById(R.id.red_daojishiTv);
                //加1动画
                countTv = (TextView) view.findViewById(R.id.jiayi);
                //红包雨抢的个数；
                red_number = (TextView) view.findViewById(R.id.red_number);
                // 新建一个显示控制层的layout
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                this.lymain.addView(view, params);
            }
            // Reset from the shared count on each load, so the remaining number restarts at
            // redCount whenever the view is loaded.
            numbCount = RedRainNextFragment.redCount;
            countRed.setText("还剩" + numbCount + "个红包");
            new clsDataBase().funLoadImage(this.ctx, image_rob, this.mUIHandler, "", "", "10", "130");
            // startMove returns without scheduling anything if in_redRainll was not found in the
            // layout.
            startMove();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticeLoadView(String strPreMsg) {

    }

    @Override
    public void funThreadNoticNowData(String strPreMsg, boolean blnSuc, String[] sArrRet) {
    }

    @Override
    public void funThreadNoticImagview(String strIdfier, String strGroupCode, String strErrInfo) {
        try {
            // Hands the image identifiers to the base class with a null view.
            funGetBitmapByService(null, strIdfier, strGroupCode, strErrInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticTextview(TextView textView, String strIdfier, String strGroupCode, String strErrInfo) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean cCon) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Cancels the three timers so no packets or ticks run after the view is gone; no
            // submission is sent from here.
            stopMove();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Timer.cancel may be called more than once, so running this at the end of the countdown and
     * again on destroy has no further effect the second time. Only timerAnima is cleared, so
     * startMove can create a new one.
     */
    private void stopMove() throws Exception {
        if (timerAnima != null) {
            timerAnima.cancel();
            timerAnima = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timert != null) {
            timert.cancel();
        }
    }

    private void startMove() throws Exception {
        if (in_redRainll == null) {
            return;
        }
        if (timerAnima == null) {
            timerAnima = new Timer(true);
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                // 每隔500毫秒通知handler往界面上添加一个红包
                handler.sendMessageDelayed(msg, 10);
            }
        };

        // The first packet comes about 1000 ms after scheduling, then one every 500 ms plus the 10
        // ms message delay, so packet n is requested at about 1000 + (n - 1) * 500 ms.
        timerAnima.schedule(task, 1000, 500);
    }

    @TargetApi(16)
    private void statrChildAnimation(final ImageView img, RelativeLayout.LayoutParams paras) throws Exception {
        // Moves the packet with linear timing over a random 1000 to 3999 ms, its vertical travel
        // set by the screen height. Removing the view when the animation ends, and on cancel
        // through onAnimationEnd, keeps finished packets from piling up in the layout.
        img.animate()
                .translationX(0)
                .translationXBy(-200)
                .translationY(-img.getHeight())
                .translationYBy(PageActivity.getInstance().nScreenHeight)
                .setDuration((int) (Math.random() * 3000 + 1000))
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        in_redRainll.removeView(img);
                        LogTool.d("qqqqq",""+in_redRainll.getChildCount());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        onAnimationEnd(animation);
                    }
                })
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
                .start();
    }
}
