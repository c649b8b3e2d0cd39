/*
 * Stand-in for the JPush SDK's request thread (cn.jpush.android.service.RequestSender), not the
 * SDK itself: there is no push server, so the thread is not started and requests are dropped.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import cn.jpush.protocol.packet.PacketBean;

public class RequestSender extends HandlerThread {

    public RequestSender(Context context, Handler handler) {
        super("RequestSender");
    }

    public void sendRequest(PacketBean request, int timeout) {
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }
}
