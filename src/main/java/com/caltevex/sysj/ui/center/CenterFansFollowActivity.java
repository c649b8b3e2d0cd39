/*
 * Shows two tabs, following and fans, in a ViewPager with a tab indicator. Each tab is a
 * FansFollowFragment that is told which list to show through a "type" argument. The intent's
 * "index" extra picks the tab shown on open.
 */
package com.caltevex.sysj.ui.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 描述：我的粉丝
 */
public class CenterFansFollowActivity extends BaseActivity{
    /**
     * Tab labels with their counts written into the text. The array's length sets the number of
     * pages.
     */
    private static final String[] TITLE = new String[]{"关注(345)","粉丝(345)"};

    private ViewPager viewPager;
    private TabPageIndicator indicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_follow);
        initTitle();
        setBaseTitle("关注与粉丝");
        initViews();
        int index = getIntent().getIntExtra("index",0);
        FansFollowTabAdapter adapter = new FansFollowTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // The indicator reads the pager's adapter, so setAdapter must run first.
        indicator.setViewPager(viewPager);
        // index defaults to 0; 0 opens following and 1 opens fans.
        viewPager.setCurrentItem(index);

    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_fans_follow);
        indicator = (TabPageIndicator) findViewById(R.id.fans_follow_indicator);

    }
    class FansFollowTabAdapter extends FragmentPagerAdapter{

        public FansFollowTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets type 1 and position 1 gets type 2. Any other position returns null,
            // and getCount's value of 2 keeps other positions from being requested.
            Fragment fragment;
            FansFollowFragment fansFollowFragment = new FansFollowFragment();
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    bundle.putInt("type", 1);
                    fansFollowFragment.setArguments(bundle);
                    fragment = fansFollowFragment;

                    break;
                case 1:
                    bundle.putInt("type", 2);
                    fansFollowFragment.setArguments(bundle);
                    fragment = fansFollowFragment;
                    break;
                default:
                    return null;
            }


            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; toUpperCase does not change these
            // Chinese labels.
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }
}
