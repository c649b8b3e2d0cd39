/*
 * Stand-in for the JPush SDK's public API (cn.jpush.android.api.JPushInterface), not the SDK
 * itself. No push server is reachable: init only sets up the SDK's global state (the push service
 * is not started), setting the alias and tags answers 0 (set) on the main thread, and the
 * notification style has no pushes to style. The action and extra
 * names are the SDK's public constants, which JPushReceiver matches.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.Global;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        Global.init(context.getApplicationContext());
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }

    /** Stops receiving pushes; like the SDK, the choice is kept until resumePush. */
    public static void stopPush(Context context) {
        pushPrefs(context).edit().putBoolean(PUSH_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        pushPrefs(context).edit().putBoolean(PUSH_STOPPED, false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return pushPrefs(context).getBoolean(PUSH_STOPPED, false);
    }

    private static final String PUSH_STOPPED = "push_stopped";

    private static SharedPreferences pushPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("cn.jpush.android.push", Context.MODE_PRIVATE);
    }
}
