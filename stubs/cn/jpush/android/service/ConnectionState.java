/*
 * Stand-in for the JPush SDK's connection state (cn.jpush.android.service.ConnectionState), not
 * the SDK itself: a is connected, b disconnected.
 */
package cn.jpush.android.service;

public enum ConnectionState {
    a, b
}
