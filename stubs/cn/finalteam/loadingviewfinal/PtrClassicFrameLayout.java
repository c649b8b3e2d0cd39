// Replacement for LoadingViewFinal (cn.finalteam.loadingviewfinal): the pull-to-refresh layout
// with a text header that says what letting go will do and when the list was last refreshed.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private static final String PREFS = "ptr_classic_last_update";

    private final TextView headerText;
    private String lastUpdateKey;
    private boolean wasRefreshing;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header here is a single centered text view, unlike the library's classic header,
        // which also shows a rotating arrow and a progress bar beside its text.
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        headerText.setPadding(padding, padding, padding, padding);
        setHeaderView(headerText);
        onHeaderStateChanged(false, false);
    }

    /** The last refresh time is kept per class of this object (e.g. the screen). */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object.getClass().getName();
        onHeaderStateChanged(false, false);
    }

    @Override
    protected void onHeaderStateChanged(boolean refreshing, boolean releaseToRefresh) {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (wasRefreshing && !refreshing && lastUpdateKey != null) {
            prefs.edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
        }
        wasRefreshing = refreshing;
        String text;
        if (refreshing) {
            text = "正在刷新...";
        } else {
            text = releaseToRefresh ? "松开刷新" : "下拉刷新";
            long last = lastUpdateKey == null ? 0 : prefs.getLong(lastUpdateKey, 0);
            if (last > 0) {
                text += "\n上次更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(last));
            }
        }
        headerText.setText(text);
    }
}
