// Replacement for LoadingViewFinal (cn.finalteam.loadingviewfinal): starts a refresh when the user
// pulls down a PtrFrameLayout whose content is scrolled to its top.
package cn.finalteam.loadingviewfinal;

import android.view.View;

public abstract class OnDefaultRefreshListener {

    /** Whether a pull may start a refresh: only when the content cannot scroll further up. */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
