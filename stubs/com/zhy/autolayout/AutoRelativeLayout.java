// Replacement for AutoLayout (com.zhy.autolayout): a RelativeLayout that scales the sizes its
// children's layout file gave in design pixels to this screen (see utils.AutoLayoutHelper).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zhy.autolayout.utils.AutoLayoutHelper;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are scaled here even in the layout editor, while the library's auto layouts
        // skip scaling when isInEditMode is true.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getLayoutParams() instanceof AutoParams) {
                ((AutoParams) getChildAt(i).getLayoutParams()).info.apply(getChildAt(i));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    static class AutoParams extends LayoutParams {
        final AutoLayoutHelper.Info info;

        AutoParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            info = new AutoLayoutHelper.Info(context, attrs);
        }
    }
}
