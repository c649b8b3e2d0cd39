/*
 * Stand-in for the JPush SDK's report store (cn.jpush.android.util.AppDataUtil), not the SDK
 * itself: there is no push server, so reports are dropped and there is nothing to clear.
 */
package cn.jpush.android.util;

import android.content.Context;

import org.json.JSONObject;

public final class AppDataUtil {

    private AppDataUtil() {
    }

    public static void report(Context context, JSONObject report) {
    }

    public static void clear(Context context) {
    }
}
