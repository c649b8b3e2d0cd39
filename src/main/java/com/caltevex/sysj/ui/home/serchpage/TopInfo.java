/*
 * Hosts a tabbed pager with one page per classify entry of the parcelable "data" extra. Each page
 * receives the same index and its own topId. The boolean "type" extra decides both the screen
 * title and whether the pages are hot-ranking or recent-consumption fragments. A static reference
 * exposes the most recently created instance.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.TopClassifyData;
import com.caltevex.sysj.entity.TopMainData;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 排行界面
 */

public class TopInfo extends BaseActivity implements ViewPager.OnPageChangeListener  {
    /**
     * Set at the end of onCreate, so it is null before the first creation. It then points to the
     * most recently created TopInfo, and is cleared again when that TopInfo is destroyed.
     */
    private static TopInfo instance;
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    //0 商品排行 1：商家排行  2：品牌排行
    private int index;
    private boolean type;
    private String[] TITLE = new String[]{};
    private String[] topId = new String[]{};
    private TopMainData topMainData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_info);
        // A missing index defaults to 0 (goods), and a missing type defaults to false, which
        // selects the recent-consumption pages.
        index = getIntent().getIntExtra("index",0);
        type = getIntent().getBooleanExtra("type",false);
        topMainData = getIntent().getParcelableExtra("data");
        // TITLE and topId are parallel arrays, so position i in the pager uses the name and the
        // top id of the same classify entry.
        TITLE = new String[topMainData.getTopClassifyDataList().size()];
        topId = new String[topMainData.getTopClassifyDataList().size()];
        for (int i = 0;i < topMainData.getTopClassifyDataList().size();i++){
            TITLE[i] = topMainData.getTopClassifyDataList().get(i).getName();
            topId[i] = topMainData.getTopClassifyDataList().get(i).getTopid();
        }
        initTitle();
        // An index outside 0 to 2 matches no case in either branch and leaves the base title
        // unset.
        if(!type){
            switch (index){
                case 0:
                    setBaseTitle("最近消费商品");
                    break;
                case 1:
                    setBaseTitle("最近消费商家");
                    break;
                case 2:
                    setBaseTitle("最近消费品牌");
                    break;
            }
        }else {
            switch (index){
                case 0:
                    setBaseTitle("热门商品排行");
                    break;
                case 1:
                    setBaseTitle("热门商家排行");
                    break;
                case 2:
                    setBaseTitle("热门品牌排行");
                    break;
            }
        }
        setHideMenu();
        // Views must be found before the adapter is attached, since viewPager is null until then.
        initViews();
        TopInfoTabAdapter topInfoTabAdapter = new TopInfoTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(topInfoTabAdapter);
        // The indicator takes its tabs from the pager, so the pager needs its adapter first.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        instance = this;
    }
    @Override
    protected void onDestroy() {
        // Only this instance clears the reference, so destroying an older TopInfo does not drop a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    public static TopInfo getInstance() {
        return instance;

    }
    private void initViews(){
        viewPager = (ViewPager) this.findViewById(R.id.vp_top_info);
        indicator = (TabPageIndicator)this.findViewById(R.id.top_info_indicator);
    }
    class TopInfoTabAdapter extends FragmentPagerAdapter {
        public TopInfoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Both fragment types are built on each call but only one is returned, picked by type.
            // The arguments bundle is attached to the returned fragment only.
            Bundle bundle = new Bundle();
            bundle.putInt("index",index);
            bundle.putString("topId",topId[position]);
            TopFragment topFragment = new TopFragment();
            TopNearFragment topNearFragment = new TopNearFragment();
            if(type){
                topFragment.setArguments(bundle);
                return topFragment;
            }else {
                topNearFragment.setArguments(bundle);
                return topNearFragment;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE; getCount is 0 when TITLE is empty, so this
            // is not reached then.
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }
    /**
     * The pager callbacks are registered but do nothing when pages scroll or change.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
