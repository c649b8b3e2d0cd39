/*
 * About screen: shows the installed version name, asks the server for the latest published
 * version, and opens the clause, notice and update actions. onCreate fires the version request.
 * Its response callback fills the latest-version text and makes the update button visible only
 * when the server version compares higher than the local one, otherwise gone. The parsed
 * SystemAppVersion is kept in a field shared between that callback and the click handler, which
 * hands its download link to DownloadService.
 */
package com.caltevex.sysj.ui.setting;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.SystemAppVersion;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.AppVersionPareser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.service.DownloadService;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class AboutSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextHelp, mTextNotice, mTextFunction, mTextPrivacy, mTextService, mTextVersion, mTextUpdateVersion, mNewAppVersion;
    /**
     * Set only when the version response carries state 100 and parses; until then it stays null.
     */
    private SystemAppVersion systemAppVersion;
    private static String DL_ID = "downloadIda";
    private DownloadManager downloadManager;
    private SharedPreferences prefs;

    String  splitTxt="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_setting);
        initTitle();
        setBaseTitle("关于");
        // The response handler writes to mNewAppVersion and mTextUpdateVersion, which are bound
        // further down in this method.
        getNewAppVersion();
        setHideMenu();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);

        mTextFunction = (TextView) findViewById(R.id.about_function);
        mNewAppVersion = (TextView) findViewById(R.id.new_app_version);
        mTextHelp = (TextView) findViewById(R.id.about_help);
        mTextNotice = (TextView) findViewById(R.id.about_notice);
        mTextPrivacy = (TextView) findViewById(R.id.about_privacy);
        mTextService = (TextView) findViewById(R.id.about_service);
        mTextVersion = (TextView) findViewById(R.id.tv_sys_version);
        // Concatenating with "" turns the version name into a string even when it is null, which
        // would then show as "null".
        mTextVersion.setText("" + getVersionName());

        mTextUpdateVersion = (TextView) findViewById(R.id.txt_update_version);
        mTextUpdateVersion.setOnClickListener(this);

        mTextFunction.setOnClickListener(this);
        mTextHelp.setOnClickListener(this);
        mTextService.setOnClickListener(this);
        mTextPrivacy.setOnClickListener(this);
        mTextNotice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Uses the link from the last successful version response, and download skips a null
            // link.
            case R.id.txt_update_version:
                download(AboutSettingActivity.this,systemAppVersion.getDownloadlink());
                break;
            // The four clause entries all open ClauseActivity and differ only in the "state"
            // extra: 1 for service, 8 for privacy, 7 for function and 6 for help.
            case R.id.about_service:
                startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 1));
                break;
            case R.id.about_privacy:
                startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 8));
                break;
            case R.id.about_function:
                startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 7));
                break;
            case R.id.about_notice:
                startActivity(new Intent(this, SystemNoticeActivity.class));
                break;
            case R.id.about_help:
                startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 6));
                break;

        }
    }

    /**
     * Reads versionName from the package info of this app's own package; flags 0 requests only the
     * basic package info.
     */
    private String getVersionName(){
        // 1、获取PackageManager的对象
        PackageManager packageManager = getPackageManager();
        // 2、PackageInfo封装了应用程序apk包里的AndroidManifest.xml文件
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 3、获取VersionName
        return packInfo.versionName;
    }

    /**
     * 获取新的APP版本
     */
    public void getNewAppVersion() {
        // Posts with empty parameters, and the reply's state selects the branch. 100 carries
        // version data, 120 only calls App.getKey(), 101 carries an error message that is toasted,
        // and any other value gets the generic error toast.
        Http.post(this, Urls.GET_NEW_APPVERSION, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取系统版本号-->" + result);
                Integer state = null;
                StateParser stateParser = new StateParser();
                try {
                    state = stateParser.parseJSON(result);
                    if (state == 100) {
                        AppVersionPareser parser = new AppVersionPareser();
                        systemAppVersion = parser.parseJSON(result);
                        // A parse that returns null leaves both the version text and the update
                        // button untouched.
                        if (systemAppVersion != null) {
                            mNewAppVersion.setText("" + systemAppVersion.getVersionno());
                            // The version names are compared part by part. For example, a server
                            // "1.10.0" is newer than a local "1.9.0", so the update button is shown.
                            if (CommonUtils.compareVersion(systemAppVersion.getVersionno().toString(), getVersionName()) > 0) {
                                mTextUpdateVersion.setVisibility(View.VISIBLE);
                            } else {
                                mTextUpdateVersion.setVisibility(View.GONE);
                            }
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String errorMsg = errorParser.parseJSON(result);
                        ToastUtils.makeText(AboutSettingActivity.this, errorMsg);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the screen keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载APP
     * @param context
     * @param url 下载路径
     */
    public void download(Context context,String url) {
        // With a null link nothing starts; otherwise DownloadService receives the link in the
        // "url" extra.
        if (url!=null){
            Intent intent = new Intent(context,DownloadService.class);
            intent.putExtra("url",url);
            startService(intent);
        }
    }
}
