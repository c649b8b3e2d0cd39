package com.caltevex.sysj.customview;

import android.content.Context;

/** Size conversions for views built in code. */
public class Util {

    /** dp to pixels of this screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
