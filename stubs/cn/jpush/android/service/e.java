/*
 * Stand-in for the JPush SDK's obfuscated download callback cn.jpush.android.service.e, not the SDK
 * itself: the downloader it listens to never downloads.
 */
package cn.jpush.android.service;

public class e {

    public e(DownloadService service, boolean notify, int notificationId) {
    }
}
