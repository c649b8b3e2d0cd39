/*
 * Hosts two tabs of MyPacket fragments: the pager adapter builds the first with flag true and the
 * second with flag false, and the indicator shows TITLE's strings as tab labels. onCreate also
 * stores the activity in a static field that getInstance returns.
 */
package com.caltevex.sysj.ui.home.redpacket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.viewpagerindicator.TabPageIndicator;

public class MyPacketInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	/**
	 * Set at the end of onCreate and not cleared here, so getInstance returns null before the
	 * first onCreate and afterwards the most recently created instance.
	 */
	private static MyPacketInfoActivity instance=null;// 单例模式对象
	private static final String[] TITLE = new String[]{"我拥有的红包", "红包领取历史"};
	public String goodsId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载跟布局
		setContentView(R.layout.my_packet_info_activity);
		//加载title
		initTitle();
		//设置标题
		setBaseTitle("我的红包");
		//隐藏更多
		setHideMenu();

		//加载view
		initViews();
		// initViews has to run first because viewPager and indicator are null until found. The
		// adapter is set before indicator.setViewPager because the indicator builds its tabs from
		// the pager's adapter.
		PacketInfoAdapter pa= new PacketInfoAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pa);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
		instance=this;

	}

	public static MyPacketInfoActivity getInstance() {
		return instance;
	}

	/**
	 * 加载view
	 */
	private void initViews() {
		viewPager =(ViewPager)findViewById(R.id.my_packet_vp);
		indicator = (TabPageIndicator)findViewById(R.id.my_packet_info_indicator);
	}



	@Override
	public void onPageScrolled(int position, float positionOffset,
	                           int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	class PacketInfoAdapter extends FragmentPagerAdapter {

		public PacketInfoAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			boolean flag=false;
			Bundle bundle=new Bundle();
			switch (position) {
				case 0:
					MyPacket mp=new MyPacket();
					flag=true;
					bundle.putBoolean("flag",flag);
					mp.setArguments(bundle);
					return mp;
				case 1:
					MyPacket hp=new MyPacket();
					flag=false;
					bundle.putBoolean("flag",flag);
					hp.setArguments(bundle);
					return hp;
			}
			// getCount returns TITLE.length, which is two, so the pager only asks for positions 0
			// and 1.
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any index inside the array; for example, position 3 gives 3 % 2 =
			// 1, the second title.
			return TITLE[position % TITLE.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

	}
}
