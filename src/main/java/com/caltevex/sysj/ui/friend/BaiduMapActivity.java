/*
 * Picks one of two modes by whether an address extra is present. In viewing mode it centres the
 * map on the given coordinates, hides the send button, and starts no location or search service.
 * In picking mode it starts a location client. The first fix moves the map, starts a reverse
 * geocode and stops the client, and the geocode reply fills in the address and enables sending.
 * The send button returns the coordinates stored from the fix together with the geocoded address.
 */
package com.caltevex.sysj.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.ToastUtils;

/**
 * 地图位置。
 * 选位置（聊天菜单“定位”，无 extra）：定位当前位置并反查地址，“发送”以 latitude、longitude、address 返回 RESULT_OK。
 * 看位置（位置消息，extra latitude、longitude、address）：地图移到该处并显示地址。
 * baiduGuide 打开百度地图 App 导航到终点。
 */
public class BaiduMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private GeoCoder mSearch;
	private TextView mTextAddress;
	private TextView mTextSend;
	private double latitude;
	private double longitude;
	private String address;

	/**
	 * 用百度地图 App 导航到终点（纬度、经度）
	 */
	public static void baiduGuide(Context context, double endLatitude, double endLongitude) {
		// For example, end point 39.9, 116.4 gives destination=latlng:39.9,116.4 with the name 终点
		// and driving mode.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
				+ endLatitude + "," + endLongitude + "|name:终点&mode=driving"));
		// The new-task flag lets a context that is not an activity start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Checking for a handler first avoids the exception startActivity throws when no app takes
		// the link, and shows a toast instead.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			ToastUtils.makeText(context, "请先安装百度地图");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		initTitle();
		setHideMenu();
		setBaseTitle("位置信息");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mTextAddress = (TextView) findViewById(R.id.tv_map_address);
		mTextSend = (TextView) findViewById(R.id.btn_location_send);
		mBaiduMap = mMapView.getMap();
		// The location layer must be on for setMyLocationData in showPosition to draw the marker.
		mBaiduMap.setMyLocationEnabled(true);

		address = getIntent().getStringExtra("address");
		if (address != null) {
			// 看位置
			latitude = getIntent().getDoubleExtra("latitude", 0);
			longitude = getIntent().getDoubleExtra("longitude", 0);
			mTextSend.setVisibility(View.GONE);
			mTextAddress.setText(address);
			showPosition(0);
			// Returns before the geocoder and location client are created, so both fields stay
			// null in this mode, and onDestroy checks for that.
			return;
		}
		// 选位置：定到位置、查到地址后才能发送
		mTextSend.setEnabled(false);
		mTextAddress.setText("正在确定你的位置...");
		mTextSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("latitude", latitude)
						.putExtra("longitude", longitude).putExtra("address", address));
				finish();
			}
		});
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes come in the bd09ll coordinate type; those same values go to the map, to the
		// geocoder and into the result.
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * accuracy sets the radius drawn around the marker; viewing mode passes 0.
	 */
	private void showPosition(float accuracy) {
		mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(accuracy)
				.latitude(latitude).longitude(longitude).build());
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is nulled in onDestroy, so a fix that arrives after that is dropped.
			if (location == null || mMapView == null) {
				return;
			}
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			showPosition(location.getRadius());
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
			// Stopped after the first fix, so the map and the address follow that single reading.
			stopLocation();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure, sending stays disabled, because only a good address enables it.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || TextUtils.isEmpty(result.getAddress())) {
			mTextAddress.setText("无法获取到您的位置信息");
			return;
		}
		address = result.getAddress();
		mTextAddress.setText(address);
		mTextSend.setEnabled(true);
	}

	private void stopLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		if (mSearch != null) {
			mSearch.destroy();
		}
		// Nulling the view makes late location callbacks return early.
		mMapView = null;
		super.onDestroy();
	}
}
