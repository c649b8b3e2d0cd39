/*
 * Stand-in for the JPush SDK's notification style (cn.jpush.android.api.BasicPushNotificationBuilder),
 * not the SDK itself: the flags and defaults (sound, vibration, lights) that push notifications
 * would be shown with.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
