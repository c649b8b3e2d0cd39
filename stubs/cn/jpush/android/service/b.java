/*
 * Stand-in for the JPush SDK's obfuscated downloader cn.jpush.android.service.b, not the SDK
 * itself: there is no push server, so nothing is downloaded. b tells whether the network is up;
 * a(status) whether a download that ended with the status may be tapped to retry (2 and 3: failed).
 */
package cn.jpush.android.service;

import android.os.Bundle;

import cn.jpush.android.data.d;

public class b {

    public static boolean b;

    public b(DownloadService service, d task, Bundle extras, e callback, int timeout) {
    }

    public static boolean a(int status) {
        return status == 2 || status == 3;
    }
}
