/*
 * Shows an AMap map, runs a one-shot high-accuracy location request, and works in one of two modes
 * picked by the launching intent. Results arrive in onLocationChanged, which stores the fix in the
 * static lastLocation and dismisses the waiting spinner. On the first successful fix only, it also
 * zooms in, drops a marker at the intent's end coordinates and centres on the device. When a
 * targepoint extra is present, a panel shows the target's name and address, and its button opens a
 * dialog for choosing a navigation app. Otherwise the send button returns the current fix to the
 * caller through setResult.
 */
package com.caltevex.sysj.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.friend.BaiduMapActivity;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.utils.ConversionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 地图定位的功能全部在这个页面实现
 */
public class BaiduMapActivityNavigation extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * The launching intent; its extras supply the target coordinates, address and name read in
     * onCreate.
     */
    private Intent intent;
    MyLocationStyle myLocationStyle;
    /**
     * 单例类对象
     */
    public static BaiduMapActivityNavigation instance = null;

    AMap aMap;
    private MapView mMapView = null;
    //定位每次仅用一次，此变量为控制标记
    private boolean isFirstLoc = true; // 是否首次定位
    private TextView businessName;//商店名字
    private TextView bussinessAddress;//商店地址
    private ProgressDialog progressDialog;
    private Button btn_search;//按钮
    private TextView sendButton;//发送按钮
    private Dialog dialog;
    private LinearLayout linearLayout;//显示商店信息的布局
    private PopupWindow mPopupWindow;//弹出窗口
    /**
     * Static, so it is shared across instances. It is set on each successful fix and set back to
     * null in onPause; the send button does nothing while it is null.
     */
    private static AMapLocation lastLocation = null;
    private double startlatitude;//开始纬度
    private double startlongitude;//开始经度
    private double latitude;//纬度
    /**
     * Read from the endlongitude and endlatitude extras with a default of 0, so without them the
     * marker is placed at 0,0.
     */
    private double endlongitude;// 目标地点的经度值和纬度值
    private double endlatitude;
    private String targepoint;
    private String startpoint;
    private String targename;//目标名称

    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    //声明mListener对象，定位监听器

    private LocationSource.OnLocationChangedListener mListener = null;

    /**
     * Handles the target panel's look_this_way button and the buttons of the dialog built by
     * initDialog, telling them apart by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_this_way:
                initDialog();
                break;
            case R.id.goto_baidumap:

                // Starts Baidu guidance through BaiduMapActivity.baiduGuide. When the
                // com.autonavi.minimap package is installed it also launches the Gaode navigation;
                // both go to the end coordinates.
                BaiduMapActivity.baiduGuide(this, endlatitude, endlongitude);
                if (ConversionUtils.isInstallByRead("com.autonavi.minimap")) {
                    ConversionUtils.goToNaviActivity(this, "test", null, endlatitude, endlongitude, "1", "2");
                }

                break;
            case R.id.goto_gaode:
                if (ConversionUtils.isInstallByRead("com.autonavi.minimap")) {
                    ConversionUtils.goToNaviActivity(this, "test", null, endlatitude, endlongitude, "1", "2");
                }

                break;
            case R.id.closs_map:
                // The closs_map button is bound in initDialog after the dialog field is assigned,
                // so dialog is set when this runs.
                this.dialog.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_baidumap);
        initTitle();
        setBaseTitle("位置信息");
        setHideMenu();
        // The spinner is shown before the map is set up. It stays until a successful fix or until
        // the user cancels it, which finishes the activity.
        showMapWithLocationClient();
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        sendButton = (TextView) findViewById(R.id.btn_location_send);
        aMap = mMapView.getMap(); // 获取地图控制器
        UiSettings uiSetting = aMap.getUiSettings();
        //maxZoomLevel：最大缩放级别
        aMap.setMinZoomLevel(14);//设置缩放的最小级别
        // The camera is kept between levels 14 and 18; the first fix zooms to 18, the highest
        // allowed.
        aMap.setMaxZoomLevel(18);//设置缩放最大级别
        uiSetting.setMyLocationButtonEnabled(true);
        // 开启定位图层


        aMap.setMyLocationEnabled(true);

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        intent = getIntent();
        // Missing extras default to 0. Only targepoint, being a String, can be null, and that null
        // decides the mode below.
        latitude = intent.getDoubleExtra("latitude", 0);//得到纬度
        endlatitude = intent.getDoubleExtra("endlatitude", 0);//得到终点纬度
        endlongitude = intent.getDoubleExtra("endlongitude", 0);
        targepoint = intent.getStringExtra("targepoint");//目标地址
        targename = intent.getStringExtra("targename");
        // Target mode: the panel is shown and the send button hidden, so the current position
        // cannot be sent back from this screen.
        if (null != targepoint) {
            linearLayout.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.INVISIBLE);
            initTargeForMe();//初始化目标商家信息
        }

        // Started after the views are bound, because the location callback touches sendButton,
        // aMap and the spinner.
        initLocation();//初始化定位
        // Returns latitude, longitude and address from lastLocation to the caller, then finishes
        // with a slide-out animation. Without a fix yet (none so far, or cleared in onPause()) it
        // does nothing.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastLocation == null) {
                    return;
                }
                Intent intent = new Intent(BaiduMapActivityNavigation.this, ChatActivity.class);
                intent.putExtra("latitude", lastLocation.getLatitude());//纬度
                intent.putExtra("longitude", lastLocation.getLongitude());//经度
                intent.putExtra("address", lastLocation.getAddress());//地址
                // The intent is delivered to the calling activity's result handler; naming
                // ChatActivity in it does not start that activity.
                setResult(RESULT_OK, intent);
                finish();
                // Called after finish so that the exit uses these slide animations instead of the
                // default transition.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });
    }

    /**
     * 定位的方法
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 定位的progresseDiaLog方法
     */
    private void showMapWithLocationClient() {
        // Built here and dismissed in onLocationChanged on a successful fix; a failed fix leaves
        // it showing.
        progressDialog = new ProgressDialog(this);
        // Touches outside the spinner do not cancel it. Only a back press does, which triggers the
        // cancel listener below.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        String strInfo = "正在确定你的位置...";
        progressDialog.setMessage(strInfo);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.d("map", "cancel retrieve location");
                // Cancelling the wait leaves the screen rather than showing a map without a
                // position.
                finish();
            }
        });
        progressDialog.show();
    }

    /**
     * 方法必须重写
     */
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
        // Dropping the fix makes the send button inert until a new fix arrives after the screen
        // returns.
        lastLocation = null;

    }

    /**
     * 方法必须重写
     */
    protected void onResume() {
        mMapView.onResume();
        if (mLocationClient != null) {
            // The option is set to locate once, so each startLocation call produces a single
            // callback with a fresh fix.
            mLocationClient.startLocation();
        }
        super.onResume();
    }

    /**
     * 方法必须重写
     */
    protected void onDestroy() {
        if (mLocationClient != null) {
            // The location client is stopped before the map view is torn down.
            mLocationClient.stopLocation();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 初始化地图信息
     */
    private void initMapView() {
        // 允许长按地图
        mMapView.setLongClickable(true);
    }

    /**
     * 调用地图定位SDK最重要的一个接口返回位置信息
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // A null result is ignored. A non-zero error code logs, shows a toast and leaves the
        // spinner open, so the user can only wait for another result or cancel.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定义时间格式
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
                // The fix's address is kept as startpoint, and its coordinates become the start
                // latitude and longitude below.
                startpoint = amapLocation.getAddress();

                lastLocation = amapLocation;//位置信息
                startlatitude = lastLocation.getLatitude();//起始纬度
                startlongitude = lastLocation.getLongitude();//起始经度
                // Enables sending once a fix exists; the click handler also checks lastLocation
                // for null.
                sendButton.setEnabled(true);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.map_view, null);
                TextView text = (TextView) view.findViewById(R.id.txt_map_values);
                ImageView iv = (ImageView) view.findViewById(R.id.myBaiDuMap_location);
                text.setText("当前位置:" + amapLocation.getAddress());//位置信息
                // Only the first fix moves the camera. It zooms to 18, adds the target marker at
                // the end coordinates, then centres on the device while keeping that zoom. For
                // example, with no end extras the marker sits at 0,0 while the camera centres on
                // the device.
                if (isFirstLoc) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                    aMap.addMarker(getMarkerOptions(endlatitude, endlongitude));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    if (mListener != null) {
                        mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    }
                    StringBuffer buffer = new StringBuffer();
                    // The toast text is the fix's address parts joined with no separators.
                    buffer.append(amapLocation.getCountry() + amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getProvince() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum());
                    Toast.makeText(getApplicationContext(), buffer.toString(), Toast.LENGTH_LONG).show();
                    isFirstLoc = false;
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // A failure leaves isFirstLoc true, so the next successful fix still performs the
                // first-fix setup.
                Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();
            }

        }
    }



    /**
     * 添加标志物
     */
    private MarkerOptions getMarkerOptions(double la, double lo) {
        // Builds a marker at the given latitude and longitude using the targetsite_icon drawable;
        // it is used for the target point on the first fix.
        MarkerOptions options = new MarkerOptions();
        // 传入指定的图标
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.targetsite_icon)));
        options.position(new LatLng(la, lo));
        // 设置多少帧刷新一次图片资源
        options.period(60);
        return options;
    }

    /**
     * Fills the target panel with targename and targepoint, and binds look_this_way to onClick,
     * which opens the navigation dialog.
     */
    private void initTargeForMe() {
        businessName = (TextView) findViewById(R.id.target_Business_name);
        bussinessAddress = (TextView) findViewById(R.id.target_Business_address);
        bussinessAddress.setText(targepoint);
        businessName.setText(targename);
        btn_search = (Button) findViewById(R.id.look_this_way);
        btn_search.setOnClickListener(this);
    }

    //弹出导航选项
    private void lookThisWay() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //加载导航选项弹窗的布局
        View menuView = mLayoutInflater.inflate(R.layout.pup_lookthisway, null);
        Button mBtnText = (Button) menuView.findViewById(R.id.btn_please_choose_map);
        Button mBtnBaiduMap = (Button) menuView.findViewById(R.id.goto_baidumap);
        Button mBtnGaodeMap = (Button) menuView.findViewById(R.id.goto_gaode);
        Button mBtnCancel = (Button) menuView.findViewById(R.id.closs_map);
        mBtnCancel.setOnClickListener(this);
        mBtnGaodeMap.setOnClickListener(this);
        mBtnBaiduMap.setOnClickListener(this);
        //显示已安装地图的按钮
        if (ConversionUtils.isInstallByRead("com.baidu.BaiduMap")) {
            mBtnBaiduMap.setVisibility(View.VISIBLE);
        }
        if (ConversionUtils.isInstallByRead("com.autonavi.minimap")) {
            mBtnGaodeMap.setVisibility(View.VISIBLE);
        }


        if (!ConversionUtils.isInstallByRead("com.baidu.BaiduMap") && !ConversionUtils.isInstallByRead("com.autonavi.minimap")) {
            mBtnBaiduMap.setVisibility(View.VISIBLE);
        }
        mPopupWindow = new PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mBtnText, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 点击弹出导航选项
     */
    private void initDialog() {
        // A new dialog is created on every call and replaces the reference previously held in
        // dialog.
        View mView = LayoutInflater.from(this).inflate(R.layout.pup_lookthisway, null);
        dialog = new AlertDialog.Builder(BaiduMapActivityNavigation.this, R.style.NobackDialog).create();
        // Shown before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace content set earlier.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(mView);
        Button mBtnBaiduMap = (Button) mView.findViewById(R.id.goto_baidumap);
        mBtnBaiduMap.setOnClickListener(this);
        Button mBtnGaodeMap = (Button) mView.findViewById(R.id.goto_gaode);
        mBtnGaodeMap.setOnClickListener(this);
        Button mBtnCancel = (Button) mView.findViewById(R.id.closs_map);
        mBtnCancel.setOnClickListener(this);
        //显示已安装地图的按钮
        if (ConversionUtils.isInstallByRead("com.baidu.BaiduMap")) {
            mBtnBaiduMap.setVisibility(View.VISIBLE);
        }
        if (ConversionUtils.isInstallByRead("com.autonavi.minimap")) {
            mBtnGaodeMap.setVisibility(View.VISIBLE);
        }


        // Each map button above is made visible only if its app is installed. When neither app is
        // installed, the Baidu button is shown anyway, so its path through baiduGuide stays
        // available.
        if (!ConversionUtils.isInstallByRead("com.baidu.BaiduMap") && !ConversionUtils.isInstallByRead("com.autonavi.minimap")) {
            mBtnBaiduMap.setVisibility(View.VISIBLE);

        }

        // Places the dialog at the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

}
