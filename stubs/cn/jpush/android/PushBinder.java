/*
 * Stand-in for the JPush SDK's service binder type (cn.jpush.android.PushBinder), not the SDK
 * itself: a plain Binder.
 */
package cn.jpush.android;

import android.os.Binder;

public class PushBinder extends Binder {
}
