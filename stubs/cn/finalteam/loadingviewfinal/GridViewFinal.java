// Replacement for LoadingViewFinal (cn.finalteam.loadingviewfinal): a grid with a load-more footer
// (layout loading_view_final_footer_default) in a full-width row after the items. When the footer
// comes into view below items (or is tapped, or always only when tapped with
// app:loadMoreMode="click") and there is more to load, it shows "loading" and calls the
// OnLoadMoreListener;
// onLoadMoreComplete ends that. With setHasLoadMore(false) it says there is no more, or is hidden
// with app:noLoadMoreHideView="true".
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.loadingview.R;

public class GridViewFinal extends GridView {

    private final View footer;
    private final TextView footerText;
    private final View footerProgress;
    private final boolean clickMode;
    private final boolean noLoadMoreHideView;
    private OnLoadMoreListener loadMoreListener;
    private boolean hasLoadMore;
    private boolean loading;

    public GridViewFinal(Context context) {
        this(context, null);
    }

    public GridViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewFinal);
        clickMode = a.getInt(R.styleable.LoadingViewFinal_loadMoreMode, 0) == 1;
        noLoadMoreHideView = a.getBoolean(R.styleable.LoadingViewFinal_noLoadMoreHideView, false);
        a.recycle();
        footer = LayoutInflater.from(context).inflate(R.layout.loading_view_final_footer_default, this, false);
        footerText = (TextView) footer.findViewById(R.id.tv_loading_msg);
        footerProgress = footer.findViewById(R.id.pb_loading);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        showFooterState();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the footer row alone (an empty grid) starts no load-more
                if (!clickMode && totalItemCount > columns() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        showFooterState();
    }

    public void onLoadMoreComplete() {
        loading = false;
        showFooterState();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    /** The grid's columns, so the cells of the footer's row. */
    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private void startLoadMore() {
        if (hasLoadMore && !loading && loadMoreListener != null) {
            loading = true;
            showFooterState();
            loadMoreListener.loadMore();
        }
    }

    private void showFooterState() {
        footerProgress.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            footerText.setText(R.string.loading_view_loading);
        } else if (hasLoadMore) {
            footerText.setText(R.string.loading_view_click_loading_more);
        } else {
            footerText.setText(R.string.loading_view_no_more);
        }
        footer.setVisibility(hasLoadMore || !noLoadMoreHideView ? VISIBLE : GONE);
    }

    /** Takes the grid's full width, whatever the column it is laid out in. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewFinal.this.getMeasuredWidth() - GridViewFinal.this.getPaddingLeft()
                    - GridViewFinal.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * The items, then empty cells up to the end of their row, then a row whose first cell holds the
     * footer across the whole width and whose other cells are empty.
     */
    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter items;
        private final FullWidthLayout footerCell = new FullWidthLayout(getContext());

        FooterAdapter(ListAdapter items) {
            this.items = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            footerCell.addView(footer);
        }

        private int paddedCount() {
            int count = items.getCount();
            return count + (columns() - count % columns()) % columns();
        }

        @Override
        public int getCount() {
            return paddedCount() + columns();
        }

        @Override
        public Object getItem(int position) {
            return position < items.getCount() ? items.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < items.getCount() ? items.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return items.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < items.getCount() ? items.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < items.getCount() && items.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < items.getCount()) {
                return items.getView(position, convertView, parent);
            }
            if (position == paddedCount()) {
                return footerCell;
            }
            View empty = new View(getContext());
            if (position > paddedCount()) {
                // The other cells of the footer row stay as high as the footer.
                empty.setMinimumHeight(footerCell.getMeasuredHeight());
            }
            return empty;
        }
    }
}
