/*
 * Shows one fragment per title in a view pager. The page count comes from the title array, and
 * each position takes its fragment from the list and its tab text from the matching title.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private String[] TITLE;
    public List<Fragment> fragmentList;
    public MyPagerAdapter(FragmentManager fm, String[] TITLE,List<Fragment> fragmentList) {
        super(fm);
        this.TITLE = TITLE;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);

    }


    @Override
    public int getCount() {
        // fragmentList needs at least as many entries as there are titles; otherwise getItem fails
        // for the missing positions.
        return TITLE.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {

        return TITLE[position];
    }
}
