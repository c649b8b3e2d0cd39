/*
 * Stand-in for the JPush SDK's service handler (cn.jpush.android.service.PushHandler), not the SDK
 * itself: a plain Handler on the service's thread; the connection messages it would act on never
 * come without a push server.
 */
package cn.jpush.android.service;

import android.os.Handler;

public class PushHandler extends Handler {

    public PushHandler(PushService service) {
    }
}
