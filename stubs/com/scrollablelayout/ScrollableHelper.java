// Replacement for ScrollableLayout (com.scrollablelayout): knows which scrollable view (list,
// grid, scroll view...) the ScrollableLayout's content shows now; this library is given the view itself.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper extends com.cpoopc.scrollablelayoutlib.ScrollableHelper {

    public void setCurrentScrollableContainer(final View scrollableView) {
        setCurrentScrollableContainer(new ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return scrollableView;
            }
        });
    }
}
