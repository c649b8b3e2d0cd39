// Replacement for ScrollableLayout (com.scrollablelayout): the same header-then-content layout as the
// com.cpoopc.scrollablelayoutlib replacement, whose code it runs, with this library's helper.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollableLayout extends com.cpoopc.scrollablelayoutlib.ScrollableLayout {

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs, new ScrollableHelper());
    }

    @Override
    public ScrollableHelper getHelper() {
        return (ScrollableHelper) super.getHelper();
    }
}
