/*
 * Stand-in for the JPush SDK's obfuscated report keys cn.jpush.android.service.s, not the SDK
 * itself: the report of a cleared (a) or opened (b) notification is keyed by the message id.
 */
package cn.jpush.android.service;

public final class s {

    private s() {
    }

    public static String a(String msgId) {
        return msgId;
    }

    public static String b(String msgId) {
        return msgId;
    }
}
