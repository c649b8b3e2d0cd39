package com.caltevex.sysj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button of the title bars and popups: it is clickable and shows a press by dimming.
 */
public class IImageView extends ImageView {

    public IImageView(Context context) {
        this(context, null);
    }

    public IImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
