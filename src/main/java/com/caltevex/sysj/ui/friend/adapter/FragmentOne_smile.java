/*
 * Builds the first expression panel: a pager of five grid pages plus a dot indicator. The pages
 * are created by the current ChatActivity instance through getGridChildView, which must already be
 * set before this view is made. If anything fails, the exception is logged and the inflated layout
 * is returned without an adapter. The page-change and click methods are empty, and nothing here
 * registers the fragment as a listener.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.AutoViewPager;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示表情的Fragment
 */

public class FragmentOne_smile extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private AutoViewPager mPagerExpression;
    private CirclePageIndicator topIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_smilelayout, container, false);
        try {
            mPagerExpression = (AutoViewPager) view.findViewById(R.id.vp_chat_expression);
            List<View> gridViews = new ArrayList<>();
            topIndicator = (CirclePageIndicator) view.findViewById(R.id.home_auto_indicator);
            // Pages 1 to 5 are requested in order, and the list order becomes the pager's page
            // order.
            View gv1 = ChatActivity.activityInstance.getGridChildView(1);
            View gv2 = ChatActivity.activityInstance.getGridChildView(2);
            View gv3 = ChatActivity.activityInstance.getGridChildView(3);
            View gv4 = ChatActivity.activityInstance.getGridChildView(4);
            View gv5 = ChatActivity.activityInstance.getGridChildView(5);
            gridViews.add(gv1);
            gridViews.add(gv2);
            gridViews.add(gv3);
            gridViews.add(gv4);
            gridViews.add(gv5);
            // ExpressionPagerAdapter gets the five ready-made views; this fragment keeps no
            // reference to them.
            mPagerExpression.setAdapter(new ExpressionPagerAdapter(gridViews));
            // Must follow setAdapter, since the indicator reads the pager's adapter when it is
            // bound.
            topIndicator.setViewPager(mPagerExpression);
        } catch (Exception e) {
            // For example, a null ChatActivity.activityInstance lands here and leaves an empty
            // pager.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

    }
}
