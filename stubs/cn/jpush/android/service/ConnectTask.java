/*
 * Stand-in for the JPush SDK's connection task (cn.jpush.android.service.ConnectTask), not the SDK
 * itself: there is no push server, so it never connects (handle stays 0, never busy) and has
 * nothing to close.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ConnectTask implements Runnable {

    /** Handle of the open connection, 0 without one. */
    public static final AtomicLong handle = new AtomicLong(0L);
    public static final AtomicBoolean busy = new AtomicBoolean(false);

    public ConnectTask(Context context, Handler handler, boolean retry) {
    }

    @Override
    public void run() {
    }

    public void close() {
    }
}
