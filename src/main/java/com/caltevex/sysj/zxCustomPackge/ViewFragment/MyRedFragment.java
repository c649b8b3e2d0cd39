/*
 * Shows a two-tab red-packet list: a ViewPager whose page 0 is the luck list and page 1 the rain
 * list, with tappable headers above it. onActivityCreated loads local data and text, then
 * funLoadView reads the label array, and analysis400 inflates the layout once, installs a new
 * RedInfoTabAdapter and writes the header labels with counts from funNub400. Header taps (onClick)
 * and swipes (onPageSelected) apply the same highlighting, so the header and the page stay in
 * step. funThreadNoticeLoadView rewrites the counts when new data arrives, and the right header
 * button hands a parameter array to the page host to switch pages.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;

/**我的红包列表页面 包含了手气和红包雨两个切换viewpager页面*/
public class MyRedFragment extends PageFragment implements InfaceFragmentSon,View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private LinearLayout luckredll,redrainll;
	private View luckV,rainV;//红包雨和手气红包的指针布局
	private TextView nullredTv,lucktv,raintv,redUnmTv;
	private ViewPager mViewPager;

	/**
	 * Header label texts loaded for "10"/"310". Index 1 is the luck label and index 2 the rain
	 * label.
	 */
	private  String[]	sArrTv;
	private TextView fenxiangTv;
	private TextView bangxiaoTiemTv1,bangxiaoTiemTv2;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {

			// Runs before funLoadView, whose analysis400 reads sArrData back through
			// funGetLocalDataArr.
			funLoadDataToLocal(sArrData);
			funSetTextValueByService(null, "", "10", "310");

			instance = this;
			funLoadView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void funLoadView() throws Exception {
		//读取文本资源
		sArrTv = new clsDataBase().getLocalTextArr(ctx, "10", "310");
		//解析服务器返回的幸运红包雨列表
 		analysis400();

	}



	private MyRedFragment instance;
	private void analysis400 () {
		try {
			funNub400 = funGetLocalDataArr(sArrData);
			// The layout is inflated and added to lymain only while view is null, so a repeat call
			// does not stack a second copy. The adapter below is still rebuilt on every call.
			if(view == null) {
				view = LayoutInflater.from(ctx).inflate(R.layout.redlucklayout, null);
				mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
				redrainll = (LinearLayout) view.findViewById(R.id.redrainll);
				raintv = (TextView) view.findViewById(R.id.rainnTv);
 				lucktv = (TextView) view.findViewById(R.id.luckTv); 
				luckV = view.findViewById(R.id.luckview);
				rainV = view.findViewById(R.id.rainview);

 				luckredll = (LinearLayout) view.findViewById(R.id.luckredll);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);

				lp.setMargins(0,0,0,0);


				lymain.addView(view,lp);
 				redrainll.setOnClickListener(this);
				luckredll.setOnClickListener(this);
			}
 			//初始化其中滑动的控件
			initDatas();
			mViewPager.setAdapter(adapter);

			mViewPager.setOnPageChangeListener(this);
			//手气和红包雨的列表数据赋值 0是手气的下标 1是红包雨的下标
			 if(funNub400!= null && raintv!=null && funNub400.get(0)[1][4] != null){
				 if("0".equals(funNub400.get(0)[1][4])){
					 raintv.setText(sArrTv[2]);
				 }else {
					 raintv.setText(sArrTv[2]+"("+funNub400.get(0)[1][4]+")");
				 }

				 if ("0".equals(funNub400.get(0)[0][4])){
					 lucktv.setText(sArrTv[1]);
				 }else {
					 lucktv.setText(sArrTv[1] + "(" + funNub400.get(0)[0][4] + ")");
				 }
			 }
 		} catch (Exception e) {
 			LogTool.d(e.toString());
 		}
	}


	View view;

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		adapter = new RedInfoTabAdapter(getChildFragmentManager());
	}


	@Override
	public void funThreadNoticeLoadView(String sReV) {

 			try {
	 
               funNub400 = funGetLocalDataArr(sArrData);

			// Uses the same label logic as analysis400 on the fresh data. The raintv check skips
			// it until the layout has been inflated.
			if(funNub400!= null && raintv!=null && funNub400.get(0)[1][4] != null){
				if("0".equals(funNub400.get(0)[1][4])){
					raintv.setText(sArrTv[2]);
				}else {
					raintv.setText(sArrTv[2]+"("+funNub400.get(0)[1][4]+")");
				}

				if ("0".equals(funNub400.get(0)[0][4])){
					lucktv.setText(sArrTv[1]);
				}else {
					lucktv.setText(sArrTv[1] + "(" + funNub400.get(0)[0][4] + ")");
				}
			}
 		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void funThreadNoticThreadEnd(clsConnectBean cbThread) {
	}

	@Override
	public void funThreadNoticNowData(String sFunNm, boolean bReV,
			String[] sReV) {
	}

	@Override
	public void funThreadNoticImagview(String sFunNm, String sParam,
			String sReV) {
	}

	@Override
	public void funThreadNoticTextview(TextView tv, String sFunNm,
			String sParam, String sReturn) {

	}

	@Override
	public void onClick(View v) {
		// Tapping a header turns it red, shows its pointer view, greys and hides the other header,
		// and moves the pager to page 0 (luck) or page 1 (rain).
		switch (v.getId()) {
			case  R.id.luckredll:
				lucktv.setTextColor(getResources().getColor(R.color.red));
				raintv.setTextColor(getResources().getColor(R.color.contents_text));
				rainV.setVisibility(View.GONE);
				luckV.setVisibility(View.VISIBLE);
				mViewPager.setCurrentItem(0);
				break;
			case  R.id.redrainll:
				luckV.setVisibility(View.GONE);
				rainV.setVisibility(View.VISIBLE);
				mViewPager.setCurrentItem(1);
				raintv.setTextColor(getResources().getColor(R.color.red));
				lucktv.setTextColor(getResources().getColor(R.color.contents_text));
				break;
			default:
				break;
		}

	}

	@Override
	public void funHeadRightBtnFunction() {
		super.funHeadRightBtnFunction();
		funSetTextValueByService(null, null, "10","340");
		// Replaces sArrData with a six-slot array for the next page, and slot 5 stays null. Slot
		// 0, "430", is also the form id passed to funFormSwitch, after SetNextParam and setReType
		// have been called.
		sArrData=new String[6];
		sArrData[0]="430";
		sArrData[1]="0";
		sArrData[2]="1";
		sArrData[3]="";
		//汇总数据
		sArrData[4]="历史红包";
		cPd.SetNextParam(sArrData);
		cPd.setReType("1");
		cPd.getPageAct().funFormSwitch(sArrData[0]);

	}

	class RedInfoTabAdapter extends FragmentPagerAdapter {

		Fragment[] FragmentArr = new Fragment[2];

		FragmentManager fm;

		/**
		 * Holds one flag per position. A flag becomes "1" when getItem of this adapter instance
		 * created that page's fragment.
		 */
		String[] sArrBoolean = new String[2];

		public RedInfoTabAdapter(FragmentManager fm) {

			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			try {
				if (position == 0) {// 手气红包
					fragment = new MyRedLuckFragment();
					sArrBoolean[0] = "1";
				}

				if (position == 1) {// 红包雨
					fragment = new MyRedRainFragemnt();
					sArrBoolean[1] = "1";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragment;
		}

		private String[] TITLE = { "手气红包", "红包雨" };

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position % TITLE.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// super.instantiateItem either reuses a fragment already held by fm under the pager's
			// tag or calls getItem. If the flag is not "1", the fragment came from fm, so it is
			// removed and a fresh one is added under the same tag. For example, after analysis400
			// builds a new adapter, position 0 finds the old luck fragment with a null flag, and a
			// new MyRedLuckFragment takes its place.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			String sFrameTag = f.getTag();

			if (!"1".equals(sArrBoolean[position])) {

				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(f);
				if (position == 0) {
					f = new MyRedLuckFragment();
				}

				if (position == 1) {
					f = new MyRedRainFragemnt();
				}

				ft.add(container.getId(), f, sFrameTag);
				ft.attach(f);
				ft.commit();
			}
			return f;
		}
	}

	RedInfoTabAdapter adapter;
	ArrayList<String[][]> funNub400;//幸运红包雨列表数据参数

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int i) {
		// Index 0 is the luck page, and any other index is treated as the rain page.
		if(i == 0){
			lucktv.setTextColor(getResources().getColor(R.color.red));
			raintv.setTextColor(getResources().getColor(R.color.contents_text));
			rainV.setVisibility(View.GONE);
			luckV.setVisibility(View.VISIBLE);
		}else{
			luckV.setVisibility(View.GONE);
			rainV.setVisibility(View.VISIBLE);
			raintv.setTextColor(getResources().getColor(R.color.red));
			lucktv.setTextColor(getResources().getColor(R.color.contents_text));
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
}
