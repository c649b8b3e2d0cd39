/*
 * Stand-in for the JPush SDK's local binder (cn.jpush.android.helpers.LocalBinder), not the SDK
 * itself: the plain binder that PushService hands to its clients.
 */
package cn.jpush.android.helpers;

import cn.jpush.android.PushBinder;
import cn.jpush.android.service.PushService;

public class LocalBinder extends PushBinder {

    public LocalBinder(PushService service) {
    }
}
