/*
 * Stand-in for the JPush SDK's obfuscated notification helper cn.jpush.android.api.m, not the SDK
 * itself: ids and icons are worked out plainly, the SDK's layout ids are read from the named R
 * class, no download notification is built and message reports are dropped (there is no push
 * server).
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.d;

import java.util.HashMap;

public final class m {

    private m() {
    }

    public static void a(Context context, d message, int event) {
    }

    public static void a(Context context, String msgId) {
    }

    /** The icon to show: the given one, or the SDK's default when none is given. */
    public static int a(int icon) {
        return icon != 0 ? icon : cn.jpush.android.e.b;
    }

    /** Notification id of a message: its id's hash plus the kind (0 message, 1 download). */
    public static int a(d message, int kind) {
        return (message.c == null ? 0 : message.c.hashCode()) + kind;
    }

    public static void a(Notification notification, Context context, String title, String text, PendingIntent intent) {
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        notification.contentIntent = intent;
    }

    public static Notification a(Context context, int id, Intent intent, d message, boolean appTask, boolean push) {
        return null;
    }

    /** The static int fields of the class (an R inner class) that are named, by name. */
    public static HashMap<String, Integer> a(String className, String[] names) {
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        try {
            Class<?> cls = Class.forName(className);
            for (String name : names) {
                ids.put(name, cls.getField(name).getInt(null));
            }
        } catch (Exception e) {
            ids.clear();
        }
        return ids;
    }
}
