// Replacement for ScrollableLayout (com.scrollablelayout): knows which scrollable view (list,
// grid, scroll view...) the ScrollableLayout's content shows now.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {

    private View scrollableView;

    public void setCurrentScrollableContainer(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    /** True when the current scrollable view shows its top (or there is none). */
    boolean isTop() {
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }
}
