/*
 * Collects a person's real name, identity number and front and back card photos, and posts them to
 * the server as one form. onCreate reads two intent extras: with "isEdite" true, initView first
 * fetches the stored record through getRealNameAuth and setData fills the form from it, and with
 * "isAuth" equal to 1 the name field is locked. A tap on a card image opens the picker, and
 * onActivityResult stores the result on the side that cardImageChange names. The next button
 * checks the input and calls setRealNameAuth, which Base64-encodes the shown bitmaps and posts
 * them; both requests share the progress dialog field pd.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.RealNameAuthData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.RealNameAutheParaser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PictureUtil;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Handles every click itself, so onClick dispatches on the view id.
 */
public class RealNameAutennication extends BaseActivity implements View.OnClickListener {
    private TextView mTextHtml;
    private EditText mEdtCard;
    private EditText mEdtName;
    private ImageView mImageDiscript;
    private Button mBtnNext;
    private ImageView mImageFront;
    private ImageView mImageBack;
    private ProgressDialog pd;
    /**
     * True sends the next picker result to the front image and false to the back. onClick sets it
     * just before it starts the picker, and onActivityResult reads it.
     */
    private boolean cardImageChange = true;
    /**
     * Edit mode. It decides whether the record is fetched on start, sets the button text through
     * setData, and sends szxOperateType "2" instead of "1".
     */
    private boolean isEidte = false;
    private final int REQUEST_CODE_CAMERA = 1000;
    /**
     * A non-empty value means that side has a picture. It holds the picker's file path, or the
     * marker "front" or "back" when setData filled it from server data; submission checks only for
     * emptiness.
     */
    private String imgFront;
    private String imgOpposite;
    private RealNameAuthData realNameAuthData;
    private static final String TAG = "MessageAdapter";
    /**
     * Defaults to 0 when the extra is absent; only the value 1 changes behaviour.
     */
    private int isAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_autennication);
        // The extra key is "isEdite"; callers must use this exact spelling.
        isEidte = getIntent().getBooleanExtra("isEdite", false);
        isAuth=getIntent().getIntExtra("isAuth",0);
        initTitle();
        setBaseTitle("实名认证");
        initView();
    }

    public void initView() {
        mTextHtml = (TextView) findViewById(R.id.txt_real_name_tohtml);
        mEdtCard = (EditText) findViewById(R.id.edt_real_card);
        mEdtName = (EditText) findViewById(R.id.edt_real_name);
        mImageDiscript = (ImageView) findViewById(R.id.img_real_name_discript);
        mBtnNext = (Button) findViewById(R.id.btn_deposite_real_name);
        mImageFront = (ImageView) findViewById(R.id.img_real_name_front);
        mImageBack = (ImageView) findViewById(R.id.img_real_name_back);
        mImageFront.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mImageDiscript.setOnClickListener(this);
        mTextHtml.setOnClickListener(this);
        // The fetch is asynchronous, so setData runs later from its callback, after the sizing
        // code below has already run.
        if (isEidte) {
            getRealNameAuth();
        }
        // Measuring with UNSPECIFIED specs gives the back image's natural height for its current
        // drawable. Both images then get full width and that same height, so front and back stay
        // the same size when new pictures arrive.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mImageBack.measure(w, h);
        int height = mImageBack.getMeasuredHeight();
        mImageBack.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        mImageFront.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        // Only the name is locked; the identity number stays editable.
        if (isAuth==1){
            mEdtName.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //正面照片
            case R.id.img_real_name_front:
                // Both sides start the same picker with the same extras and request code, so this
                // flag is the only thing that tells the two results apart.
                cardImageChange = true;
                startActivityForResult(new Intent(RealNameAutennication.this, ImageViewPick.class).putExtra("index", 1), REQUEST_CODE_CAMERA);

                break;
            //反面照片
            case R.id.img_real_name_back:
                cardImageChange = false;
                startActivityForResult(new Intent(RealNameAutennication.this, ImageViewPick.class).putExtra("index", 1), REQUEST_CODE_CAMERA);

                break;
            //持卡人说明
            case R.id.img_real_name_discript:
                startActivity(new Intent(this, DialogActivity.class).putExtra("title", "持卡人说明").putExtra("msg", "真实姓名在第一次提现成功前可修改，成功提现后将无法修改，并且只能使用该姓名绑定的银行卡。").putExtra("isAddBankCard", true));
                break;
            //转发到html页
            case R.id.txt_real_name_tohtml:
                startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 12));

                break;
            //点击下一步
            case R.id.btn_deposite_real_name:
                // Whitespace inside the number is removed, so "12 34" becomes "1234". The checks
                // run in order (empty name, checkNameChese, identity number, both pictures), and
                // the first failure shows one toast and returns.
                String name = mEdtName.getText().toString().trim();
                String cardNo = mEdtCard.getText().toString().trim();
                cardNo = cardNo.replaceAll("\\s+", "");
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.makeText(this, "姓名不能为空");
                    return;
                }

                if (!CommonUtils.checkNameChese(name)) {
                    ToastUtils.makeText(getApplicationContext(), "姓名只能输入汉字！");
                    return;
                }
                if (TextUtils.isEmpty(cardNo) || !CommonUtils.checkIdCard(cardNo)) {
                    ToastUtils.makeText(getApplicationContext(), "身份证号不正确！");
                    return;
                }
                // In edit mode both values may already be set by setData, so a resubmission needs
                // no new photos when the server images decoded.
                if (TextUtils.isEmpty(imgFront) || TextUtils.isEmpty(imgOpposite)) {
                    ToastUtils.makeText(getApplicationContext(), " 图片添加不完整！");
                    return;
                }
                setRealNameAuth(name, cardNo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with this request code is handled; a cancelled pick keeps the previous
        // picture and path.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_CAMERA:
                        // The empty list is replaced at once by the extra. The flag does not
                        // change inside the loop, so with several items the last one wins for the
                        // chosen side.
                        List<ImageResultData> list = new ArrayList<ImageResultData>();
                        list = data.getParcelableArrayListExtra("data");
                        for (ImageResultData imageResultData : list) {
                            if (cardImageChange) {
                                imgFront = imageResultData.getPhotoPath();
                                // The image is cleared and then set to the loaded bitmap resized
                                // to screen width by half of it plus 200; a 1080-pixel screen
                                // gives 1080 by 740.
                                mImageFront.setImageDrawable(new BitmapDrawable());
                                mImageFront.setImageDrawable(CommonUtils.resizeImage(PictureUtil.loadBitmap(imageResultData.getPhotoPath()), App.screenW, App.screenW / 2 + 200));
                            } else {
                                imgOpposite = imageResultData.getPhotoPath();
                                mImageBack.setImageDrawable(new BitmapDrawable());
                                mImageBack.setImageDrawable(CommonUtils.resizeImage(PictureUtil.loadBitmap(imageResultData.getPhotoPath()), App.screenW, App.screenW / 2 + 200));
                            }
                        }
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * 提交或修改实名认证信息
     *
     * @param name
     * @param cardNo
     */
    private void setRealNameAuth(String name, String cardNo) {
        // A new cancelable dialog is created on each call. The user may dismiss it while the
        // request runs, and the callbacks dismiss it again either way.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        LogTool.d("实名认证");
        LogTool.d(name);
        RequestParams params = new RequestParams();
        // These first two fields match the ones getRealNameAuth sends.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxRealName", name);
        params.put("szxIdentity", cardNo);
        if (isEidte) {
            params.put("szxOperateType", "2");
        } else {
            params.put("szxOperateType", "1");
        }

        try {
            if (!TextUtils.isEmpty(imgFront)) {
                // The Base64 is taken from the bitmap now shown in the view, not from the file at
                // imgFront. This cast needs that drawable to be a BitmapDrawable. An exception
                // anywhere in this block is caught and logged, and the request is not sent.
                params.put("szxIdentityFront", CommonUtils.bitmapToBase64(((BitmapDrawable) mImageFront.getDrawable()).getBitmap()));
            } else {
                params.put("szxIdentityFront", "");
            }
            if (!TextUtils.isEmpty(imgOpposite)) {
                params.put("szxIdentityBack", CommonUtils.bitmapToBase64(((BitmapDrawable) mImageBack.getDrawable()).getBitmap()));
            } else {
                params.put("szxIdentityBack", "");
            }
        } catch (Exception e) {
            Log.e("RealNameAutennication", "card image encoding failed", e);
            pd.dismiss();
            ToastUtils.makeText(getApplicationContext(), " 图片添加不完整！");
            return;
        }
        // String concatenation makes a null result arrive as the text "null".
        params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(this));
        params.put("szxPhoneMac", "" + CommonUtils.getLocalMacAddress(this));
        Http.post(this, Urls.REALNAME_AUTH_ADD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("实名认证-->" + result);
                LogTool.i("实名认证-->");
                StateParser stateParser = new StateParser();
                try {
                    int state = stateParser.parseJSON(result);
                    // Each branch, including the parse failure, dismisses pd. On 100 the success
                    // screen opens with a title chosen by mode, and RESULT_OK is set before finish
                    // so the calling activity sees success.
                    if (state == 100) {
                        pd.dismiss();
                        if (isEidte) {
                            // Static flag on RealNameInfo, raised only after an edit succeeds.
                            RealNameInfo.statusChanged = true;
                            startActivity(new Intent(RealNameAutennication.this, OpenQuicklySuccess.class).putExtra("type", "realname").putExtra("title", "修改成功"));
                        } else {
                            startActivity(new Intent(RealNameAutennication.this, OpenQuicklySuccess.class).putExtra("type", "realname").putExtra("title", "提交成功"));
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else if (state == 120) {
                        pd.dismiss();
                        // No retry happens here after this call.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        // The server's message is only logged; the user sees no toast on this
                        // branch.
                        ErrorParser errorParser = new ErrorParser();
                        String msg = errorParser.parseJSON(result);
                        Log.i("RealNameAutennication", msg);
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(RealNameAutennication.this);
                    }
                } catch (JSONException e) {
                    // On a parse failure the dialog closes with no toast, unlike the fetch path,
                    // which shows one.
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // In this HTTP library, a transport error or a non-2xx status comes here; both
                // show the same timeout toast.
                pd.dismiss();
                ToastUtils.makeText(RealNameAutennication.this, " 网络连接超时");

            }
        });
    }

    /**
     * Fills the form for editing and needs realNameAuthData to be non-null, which the fetch
     * callback checks before calling. The identity number is filled only when the real name is
     * non-empty, while the name is always set.
     */
    public void setData() {
        mBtnNext.setText("确认修改");
        if (!TextUtils.isEmpty(realNameAuthData.getSzxRealName())) {
            mEdtCard.setText(realNameAuthData.getSzxIdentity());
        }
        mEdtName.setText(realNameAuthData.getSzxRealName());

        if (!TextUtils.isEmpty(realNameAuthData.getSzxIdentityBack())) {
            // Spaces are turned back into "+" before decoding, because "+" is a Base64 character
            // that form decoding turns into a space.
            Drawable drawable = CommonUtils.resizeImage(CommonUtils.base64ToBitmap(realNameAuthData.getSzxIdentityBack().toString().replace(" ", "+")), App.screenW, App.screenW / 2 + 200);
            if (drawable != null) {
                // The marker only has to be non-empty to pass the check in onClick; submission
                // encodes the displayed bitmap, not this value.
                imgOpposite = "back";
                mImageBack.setImageDrawable(drawable);
            } else {
                // When decoding fails, the default card image is shown and imgOpposite stays as it
                // was, which at first is empty, so a new photo must be picked before submitting.
                mImageBack.setImageResource(R.drawable.id_card_opposite);
            }
        } else {
            mImageBack.setImageResource(R.drawable.id_card_opposite);
        }
        if (!TextUtils.isEmpty(realNameAuthData.getSzxIdentityFront())) {
            String str = realNameAuthData.getSzxIdentityFront().toString().replace(" ", "+");
            Drawable drawable = CommonUtils.resizeImage(CommonUtils.base64ToBitmap(str), App.screenW, App.screenW / 2 + 200);
            if (drawable != null) {
                // Same marker role as "back" for the other side.
                imgFront = "front";
                mImageFront.setImageDrawable(drawable);
            } else {
                mImageFront.setImageResource(R.drawable.id_card_front);
            }
        } else {
            mImageFront.setImageResource(R.drawable.id_card_front);
        }


    }


    /**
     * 获取实名认证信息
     */
    private void getRealNameAuth() {
        // Sends only the two fields that identify the record; on state 100 the response is parsed
        // into realNameAuthData and shown.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        Http.post(this, Urls.GET_REAL_NAME_AUTHINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取实名认证信息-->" + result);
                StateParser stateParser = new StateParser();
                RealNameAutheParaser realNameAutheParaser = new RealNameAutheParaser();
                try {
                    int state = stateParser.parseJSON(result);
                    if (state == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        realNameAuthData = realNameAutheParaser.parseJSON(result);
                        // A null parse result leaves the form empty, with the dialog already
                        // dismissed.
                        if (realNameAuthData != null) {
                            setData();
                        }
                    } else if (state == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
                        String msg = errorParser.parseJSON(result);
                        Log.i("RealNameAutennication", msg);
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(RealNameAutennication.this);
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // Unlike the submit path, a parse failure here shows the generic error toast.
                    ToastUtils.makeTextError(RealNameAutennication.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeText(RealNameAutennication.this, " 网络连接超时");

            }
        });
    }
}
