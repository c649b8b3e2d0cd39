/*
 * Shows the signed-in user's real-name verification record. onCreate reads the verification state
 * from the launching Intent, initView wires the views and picks which block to show for that
 * state, and getRealNameAuth posts a request whose successful reply is parsed into
 * realNameAuthData and drawn by setData. The static statusChanged flag is shared by every
 * instance: onResume refetches only when it is true, and onPause clears it. Each request shows a
 * progress dialog that every reply branch dismisses. The edit button hands off to
 * RealNameAutennication with the current state.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.RealNameAuthData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.RealNameAutheParaser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 实名认证信息页面
 */
public class RealNameInfo extends BaseActivity {

    /**
     * Static, so any code in the process can set it. It is cleared in onPause, so only a set made
     * while this screen is paused causes a refetch in the next onResume.
     */
    public static boolean statusChanged = false;//是否修改实名认证状态

    //主布局
    private ScrollView mViewMain;
    //布局关闭
    private ImageView mImageClose;
    //身份证正面，反面
    private TextView mTextCardFront, mTextCardBack;
    //身份证正面
    private ImageView mImageFront;
    //身份证反面
    private ImageView mImageBack;
    //编辑按钮
    private TextView mTextEdt;
    //已认证布局
    private LinearLayout mLayoutIdCarded;
    //未认证布局
    private LinearLayout mLayoutIdCard;
    //修改提示
    private TextView mTextBottom;
    //身份证号
    private TextView mTextIdCard;
    //昵称
    private TextView mTextName;
    //认证状态
    private TextView mTextStatus;

    //认证状态 0未认证 1已认证 2待认证
    private int isAuth;

    /**
     * Null until the first reply with status 100, and replaced on each refetch.
     */
    private RealNameAuthData realNameAuthData;
    /**
     * The response callbacks read this field, not a local, so each reply dismisses whichever
     * dialog was created last.
     */
    private ProgressDialog pd;

