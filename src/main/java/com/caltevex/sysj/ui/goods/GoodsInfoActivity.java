/*
 * Shows the four detail tabs of one goods item in a ViewPager linked to a TabPageIndicator.
 * onCreate reads the goods id from the intent before the adapter exists, because each page the
 * adapter creates copies that id into its fragment arguments. The indicator then opens at the tab
 * index from the intent. TITLE supplies both the tab labels and the page count, so a new tab needs
 * a title here and a case in getItem.
 */
package com.caltevex.sysj.ui.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 商品信息: the goods page's four detail tabs, opened from the goods details at the tab given in
 * "tab" (0 商品详情, 1 商品参数, 2 累计评价, 3 累计购买) for the goods in "goodsid".
 */
public class GoodsInfoActivity extends BaseActivity {
    private static final String[] TITLE = new String[]{"商品详情", "商品参数", "累计评价", "累计购买"};
    private String goodsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        initTitle();
        setBaseTitle("商品信息");
        setHideMenu();
        // Must be read before the adapter creates any page; without the extra this is null, and
        // every tab then gets a null goodsid argument.
        goodsid = getIntent().getStringExtra("goodsid");
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_goods_info);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.goods_info_indicator);
        viewPager.setAdapter(new GoodsInfoTabAdapter(getSupportFragmentManager()));
        indicator.setViewPager(viewPager);
        // The indicator moves the pager to this index; without the extra the first tab, 商品详情,
        // shows.
        indicator.setCurrentItem(getIntent().getIntExtra("tab", 0));
    }

    /**
     * An inner, non-static class, so getItem reads the activity's current goodsid.
     */
    class GoodsInfoTabAdapter extends FragmentPagerAdapter {
        public GoodsInfoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment;
            // Positions 1 to 3 pick their pages, and 0 or any other index falls to default, the
            // HTML details page; for example, tab 2 creates GoodsInfoEvaluation.
            switch (i) {
                case 1:
                    fragment = new GoodsInfoParameters();
                    break;
                case 2:
                    fragment = new GoodsInfoEvaluation();
                    break;
                case 3:
                    fragment = new GoodsInfoHistoryOrder();
                    break;
                default:
                    fragment = new GoodsInfoHtml();
                    break;
            }
            // The id travels in the fragment's arguments.
            Bundle args = new Bundle();
            args.putString("goodsid", goodsid);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }
}
