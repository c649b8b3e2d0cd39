/*
 * Speaks a payment alert as a chain of short audio clips. onStartCommand passes an action letter
 * and an amount string to playMusic, which turns the amount into name, a string of digits, unit
 * characters, an optional "." and a final "元", sets type and isPlay, and starts the action's
 * header clip. Each clip's completion listener, set in startMusic, plays the clip for name's
 * character at index number and advances number; after the last character, types 0, 4 and 6 play
 * one closing clip. These fields hold the state of a single announcement, so a new request is
 * taken only when no clip is playing.
 */
package com.caltevex.sysj.JPush;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.caltevex.sysj.R;

import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {
    /**
     * Holds the clip now playing; startMusic releases and replaces it at each step, and after the
     * chain ends it stays non-null but idle.
     */
    private MediaPlayer player;

    private boolean isNotPlayerNull = true;
    /**
     * Created with the service and only stopped and released in stopMusic.
     */
    private MediaPlayer lastPlayer = new MediaPlayer();
    /**
     * Text read aloud after the header clip, one character per clip.
     */
    String name = "";

    private int soundA = R.raw.a;
    private int soundB = R.raw.b;
    private int soundC = R.raw.c;
    private int soundD = R.raw.d;
    private int soundE = R.raw.e;
    private int soundF = R.raw.f;

    /**
     * False means a closing clip is still due once name has been read.
     */
    boolean isPlay = false;
    /**
     * Selects the closing clip: 0, 4 and 6 have one; the other values end the chain after name.
     */
    int type = 0;
    /**
     * Index in name of the next character to voice; reset to 0 for each announcement.
     */
    int number = 0;

    /**
     * 十进制
     */
    private static final char[] NUM = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    /**
     * 单位
     */
    private static final char[] CHINESE_UNIT = {'元', '拾', '佰', '仟', '万',
            '拾', '佰', '仟', '亿',
            '拾', '佰', '仟'};

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String action = intent.getStringExtra("action");
            //获取金额
            String money = intent.getStringExtra("money");
            // A request is accepted only when idle: a finished player is released first, and a
            // null player is simply replaced; while a clip is playing the request is dropped.
            if (player != null && !player.isPlaying()) {
                Log.e("TAG", "player不为空，并且没有播放" + action + money);
                player.release();
                player = null;
                isNotPlayerNull = true;
                playMusic(action, money);
            } else if (player == null) {
                Log.e("TAG", "player不为空" + action + money);
                playMusic(action, money);
            }
        } catch (Exception e) {
            Log.e("打印日志", e.toString());
        }
        // Under START_STICKY the system may restart the service with a null intent; getStringExtra
        // then throws inside the try and nothing plays.
        return START_STICKY;
    }

    /**
     * Splits the digits after the point into single-character tokens, e.g. "50" gives 5 and 0;
     * exactly "00" gives no tokens so "12.00" is read as a whole amount.
     */
    private List<String> readDecimalPart(String text) {

        List<String> stringList = new ArrayList<>();

        if ("00".equals(text)) {
            return stringList;
        }

        char[] ch = text.toCharArray();

        for (char c : ch) {
            stringList.add(String.valueOf(c));
        }

        return stringList;
    }

    /**
     * Tokenises an amount string: the integer part through readIntPart and the part after the
     * first point through readDecimalPart, with a "." token between them only when decimals
     * remain. Tracing "12.50": ["十","2"] + "." + ["5","0"]. An empty or null text gives an empty
     * list; "12." leaves split with one element, so index 1 throws up to onStartCommand's catch.
     */
    private List<String> genReadableMoney(String text) {

        List<String> stringList = new ArrayList<>();

        if (TextUtils.isEmpty(text)) {
            return stringList;
        }

        if (text.contains(".")) {
            String integerPartStr = text.split("\\.")[0];
            String decimalPartStr = text.split("\\.")[1];

            List<String> integerPart = readIntPart(integerPartStr);
            List<String> decimalPart = readDecimalPart(decimalPartStr);

            stringList.addAll(integerPart);

            if (!decimalPart.isEmpty()) {
                stringList.add(".");
                stringList.addAll(decimalPart);
            }

            return stringList;
        }

        List<String> integerPart = readIntPart(text);

        stringList.addAll(integerPart);


        return stringList;
    }

    /**
     * Long.parseLong accepts only an optional sign and digits, so any other integer part throws;
     * the formal unit characters from readLong are mapped to the common 十, 百 and 千 that the clip
     * table uses, and digits pass through.
     */
    private List<String> readIntPart(String text) {

        List<String> stringList = new ArrayList<>();

        String readLong = readLong(Long.parseLong(text));

        for (int i = 0; i < readLong.length(); i++) {

            char unitStr = readLong.charAt(i);

            if (unitStr == '拾') {
                stringList.add("十");
            } else if (unitStr == '佰') {
                stringList.add("百");
            } else if (unitStr == '仟') {
                stringList.add("千");
            } else if (unitStr == '万') {
                stringList.add("万");
            } else if (unitStr == '亿') {
                stringList.add("亿");
            } else {
                stringList.add(String.valueOf(unitStr));
            }
        }

        return stringList;
    }

    /**
     * Builds the reading from the lowest digit up, prepending unit then digit, then collapses
     * zeros with regexes. For 1005: "1仟0佰0拾5元" becomes "1仟005元", then "1仟05元", and dropping 元
     * gives "1仟05". For 250, "0元" folds into "元", giving "2佰5拾". 10 to 19 are special-cased so 15
     * reads "拾5" with no leading 1.
     */
    public static String readLong(long num) {
        if (0 == num) return "0";
        if (10 == num) return "拾";

        if (10 < num && 20 > num) return new StringBuilder("拾").append(num % 10).toString();

        StringBuilder chinese = new StringBuilder();
        int i = 0;
        long m = num;
        while (m > 0) {
            chinese = (new StringBuilder()).append(CHINESE_UNIT[i]).append(chinese);
            chinese = (new StringBuilder()).append(NUM[(int) (m % (long) 10)]).append(chinese);
            m /= 10L;
            i++;
        }
        // From 亿 up the zero rules depend on the 万 group; an exact multiple of 亿 also folds a zero
        // before 万 into a plain 0.
        if (num >= 100000000) {
            // 如果除以亿是一个整数
            if (num % 100000000 == 0) {
                return chinese.toString()
                        .replaceAll("0[拾佰仟万]", "0")
                        .replaceAll("0+亿", "亿")
                        .replaceAll("0+万", "万")
                        .replaceAll("0+元", "元")
                        .replaceAll("0+", "0")
                        .replace("元", "");

            } else {
                String nums = String.valueOf(num);
                // Takes the four digits of the 万 group (10^4 to 10^7). For 100005000 that is
                // "0000", so the 万 rule below turns "0000万" into a single 0 and the reading is
                // "1亿05仟" with no 万.
                String subnum = nums.substring(nums.length() - 8, nums.length() - 4);
                long parsesub = Long.parseLong(subnum);

                // 如果万位以前数值为零
                if (parsesub == 0) {
                    return chinese.toString()
                            .replaceAll("0[拾佰仟]", "0")
                            .replaceAll("0+亿", "亿")
                            .replaceAll("0+万", "0")
                            .replaceAll("0+元", "元")
                            .replaceAll("0+", "0")
                            .replace("元", "");
                    // 如果万位以前数值不为零
                } else {
                    return chinese.toString()
                            .replaceAll("0[拾佰仟]", "0")
                            .replaceAll("0+亿", "亿")
                            .replaceAll("0+万", "万")
                            .replaceAll("0+元", "元")
                            .replaceAll("0+", "0")
                            .replace("元", "");
                }
            }
        }

        return chinese.toString()
                .replaceAll("0[拾佰仟]", "0")
                .replaceAll("0+亿", "亿")
                .replaceAll("0+万", "万")
                .replaceAll("0+元", "元")
                .replaceAll("0+", "0")
                .replace("元", "");
    }

    /**
     * 语音播放
     */
    private void playMusic(String action, String money) {
        if (money.equals("-1")) {
            name = "";
        } else {
            List<String> stringList = genReadableMoney(money);

            String readablePrice = "";

            for (int i = 0; i < stringList.size(); i++) {
                if (i == 0) {
                    readablePrice = stringList.get(i);
                } else {
                    readablePrice += stringList.get(i);
                }
            }
            // A single decimal digit "0" is dropped with its point, so "12.0" is read "十2" while
            // "12.05" keeps "十2.05". The start index computed here equals the index just after the
            // point.
            if (readablePrice.contains(".")) {
                //截取中文参数后的小数部分的整数，判断是否有小数点后面的值
                String decimalPart = readablePrice.substring(readablePrice.substring(0, readablePrice.indexOf(".")).length() + 1, readablePrice.length());
                int decimalLength = decimalPart.length();
                Log.e("duos ", decimalLength + "");
                if (decimalLength < 2 && "0".equals(String.valueOf(decimalPart.charAt(0)))) {
                    readablePrice = readablePrice.substring(0, readablePrice.indexOf("."));
                    Log.e("duos", readablePrice);
                }
            }
            Log.e("duos", readablePrice);
            // The trailing 元 makes the chain end on the yuan clip, e.g. "十2.50元".
            name = readablePrice + "元";

        }


        number = 0;
        // Each action picks a header clip; a, e and g leave isPlay false so a closing clip follows
        // the amount, the others end after the amount. An unmatched action starts nothing.
        if ("a".equals(action)) {
            type = 0;
            isPlay = false;
            startMusic(R.raw.ahead);
        } else if ("b".equals(action)) {
            type = 1;
            isPlay = true;
            startMusic(R.raw.bhead);
        } else if ("c".equals(action)) {
            type = 2;
            isPlay = true;
            startMusic(R.raw.chead);
        } else if ("d".equals(action)) {
            type = 3;
            isPlay = true;
            startMusic(R.raw.aheads);
        } else if ("e".equals(action)) {
            type = 4;
            isPlay = false;
            startMusic(R.raw.ehead);
        } else if ("f".equals(action)) {
            //重新推送
            type = 5;
            isPlay = true;
            startMusic(R.raw.zixun);
        } else if ("i".equals(action)) {
            /**
             * 抢红包
             */
            isPlay = true;
            startMusic(R.raw.hongbao);
        } else if ("g".equals(action)) {
            type = 6;
            isPlay = false;
            startMusic(R.raw.ghead);
        } else if ("j".equals(action)) {
            //重新推送
            type = 7;
            isPlay = true;
            startMusic(R.raw.zixun);
        } else if ("h".equals(action)) {
            type = 2;
            isPlay = true;
            startMusic(R.raw.head);
        }
    }

    /**
     * Releases both players; lastPlayer is set to null so a second call skips it.
     */
    private void stopMusic() {
        //停止播放音频
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        if (lastPlayer != null) {
            if (lastPlayer.isPlaying()) {
                lastPlayer.stop();
            }
            lastPlayer.reset();
            lastPlayer.release();
            lastPlayer = null;
        }
    }

    private void pauseMusic() {
        // 暫停播放音樂文件
        if (player != null && player.isPlaying()) {

            player.pause();// 暫停播放
        }
    }

    private void playMusic(int resId) {
        Log.e("TAG", "播放中");
        if (player == null) {
            player = MediaPlayer.create(this, resId);
        }
        player.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMusic();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Releases the previous player before creating the next, so one player is held at a time; the
     * listener attached to each new player drives the next step of the chain.
     */
    private void startMusic(int resId) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(this, resId);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                int length = name.length();


                // Characters with no clip here, such as 亿, start nothing, so the chain stops at
                // that character and no closing clip plays.
                if (number < length) {
                    String substring = String.valueOf(name.charAt(number));
                    if (substring.equals("1")) {
                        number += 1;
                        startMusic(R.raw.one);
                    } else if (substring.equals("0")) {
                        number += 1;
                        startMusic(R.raw.zero);
                    } else if (substring.equals("2")) {
                        number += 1;
                        startMusic(R.raw.two);
                    } else if (substring.equals("3")) {
                        number += 1;
                        startMusic(R.raw.three);
                    } else if (substring.equals("4")) {
                        number += 1;
                        startMusic(R.raw.four);
                    } else if (substring.equals("5")) {
                        number += 1;
                        startMusic(R.raw.five);
                    } else if (substring.equals("6")) {
                        number += 1;
                        startMusic(R.raw.six);
                    } else if (substring.equals("7")) {
                        number += 1;
                        startMusic(R.raw.seven);
                    } else if (substring.equals("8")) {
                        number += 1;
                        startMusic(R.raw.eight);
                    } else if (substring.equals("9")) {
                        number += 1;
                        startMusic(R.raw.nine);
                    } else if (substring.equals("十")) {
                        number += 1;
                        startMusic(R.raw.ten);
                    } else if (substring.equals("百")) {
                        number += 1;
                        startMusic(R.raw.hundred);
                    } else if (substring.equals("千")) {
                        number += 1;
                        startMusic(R.raw.qian);
                    } else if (substring.equals("万")) {
                        number += 1;
                        startMusic(R.raw.wan);
                    } else if (substring.equals("元")) {
                        number += 1;
                        startMusic(R.raw.yuan);
                    } else if (substring.equals("角")) {
                        number += 1;
                        startMusic(R.raw.jiao);
                    } else if (substring.equals("分")) {
                        number += 1;
                        startMusic(R.raw.fen);
                    } else if (substring.equals(".")) {
                        number += 1;
                        startMusic(R.raw.dian);
                    }
                } else {
                    // isPlay is set true before the closing clip starts so that clip's own
                    // completion, which lands here again with number past the end, does not replay
                    // it.
                    if (!isPlay) {
                        switch (type) {
                            case 0:
                                isPlay = true;
                                startMusic(R.raw.fend);
                                break;
                            case 1:


                                break;
                            case 2:


                                break;
                            case 3:


                                break;
                            case 4:
                                isPlay = true;
                                startMusic(R.raw.aend);
                                break;
                            case 5:


                                break;
                            case 6:
                                isPlay = true;
                                startMusic(R.raw.gend);
                                break;
                            case 7:


                                break;
                        }


                    }
                }

            }
        });
    }
}
