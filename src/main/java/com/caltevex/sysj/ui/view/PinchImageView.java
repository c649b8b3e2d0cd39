package com.caltevex.sysj.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevex.sysj.customview.photoview.PhotoView;

/** An album picture that can be pinched and double-tapped to zoom, and dragged while zoomed. */
public class PinchImageView extends PhotoView {

    public PinchImageView(Context context) {
        super(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
