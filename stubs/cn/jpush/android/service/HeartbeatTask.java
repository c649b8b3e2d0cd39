/*
 * Stand-in for the JPush SDK's heartbeat task (cn.jpush.android.service.HeartbeatTask), not the
 * SDK itself: there is no push server to send heartbeats to.
 */
package cn.jpush.android.service;

public class HeartbeatTask implements Runnable {

    public HeartbeatTask(PushService service, long timeout) {
    }

    @Override
    public void run() {
    }
}
