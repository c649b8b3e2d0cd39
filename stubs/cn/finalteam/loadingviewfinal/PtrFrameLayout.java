// Replacement for LoadingViewFinal (cn.finalteam.loadingviewfinal): a pull-to-refresh layout. It
// holds one content view (its child in the layout file) with a header above it. Pulling the
// content down past 1.2 header heights and letting go (or autoRefresh) keeps the header shown and
// calls the refresh listener; onRefreshComplete hides it again.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {

    private View header;
    private View content;
    private OnDefaultRefreshListener refreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float startY;
    private int offset;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The view shown above the content while pulling and refreshing. */
    protected void setHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header);
    }

    /** Called when the pull state changes, for the header to show it. */
    protected void onHeaderStateChanged(boolean refreshing, boolean releaseToRefresh) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
            }
        }
    }

    public void setOnRefreshListener(OnDefaultRefreshListener listener) {
        refreshListener = listener;
    }

    /** Shows the header and starts a refresh, as if the user had pulled. */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                beginRefresh();
            }
        });
    }

    public void onRefreshComplete() {
        refreshing = false;
        setOffset(0);
        onHeaderStateChanged(false, false);
    }

    private void beginRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setOffset(headerHeight());
        onHeaderStateChanged(true, false);
        if (refreshListener != null) {
            refreshListener.onRefreshBegin(this);
        }
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    /**
     * Each offset change moves the header and content at once through requestLayout. In the
     * library's PtrFrameLayout, autoRefresh, a release and onRefreshComplete scroll the header
     * into or out of place with an animation; in this stub they jump straight to the new position.
     */
    private void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && !dragging && ev.getY() - startY > touchSlop && refreshListener != null
                        && refreshListener.checkCanDoRefresh(this, content, header)) {
                    dragging = true;
                    startY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && ev.getY() - startY > touchSlop && refreshListener != null
                        && refreshListener.checkCanDoRefresh(this, content, header)) {
                    dragging = true;
                    startY = ev.getY();
                }
                if (dragging) {
                    // Half the finger's way, so the pull feels heavy.
                    setOffset((int) Math.max(0, (ev.getY() - startY) / 2));
                    onHeaderStateChanged(false, offset >= headerHeight() * 1.2f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight() * 1.2f) {
                        beginRefresh();
                    } else {
                        setOffset(0);
                        onHeaderStateChanged(false, false);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }
}
