/*
 * Stand-in for the JPush SDK's obfuscated in-app message helper cn.jpush.android.helpers.d, not
 * the SDK itself: no in-app message is parsed or shown; the installed-app check asks the package
 * manager.
 */
package cn.jpush.android.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.jpush.android.data.a;

public final class d {

    private d() {
    }

    public static void a(Context context, String content) {
    }

    public static a a(Context context, String content, String msgId, String appId, String senderId) {
        return null;
    }

    public static void a(Context context, a message) {
    }

    /** Whether the package is installed at the given version code or a newer one. */
    public static boolean a(String packageName, int versionCode, Context context) {
        if (packageName == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null && info.versionCode >= versionCode;
        } catch (Exception e) {
            return false;
        }
    }
}
