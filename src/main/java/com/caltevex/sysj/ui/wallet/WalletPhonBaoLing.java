/*
 * Shows six random digits from 0 to 9 and a seconds counter, driven by a Handler that posts
 * message 1 to itself about once a second. Every ten seconds one more digit turns red. After the
 * sixth turns red, the counter resets and the next tick draws new grey digits. onDestroy removes
 * pending messages to end the loop. Tapping the changebl row opens DialogActivity to confirm
 * closing the 宝令 code service.
 */
package com.caltevex.sysj.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;

import java.util.ArrayList;
import java.util.List;

public class WalletPhonBaoLing extends BaseActivity implements View.OnClickListener {
    RelativeLayout changeBl;
    TextView blTime;
    private List<TextView> list;
    TextView one, two, three, four, five, six;
    /**
     * Set when a cycle ends, so the next tick in the first ten-second band draws new digits; every
     * tick in that band clears it.
     */
    private boolean flag = false;
    /**
     * Seconds counted in the current cycle. It is incremented before display, so the first tick
     * shows "1秒".
     */
    int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_phon_baoling);
        init();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the self-reposting loop, which would otherwise keep
        // updating this activity's views after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void init() {
        changeBl = (RelativeLayout) findViewById(R.id.changebl);
        changeBl.setOnClickListener(this);
        blTime = (TextView) findViewById(R.id.bl_time);

        list = new ArrayList<TextView>();
        one = (TextView) findViewById(R.id.one);
        two = (TextView) findViewById(R.id.two);
        three = (TextView) findViewById(R.id.three);
        four = (TextView) findViewById(R.id.four);
        five = (TextView) findViewById(R.id.five);
        six = (TextView) findViewById(R.id.six);
        list.add(one);
        list.add(two);
        list.add(three);
        list.add(four);
        list.add(five);
        list.add(six);

        for (int i = 0; i < list.size(); i++) {
            // Math.random() * 10 truncated to int gives 0 to 9.
            int num = (int) (Math.random() * 10);
            list.get(i).setText(num + "");
        }
        // Starts the loop at once; each tick re-posts the next one.
        handler.sendEmptyMessage(1);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                time += 1;
                blTime.setText(time + "秒");
                // time / 10 picks the stage. Ticks 1 to 9 fall in case 0, 10 to 19 turn "one" red,
                // and so on. At 60, "six" turns red, time resets to 0 and flag is set, so tick 1
                // of the next cycle redraws all digits in light grey.
                switch (time / 10) {
                    case 0:
                        // flag is true only on the first tick after a reset, so the digits change
                        // once per 60-tick cycle, not on every tick of the band.
                        if (flag) {
                            for (int i = 0; i < list.size(); i++) {
                                int num = (int) (Math.random() * 10);
                                list.get(i).setText(num + "");
                                list.get(i).setTextColor(
                                        WalletPhonBaoLing.this.getResources()
                                                .getColor(R.color.text_light_gray_color));
                            }
                        }
                        flag = false;
                        break;
                    case 1:
                        one.setTextColor(WalletPhonBaoLing.this.getResources()
                                .getColor(R.color.red));
                        break;
                    case 2:
                        two.setTextColor(WalletPhonBaoLing.this.getResources()
                                .getColor(R.color.red));
                        break;
                    case 3:
                        three.setTextColor(WalletPhonBaoLing.this.getResources()
                                .getColor(R.color.red));
                        break;
                    case 4:
                        four.setTextColor(WalletPhonBaoLing.this.getResources()
                                .getColor(R.color.red));
                        break;
                    case 5:
                        five.setTextColor(WalletPhonBaoLing.this.getResources()
                                .getColor(R.color.red));
                        break;
                    case 6:
                        six.setTextColor(WalletPhonBaoLing.this.getResources()
                                .getColor(R.color.red));
                        // The next tick raises time to 1, so "60秒" stays on screen for one tick
                        // only.
                        time = 0;
                        flag = true;
                        break;
                }
                // Reposted on every tick whatever the stage, and 1000 ms after this handling, so
                // the counter only roughly tracks seconds.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changebl:
                // DialogActivity receives only a title and a message; no result comes back to this
                // screen.
                startActivity(new Intent(this, DialogActivity.class).putExtra(
                        "title", "关闭口令").putExtra("msg", "是否关闭宝令动态口令服务"));
                break;

            default:
                break;
        }

    }
}
