/*
 * Shows a map window pinned to the top of the screen, where the user picks a location for the
 * screen that opened it. The assets, helper and homeSerch extras choose which screen that is. A
 * one-shot AMap location fix centres the map on the device at start and whenever the locate button
 * is tapped. Each finished camera move stores the map centre in latitude/lontitude and starts an
 * asynchronous reverse geocode. That result updates the address label, citys, nowLocation and the
 * caller's city label. Confirming copies the city and converted coordinates into App and refreshes
 * the caller's list, while dismissing restores App.city on the caller's label through static
 * instance fields.
 */
package com.caltevex.sysj.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.serchpage.HomeSerch;
import com.caltevex.sysj.ui.home.task.PublicMapSerch;
import com.caltevex.sysj.utils.ConversionUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PermissionsManager;
import com.caltevex.sysj.utils.PermissionsResultAction;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

/**
 * 公共的地图
 */

public class PublicMap extends BaseActivity implements OnGetGeoCoderResultListener, View.OnClickListener, BaiduMap.OnMapDrawFrameCallback, BaiduMap.OnMapStatusChangeListener, View.OnFocusChangeListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    BaiduMap mBaiduMap = null;
    MapView mMapView = null;
    /**
     * The caller's flags are checked in the order homeSerch, helper, assets, and when all are
     * false the home screen is the target.
     */
    private boolean assets;
    private boolean helper;
    private boolean homeSerch;
    /**
     * Stays true unless the confirm row is tapped. While true, onDestroy writes App.city back to
     * the caller's city label.
     */
    private boolean ok = true;
    private RelativeLayout publicMapTop;
    private LinearLayout addLatudiLayout;
    private LinearLayout dismisLayou;
    private LinearLayout location_layout, taskAdressInfo;
    private ProgressBar location_animation;
    private TextView location_content;
    private ImageView taskLocationNow;
    /**
     * Holds the city from the latest location fix or reverse geocode, and is copied into App.city
     * only on confirm when it is not empty.
     */
    private String citys;
    private String city;
    private String cityss;
    /**
     * Holds the address shown in the label. It stays null until a fix or a reverse geocode
     * arrives, and the address row ignores taps until then.
     */
    private String nowLocation;
    /**
     * The map centre in the map's own coordinates. It is converted only when it is stored in App
     * on confirm.
     */
    public double latitude;//获取纬度
    public double lontitude;//获取经度

    private ArrayAdapter<String> sugAdapter = null;
    private int load_Index = 0;
    private LocationClient mLocClient = null;
    /**
     * Set to true before each locate request so that only the first fix afterwards moves the
     * camera and fills the labels.
     */
    boolean isFirstLoc = true;

    private boolean flag=false;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private LocationSource.OnLocationChangedListener mListener = null;
    AMap aMap;
    MyLocationStyle myLocationStyle;
    GeocodeSearch geocodeSearch;


    /**
     * All of these are requested together, but only when coarse location is not yet granted.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_popwindow);
        // The caller passes at most one of these flags, and none set means the home screen opened
        // this window.
        assets = getIntent().getBooleanExtra("assets", false);
        helper = getIntent().getBooleanExtra("helper", false);
        homeSerch = getIntent().getBooleanExtra("homeSerch", false);

        addLatudiLayout = (LinearLayout) findViewById(R.id.add_latudi_layout);
        dismisLayou = (LinearLayout) findViewById(R.id.dismis_layout);
        dismisLayou.setOnClickListener(this);
        addLatudiLayout.setOnClickListener(this);
        // An UNSPECIFIED spec with size 0 lets the detached top bar measure to its natural height,
        // so the window can be placed just below where that bar sits.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // The bar is inflated from another layout only to read its height, and it is never
        // attached to this window.
        publicMapTop = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.activity_helper_main, null).findViewById(R.id.public_map_top);

        publicMapTop.measure(width, height);
        // The window spans the screen width and fills the height below the status bar and the top
        // bar. For example, with screenH 1920, a status bar of 72 and a bar of 144, the height is
        // 1920-72-144 = 1704.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = App.screenW;
        lp.dimAmount = 0.0f;
        // For this one model the status bar height is subtracted three times, which gives
        // 1920-216-144 = 1560 with the numbers above.
        if (android.os.Build.MODEL.equals("M351")) {
            lp.height = App.screenH - getStatusBarHeight(this) * 3 - publicMapTop.getMeasuredHeight();
        } else {
            lp.height = App.screenH - getStatusBarHeight(this) - publicMapTop.getMeasuredHeight();
        }
        lp.gravity = Gravity.TOP;
        // The window starts just below the status bar and the top bar, at 144+72 = 216 in the
        // example.
        lp.y = publicMapTop.getMeasuredHeight() + getStatusBarHeight(this);

        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setWindowAnimations(R.style.PopupAnimationTop);
        mMapView = (MapView) findViewById(R.id.public_location_map);
        // The permission request is asynchronous, so the map and location setup below go ahead
        // without waiting for the answer.
        checkPermissio();
        // The MapView must get onCreate with the saved state before getMap is called. onPause,
        // onResume and onDestroy below forward the rest of the lifecycle.
        mMapView.onCreate(savedInstanceState);

        aMap=mMapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);


        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // The map centre after each user drag or programmatic move becomes the selected point, and
        // its address is resolved in onRegeocodeSearched.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("移动地图",cameraPosition.toString());

                LatLonPoint  latLonPoint = new LatLonPoint(cameraPosition.target.latitude,cameraPosition.target.longitude);
                latitude=cameraPosition.target.latitude;
                lontitude=cameraPosition.target.longitude;
                // Reverse geocoding searches within 500 meters of the centre, with the point given
                // in the map's own coordinate type.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint,500f, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);

            }

        });

        init();

        initLoc();
    }

    //检查权限
    private void checkPermissio() {
        // The check looks only at coarse location, so when it is already granted the other listed
        // permissions are not requested here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, requiredPermissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    Log.e("执行了这里", "1");
                }

                @Override
                public void onDenied(String permission) {
                    Log.e("被拒绝的权限", permission);
                }
            });
        }
    }


    //权限请求结果返回后执行
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so that PermissionsManager can call onGranted or onDenied on the
        // pending action above, and those actions only log.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 定位初始化
     */
    private void initLoc() {
        // Each tap on the locate button runs this again, so the old client is destroyed first to
        // keep only one client delivering to onLocationChanged.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The fix must carry a street address, because onLocationChanged shows it and stores it as
        // nowLocation.
        mLocationOption.setNeedAddress(true);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        // A one-shot request stops after a single result, so another fix comes only from a new
        // call to initLoc.
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);

        mLocationClient.startLocation();

    }




    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void init() {
        location_layout = (LinearLayout) findViewById(R.id.public_layout);
        location_animation = (ProgressBar) findViewById(R.id.public_animation);
        location_content = (TextView) findViewById(R.id.public_content);
        taskLocationNow = (ImageView) findViewById(R.id.public_location_now);
        taskAdressInfo = (LinearLayout) findViewById(R.id.public_address_info);
        taskLocationNow.setOnClickListener(this);
        taskAdressInfo.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // stopListener clears mLocationClient only when the client is started, so the reference is
        // kept here first and the client is destroyed in either case.
        AMapLocationClient client = mLocationClient;
        stopListener();
        if (client != null) {
            client.onDestroy();
        }
        mMapView.onDestroy();
        // Reached when the window closes without confirming, for example by back or by dismiss. It
        // puts the stored App.city back on the caller's label after any reverse geocode overwrote
        // that label.
        if (ok) {
            if (homeSerch) {//首页搜索
                HomeSerch.getInstance().mTextLocation.setText(App.city);
            } else if (helper) {//互助
                HelperMainActivity.instance.helperShowCity.setText(App.city);

            } else if (assets) {//门店首页
                FragmentTask.instance.mTextCity.setText(App.city);
            } else {//首页
                FragmentHome.instance.mTextCity.setText(App.city);
            }

        }
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_location_now:
                // Re-arming isFirstLoc lets the fresh fix recenter the map and refill the labels.
                isFirstLoc = true;
                initLoc();
                break;

            case R.id.public_address_info://点击地址信息
                // Opens the address search with the current address and the centre as strings. The
                // chosen point comes back in onActivityResult with request code 10.
                if (nowLocation != null) {
                    Intent intent = new Intent(PublicMap.this, PublicMapSerch.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("nowlocation", nowLocation);
                    bundle.putString("latitude",latitude+"");
                    bundle.putString("lontitude",lontitude+"");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);
                }
                break;

            case R.id.add_latudi_layout:
                // An empty citys keeps the previous App.city.
                if (!TextUtils.isEmpty(citys)) {//判断当前城市是否有定位
                    App.city = citys;
                }
                // Clearing ok stops onDestroy from overwriting the caller's label with the old
                // city.
                ok = false;
                // The converter returns a two-element array, where index 0 is the latitude and
                // index 1 is the longitude stored globally.
                double[] latlon = ConversionUtils.gcj02_To_Bd09(latitude, lontitude);
                App.latitude = latlon[0];
                App.lontitude = latlon[1];
                // The home search screen gets no refresh here, because only its label is updated,
                // in onRegeocodeSearched.
                if (!homeSerch) {
                    if (helper) {//互助
                        HelperMainActivity.instance.mRefreshLayout.beginRefreshing();
                    } else if (assets) {//门店刷新
                        FragmentTask.instance.mRefreshLayout.beginRefreshing();
                    } else {//首页刷新
                        NearPeople.instance.mRefreshLayout.beginRefreshing();
                        NearPeople.instance.returnTop();
                        // Only NearShop.instance is null-checked. The other caller instances used
                        // here and in onDestroy must exist while this window is open.
                        if (NearShop.instance != null) {
                            NearShop.instance.mRefreshLayout.beginRefreshing();
                            NearShop.instance.returnTop();
                        }

                    }
                }
                finish();

                break;
            case R.id.dismis_layout:
                // As with confirm, the home search screen is left alone here, but onDestroy still
                // writes App.city to its label because ok stays true.
                if (!homeSerch) {
                    if (helper) {//互助
                        HelperMainActivity.instance.helperShowCity.setText(App.city);
                    } else if (assets) {//门店刷新
                        FragmentTask.instance.mTextCity.setText(App.city);
                    } else {//首页刷新
                        FragmentHome.instance.mTextCity.setText(App.city);
                    }
                }

                finish();
                break;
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
    }

    /**
     * Hides the address while the map moves and shows the spinner. onLocationChanged and
     * onRegeocodeSearched then fill in the label.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        location_layout.setVisibility(View.GONE);
        location_animation.setVisibility(View.VISIBLE);
    }



    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix is ignored, and a non-zero error code is only logged and toasted, leaving the
        // map and fields unchanged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见官方定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码

                // Zooms to level 17 before centring, so the device position is shown close up. The
                // camera move that follows also triggers a reverse geocode through
                // onCameraChangeFinish.
                if (isFirstLoc) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    latitude=amapLocation.getLatitude();
                    lontitude=amapLocation.getLongitude();
                    citys=amapLocation.getCity();
                    nowLocation=amapLocation.getAddress();

                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));

                    location_layout.setVisibility(View.VISIBLE);
                    location_animation.setVisibility(View.GONE);
                    location_content.setText("" + amapLocation.getAddress());
                    isFirstLoc = false;
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();

            }
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Returns early unless rCode is 1000 and an address is present, so a failed lookup keeps
        // the previous label and citys.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        Log.e("打印地址详情",result.getRegeocodeAddress().getCity());
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        String  b =regeocodeAddress.getFormatAddress();
        // The label is built from district, township, neighborhood and building joined with no
        // separator. The full formatted address in b is not used.
        String  aa=regeocodeAddress.getDistrict()+regeocodeAddress.getTownship()+regeocodeAddress.getNeighborhood()+regeocodeAddress.getBuilding();
        Log.e("打印地址",aa);
        nowLocation=aa;
        location_content.setText(aa);
        citys=result.getRegeocodeAddress().getCity();
        LogTool.i("citys1---------------"+citys);
        // When the geocoder gives no city, the caller's label shows the stored App.city instead.
        if(homeSerch){
            if(TextUtils.isEmpty(citys)){
                HomeSerch.getInstance().mTextLocation.setText(App.city);
            }else{
                HomeSerch.getInstance().mTextLocation.setText(citys);

            }

        }else if(helper){
            if(TextUtils.isEmpty(citys)){
                HelperMainActivity.instance.helperShowCity.setText(App.city);
            }else{
                HelperMainActivity.instance.helperShowCity.setText(citys);
            }
        }else if(assets){
            if(TextUtils.isEmpty(citys)){
                FragmentTask.instance.mTextCity.setText(App.city);
            }else{
                FragmentTask.instance.mTextCity.setText(citys);
            }

        }else{
            if(TextUtils.isEmpty(citys)){
                FragmentHome.instance.mTextCity.setText(App.city);
            }else{
                FragmentHome.instance.mTextCity.setText(citys);
            }
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * 停止定位
     */
    public void stopListener() {
        // A client that is not started is left in the field untouched, and onDestroy destroys it
        // through the saved reference either way.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
            mLocationClient = null;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Moving the camera to the chosen point at zoom 17 ends in onCameraChangeFinish, which
        // updates latitude/lontitude and the address from that point.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            LatLng latLng = new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lon"));

            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
    }

}
