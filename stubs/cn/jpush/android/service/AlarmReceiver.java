/*
 * Stand-in for the JPush SDK's heartbeat alarm receiver (cn.jpush.android.service.AlarmReceiver),
 * not the SDK itself: there is no connection to keep alive, so the alarm does nothing.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
