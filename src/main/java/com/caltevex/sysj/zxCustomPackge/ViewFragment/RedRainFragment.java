/*
 * Shows the red-rain entry screen: it reads the home data array, runs a falling animation through
 * RedRain, and then either starts a per-second countdown or hides the countdown and the button,
 * depending on the red-rain record. onActivityCreated takes the data, and funLoadView builds the
 * view once and starts the animation. setView fills in the texts and starts the countdown timer.
 * The button sends the record's serial number on to form 330. onDestroyView stops both timers and
 * drops the view, so the next load rebuilds it.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.FragmentHome;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.customview.RedRain;

import java.util.Timer;
import java.util.TimerTask;

public class RedRainFragment extends PageFragment implements InfaceFragmentSon, View.OnClickListener {
    private RelativeLayout in_redRainll;
    private Button qianRed;
    private View view;
    /**
     * Drives the once-per-second countdown started in setView and is cancelled in onDestroyView.
     */
    private Timer timer;
    /**
     * Passed to RedRain.startMove for the falling animation. It is set back to null on destroy
     * because a cancelled Timer cannot take new tasks, so funLoadView must make a fresh one.
     */
    private Timer timerAnima;
    private TextView texttepy;//标题
    private TextView timeText;//标题时间
    private TimerTask task;
    private  TextView daojishiTv;//倒计时
    /**
     * Seconds left on the countdown, read from the fourth field of the record and lowered by one
     * on each tick.
     */
    private long time;//时间
    /**
     * Last field of the red-rain record, sent in slot 3 of the request built in onClick.
     */
    private String serialNumber;
    String[] sArrDataTmp = null;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Must be read before funLoadView, since setView indexes this array for the red-rain
            // flag and the record.
            this.sArrDataTmp = FragmentHome.getInstance().ArrDataTmp;
            funLoadView("1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (timerAnima != null) {
                timerAnima.cancel();
                timerAnima = null;
            }
            // Clearing the view makes the next funLoadView inflate the layout and add it to lymain
            // again.
            view = null;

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
        //转换成分
        long minutes = (s / (60 * 1000)) % 60;
        //转换成小时
        long hour = (s / (60 * 60 * 1000)) % 24;
        //转换成天
        long day = (s / (60 * 60 * 1000)) / 24;


        // s is in milliseconds and the result is HH:mm:ss, with hours wrapping at 24 and days left
        // out; for example, 3725000 gives 01:02:05.
        String strHour = hour + "";
        String strDay = day + "";
        String str = minutes + "";
        String strSecond = seconds + "";

        //天
        int dayInt = Integer.parseInt(strDay);
        //小时
        int hourInt = Integer.parseInt(strHour);
        //分
        int minInt = Integer.parseInt(str);
        //秒
        int secInt = Integer.parseInt(strSecond);

        // Each part is padded to two digits, so 7 becomes "07" and 12 stays "12".
        String h;
        if(hourInt >= 10){
            h = hourInt + "";
        }else{
            h = "0" + hourInt;
        }
        String m;
        if(minInt >= 10){
            m = minInt + "";
        }else{
            m = "0" + minInt;
        }
        String f;
        if(secInt >= 10){
            f = secInt + "";
        }else{
            f = "0" + secInt;
        }
        return  h + ":" + m + ":" + f;
    }

    protected void funLoadView(String objPage) {
        try {
            this.funGetLocalData(sArrData);
            // The layout is inflated and added to lymain once per fragment view. Later calls reuse it and only
            // restart the animation.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(ctx);
                view = inflater.inflate(R.layout.red_rainlayout, null);
                in_redRainll = (RelativeLayout) view.findViewById(R.id.in_redRainll);
                texttepy = (TextView) view.findViewById(R.id.texttepy);
                timeText = (TextView) view.findViewById(R.id.timeText);
                daojishiTv = (TextView) view.findViewById(R.id.daojishiTv);
                qianRed = (Button) view.findViewById(R.id.qianRed);
                qianRed.setOnClickListener(this);
                // 新建一个显示控制层的layout
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                this.lymain.addView(view, params);
                setView();
            }
             // A new Timer is needed after onDestroyView has cancelled the old one; otherwise the
             // existing Timer is reused.
             if (this.timerAnima == null) {
                this.timerAnima = new Timer(true);
            }

            RedRain.startMove(in_redRainll,timerAnima,ctx, R.color.yellow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setView() throws Exception {
        try {
            //是否有红包雨
            if ("1".equals(sArrDataTmp[0])) {
                // The record must split into more than three fields: status, title, time text,
                // countdown seconds, with the serial number taken from the last field. With three
                // or fewer fields, the views are left as the layout made them.
                String[] redRain = clsBase.funSplitBychar(sArrDataTmp[1],1);
                if(redRain.length > 3){
                    //状态2：显示倒计时
                    if ("2".equals(redRain[0])) {
                        serialNumber = redRain[redRain.length - 1];
                        texttepy.setText(redRain[1]);
                        timeText.setText(redRain[2]);
                        // A non-numeric field throws NumberFormatException, which the outer catch
                        // swallows, and then no countdown is started.
                        time = Long.valueOf(redRain[3]);
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                // Timer tasks run on a background thread, so text updates are
                                // posted to the activity's UI thread.
                                PageActivity.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (daojishiTv != null) {
                                                // Shows the value before lowering it. A start of 3
                                                // shows 00:00:03, 00:00:02 and 00:00:01, and on that
                                                // third tick time reaches 0 and funFanhuiBtn is
                                                // called, so this task never shows 00:00:00.
                                                daojishiTv.setText( "" + getDate(time * 1000));
                                                time--;
                                                if (time == 0) {
                                                    cPd.getPageAct().funFanhuiBtn();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        };
                        timer = new Timer(true);
                        // The first tick runs at once, then one runs every 1000 ms.
                        timer.schedule(task, 0, 1000l);
                    //状态1：隐藏倒计时和按钮
                    } else if ("1".equals(redRain[0])) {
                        serialNumber = redRain[redRain.length - 1];
                        texttepy.setText(redRain[1]);
                        timeText.setText(redRain[2]);
                        daojishiTv.setVisibility(View.GONE);
                        qianRed.setVisibility(View.GONE);
                    }
                }
            //没有红包雨
            }else{
                // When there is no red rain, that is when the flag is anything but "1", both the
                // countdown and the button are hidden.
                daojishiTv.setVisibility(View.GONE);
                qianRed.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No thread notifications are handled here; the screen's content comes only from the home data
     * read in onActivityCreated.
     */
    @Override
    public void funThreadNoticeLoadView(String strPreMsg) {

    }

    @Override
    public void funThreadNoticNowData(String strPreMsg, boolean blnSuc, String[] sArrRet) {

    }

    @Override
    public void funThreadNoticImagview(String strIdfier, String strGroupCode, String strErrInfo) {

    }

    @Override
    public void funThreadNoticTextview(TextView textView, String strIdfier, String strGroupCode, String strErrInfo) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean cCon) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qianRed:
                try {
                    // Builds a six-slot request whose slot 5 stays null. The serial number comes
                    // from setView, so it stays null if setView did not read a record.
                    sArrData = new String[6];
                    sArrData[0] = "330";
                    sArrData[1] = "0";
                    sArrData[2] = "0";
                    sArrData[3] = serialNumber;
                    sArrData[4] = "红包雨";
                    cPd.SetNextParam(sArrData);
                    cPd.setReType("1");
                    cPd.getPageAct().funFormSwitch(sArrData[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }
}
