package com.caltevex.sysj.customview.draglistview;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursor adapter for DragSortListView: the cursor stays as it is, and the adapter keeps the
 * order in which its rows are listed. drop moves a row; getItem, getItemId and getView use the
 * listed order. A new cursor starts again in the cursor's order.
 */
public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter implements DragSortListView.DropListener {
    private final List<Integer> positions = new ArrayList<Integer>();

    public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        resetPositions(c);
    }

    private void resetPositions(Cursor cursor) {
        positions.clear();
        int count = cursor == null ? 0 : cursor.getCount();
        for (int i = 0; i < count; i++) {
            positions.add(i);
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        resetPositions(newCursor);
        return old;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        resetPositions(cursor);
    }

    @Override
    public void drop(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= positions.size() || to >= positions.size()) {
            return;
        }
        positions.add(to, positions.remove(from));
        notifyDataSetChanged();
    }

    private int cursorPosition(int position) {
        return position < positions.size() ? positions.get(position) : position;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(cursorPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(cursorPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(cursorPosition(position), convertView, parent);
    }
}