    /**
     * The state must be read before initView, because the switch there and the edit button both
     * depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_info);
        // getInt returns 0 when the key is absent, which the switch in initView treats as
        // unverified.
        isAuth = getIntent().getExtras().getInt("isAuth");
        initView();
        // The first fetch runs here. onResume skips its fetch unless statusChanged is true, so a
        // normal start loads the record once.
        getRealNameAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before fetching so that one change yields one refetch.
        if (statusChanged) {
            statusChanged = false;
            getRealNameAuth();
        }
    }

    public void initView() {
        mViewMain = (ScrollView) findViewById(R.id.view_real_name_info);
        mTextCardFront = (TextView) findViewById(R.id.txt_id_card_front);
        mTextCardBack = (TextView) findViewById(R.id.txt_id_card_back);
        // Both ID-card caption labels are hidden whatever the state.
        mTextCardBack.setVisibility(View.GONE);
        mTextCardFront.setVisibility(View.GONE);
        mImageClose = (ImageView) findViewById(R.id.img_real_name_info_back);
        mImageFront = (ImageView) findViewById(R.id.img_real_name_front);
        mImageBack = (ImageView) findViewById(R.id.img_real_name_back);
        mTextEdt = (TextView) findViewById(R.id.txt_real_name_info_edt);
        mLayoutIdCarded = (LinearLayout) findViewById(R.id.layout_real_name_auth);
        mLayoutIdCard = (LinearLayout) findViewById(R.id.layout_id_card);
        mTextBottom = (TextView) findViewById(R.id.txt_real_name_info_botom);
        mTextIdCard = (TextView) findViewById(R.id.txt_real_name_detal_idcard);
        mTextName = (TextView) findViewById(R.id.txt_real_name_detal_nickname);
        mTextStatus = (TextView) findViewById(R.id.txt_real_name_detal_status);

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                LogTool.i("hehe");
            }
        });
        mTextEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes isEdite=true and the state this screen was opened with. Coming back here
                // runs onResume, which reloads only if statusChanged was set in the meantime.
                startActivity(new Intent(RealNameInfo.this, RealNameAutennication.class).putExtra("isEdite", true).putExtra("isAuth", isAuth));
            }
        });
        // 0 is unverified and shows red. 1 is verified: it shows the verified block, hides the
        // ID-card block and shows green. 2 is pending: it shows the edit button, the ID-card block
        // and the bottom hint, in yellow. Any other value leaves the XML defaults and no status
        // text.
        switch (isAuth) {
            case 0:
                mTextStatus.setText("未认证");
                mTextStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_red_bg_small_corners));
                break;
            case 1:
                mLayoutIdCard.setVisibility(View.GONE);
                mLayoutIdCarded.setVisibility(View.VISIBLE);
                mTextStatus.setText("已认证");
                mTextStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_green_bg_small_corners));
                break;
            case 2:
                mTextEdt.setVisibility(View.VISIBLE);
                mLayoutIdCard.setVisibility(View.VISIBLE);
                mLayoutIdCarded.setVisibility(View.GONE);
                mTextStatus.setText("待认证");
                mTextStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_yellow_bg_small_corners));
                mTextBottom.setVisibility(View.VISIBLE);
                break;
        }


        // An UNSPECIFIED spec of size 0 lets the view report its natural size, so the height comes
        // from mImageBack's current content before any Base64 image is loaded.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mImageBack.measure(w, h);
        int height = mImageBack.getMeasuredHeight();
        // Both images get full width and this same height so that front and back line up. The new
        // LinearLayout params replace whatever the XML set, including margins and weight.
        mImageBack.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        mImageFront.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    public void setData() {//设置数据
        mViewMain.setVisibility(View.VISIBLE);
        // With no parsed record, only the main view is revealed and the fields keep their layout
        // text.
        if (realNameAuthData != null) {
            if (!TextUtils.isEmpty(realNameAuthData.getSzxIdentity())) {

            }
            mTextIdCard.setText(realNameAuthData.getSzxIdentity());

            if (!TextUtils.isEmpty(realNameAuthData.getSzxRealName())) {
                mTextName.setText(realNameAuthData.getSzxRealName());
            }
            // Disabled so the ID number reads as display-only.
            mTextIdCard.setEnabled(false);
        }

        // Card photos are decoded only in the pending state. In other states the image views keep
        // what the layout gives them.
        if (isAuth == 2) {
            if (!TextUtils.isEmpty(realNameAuthData.getSzxIdentityBack())) {
                // Base64 has no space character, so spaces in the stored string are turned back
                // into '+' before decoding.
                String backA = realNameAuthData.getSzxIdentityBack().replace(" ", "+");
                // The target size is the screen width by half the width plus 200; for example, a
                // width of 1080 gives 1080 by 740. A null result falls back to the bundled
                // placeholder.
                Drawable drawable = CommonUtils.resizeImage(CommonUtils.base64ToBitmap(backA), App.screenW, App.screenW / 2 + 200);
                if (drawable != null) {
                    mImageBack.setImageDrawable(drawable);
                } else {
                    mImageBack.setImageResource(R.drawable.id_card_opposite);
                }
            } else {
                mImageBack.setImageResource(R.drawable.id_card_opposite);
            }

            // Same decode, resize and fallback as the back image, using the front placeholder.
            if (!TextUtils.isEmpty(realNameAuthData.getSzxIdentityFront())) {
                String backB = realNameAuthData.getSzxIdentityFront().replace(" ", "+");
                Drawable drawable = CommonUtils.resizeImage(CommonUtils.base64ToBitmap(backB), App.screenW, App.screenW / 2 + 200);
                if (drawable != null) {
                    mImageFront.setImageDrawable(drawable);
                } else {
                    mImageFront.setImageResource(R.drawable.id_card_front);
                }
            } else {
                mImageFront.setImageResource(R.drawable.id_card_front);
            }
        }
    }

    /**
     * 获取实名认证信息
     */
    private void getRealNameAuth() {
        // Cancelable, so the user can dismiss it with back while the request runs. The reply is
        // still processed afterwards.
        pd = new ProgressDialog(RealNameInfo.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();


        RequestParams params = new RequestParams();
        // The 50000 ms timeout is set on the shared App.client, so it stays in effect for later
        // requests sent through that client.
        App.client.setTimeout(50000);
        // The user key from PrefUtils selects whose record is fetched. nzxHelpMeType is sent as
        // the fixed value "1".
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        Http.post(RealNameInfo.this, Urls.GET_REAL_NAME_AUTHINFO, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取实名认证信息-->" + result);
                StateParser stateParser = new StateParser();
                RealNameAutheParaser paraser = new RealNameAutheParaser();
                try {
                    Integer error;
                    error = stateParser.parseJSON(result);
                    // The code from StateParser picks the branch. 100 parses and shows the record,
                    // 120 calls App.getInstance().getKey(), 101 shows the server's error text, and
                    // anything else only logs.
                    if (error == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Replaces any earlier record before setData redraws, so a refetch after
                        // an edit shows fresh values.
                        realNameAuthData = paraser.parseJSON(result);
                        setData();
                    } else if (error == 120) {
                        Log.i("RealNameInfo","dffgsd1");
                        if (pd != null) {
                            pd.dismiss();
                        }
                        App.getInstance().getKey();
                    } else if (error == 101) {
                        Log.i("RealNameInfo","dffgsd2");
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // The error text is parsed twice: once for the toast and once for the log.
                        ErrorParser parser = new ErrorParser();
                        Toast.makeText(RealNameInfo.this, parser.parseJSON(result), Toast.LENGTH_SHORT).show();
                        Log.i("RealNameInfo",parser.parseJSON(result));

                    }else{
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.i("RealNameInfo","dffgsd3");
                    }
                } catch (JSONException e) {
                    // Malformed JSON from any parse step above ends here, including
                    // RealNameAutheParaser, and shows a generic error toast.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ToastUtils.makeTextError(RealNameInfo.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any HTTP failure, not only a timeout, shows the timeout message.
                pd.dismiss();
                ToastUtils.makeText(RealNameInfo.this," 网络连接超时");
            }

            // The older single-argument callback only logs. The four-argument override above
            // handles the failures the user sees.
            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                Log.d("onFailure", error.toString());
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        statusChanged = false;
    }
}
