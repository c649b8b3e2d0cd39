package com.caltevex.sysj.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevex.sysj.customview.CircleImageView;

/** A round head picture of the red-packet and share pages (cropped to a circle). */
public class RundImageView extends CircleImageView {

    public RundImageView(Context context) {
        super(context);
    }

    public RundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
