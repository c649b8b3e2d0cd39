/*
 * Stand-in for the JPush SDK's obfuscated download status handler cn.jpush.android.service.g, not
 * the SDK itself: a plain Handler of the DownloadService.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;

public class g extends Handler {

    public g(DownloadService service, Context context) {
    }
}
