/*
 * Hosts three red-packet history tabs over a ViewPager whose pages are FragmentSQ, FragmentHBY and
 * FragmentBX. onActivityCreated writes its request code into the inherited sArrData, loads data
 * locally, then inflates the layout into lymain and builds the pager. Tab clicks only move the
 * pager, and the pager's selection callback alone updates which tab is checked and which indicator
 * shows, so both input paths end in the same state.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.Adapter.MyPagerAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistoryRedPacket extends PageFragment implements InfaceFragmentSon,ViewPager.OnPageChangeListener,View.OnClickListener{

	private CheckedTextView checkedt1;
	private CheckedTextView checkedt2;
	private CheckedTextView checkedt3;
	private View shouqi_v;
	private View rain_v;
	private View help_v;
	private ViewPager mViewPager;
    private List<Fragment> listFragment;
	private MyPagerAdapter adapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fourth element of the inherited sArrData is set before funLoadDataToLocal reads the
		// array; funLoadView runs after, and initView ends by passing the same array to
		// funGetLocalDataArr.
		sArrData[3] = "431\01";
		funLoadDataToLocal(sArrData); //重要
		funLoadView();
	}

	@Override
	public void funThreadNoticeLoadView(String funName) {

	}

	@Override
	public void funThreadNoticNowData(String funName, boolean isSuccess,
			String[] sArr) {

	}

	@Override
	public void funThreadNoticImagview(String sImgagview, String sReturnPath, String Tag) {

	}

	@Override
	public void funThreadNoticTextview(TextView tview, String Str,
			String sFlag, String sFunNm) {

	}

	@Override
	public void funThreadNoticThreadEnd(clsConnectBean clsc) {

	}

	private void funLoadView() 
	{
		View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_histtory_redpacket,null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lymain.addView(view, lp);
		// The list must exist before initView, which adds the three pages to it.
		listFragment = new ArrayList<Fragment>();
		initView(view);
	}
	private void initView(View view) {
		checkedt1 = (CheckedTextView) view.findViewById(R.id.checkedt1);
		checkedt2 = (CheckedTextView) view.findViewById(R.id.checkedt2);
		checkedt3 = (CheckedTextView) view.findViewById(R.id.checkedt3);
		shouqi_v = view.findViewById(R.id.shouqi_v);
		rain_v = view.findViewById(R.id.rain_v);
		help_v = view.findViewById(R.id.help_v);
		mViewPager = (ViewPager) view.findViewById(R.id.myViewpager);
		// The child fragment manager is used because the pages are nested inside this fragment.
		FragmentManager fm = getChildFragmentManager();
		// Titles and fragments are paired by index, so positions 0, 1 and 2 match the three tabs
		// and the cases in onPageSelected and onClick.
		String [] subTitle = {"手气红包","红包雨","帮销红包"};
		listFragment.add(new FragmentSQ());
		listFragment.add(new FragmentHBY());
		listFragment.add(new FragmentBX());
		adapter = new MyPagerAdapter(fm,subTitle,listFragment);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		checkedt1.setOnClickListener(this);
		checkedt2.setOnClickListener(this);
		checkedt3.setOnClickListener(this);
        funGetLocalDataArr(sArrData);
	}

	@Override
    public void onPageScrollStateChanged(int state) {
    }
	//滚动
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
	//切换界面改变图标等
    @Override
    public void onPageSelected(int position) {
		// Each of the three positions leaves exactly one tab checked and one indicator visible;
		// INVISIBLE keeps the hidden indicators' space so the row does not shift. Any other
		// position leaves the tabs unchanged.
		switch (position) {
		case 0:
			checkedt1.setChecked(true);
			checkedt2.setChecked(false);
			checkedt3.setChecked(false);
			shouqi_v.setVisibility(View.VISIBLE);
			rain_v.setVisibility(View.INVISIBLE);
			help_v.setVisibility(View.INVISIBLE);
			break;
		case 1:
			checkedt1.setChecked(false);
			checkedt2.setChecked(true);
			checkedt3.setChecked(false);
			shouqi_v.setVisibility(View.INVISIBLE);
			rain_v.setVisibility(View.VISIBLE);
			help_v.setVisibility(View.INVISIBLE);
			break;
		case 2:
			checkedt1.setChecked(false);
			checkedt2.setChecked(false);
			checkedt3.setChecked(true);
			shouqi_v.setVisibility(View.INVISIBLE);
			rain_v.setVisibility(View.INVISIBLE);
			help_v.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
    }
	@Override
	public void onClick(View v) {
		// Clicks only scroll the pager with animation; the tab state changes when the pager
		// reports the new selection through onPageSelected.
		switch (v.getId()) {
		case R.id.checkedt1:
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.checkedt2:
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.checkedt3:
			mViewPager.setCurrentItem(2, true);
			break;

		default:
			break;
		}
	}

}
