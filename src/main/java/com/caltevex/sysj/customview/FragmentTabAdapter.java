/*
 * Maps the position of the checked button among the group's direct children to the fragment at the
 * same index. It shows that fragment with one transaction that adds it on first use and hides each
 * other added fragment. currentTab remembers the index last shown.
 */
package com.caltevex.sysj.customview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Tabs made of a radio group and fragments: the i-th radio button of the group shows the i-th
 * fragment in the container; the others are hidden, not destroyed. The first tab shows at start.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private final List<Fragment> fragments;
    private final RadioGroup rgs;
    private final FragmentActivity fragmentActivity;
    private final int fragmentContentId;
    /**
     * Stays -1 until a tab has been shown, for example with an empty fragment list, and
     * getCurrentFragment then returns null.
     */
    private int currentTab = -1;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
                              int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // The first tab is shown before the listener is set; the group's own checked state is not
        // changed here.
        if (!fragments.isEmpty()) {
            showTab(0);
        }
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // A checked id that matches no child, or a child beyond the fragment list, leaves the
        // current tab as it is.
        for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(index);
        // Adding only once keeps each fragment's view and state across switches.
        if (!fragment.isAdded()) {
            ft.add(fragmentContentId, fragment);
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else if (fragments.get(i).isAdded()) {
                ft.hide(fragments.get(i));
            }
        }
        // Commits even after the activity has saved its state; such a change may be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return currentTab < 0 ? null : fragments.get(currentTab);
    }
}
