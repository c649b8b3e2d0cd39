/*
 * Builds the third expression panel: a two-page pager of grids from ChatActivity's
 * getGridChildViewThree, in the same layout as the first panel, with a dot indicator. It depends
 * on ChatActivity.activityInstance being set before the view is created; any exception is logged,
 * and the view is returned without an adapter. The listener and click methods are empty and are
 * not registered here.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示第三组表情的Fragment
 */
public class FragmentTree_smile extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager mPagerExpression;
    private CirclePageIndicator topIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_smilelayout, container, false);
        try {
            mPagerExpression = (ViewPager) view.findViewById(R.id.vp_chat_expression);
            List<View> gridViews = new ArrayList<>();
            topIndicator = (CirclePageIndicator) view.findViewById(R.id.home_auto_indicator);
            // Pages 1 and 2 are requested in that order, which is the order they appear in the
            // pager.
            View gv1 = ChatActivity.activityInstance.getGridChildViewThree(1);
            View gv2 = ChatActivity.activityInstance.getGridChildViewThree(2);
            gridViews.add(gv1);
            gridViews.add(gv2);
            mPagerExpression.setAdapter(new ExpressionPagerAdapter(gridViews));
            // Bound after setAdapter, because the indicator needs the pager's adapter to count its
            // dots.
            topIndicator.setViewPager(mPagerExpression);
        } catch (Exception e) {
            // Any failure, such as the activity instance being null, leaves the pager empty
            // instead of crashing the fragment.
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
