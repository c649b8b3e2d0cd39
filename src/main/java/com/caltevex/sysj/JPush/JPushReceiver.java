/*
 * Handles JPush broadcasts: registration and custom-message events are only logged, an arriving
 * notification is reposted as a local high-priority notification that opens
 * AllNotificationActivity and may start MusicService to speak an amount, and a tapped notification
 * opens a screen chosen by the "noticetype" field of the JSON extras. onReceive first adds a
 * title, an isJP flag and a notificationtype of "0" to the received extras, so both the reposted
 * notification's intent and a type-1010 tap pass them on. The voicetype and orderno fields are
 * written only by receivingNotification; openNotification reads its own locals.
 */
package com.caltevex.sysj.JPush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.center.AllNotificationActivity;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.order.ConsumerOrderDetails;
import com.caltevex.sysj.ui.wallet.WalletMainActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;

import org.json.JSONObject;

/**
 * 自定义广播接收器。
 * 该类继承自 BroadcastReceiver.
 * 该类用于监听一些 jpush 行为（如注册成功，收到通知，点击通知等）并处理。
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    private NotificationManager nm;
    private Notification notification;//创建一个通知
    private String orderno;
    private String voicetype;
    /**
     * Used as the id for every notify call, so each new push replaces the previously posted one
     * instead of stacking beside it.
     */
    private static final int NOTIFICATION_FLAG = 0x12;
    /**
     * Id and user-visible name of the single channel that every reposted notification goes to on
     * Android 8.0 and later.
     */
    private static final String CHANNEL_ONE_ID = "NOTIFY_ID";
    private static final String CHANNEL_ONE_NAME = "PUSH_NOTIFY_NAME";
    NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }
        // The added keys travel with the bundle: receivingNotification copies it into the
        // notification's intent and a type-1010 tap forwards it, so AllNotificationActivity sees
        // title "全部通知" and type "0" for pushed content.
        Bundle bundle = intent.getExtras();
        bundle.putString("notificationtitle", "全部通知");
        bundle.putBoolean("isJP", true);
        bundle.putString("notificationtype", "0");
        LogTool.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");
        // Dispatch is by broadcast action; only received and opened notifications do work, and any
        // other action is just logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogTool.d(TAG, "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogTool.d(TAG, "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogTool.d(TAG, "接受到推送下来的通知");
            //获取消息内容
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            receivingNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogTool.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            LogTool.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Reposts the push as a local notification, then parses the JSON extras to decide whether
     * MusicService should announce it; the notification is posted before parsing, so it still
     * appears when the extras cannot be read.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        Log.e("打印推送的数据", bundle.toString());
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LogTool.d(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LogTool.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogTool.d(TAG, "extras : " + extras);
        Intent notifyIntent = new Intent(context, AllNotificationActivity.class);
        notifyIntent.putExtras(bundle);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The whole push bundle, including the keys added in onReceive, rides on the intent that
        // runs when the notification is tapped.
        Intent mainIntent = new Intent(context, AllNotificationActivity.class);
        mainIntent.putExtras(bundle);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0,
                mainIntent, 0);
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        // Creating a channel whose id already exists does not add a second one, so calling this on
        // every push keeps reusing the same channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android8.0
            NotificationChannel channelOne = new NotificationChannel(CHANNEL_ONE_ID,//通道ID
                    CHANNEL_ONE_NAME,//通道名称
                    NotificationManager.IMPORTANCE_HIGH);//重要性(发声等)
            manager.createNotificationChannel(channelOne);//创建一个具体的通道对象
            builder.setChannelId(CHANNEL_ONE_ID);//Android8.0及以上必须设置通道才能收到通知
        }
        // The title shown is fixed; the pushed title appears only as ticker text and the pushed
        // alert as the body.
        builder.setContentIntent(mainPendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_jj))// 设置下拉列表中的图标(大图标)
                .setTicker(title)// 即时显示的通知
                .setContentTitle("结近平台有新的交易信息!") // 设置下拉列表里的标题
                .setContentText(message)
                .setSmallIcon(R.drawable.icon_jj)// 设置状态栏内的小图标
                .setContentIntent(mainPendingIntent)
                .setWhen(System.currentTimeMillis())// 设置该通知发生的时间
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_HIGH);
        // Assigning defaults after build replaces the DEFAULT_VIBRATE set on the builder, so the
        // posted notification asks for the default sound only.
        notification = builder.build();
        //设置为默认的声音
        notification.defaults = Notification.DEFAULT_SOUND;
        //点击通知后自动取消
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //作为正在进行的通知
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        //不可被清除
        notification.flags |= Notification.FLAG_NO_CLEAR;
        //显示这个通知
        manager.notify(NOTIFICATION_FLAG, notification);

        // Any failure here is caught and logged: a null or non-JSON extras string, or a message
        // without the commission marker, means no announcement is started.
        try {
            //获取客户端传送过来的data
            JSONObject json = new JSONObject(extras);
            //获取data中的noticetype
            String noticetype = json.optString("noticetype");
            //获取data中的voicetype
            voicetype = json.optString("voicetype");
            orderno = json.optString("orderno");
            final Intent musicIntent = new Intent(context, MusicService.class);
            String money = "";
            // Types 130 and 110 carry no amount; for others the amount is cut from the alert text:
            // everything before "（含佣金", then everything after "￥". For example "订单金额￥12.50（含佣金…"
            // gives "12.50". Without the marker, indexOf returns -1 and substring throws; without
            // "￥", indexOf + 1 is 0 and the whole prefix is kept.
            if (!noticetype.equals("130")) {
                if (noticetype.equals("110")) {
                    money = "";
                } else {
                    money = message.substring(0, message.indexOf("（含佣金"));
                    money = money.substring(money.indexOf("￥") + 1);
                    System.out.println(money);
                    LogTool.d(TAG, "messagejava: " + money);
                }

            }
            Log.e("voicetype", "" + voicetype);
            // Only these pairs start MusicService: type 110 with voicetype 100 sends action "f"
            // and money "-1", which the service reads as no amount; type 1010 with voicetypes 101,
            // 102, 103, 104, 106 and 107 sends actions a, b, c, d, e and g with the parsed amount.
            // Any other pair plays nothing.
            if (noticetype.equals("110") && voicetype.equals("100")) {
                //重复推送
                musicIntent.putExtra("action", "f");
                musicIntent.putExtra("money", "-1");
                context.startService(musicIntent);
            } else if (noticetype.equals("1010") && voicetype.equals("101")) {
                //推送语音播报
                musicIntent.putExtra("action", "a");
                musicIntent.putExtra("money", money);
                context.startService(musicIntent);
            } else if (noticetype.equals("1010") && voicetype.equals("102")) {
                //推送语音播报
                musicIntent.putExtra("money", money);
                musicIntent.putExtra("action", "b");
                context.startService(musicIntent);
            } else if (noticetype.equals("1010") && voicetype.equals("103")) {
                //推送语音播报
                musicIntent.putExtra("money", money);
                musicIntent.putExtra("action", "c");
                context.startService(musicIntent);
            } else if (noticetype.equals("1010") && voicetype.equals("104")) {
                //推送语音播报
                musicIntent.putExtra("action", "d");
                musicIntent.putExtra("money", money);
                context.startService(musicIntent);
            } else if (noticetype.equals("1010") && voicetype.equals("106")) {
                //推送语音播报
                musicIntent.putExtra("money", money);
                musicIntent.putExtra("action", "e");
                context.startService(musicIntent);
            } else if (noticetype.equals("1010") && voicetype.equals("107")) {
                //推送语音播报
                musicIntent.putExtra("money", money);
                musicIntent.putExtra("action", "g");
                context.startService(musicIntent);
            }

        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }

    }

    /**
     * Opens the screen for a tapped notification; if extras is not valid JSON it returns without
     * opening anything. optString yields an empty string for a missing key, so a push without
     * noticetype reaches the final branch and opens MainActivity.
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String noticetype, hxaccount, orderno;
        try {
            JSONObject jsExtras = new JSONObject(extras);
            noticetype = jsExtras.optString("noticetype");
            hxaccount = jsExtras.optString("hxaccount");
            orderno = jsExtras.optString("orderno");
        } catch (Exception e) {
            LogTool.d(TAG, "Unexpected: extras is not a valid json " + e);
            return;
        }
        if (noticetype.equals("270")) {
            //我的交易跳转
            Intent intent = new Intent(context, MainActivity.class);
            // The preference is written before startActivity, so the value "3" is already stored
            // when MainActivity is created.
            PrefUtils.getInstance().setSelectedInfo("3");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("1010")) {
            //全部通知
            Intent intent = new Intent(context, AllNotificationActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("110")) {
            // Types 110, 120, 140 and 150 all open ChatActivity with the pushed hxaccount as
            // userId; an absent hxaccount passes an empty string.
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("userId", hxaccount);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("120")) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("userId", hxaccount);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("140")) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("userId", hxaccount);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("150")) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("userId", hxaccount);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("130")) {
            //抢单成功跳转
            Intent intent = new Intent(context, ConsumerOrderDetails.class);
            intent.putExtra("hideChat", true);
            intent.putExtra("isHelper", true);
            intent.putExtra("orderno", orderno);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("160")) {
            //提现审核跳转
            Intent intent = new Intent(context, WalletMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("170")) {
            //点赞我的帮单
            Intent intent = new Intent(context, ConsumerOrderDetails.class);
            intent.putExtra("hideChat", false);
            intent.putExtra("isHelper", true);
            intent.putExtra("orderno", orderno);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("180")) {
            //评论我的帮单
            Intent intent = new Intent(context, ConsumerOrderDetails.class);
            intent.putExtra("hideChat", false);
            intent.putExtra("isHelper", true);
            intent.putExtra("orderno", orderno);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (noticetype.equals("190")) {
            //转发我的帮单
            Intent intent = new Intent(context, ConsumerOrderDetails.class);
            intent.putExtra("hideChat", false);
            intent.putExtra("isHelper", true);
            intent.putExtra("orderno", orderno);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Unknown or empty types fall back to MainActivity without writing the selected-info
            // preference.
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
