package com.caltevex.sysj.easemob;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;

import com.caltevex.sysj.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the user of new chat messages: with sound and vibration while the app is in front, and
 * with a notification in the status bar (how many messages from how many people) while it is
 * not. reset takes the notification away when the user comes back.
 */
public class HXNotifier {
    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat_message";
    private final Context appContext;
    private final Set<String> fromUsers = new HashSet<String>();
    private int notificationNum = 0;

    public HXNotifier(Context context) {
        appContext = context.getApplicationContext();
    }

    /** A message arrived that is not on the screen. */
    public synchronized void onNewMsg(EMMessage message) {
        if (isAppInForeground()) {
            viberateAndPlayTone(message);
            return;
        }
        notificationNum++;
        fromUsers.add(message.getFrom());
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        PendingIntent pending = intent == null ? null
                : PendingIntent.getActivity(appContext, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(appContext.getString(R.string.app_name))
                .setContentText(fromUsers.size() + "个联系人发来" + notificationNum + "条消息")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (pending != null) {
            builder.setContentIntent(pending);
        }
        if (manager != null) {
            manager.notify(NOTIFY_ID, builder.build());
        }
        viberateAndPlayTone(message);
    }

    /** Sound and vibration for a new message, as the chat settings allow. */
    public void viberateAndPlayTone(EMMessage message) {
        EMNotifier.getInstance(appContext).notifyOnNewMsg();
    }

    /** The user is back: the notification and its counts are cleared. */
    public synchronized void reset() {
        notificationNum = 0;
        fromUsers.clear();
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }

    /** The chat screens register while they show (AppHXSDKHelper.pushActivity). */
    private boolean isAppInForeground() {
        HXSDKHelper helper = HXSDKHelper.getInstance();
        return helper instanceof AppHXSDKHelper && ((AppHXSDKHelper) helper).hasForegroundActivities();
    }
}
