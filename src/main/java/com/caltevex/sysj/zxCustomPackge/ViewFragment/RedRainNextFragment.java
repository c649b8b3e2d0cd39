/*
 * Runs the second red-rain step: it shows the falling animation on a red background, asks the
 * service for the round's data, and counts down before switching to form 150 with the serial
 * number. The countdown task is built in onActivityCreated but is scheduled only when
 * funThreadNoticNowData gets a successful reply with at least three fields. That reply also sets
 * the static redCount that RedRainRobFragment reads.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.customview.RedRain;

import java.util.Timer;
import java.util.TimerTask;

public class RedRainNextFragment extends PageFragment implements InfaceFragmentSon {

    /**
     * Number of red packets from the last accepted reply. It is static so that RedRainRobFragment
     * can cap how many packets it spawns and start its remaining counter from it.
     */
    public static int redCount = 0;
    private View view;
    private TextView miunt;//分钟
    private TextView numTv;//秒
    private TextView redcount;
    private RelativeLayout in_redRainll;
    private Timer timerAnima;
    private Timer timer;
    private String serialNumber;
    /**
     * Countdown seconds; the value is 5 until a reply replaces it.
     */
    int time = 5;
    private TimerTask countdownTask;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            funLoadView();
            // Uses the request code and serial number from slots 0 and 3 of sArrData, the same
            // array funLoadView reads.
            funSubmitDataToService(sArrData[0], sArrData[3], 0, "页面加载中");
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    PageActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Shows the value, then lowers it. With time 5 the ticks show 5,
                                // 4, 3, 2, 1 and 0; on that sixth tick time becomes -1 and the
                                // switch runs, about five seconds after the first tick.
                                if (numTv != null && time>=0) {
                                    numTv.setText(time + "");
                                }
                                time--;
                                if(time == -1){
                                    // Replaces sArrData with a six-slot request whose slot 5 stays
                                    // null.
                                    sArrData = new String[6];
                                    sArrData[0] = "150";
                                    sArrData[1] = "0";
                                    sArrData[2] = "0";
                                    sArrData[3] = serialNumber;
                                    sArrData[4] = "红包雨";
                                    cPd.SetNextParam(sArrData);
                                    cPd.setReType("1");
                                    cPd.getPageAct().funFormSwitch(sArrData[0]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void funLoadView() throws Exception {
        this.funGetLocalData(sArrData);
        serialNumber = sArrData[3];
        this.lymain.setBackgroundColor(Color.RED);
        // The layout is inflated and added to lymain only on the first call for each fragment
        // view.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            view = inflater.inflate(R.layout.red_rain_twolayout, null);
            miunt = (TextView) view.findViewById(R.id.miuntid);
            redcount = (TextView) view.findViewById(R.id.redcount);
            in_redRainll = (RelativeLayout) view.findViewById(R.id.in_redRainll);
            numTv = (TextView) view.findViewById(R.id.numTv);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            this.lymain.addView(view, params);
        }
        // A Timer cancelled in onDestroyView is set to null, so a fresh one is made here.
        if (this.timerAnima == null) {
            this.timerAnima = new Timer(true);
        }

        RedRain.startMove(in_redRainll,timerAnima,ctx, R.color.dojie);

    }

    @Override
    public void funThreadNoticeLoadView(String strPreMsg) {

    }

    @Override
    public void funThreadNoticNowData(String strPreMsg, boolean blnSuc, String[] sArrRet) {
        try {
            // The reply's second entry is split into packet count, countdown seconds and the
            // minute text. With fewer than three fields the defaults stay and no countdown starts.
            if(blnSuc && "1".equals(sArrRet[0]) && sArrRet.length > 1){
                String[] strArrRed = clsBase.funSplitBychar(sArrRet[1],1);
                if(strArrRed.length > 2){
                    time  = Integer.valueOf(strArrRed[1]);
                    numTv.setText("" + time);
                    miunt.setText("" + strArrRed[2]);
                    redCount  = Integer.valueOf(strArrRed[0]);
                    redcount.setText("还剩" + redCount + "个红包");
                    // A TimerTask can be scheduled only once, so a second accepted reply throws
                    // IllegalStateException, which is caught below, and the running countdown
                    // continues.
                    timer = new Timer(true);
                    timer.schedule(countdownTask, 0, 1000l);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown and the animation timers when the view goes away.
        if (timer != null) {
            timer.cancel();
        }
        if (timerAnima != null) {
            timerAnima.cancel();
            timerAnima = null;
        }
    }
}
