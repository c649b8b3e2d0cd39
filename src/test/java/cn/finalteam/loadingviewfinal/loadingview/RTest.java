/*
 * Checks under Robolectric that the loading view's R constants point at real resources: the
 * string's entry name, the two views inside the inflated default footer, the LoadingViewFinal
 * styleable and the click id.
 */
package cn.finalteam.loadingviewfinal.loadingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fixed numbers of the loading view's R name real resources of the app's resource table. */
@RunWith(RobolectricTestRunner.class)
public class RTest {

    @Test
    public void pinnedIdsNameTheLoadingViewResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("loading_view_no_more", context.getResources().getResourceEntryName(R.string.loading_view_no_more));
        View footer = View.inflate(context, R.layout.loading_view_final_footer_default, null);
        assertNotNull(footer.findViewById(R.id.pb_loading));
        assertNotNull(footer.findViewById(R.id.tv_loading_msg));
        // The TypedArray gets one slot per attribute listed in the styleable, so a length of 3
        // pins the array's size; recycle hands it back afterwards.
        TypedArray a = context.obtainStyledAttributes(R.styleable.LoadingViewFinal);
        assertEquals(3, a.length());
        a.recycle();
        assertEquals("click", context.getResources().getResourceEntryName(R.id.click));
    }
}
