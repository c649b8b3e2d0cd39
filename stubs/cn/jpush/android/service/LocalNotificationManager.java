/*
 * Stand-in for the JPush SDK's local notification scheduler
 * (cn.jpush.android.service.LocalNotificationManager), not the SDK itself: one instance that
 * schedules nothing.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

public class LocalNotificationManager {

    private static final LocalNotificationManager INSTANCE = new LocalNotificationManager();

    public static LocalNotificationManager getInstance(Context context) {
        return INSTANCE;
    }

    public void checkPending(Context context) {
    }

    public void add(Context context, JPushLocalNotification notification) {
    }

    public void remove(Context context, long id) {
    }

    public void clearAll(Context context) {
    }
}
