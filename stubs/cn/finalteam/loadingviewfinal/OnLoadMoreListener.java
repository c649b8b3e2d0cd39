// Replacement for LoadingViewFinal (cn.finalteam.loadingviewfinal): asked for the next page.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
