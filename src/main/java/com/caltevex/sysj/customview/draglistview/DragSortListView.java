package com.caltevex.sysj.customview.draglistview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltevex.sysj.R;

/**
 * A list whose rows can be put in another order by dragging them by their handle (the view
 * with id drag_handle in the row, when it shows). The row follows the finger; where it is let
 * go, the adapter (a DropListener) is told to move it.
 */
public class DragSortListView extends ListView {
    private int dragFrom = INVALID_POSITION;
    private View dragView;
    private float downY;

    /** Moves the row at position from to position to. */
    public interface DropListener {
        void drop(int from, int to);
    }

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev)) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationY(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to == INVALID_POSITION) {
                    to = ev.getY() < 0 ? 0 : getCount() - 1;
                }
                endDrag(to);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag(dragFrom);
                return true;
            default:
                return true;
        }
    }

    /** Starts a drag when the touch lands on a showing drag handle of a row. */
    private boolean startDrag(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(R.id.drag_handle);
        if (handle == null || !handle.isShown()) {
            return false;
        }
        Rect hit = new Rect();
        handle.getHitRect(hit);
        // The handle's rectangle in the list's coordinates.
        for (View v = (View) handle.getParent(); v != null && v != this; v = (View) v.getParent()) {
            hit.offset(v.getLeft(), v.getTop());
        }
        if (!hit.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        dragFrom = position;
        dragView = row;
        downY = ev.getY();
        setChildrenDrawingOrderEnabled(true);
        return true;
    }

    /** The dragged row is drawn last, over the others, while the children keep their order. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int dragged = indexOfChild(dragView);
        return dragged < 0 ? i : i == childCount - 1 ? dragged : i == dragged ? childCount - 1 : i;
    }

    private void endDrag(int to) {
        dragView.setTranslationY(0);
        dragView = null;
        int from = dragFrom;
        dragFrom = INVALID_POSITION;
        ListAdapter adapter = getAdapter();
        if (from != to && to != INVALID_POSITION && adapter instanceof DropListener) {
            ((DropListener) adapter).drop(from, to);
        }
        requestLayout();
    }
}
