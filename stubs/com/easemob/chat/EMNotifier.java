// Replacement for the Easemob chat SDK (com.easemob.chat): tells the user of a new message with
// the device's notification sound and a short vibration, as EMChatOptions allow.
package com.easemob.chat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

public class EMNotifier {

    private static EMNotifier instance;

    private final Context context;
    private long lastNotifyTime;

    private EMNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EMNotifier(context);
        }
        return instance;
    }

    /** Plays the notification sound and vibrates, at most once a second. */
    public synchronized void notifyOnNewMsg() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        long now = System.currentTimeMillis();
        if (!options.getNotificationEnable() || now - lastNotifyTime < 1000) {
            return;
        }
        lastNotifyTime = now;
        try {
            if (options.getNoticedByVibrate()) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                }
            }
            if (options.getNoticedBySound()) {
                Ringtone ringtone = RingtoneManager.getRingtone(context,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        } catch (Exception e) {
            // A device without a vibrator, sound or the permission for them stays silent.
        }
    }
}
