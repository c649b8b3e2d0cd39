/*
 * Splash screen that shows an optional image, then tries an automatic login with stored
 * credentials and sends the user onward. onCreate shows the image named in the intent, using a
 * local copy under Config.PATH when there is one, and a focus change starts a delayed thread that
 * calls rLogin once. rLogin posts the encrypted account and device details to the auto-login
 * endpoint, and the reply leads to GuideActivity, to LoginActivity, or to storing the user and
 * calling rloginHX. rloginHX opens MainActivity and keeps retrying the chat server login in the
 * background, sharing the static isLogin flag with the login callback.
 */
package com.caltevex.sysj;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Config;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.user.GuideActivity;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;

public class FlashActivity extends BaseActivity {

    private ImageView mImageView;
    /**
     * Guards rLogin so it runs at most once per activity instance; it is reset in onCreate, and
     * the delayed threads read and write it under a lock on this activity.
     */
    private boolean isOne = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOne = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        mImageView = (ImageView) findViewById(R.id.iv_splash);
        // The image is optional; with no imageUrls extra, or an empty one, the splash view keeps
        // whatever its layout shows.
        String imageUrls = getIntent().getStringExtra("imageUrls");
        if (!TextUtils.isEmpty(imageUrls)) {
            // The local file name is the last path segment, so a URL ending in a/b/c.png is looked
            // up as Config.PATH plus c.png, and the URL itself is loaded only when that file does
            // not exist.
            String[] urlParts = imageUrls.split("\\/");
            String fileName = urlParts[urlParts.length - 1];
            File file = new File(Config.PATH + fileName);
            if (file.exists()) {
                App.getInstance().getImageLoader().displayImage("file:///" + file.getAbsolutePath(), mImageView);
            } else {
                App.getInstance().getImageLoader().displayImage(imageUrls, mImageView);
            }
        }
    }

    /**
     * Static, so it is shared across instances; the chat login callback thread writes it and the
     * retry thread reads it, hence volatile.
     */
    private static volatile boolean isLogin;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Login is delayed by one second on a background thread. isOne is checked and set
        // together, so only the first thread to wake calls rLogin.
        new Thread(new Runnable() {
            // A new thread starts on every focus change, whether focus is gained or lost, so more
            // than one may wake; the lock below lets only one through.
            public void run() {
                try {
                    Thread.sleep(1000);
                    boolean first;
                    synchronized (FlashActivity.this) {
                        first = !isOne;
                        isOne = true;
                    }
                    if(first){
                        rLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that leaving the splash, for example when rloginHX starts
        // MainActivity, ends this activity and makes isFinishing() true for the retry loop.
        finish();
    }

    /**
     * 自动登录,登录api
     *
     */
    private void rLogin() {
        // 从服务器进行登录
        String key = PrefUtils.getInstance().getKey();
        RequestParams params = new RequestParams();
        try {
            // The stored account is AES-encrypted with the key kept in PrefUtils; if building any
            // parameter throws, the exception is printed and the request is still sent with the
            // parameters put so far.
            params.put("account", AESTransportUtil.encrypt(PrefUtils.getInstance().getLogAccount(), key));
            params.put("sAutoLoginID", PrefUtils.getInstance().getSapploGinuuid());
            // On Wi-Fi the address comes from getIp, otherwise from getLocalIpAddress.
            if (CommonUtils.isWifiActive(this)) {
                params.put("loginip", CommonUtils.getIp(this));
            } else {
                params.put("loginip", CommonUtils.getLocalIpAddress());
            }
            params.put("loginmac", CommonUtils.getLocalMacAddress(this) + "");
            params.put("userclient", "3");
            params.put("version", getVersionName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Http.post(this, Urls.FUAUTOLOGIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decoded with the platform default charset; when the state is 100, the same text
                // is parsed again as a User.
                final String data = new String(responseBody);
                // 响应中含自动登录凭证，只记录长度
                LogTool.i("登录-->" + data.length());
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // Only state 100 continues the login; every other state, a null or unparsable
                    // state, and an HTTP failure all open GuideActivity.
                    if (state.intValue() == 100) {
                        // The follow-up work, including starting activities, runs on the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // When App.isKuanJia is set, funloginContinSystem must also
                                    // succeed; if it returns false, the user is sent to
                                    // LoginActivity and nothing is stored.
                                    if (App.isKuanJia) {
                                        clsLoginNewFrame mClsLoginNewFrame = new clsLoginNewFrame();
                                        boolean isOk = mClsLoginNewFrame.funloginContinSystem(FlashActivity.this, "0", "", "", App.getInstance());
                                        if (!isOk) {
                                            startActivity(new Intent(FlashActivity.this,LoginActivity.class));
                                            return;
                                        }
                                    }
                                    UserParser userParser = new UserParser();
                                    User user = userParser.parseJSON(data);
                                    // The parsed user's airline flag, commission and new
                                    // auto-login id replace the stored ones, so the next rLogin
                                    // sends the refreshed id.
                                    PrefUtils.getInstance().setIsAirLines(user.getIsAirlines());
                                    PrefUtils.getInstance().setCommission(user.getCommission());
                                    PrefUtils.getInstance().setSapploGinuuid(user.getSapploginuuid());
                                    rloginHX();
                                } catch (Exception e) {
                                    // A parse or storage failure here falls back to the guide
                                    // screen.
                                    e.printStackTrace();
                                    startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                                }
                            }
                        });
                    } else if (state.intValue() == 120) {
                        App.getInstance().getKey();
                        startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                    } else if (state.intValue() == 101) {
                        new ErrorParser();
                        startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                    } else {
                        startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                startActivity(new Intent(FlashActivity.this, GuideActivity.class));
            }
        });
    }

    /**
     * 自动登录，登录环信服务器
     */
    private void rloginHX() {
        // isLogin is static and stays true until a chat login succeeds, which keeps the retry loop
        // below running while this activity is not finishing.
        isLogin = true;
        // Marks the chat login as not done; only the success callback sets it back to true.
        App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", false);
        // The chat login needs both the user name and the password held by App; if either is null,
        // the guide screen opens instead.
        if (App.getInstance().getUserName() == null || App.getInstance().getPassword() == null) {
            startActivity(new Intent(this, GuideActivity.class));
            return;
        }
        // MainActivity opens before the chat login finishes, so that login carries on in the
        // background.
        startActivity(new Intent(FlashActivity.this, MainActivity.class));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The login call is asynchronous. Each attempt is awaited, and a new one starts
                // 6 seconds later until onSuccess clears isLogin or this activity finishes.
                while (isLogin && !isFinishing()) {
                    try {
                        // A fresh latch for each attempt makes await block until this attempt's
                        // onSuccess or onError counts it down.
                        final CountDownLatch done = new CountDownLatch(1);
                        // 调用sdk登陆方法登陆聊天服务器
                        EMChatManager.getInstance().login(App.getInstance().getUserName(),  App.getInstance().getPassword(),
                                new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // Cleared before countDown, so the loop sees false after
                                        // its 6 second sleep and stops.
                                        isLogin = false;
                                        done.countDown();
                                        FlashActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", true);
                                                EMChatManager.getInstance().loadAllConversations();
                                                // 更新当前用户的nickname
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The nickname update runs on its own thread, off
                                                        // the UI thread.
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
                                    public void onError(final int code,
                                                        final String message) {
                                        // Counting down on error lets the loop sleep 6 seconds and
                                        // try again, as long as isLogin is still true and the
                                        // activity is not finishing.
                                        done.countDown();
                                        FlashActivity.this
                                                .runOnUiThread(new Runnable() {
                                                    public void run() {
                                                    }
                                                });
                                    }
                                });
                        done.await();
                        // The sleep also follows a success, so the loop exits about 6 seconds
                        // after the login callback.
                        Thread.sleep(6000);
                        LogTool.d("runOnUi", isLogin + "");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private String getVersionName() {
        PackageManager pm = getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the empty string when the package cannot be found.
        return versionName;
    }
}
