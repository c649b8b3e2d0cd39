/*
 * Stand-in for the JPush SDK's obfuscated download message handler cn.jpush.android.service.f, not
 * the SDK itself: a plain Handler of the DownloadService.
 */
package cn.jpush.android.service;

import android.os.Handler;

public class f extends Handler {

    public f(DownloadService service) {
    }
}
