/*
 * Stand-in for the JPush SDK's Android helper (cn.jpush.android.util.AndroidUtil), not the SDK
 * itself: hasPermission asks the package manager whether the app holds the permission.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AndroidUtil {

    private AndroidUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }
}
