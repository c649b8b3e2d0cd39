package com.caltevex.sysj.utils;

/**
 * What to do once PermissionsManager knows the outcome of a request: onGranted when every
 * permission asked for is granted, else onDenied once, with the first permission refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
