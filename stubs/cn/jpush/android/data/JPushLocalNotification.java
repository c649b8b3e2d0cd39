/*
 * Stand-in for the JPush SDK's local notification (cn.jpush.android.data.JPushLocalNotification),
 * not the SDK itself: an empty serializable value, handed from an intent to the
 * LocalNotificationManager.
 */
package cn.jpush.android.data;

import java.io.Serializable;

public class JPushLocalNotification implements Serializable {

    private static final long serialVersionUID = 1L;
}
