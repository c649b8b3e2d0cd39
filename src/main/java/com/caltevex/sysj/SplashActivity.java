/*
 * Runs the launch screen and decides where the app goes next. On first use a consent dialog must
 * be accepted before permissions are checked. After that, or directly for a returning user, the
 * splash layout is shown, a worker thread polls for carousel images, and after 800 ms the
 * flash-image request picks FlashActivity, auto-login or GuideActivity. A successful auto-login
 * hands over to rloginHX, which opens MainActivity and keeps retrying the chat login on a thread
 * while the static isLogin flag stays true. Carousel images are shared through the App singleton,
 * where the home fragment can pick them up.
 */
package com.caltevex.sysj;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Config;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.SequenceImage;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.SequenceImageParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.ui.home.FragmentHome;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.ui.user.GuideActivity;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.AgreementDialog;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PermissionsManager;
import com.caltevex.sysj.utils.PermissionsResultAction;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The same splash setup (polling, full-screen layout, version label, 800 ms delayed network check)
 * appears in askAgreementOrStart, checkPermissions and both branches of
 * onRequestPermissionsResult. A change to the splash layout or timing has to be made in each of
 * these places.
 */
public class SplashActivity extends Activity {
    public static String hpass = "HPASS_PLACEHOLDER";
    /**
     * Static, so it is shared by every instance of this screen and by the retry thread that
     * rloginHX starts. It is set true before that thread starts and cleared only in the chat login
     * success callback, and the thread's loop runs while it is true.
     */
    private static boolean isLogin;

    private TextView mTextVersion;
    private ImageView mImageView;
    /**
     * Read from the private "isFirstUse" preference file. It stays true until the user taps the
     * agree button in the consent dialog.
     */
    private boolean isFirstUse;

