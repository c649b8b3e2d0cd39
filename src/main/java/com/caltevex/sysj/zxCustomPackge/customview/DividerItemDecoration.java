/*
 * Adds spacing to RecyclerView cells through item offsets. HORIZONTAL puts a gap on the right of
 * every cell except the last column of a grid. Any other orientation puts a gap under every cell.
 */
package com.caltevex.sysj.zxCustomPackge.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 网格图片间距：orientation 0 在每格右边留空（每行最后一格除外），1 在每格下边留空，宽度以 dp 计。
 * 横竖各加一个即为九宫格的间隔。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final int space;

    public DividerItemDecoration(Context context, int orientation, int spaceDp) {
        this.orientation = orientation;
        // Converted from dp to pixels once, using the display density at construction time.
        this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        // Any other layout manager counts as one column, so HORIZONTAL then adds no gap.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        if (orientation == HORIZONTAL) {
            // Example with 3 columns: positions 0 and 1 get the right gap, 2 does not, 3 and 4 do,
            // and 5 does not.
            if (spanCount > 1 && (position + 1) % spanCount != 0) {
                outRect.right = space;
            }
        } else {
            // Every row gets the bottom gap, including the last one.
            outRect.bottom = space;
        }
    }
}
