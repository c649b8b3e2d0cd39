/*
 * Lets the user fix a task location on a map before choosing a task type. A location client
 * reports fixes about once a second, and while isFirstLoc is set each fix pans the map to the
 * device. Every finished map move reverse-geocodes the map centre. A result with an address and a
 * named first POI shows that address, stores its coordinates and stops the client. The address
 * search screen returns coordinates that pan the map and so re-enter the same reverse-geocode
 * path, and the three task buttons pass the shown address, the coordinates and a type number
 * onward.
 */
package com.caltevex.sysj.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PublishTaskMainActivity extends BaseActivity implements
        OnGetGeoCoderResultListener, View.OnClickListener, BaiduMap.OnMapDrawFrameCallback,
        BaiduMap.OnMapStatusChangeListener {

    GeoCoder mSearch = null; // 搜索模块
    BaiduMap mBaiduMap = null;
    MapView mMapView = null;
    private ArrayAdapter<String> sugAdapter = null;
    private LinearLayout location_layout;
    private ProgressBar location_animation;
    private LinearLayout goods;
    private LinearLayout lifeWater;
    private LinearLayout speNeeds;
    private ImageView location;
    private TextView location_content;
    private ImageView taskLocationNow;
    private LinearLayout taskAdressInfo;
    /**
     * Coordinates of the last accepted reverse-geocode result, not of the raw GPS fix.
     */
    private double lat;
    private double lon;
    /**
     * Address of the first accepted result after a start or relocate; the address-search entry
     * does nothing until it is set.
     */
    private String nowLocation;
    private int load_Index = 0;
    private LocationClient mLocClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Set again by the relocate button and cleared by the first accepted reverse-geocode result.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_task);
        initTitle();
        setBaseTitle("发布任务");
        init();
        setHideMenu();
    }

    private void init() {
        mMapView = (MapView) findViewById(R.id.location_map);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mBaiduMap.setOnMapDrawFrameCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // init runs in both onCreate and onResume, so on first start it runs twice; the null check
        // keeps a single GeoCoder across those calls, and onDestroy destroys it.
        if (mSearch == null)
            mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // The map starts at zoom level 20; later pans keep the zoom.
        MapStatus mMapStatus = new MapStatus.Builder().zoom(20).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        location_layout = (LinearLayout) findViewById(R.id.location_layout);
        location_animation = (ProgressBar) findViewById(R.id.location_animation);
        goods = (LinearLayout) findViewById(R.id.goods);
        lifeWater = (LinearLayout) findViewById(R.id.life_water);
        speNeeds = (LinearLayout) findViewById(R.id.special_needs);
        location = (ImageView) findViewById(R.id.location_p);
        location_content = (TextView) findViewById(R.id.location_content);
        taskLocationNow = (ImageView) findViewById(R.id.task_location_now);
        taskAdressInfo = (LinearLayout) findViewById(R.id.task_address_info);
        goods.setOnClickListener(this);
        lifeWater.setOnClickListener(this);
        speNeeds.setOnClickListener(this);
        taskLocationNow.setOnClickListener(this);
        taskAdressInfo.setOnClickListener(this);
        myGpsLocation();
    }

    /**
     * Each call stops any earlier client, then creates and starts a new one; stopListener stops it
     * and drops the reference.
     */
    private void myGpsLocation() {
        stopListener();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The scan span is in milliseconds, so 1000 asks for a fix about once per second until
        // stopListener runs.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    @Override
    protected void onPause() {
        stopListener();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Rebuilding views and restarting location on every resume pairs with onPause stopping the
        // client.
        init();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        stopListener();
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(PublishTaskMainActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        location_content.setText("" + result.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(PublishTaskMainActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Overlays are cleared before the new result is applied.
        mBaiduMap.clear();
        List<PoiInfo> allPoi = null;
        if (result.getPoiList() != null)
            allPoi = result.getPoiList();
        // Results with no POIs, an empty address or an unnamed first POI leave the old address,
        // the old coordinates and the progress bar from onMapStatusChangeStart in place.
        if (allPoi != null && !allPoi.isEmpty()) {
            if (!TextUtils.isEmpty(result.getAddress())
                    && !TextUtils.isEmpty(allPoi.get(0).name)) {
                location_content.setText(result.getAddress() + "   ");
                lat = result.getLocation().latitude;
                lon = result.getLocation().longitude;
                if (isFirstLoc) {
                    nowLocation = null;
                    nowLocation = result.getAddress();
                    isFirstLoc = false;
                }
                location_layout.setVisibility(View.VISIBLE);
                location_animation.setVisibility(View.GONE);
                // Location updates stop after each accepted result, so later map moves come only
                // from the user or from the search screen's result.
                stopListener();
            }

        }

    }

    @Override
    public void onClick(View view) {
        // No button acts while the address text is empty, so nothing can be chosen until an
        // address is shown.
        if(!TextUtils.isEmpty(location_content.getText().toString())) {
            switch (view.getId()) {

                case R.id.task_location_now:
                    // Re-arming isFirstLoc makes the next fix pan the map and the next accepted
                    // result replace nowLocation.
                    isFirstLoc = true;
                    myGpsLocation();
                    break;
                case R.id.task_address_info:
                    if (nowLocation != null) {
                        // The coordinates are sent as strings under "latitude" and "lontitude";
                        // request code 10 is matched in onActivityResult.
                        startActivityForResult(new Intent(PublishTaskMainActivity.this, PublicMapSerch.class).putExtra("nowlocation", location_content.getText().toString()).putExtra("latitude", lat + "").putExtra("lontitude", lon + ""), 10);
                    }
                    break;
                case R.id.goods:
                    // The three task buttons differ only in tasktype: 1 for goods, 2 for
                    // life_water, 3 for special_needs. Coordinates are sent as doubles.
                    startActivity(new Intent(PublishTaskMainActivity.this,
                            PublicTaskActivity.class).putExtra("location", location_content.getText().toString()).putExtra("lat", lat).putExtra("lon", lon).putExtra("tasktype", 1));
                    break;
                case R.id.life_water:
                    startActivity(new Intent(PublishTaskMainActivity.this,
                            PublicTaskActivity.class).putExtra("location", location_content.getText().toString()).putExtra("lat", lat).putExtra("lon", lon).putExtra("tasktype", 2));
                    break;
                case R.id.special_needs:
                    startActivity(new Intent(PublishTaskMainActivity.this,
                            PublicTaskActivity.class).putExtra("location", location_content.getText().toString()).putExtra("lat", lat).putExtra("lon", lon).putExtra("tasktype", 3));
                    break;
            }
        }
    }

    @Override
    public void onMapDrawFrame(GL10 gl, MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        Log.i("lzk", "finish");
        // status.target is the map centre after the move, so the shown address follows the centre
        // point rather than the device.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        // Hides the address and shows the progress bar until an accepted reverse-geocode result
        // reverses this.
        location_layout.setVisibility(View.GONE);
        location_animation.setVisibility(View.VISIBLE);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy comes from the fix radius, and the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the pan depends on isFirstLoc; the location marker data is updated on every
            // fix.
            if (isFirstLoc) {
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                final MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(msu);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    public void stopListener() {
        // A client that exists but is not started is neither stopped nor released here.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
            mLocClient = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // getDouble yields 0.0 for a missing "lat" or "lon".
        if (resultCode == RESULT_OK && requestCode == 10) {
            // Panning here ends in onMapStatusChangeFinish, which reverse-geocodes the returned
            // point.
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lon")));
            mBaiduMap.animateMapStatus(msu);
        }
    }
}