    /**
     * Requested as a group through PermissionsManager only when coarse location has not yet been
     * granted. Results come back through onRequestPermissionsResult.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};
    List<String> mPermissionList = new ArrayList<>();


    /**
     * Starts a worker thread that only sends requests and sleeps. Parsing and storing each reply
     * run on the UI thread through runOnUiThread, so the shared image list is only written there.
     */
    private void getImgages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A one-element array rather than a plain boolean, so the anonymous reply handler
                // can clear the flag that the loop on the worker thread reads.
                final boolean s[] = {true};
                Log.e("执行了这里", "7");
                // 每隔两秒请求一次轮播图，直到请求成功或启动页关闭
                while (true) {
                    // The flag and isFinishing are checked again on every pass, so the thread ends
                    // within one sleep after either one changes.
                    if (s[0] && !isFinishing()) {
                        try {
                            // Each pass starts a new asynchronous request and then sleeps 2000 ms
                            // without waiting for the reply. While the flag stays true, requests
                            // keep going out every two seconds and several may be pending at once.
                            // A state of 100 or the splash finishing stops the loop; failures,
                            // other states and parse errors keep it polling until then. A reply
                            // still pending when the splash finishes is handled as before.
                            Http.post(SplashActivity.this, Urls.LIST_SEQUENCE_IMAGE, new RequestParams(),
                                    new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
                                            super.onSuccess(statusCode, headers, responseBody);
                                            Log.e("执行了这里", "8");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String str = new String(responseBody);
                                                    // The raw body is stored under "image" before its
                                                    // state is checked. Any reply, including an error
                                                    // reply, replaces the stored value.
                                                    App.getSharePreferenceUtil().saveSharedPreferences("image", str);
                                                    StateParser stateParser = new StateParser();
                                                    try {
                                                        Integer state = stateParser.parseJSON(str);
                                                        // Only state 100 clears the flag, so only a
                                                        // successful parse stops the polling.
                                                        if (state == 100) {
                                                            s[0] = false;
                                                            SequenceImageParser sequenceImageParser = new SequenceImageParser();
                                                            App.getInstance().sequenceImages = sequenceImageParser.parseJSON(str);
                                                            // The new list is pushed straight into the home
                                                            // fragment only when both the home screen and its
                                                            // fragment exist. Otherwise it stays only in
                                                            // App.getInstance().sequenceImages.
                                                            if (FragmentHome.getInstance() != null && MainActivity.getInstance() != null) {
                                                                FragmentHome.getInstance().sequenceImages = App.getInstance().sequenceImages;
                                                                FragmentHome.getInstance().setImage();
                                                            }
                                                            LogTool.d("首页轮播图-->" + str);
                                                        } else if (state == 120) {
                                                            // State 120 refreshes the key through App. The flag
                                                            // stays true, so the next pass two seconds later
                                                            // sends the request again.
                                                            App.getInstance().getKey();
                                                        } else if (state == 101) {
                                                            // State 101 only builds an ErrorParser. No message
                                                            // is parsed or shown, and polling continues.
                                                            new ErrorParser();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            super.onFailure(statusCode, headers, responseBody, error);
                                            // This toast is shown for every failed request. While
                                            // the loop keeps running, it can appear again every
                                            // two seconds.
                                            ToastUtils.makeText(SplashActivity.this, "连接超时");
                                            LogTool.d("首页轮播图-->");
                                        }
                                    });
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set before this call. On first use the agreement dialog therefore appears
        // over an empty window.
        askAgreementOrStart();
    }

    private void askAgreementOrStart() {
        final SharedPreferences sp = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);//定义一个SharedPre文件
        // The default of true makes a missing preference count as first use.
        isFirstUse = sp.getBoolean("isFirstUse", true);
        if (isFirstUse) {
            //弹出警告框
            new AgreementDialog(this, generateSp("感谢您信任并使用结近，请详细阅读《用户协议》和《隐私政策》"), null, "温馨提示")
                    .setBtName("同意", "不同意").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_dialog_ok:
                            // The flag is committed synchronously before the permission check
                            // starts, so the next launch skips the dialog even if this one goes no
                            // further.
                            SharedPreferences.Editor spe = sp.edit();
                            spe.putBoolean("isFirstUse", false);
                            spe.commit();//将数据存入配置文件中
                            checkPermissions();
                            return;
                        case R.id.tv_dialog_no:
                            // Declining finishes the splash without saving anything, so the dialog
                            // comes back on the next launch.
                            SplashActivity.this.finish();
                            return;

                        default:
                    }
                }
            }).show();
        } else {
            Log.e("执行了这里", "54");
            // In the returning-user path, polling for carousel images starts before the layout is
            // set.
            getImgages();
            Log.e("执行了这里", "2");
            // Stores 1 under "isckeck" and starts the SDK through App before the splash layout
            // appears.
            App.getSharePreferenceUtil().saveSharedPreferences("isckeck", 1);
            App.getInstance().starSDK(true);
            //活动显现
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            Log.e("执行了这里", "3");
            mTextVersion = (TextView) findViewById(R.id.txt_version);
            mTextVersion.setVisibility(View.VISIBLE);
            Log.e("执行了这里", "4");
            mTextVersion.setText(getVersionName());
            mImageView = (ImageView) findViewById(R.id.iv_splash);
            // The splash background is always this local mipmap. Server images are only used later
            // by FlashActivity.
            mImageView.setBackgroundResource(R.mipmap.splashss2);

            // The 800 ms delay keeps the splash on screen before the network decision. With no
            // connection the app goes straight to GuideActivity and the splash finishes. With a
            // connection the key is refreshed and getFlashImage decides the next screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isNetWorkConnected(getApplication())) {
                        App.getInstance().getKey();
                        Log.e("执行了这里", "5");
                        getFlashImage();
                    } else {
                        Log.e("执行了这里", "6");
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        finish();
                    }
                }
            }, 800);
        }
    }

    /**
     * Runs only after the agreement is accepted. Only coarse location is tested. If it is already
     * granted, the splash starts here exactly as for a returning user. If not, the whole
     * requiredPermissions list is requested and the flow continues in onRequestPermissionsResult.
     */
    private void checkPermissions() {

//                                    检测权限
        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            //没有授权，申请权限
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, requiredPermissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    // Only logs. The splash does not start here but in onRequestPermissionsResult.
                    Log.e("执行了这里", "1");
                }

                @Override
                public void onDenied(String permission) {
                    Log.e("被拒绝的权限", permission);

                    // Called once for each denied permission. The SDK is started for every denial
                    // except write storage, so starSDK(true) can run several times in one request.
                    if (!permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {//写入权限
                        App.getInstance().starSDK(true);
                    }
                }
            });

        } else {
            //已经拥有定位权限，可以直接使用定位功能进行相应的操作
            Log.e("执行了这里", "54");
            // Location is already granted, so this repeats the returning-user setup from
            // askAgreementOrStart.
            getImgages();
            Log.e("执行了这里", "2");
            App.getSharePreferenceUtil().saveSharedPreferences("isckeck", 1);
            App.getInstance().starSDK(true);
            //活动显现
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            Log.e("执行了这里", "3");
            mTextVersion = (TextView) findViewById(R.id.txt_version);
            mTextVersion.setVisibility(View.VISIBLE);
            Log.e("执行了这里", "4");
            mTextVersion.setText(getVersionName());
            mImageView = (ImageView) findViewById(R.id.iv_splash);
            mImageView.setBackgroundResource(R.mipmap.splashss2);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isNetWorkConnected(getApplication())) {
                        App.getInstance().getKey();
                        Log.e("执行了这里", "5");
                        getFlashImage();
                    } else {
                        Log.e("执行了这里", "6");
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        finish();
                    }
                }
            }, 800);
        }
    }


    /**
     * Builds the dialog text with a clickable span on every occurrence of each of the two
     * bracketed titles. For the dialog string, the first title starts at index 16 and ends at 22
     * (end is exclusive, title length 6), and the second runs from 23 to 29.
     */
    private SpannableString generateSp(String content) {
        SpannableString sp = new SpannableString(content);
        int start = content.indexOf("《用户协议》");
        int end;
        while (start > -1) {
            end = start + "《用户协议》".length();
            // Each match gets its own anonymous span that opens ClauseActivity with "state" set to
            // 1. Both titles send the same extra value. SPAN_INCLUSIVE_EXCLUSIVE lets text
            // inserted at the span's start join the span, but not text inserted at its end.
            sp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.brand_green), getResources().getColor(R.color.brand_green), getResources().getColor(R.color.white), getResources().getColor(R.color.white)) {
                @Override
                public void onSpanClick(View widget) {
                    startActivity(new Intent(SplashActivity.this, ClauseActivity.class).putExtra("state", 1));
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The search resumes at start + 1 so the same match is not found again. The loop ends
            // when indexOf returns -1; for the dialog text that happens after one match per title.
            start = content.indexOf("《用户协议》", start + 1);
        }
        start = content.indexOf("《隐私政策》");
        // Same search-and-span loop as above, this time for the second title.
        while (start > -1) {
            end = start + "《隐私政策》".length();
            sp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.brand_green), getResources().getColor(R.color.brand_green), getResources().getColor(R.color.white), getResources().getColor(R.color.white)) {
                @Override
                public void onSpanClick(View widget) {
                    startActivity(new Intent(SplashActivity.this, ClauseActivity.class).putExtra("state", 1));
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = content.indexOf("《隐私政策》", start + 1);
        }
        return sp;
    }

    /**
     * Forwards the results to PermissionsManager first, so the onGranted and onDenied callbacks
     * from checkPermissions run before the splash is built. Both branches then build the splash.
     * Only the granted-location branch stores "isckeck" and calls starSDK here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);

        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // When location is still not granted, the splash is shown anyway. Any SDK start comes
            // only from the onDenied callback above.
            getImgages();
            //活动显现
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            mTextVersion = (TextView) findViewById(R.id.txt_version);
            mTextVersion.setVisibility(View.VISIBLE);
            mTextVersion.setText(getVersionName());
            mImageView = (ImageView) findViewById(R.id.iv_splash);
            mImageView.setBackgroundResource(R.mipmap.splashss2);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isNetWorkConnected(getApplication())) {
                        App.getInstance().getKey();
                        getFlashImage();
                    } else {
                        // In this method, the no-network path starts GuideActivity without
                        // finishing the splash, unlike the same step in askAgreementOrStart.
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    }
                }
            }, 800);
        } else {
            App.getSharePreferenceUtil().saveSharedPreferences("isckeck", 1);
            App.getInstance().starSDK(true);
            getImgages();
            //活动显现
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);

            mTextVersion = (TextView) findViewById(R.id.txt_version);
            mTextVersion.setVisibility(View.VISIBLE);
            mTextVersion.setText(getVersionName());

            mImageView = (ImageView) findViewById(R.id.iv_splash);
            mImageView.setBackgroundResource(R.mipmap.splashss2);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isNetWorkConnected(getApplication())) {
                        App.getInstance().getKey();
                        getFlashImage();
                    } else {
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    }
                }
            }, 800);
        }
    }

    /**
     * 获取版本号
     */
    private String getVersionName() {
        // Returns an empty string when the package lookup fails. The result fills the version
        // label and the "version" parameter of rLogin.
        PackageManager packageManager = getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from App's activity tracking when it is destroyed.
        App.getInstance().removeActivity(this);
    }

    /**
     * 获取闪图
     */
    public void getFlashImage() {
        // Chooses where the splash leads. State 100 with no images: auto-login when an account is
        // saved, otherwise GuideActivity. With images: the first one is cached and its URL is
        // handed to FlashActivity. Any other state, or a network failure, makes the same
        // login-or-guide choice.
        Http.post(SplashActivity.this, Urls.LIST_FLASH_IMAGE, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decoded with the platform default charset before the state is parsed.
                String str = new String(responseBody);
                LogTool.i("获取闪图-->" + str);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(str);
                    if (state == 100) {
                        SequenceImageParser sequenceImageParser = new SequenceImageParser();
                        List<SequenceImage> sequenceImages = sequenceImageParser.parseJSON(str);
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        // An empty list returns early, so the later state != 100 block cannot also
                        // navigate.
                        if (sequenceImages.size() == 0) {
                            //启动页图片没有就直接登录
                            if (PrefUtils.getInstance().getLogAccount() != null) {
                                rLogin();
                            } else {
                                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                                finish();
                            }
                            return;
                        }
                        // Every image path is collected, but only the first one is downloaded and
                        // passed to FlashActivity.
                        for (int i = 0; i < sequenceImages.size(); i++) {
                            imageUrls.add(sequenceImages.get(i).getImgpath());
                        }
                        if (imageUrls.size() > 0) {
                            // The download runs asynchronously. FlashActivity starts and the
                            // splash finishes without waiting for the file to be written.
                            downImage(imageUrls);
                            startActivity(new Intent(SplashActivity.this, FlashActivity.class).putExtra("imageUrls", imageUrls.get(0)));
                            finish();
                            // The version label is hidden after finish is requested, while the
                            // view still exists.
                            mTextVersion.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        // After the key refresh, state 120 also reaches the state != 100 block
                        // below, so the app still moves on to login or GuideActivity.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String error = errorParser.parseJSON(str);
                        ToastUtils.makeText(SplashActivity.this, error);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                    // Covers every state except 100, including 101 and unknown states, after their
                    // message or key refresh has been handled above.
                    if (state != 100) {
                        //没有闪图可显示，同样直接登录或进入引导页
                        if (PrefUtils.getInstance().getLogAccount() != null) {
                            rLogin();
                        } else {
                            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure makes the same login-or-guide choice. In the guide branch here
                // the splash is not finished.
                if (PrefUtils.getInstance().getLogAccount() != null) {
                    rLogin();
                } else {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                }
            }
        });
    }

    /**
     * Caches only the first image and names the file by the last "/" segment of its URL. For
     * example, a path ending in img/flash/a1.png is saved as Config.PATH + "a1.png".
     */
    private void downImage(final ArrayList<String> imagePathList) {
        String imageUrl = imagePathList.get(0);
        String[] split = imageUrl.split("\\/");
        final String name = split[split.length - 1];
        final File file = new File(Config.PATH + name);
        LogTool.i(file.getAbsolutePath());

        //图片已经缓存,则不对其进行处理
        if (file.exists()) {
            return;
        }
        //缓存图片
        Http.downloadImage(this, imageUrl, new BinaryHttpResponseHandler(new String[]{"image/png", "image/jpeg"}) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                // The bytes are decoded and re-encoded as JPEG at quality 100, whatever the source
                // format. A file named .png can therefore hold JPEG data.
                Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                //将得到的byte[]写入磁盘，得到持久化
                try {
                    OutputStream out;
                    // The file is created first and then overwritten by the stream. An IOException
                    // is only printed, which can leave the file empty.
                    file.createNewFile();
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//将图片写入输出流
                    out.close();//关闭输出流，完成写入SD卡
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //自动登录请求
    private void rLogin() {
        // Sends an auto-login request. The saved account is encrypted with the stored key, and the
        // saved auto-login id, IP, MAC, client type and app version are added. If any step throws,
        // the later parameters are skipped, but the request is still sent.
        String key = PrefUtils.getInstance().getKey();
        RequestParams params = new RequestParams();
        try {
            params.put("account", AESTransportUtil.encrypt(PrefUtils.getInstance().getLogAccount(), key));
            params.put("sAutoLoginID", PrefUtils.getInstance().getSapploGinuuid());
            // With Wi-Fi active, the IP comes from getIp. Otherwise getLocalIpAddress supplies it.
            if (CommonUtils.isWifiActive(this)) {
                params.put("loginip", CommonUtils.getIp(this));
            } else {
                params.put("loginip", CommonUtils.getLocalIpAddress());
            }
            // Appending "" turns a null MAC address into the text "null" instead of a missing
            // value.
            params.put("loginmac", CommonUtils.getLocalMacAddress(this) + "");
            params.put("userclient", "3");
            params.put("version", getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Http.post(this, Urls.FUAUTOLOGIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("登录-->" + str);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(str);
                    // When App.isKuanJia is set, a false result from funloginContinSystem sends
                    // the user to LoginActivity and skips the rest of the login.
                    if (state == 100) {
                        if (App.isKuanJia) {
                            clsLoginNewFrame clsLoginNewFrame = new clsLoginNewFrame();
                            final boolean judge = clsLoginNewFrame.funloginContinSystem(SplashActivity.this, "0", "", "", App.getInstance());
                            if (!judge) {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                                return;
                            }
                        }
                        // The parsed user's airline flag, commission and new auto-login id are
                        // saved before the chat login starts. The id saved here is read by the
                        // next rLogin.
                        UserParser userParser = new UserParser();
                        User user = userParser.parseJSON(str);
                        PrefUtils.getInstance().setIsAirLines(user.getIsAirlines());
                        PrefUtils.getInstance().setCommission(user.getCommission());
                        PrefUtils.getInstance().setSapploGinuuid(user.getSapploginuuid());
                        rloginHX();
                    } else if (state == 120) {
                        // State 120 refreshes the key and goes to GuideActivity. Here, unlike in
                        // the image requests, nothing is retried.
                        App.getInstance().getKey();
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        finish();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String error = errorParser.parseJSON(str);
                        ToastUtils.makeText(SplashActivity.this, error);
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        finish();
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure sends the user to GuideActivity and finishes the splash, like
                // every state other than 100.
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                finish();
            }
        });
    }

    private void rloginHX() {
        // isLogin is set true and "ISHXLN" reset to false before anything else. The retry loop
        // depends on the flag, and the success callback is what sets both values back.
        isLogin = true;
        App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", Boolean.valueOf(false));
        // Without a stored user name and password, the chat login is never attempted and the user
        // goes to GuideActivity.
        if (App.getInstance().getUserName() != null && App.getInstance().getPassword() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();

            // 每隔六秒尝试一次环信登录，直到登录成功
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each pass starts an asynchronous login and then sleeps six seconds without
                    // waiting for the result. onError does nothing, so a failed attempt is simply
                    // retried on the next pass. An attempt that takes longer than six seconds can
                    // overlap with the next one.
                    while (isLogin) {
                        try {
                            EMChatManager.getInstance().login(App.getInstance().getUserName(), App.getInstance().getPassword(), new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogTool.d("runOnUi", "环信登录成功");
                                            // Success is recorded under "ISHXLN" and isLogin is
                                            // cleared on the UI thread. The loop then stops after
                                            // its current sleep.
                                            App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", Boolean.valueOf(true));
                                            isLogin = false;
                                            EMChatManager.getInstance().loadAllConversations();
                                            //环信修改用户名称
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EMChatManager.getInstance().updateCurrentUserNick(App.getInstance().getUserName());
                                                }
                                            }).start();
                                            PrefUtils.getInstance().setExitFlat("0");
                                            App.getInstance().exit();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {

                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            // The sleep sets the retry interval. Only an InterruptedException is
                            // caught here, and it does not end the loop while isLogin is true.
                            Thread.sleep(6000);
                            LogTool.d("runOnUi", isLogin + "");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        } else {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        }
    }
}
