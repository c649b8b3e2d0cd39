/*
 * Stand-in for the JPush SDK's obfuscated Android helper cn.jpush.android.util.a, not the SDK
 * itself: the intent that opens a message is the app's launch intent, a receiver check asks the
 * package manager; installing, shortcuts, pages and reports do nothing (there is no push server).
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.d;

public final class a {

    private a() {
    }

    /** The intent that opens the app for a message. */
    public static Intent a(Context context, d message, boolean fromNotification) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Whether a receiver of the app listens for the action. */
    public static boolean a(Context context, String action, boolean inPackage) {
        Intent intent = new Intent(action);
        if (inPackage) {
            intent.setPackage(context.getPackageName());
        }
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /** Opens a notification's content: nothing to open without the SDK. */
    public static boolean a(Context context, String msgId, String contentType) {
        return false;
    }

    public static void a(Context context, String title, String content, int icon) {
    }

    public static void a(Context context, boolean connected) {
    }

    public static void b(Context context, String action, String value) {
    }

    public static void b(Context context, d message) {
    }

    public static void e(Context context) {
    }

    public static void e(Context context, String apkPath) {
    }

    public static void h(Context context, String url) {
    }

    /** Whether messages may be shown now: always. */
    public static boolean m(Context context) {
        return true;
    }
}
