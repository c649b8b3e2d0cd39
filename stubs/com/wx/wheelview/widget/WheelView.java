// Replacement for WheelView (com.wx.wheelview.widget): a list that shows three rows and picks the
// one in the middle. It comes to rest on a whole row after a scroll; the middle row is drawn in
// the style's selected colour and size, and between two lines with the Holo or Common skin.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    /**
     * This style holds only these four values, while the library's style also has background,
     * border colour, alpha and zoom settings.
     */
    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        /** In sp; -1: the row's default size. */
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    /**
     * The wheel is fixed at three rows here, while the library's wheel size defaults to three and
     * can be changed with setWheelSize.
     */
    private static final int WHEEL_SIZE = 3;

    private final Paint linePaint = new Paint();
    private ArrayWheelAdapter<T> wheelAdapter;
    private List<T> data = new ArrayList<T>();
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private int selection;

    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size() + WHEEL_SIZE - 1;
        }

        @Override
        public T getItem(int position) {
            int index = position - WHEEL_SIZE / 2;
            return index >= 0 && index < data.size() ? data.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = wheelAdapter == null ? new View(getContext()) : wheelAdapter.getView(getItem(position), convertView);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            paintRow(row, position);
            return row;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    View first = getChildAt(0);
                    int position = getFirstVisiblePosition() + (-first.getTop() > rowHeight() / 2 ? 1 : 0);
                    setSelectionFromTop(position, 0);
                    select(position);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getChildCount() > 0) {
                    select(firstVisibleItem + (-getChildAt(0).getTop() > rowHeight() / 2 ? 1 : 0));
                }
            }
        });
        super.setAdapter(rows);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        rows.notifyDataSetChanged();
    }

    public void setWheelData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        selection = 0;
        rows.notifyDataSetChanged();
        setSelection(0);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        rows.notifyDataSetChanged();
    }

    /** The item in the middle row, or null when there are no items. */
    public T getSelectionItem() {
        return selection < data.size() ? data.get(selection) : null;
    }

    private void select(int index) {
        selection = Math.max(0, Math.min(data.size() - 1, index));
        for (int i = 0; i < getChildCount(); i++) {
            paintRow(getChildAt(i), getFirstVisiblePosition() + i);
        }
    }

    private void paintRow(View row, int position) {
        if (row instanceof TextView) {
            TextView text = (TextView) row;
            boolean selected = position - WHEEL_SIZE / 2 == selection;
            text.setTextColor(selected ? style.selectedTextColor : style.textColor);
            int size = selected ? style.selectedTextSize : style.textSize;
            if (size > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    private int rowHeight() {
        int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        return height > 0 ? height / WHEEL_SIZE
                : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rows.notifyDataSetChanged();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Common and Holo both draw the same two light grey lines here, while in the library each
        // skin has its own drawable and Common draws a framed background.
        if (skin != Skin.None) {
            int top = rowHeight() * (WHEEL_SIZE / 2);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + rowHeight(), getWidth(), top + rowHeight(), linePaint);
        }
    }
}
