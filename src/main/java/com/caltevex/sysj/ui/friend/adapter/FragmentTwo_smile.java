/*
 * Builds the GIF expression panel: two pages of grids from ChatActivity's getGridChildViewGif,
 * placed in a pager with a dot indicator and its own layout. Unlike the other panels, it keeps the
 * two page views in fields. It relies on ChatActivity.activityInstance being set before the view
 * is made. Any exception is logged, and the layout is returned without an adapter.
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
 * 展示GIF表情的Fragment
 */

public class FragmentTwo_smile extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager mPagerExpression;
    private CirclePageIndicator topIndicator;
    /**
     * Set only in onCreateView, and replaced each time the view is recreated.
     */
    private View gv1;
    private View gv2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gif_smilelayout, container, false);
        try {
            mPagerExpression = (ViewPager) view.findViewById(R.id.vp_chat_expression);
            topIndicator = (CirclePageIndicator) view.findViewById(R.id.home_auto_indicator);
            List<View> gridViews = new ArrayList<>();
            gv1 = ChatActivity.activityInstance.getGridChildViewGif(1);
            gv2 = ChatActivity.activityInstance.getGridChildViewGif(2);
            gridViews.add(gv1);
            gridViews.add(gv2);
            // The list order, page 1 then page 2, is the swipe order.
            mPagerExpression.setAdapter(new ExpressionPagerAdapter(gridViews));
            // Bound after the adapter is set, because the indicator reads it to draw the dots.
            topIndicator.setViewPager(mPagerExpression);
        } catch (Exception e) {
            // On failure the fields may stay null or hold only the first page, and the pager has
            // no adapter.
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
