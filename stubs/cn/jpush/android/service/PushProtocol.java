/*
 * Stand-in for the JPush SDK's native protocol (cn.jpush.android.service.PushProtocol), not the
 * SDK itself: there is no connection, so no heartbeat is sent (-1).
 */
package cn.jpush.android.service;

public final class PushProtocol {

    private PushProtocol() {
    }

    public static int HbJPush(long handle, long userId, int sessionId, long requestId, int imLoginFlag) {
        return -1;
    }
}
