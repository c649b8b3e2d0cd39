/*
 * Lets the user type a place name, runs an AMap POI keyword search on every text change, lists the
 * hits and returns the tapped hit's coordinates to the calling activity. onCreate reads the
 * current location from the intent and wires the views; the text watcher calls doSearchQuery,
 * whose asynchronous search reports back to onPoiSearched, which refills arrayList and the
 * adapter. onItemClick reads coordinates from that same list. Size changes from the root
 * ResizeLayout are posted as messages to InputHandler, which shows the result list only while the
 * search box holds text.
 */
package com.caltevex.sysj.ui.home.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.ClearEditText;
import com.caltevex.sysj.customview.ResizeLayout;
import com.caltevex.sysj.ui.home.task.adapter.AdddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布任务--地图搜索
 */
public class PublicMapSerch extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,PoiSearch.OnPoiSearchListener {

	/**
	 * Message code for resize events; BIGGER and SMALLER are the values carried in arg1.
	 */
	private static final int MSG_RESIZE = 1;
	private static final int HEIGHT_THREADHOLD = 30;
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	

	private LinearLayout mViewBack;
	private ClearEditText mTextSearch;
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, the main
	 * thread, so handleMessage may touch views.
	 */
	private InputHandler mHandler = new InputHandler();
	private TextView nowLocationTitle;
	private TextView nowLocationContent;
	private ListView serchList;
	TextView tvCommit;
	private double latitude;
	private double longitude;
	AdddressAdapter adapter;
	PoiSearch search;
	private Double lat;
	private Double lon;
	
	private List<PoiItem> poiItems;// poi数据

	private PoiResult poiResult; // poi返回的结果
	private PoiSearch.Query query;// Poi查询条件类
	ArrayList<Pois> arrayList=null;
	Pois pois=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_map);

		ResizeLayout root = (ResizeLayout) findViewById(R.id.root_layout);
		root.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@SuppressWarnings("unused")
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Equal heights also count as BIGGER; for example h=800 and oldh=1200, as when the
				// keyboard opens, gives SMALLER.
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		
		tvCommit=(TextView) findViewById(R.id.tvCommit);
		nowLocationTitle = (TextView) findViewById(R.id.now_location_title);
		nowLocationContent = (TextView) findViewById(R.id.now_location_content);
		// The caller must supply "nowlocation", "latitude" and "lontitude" as string extras,
		// spelled exactly so; a missing coordinate makes parseDouble throw.
		if (getIntent()!=null) {
			String nowlocation=getIntent().getExtras().getString("nowlocation");
			nowLocationContent.setText(nowlocation);
			latitude = Double.parseDouble(getIntent().getExtras().getString("latitude"));// 获得纬度
			longitude = Double.parseDouble(getIntent().getExtras().getString("lontitude")); // 获得经度
		}
		
		mViewBack = (LinearLayout) findViewById(R.id.map_back);
		mTextSearch = (ClearEditText) findViewById(R.id.map_search);
		mViewBack.setOnClickListener(this);

		serchList = (ListView) findViewById(R.id.serch_result_list);
		serchList.setOnItemClickListener(this);
		
		// This single list instance is shared by the adapter, onPoiSearched and onItemClick, so it
		// is refilled in place rather than replaced.
		arrayList=new ArrayList<Pois>();
		adapter = new AdddressAdapter(this, arrayList);
		serchList.setAdapter(adapter);

		mTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text restores the bottom layout and hides the list; any non-empty text
				// starts a fresh search on every keystroke.
				if (s.equals("") || TextUtils.isEmpty(s)) {
					nowLocationTitle.setBackgroundColor(0xFFFFFF);
					nowLocationContent.setBackgroundColor(0xFFFFFF);
					serchList.setVisibility(View.GONE);
					tvCommit.setVisibility(View.GONE);
					findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
				} else {
					nowLocationTitle.setBackgroundColor(0xFFFFFF);
					nowLocationContent.setBackgroundColor(0xFFFFFF);
					serchList.setVisibility(View.VISIBLE);
					findViewById(R.id.bottom_layout).setVisibility(View.GONE);
					tvCommit.setVisibility(View.GONE);
					doSearchQuery();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
	
	}

	private void doSearchQuery()
	{
         // Keyword-only query with empty type and city strings; it is kept in the field so
         // onPoiSearched can recognise the latest request.
         query = new PoiSearch.Query(mTextSearch.getText().toString(),"","");
		 
         query.setPageSize(40);// 设置每页最多返回多少条poiitem
         query.setPageNum(0);// 设置查第一页
		 
         // This local variable shadows the search field, which stays null.
         PoiSearch search = new PoiSearch(this, query);
         search.setOnPoiSearchListener(this);
         search.searchPOIAsyn();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing without setResult leaves the caller with the default cancelled result.
		case R.id.map_back: // 返回
			finish();
			break;

		default:
			break;
		}
	}

	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				// Both branches apply the same rule: list visible and bottom layout hidden exactly
				// when the search box is non-empty.
				if (msg.arg1 == BIGGER) {
					if (mTextSearch.getText().length() > 0) {
						findViewById(R.id.bottom_layout)
								.setVisibility(View.GONE);
						serchList.setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.bottom_layout).setVisibility(
								View.VISIBLE);
						serchList.setVisibility(View.GONE);
					}
					nowLocationTitle.setBackgroundColor(0xFFFFFF);
					nowLocationContent.setBackgroundColor(0xFFFFFF);

				} else {
					if (mTextSearch.getText().length() > 0) {
						findViewById(R.id.bottom_layout)
								.setVisibility(View.GONE);
						serchList.setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.bottom_layout).setVisibility(
								View.VISIBLE);
						serchList.setVisibility(View.GONE);
					}
					nowLocationTitle.setBackgroundColor(0xFFFFFF);
					nowLocationContent.setBackgroundColor(0xFFFFFF);
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		
		// position indexes arrayList directly, so the list must not change between display and
		// tap; coordinates are stored as strings and parsed back here.
		lat=Double.valueOf(arrayList.get(position).getLat());
		lon=Double.valueOf(arrayList.get(position).getLng());
		

		
        // The caller receives the chosen point under the keys "lat" and "lon".
        setResult(Activity.RESULT_OK, new Intent().putExtra("lat", lat).putExtra("lon", lon));
        
		this.finish();
	}
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		
	}
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (result != null) {
			Log.e("打印数据", result.toString());
		}
		// Any code other than 1000 leaves the previous list on screen unchanged.
		if (rCode == 1000) {

			if (result != null && result.getQuery() != null) {// 搜索poi的结果

				// Typing fast issues several searches; answers for an older query are ignored so
				// they cannot overwrite newer results.
				if (result.getQuery().equals(query)) {// 是否是同一条

					Log.e("打印数据", result.toString());
					List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始

					// The list is cleared before rebuilding, so a search with no hits empties the
					// display.
					arrayList.clear();
					for (int i = 0; i < poiItems.size(); i++) {
						Pois pois=new Pois();
						pois.setAddress(poiItems.get(i).getAdName());;
						pois.setTitle(poiItems.get(i).getTitle());
						pois.set_distance(String.valueOf(poiItems.get(i).getDistance()));
						pois.setLat(String.valueOf(poiItems.get(i).getLatLonPoint().getLatitude()));
						pois.setLng(String.valueOf(poiItems.get(i).getLatLonPoint().getLongitude()));
						arrayList.add(pois);
					}

					// The adapter receives the same list it already holds, after its contents were
					// rebuilt in place.
					adapter.changeData(arrayList);
				}
			}
		}
		
	}

}
