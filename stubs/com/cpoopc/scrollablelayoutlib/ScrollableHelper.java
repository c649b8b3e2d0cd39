// Replacement for ScrollableLayout (com.cpoopc.scrollablelayoutlib): knows which scrollable view
// (list, grid, scroll view...) the ScrollableLayout's content shows now.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when the current scrollable view shows its top (or there is none). */
    boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
