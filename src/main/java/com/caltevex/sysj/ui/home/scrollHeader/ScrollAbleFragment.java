/*
 * Abstract fragment base that leaves the ScrollableHelper.ScrollableContainer methods to its
 * subclasses.
 */
package com.caltevex.sysj.ui.home.scrollHeader;

import android.support.v4.app.Fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
