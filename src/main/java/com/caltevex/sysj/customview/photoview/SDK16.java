/*
 * Forwards a runnable to View.postOnAnimation so it runs on the next animation frame; that call
 * needs API 16.
 */
package com.caltevex.sysj.customview.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View v, Runnable runnable) {
        v.postOnAnimation(runnable);
    }
}
