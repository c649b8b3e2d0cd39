/*
 * Shows one product's promotion details, lets the user share a promotion link, and after a share
 * may open a red-packet popup that hands results to red-packet screens. onCreate reads goodsid,
 * userid, sourcetype and redsign from the intent, then getAffiliateData fills the product views.
 * The apply button calls getShareData, whose success stores affiliateBeanData and opens
 * ShareWeiXinPopupWindow; platformActionListener reacts to the finished share and may call
 * initpop. Tapping the popup's open image starts a clsChildThread request whose reply reaches
 * mDataHandler. Image and text loads started through clsDataBase report back to mUIHandler, which
 * binds them to the view carried in each message.
 */
package com.caltevex.sysj.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ShareWeiXinPopupWindow;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CustomPopWindow;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.AffiliateBean;
import com.caltevex.sysj.entity.AffiliateShareBean;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.entity.TwoNewArray;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.sysj.ui.view.AlertDialog;
import com.caltevex.sysj.ui.view.AlignTextView;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.Header;

public class AffiliateActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mNotification_merchant_title;
    private ImageView mNotification_merchant_back;
    private TextView mNotification_merchant_title_content;
    private ImageView mImageViewHelp;
    private ImageView mAffiliate_head_photo;
    private TextView mAffiliate_text_name;
    private ImageView mAffiliate_img_goods;
    private TextView mAffiliate_txt_goodsname;
    private TextView mAffiliate_txt_goodsprice;
    private TextView mAffiliate_txt_logistics;
    private TextView mAffiliate_txt_distance;
    private TextView mAffiliate_txt_commission;
    private EditText mAffiliate_txt_remark;
    private TextView mAffiliate_txt_num;
    private TextView mTxt_recruits_apply;
    /**
     * Character count of the remark box, refreshed on every text change and shown as "count/50".
     */
    private int length;
    /**
     * Product entity from the last state-100 reply to GET_AFFILIATE; stays null until that reply
     * arrives.
     */
    private AffiliateBean.DataEntity data;
    /**
     * goodsid and userid come from intent extras and default to 0 when absent; both requests send
     * them as strings.
     */
    private int goodsid;
    private int userid;
    /**
     * Set only by a state-100 share reply; the share callback reads its red status and the
     * open-image click reads its factory id, so both depend on a share request having succeeded
     * first.
     */
    private AffiliateShareBean.DataEntity affiliateBeanData;
    private ImageView mAffiliate_redpackage;
    /**
     * redsign "1" shows the red-packet icon and "0" hides it. errMsg holds the last one-element
     * reply seen by mDataHandler and is toasted again when a "110" reply finds no stored arrays.
     */
    private String redsign, errMsg;
    /**
     * Passed unchanged into the share request.
     */
    private String sourcetype;
    private AlertDialog mDialog;

    /**
     * Image inside mView, reloaded on every onResume.
     */
    private ImageView red_package;

    /**
     * Red-packet popup built by initpop; null before the first build and again after closepopup.
     */
    private PopupWindow popupWindow;
    /**
     * Wraps mView when the red-packet icon is tapped; the close button inside mView dismisses it.
     */
    private CustomPopWindow customPopWindow;
     /**
      * Views of the popup layout, bound in initpop, so they are null until a popup has been built.
      */
     private ImageView closeimg,chaiImage,redpackgetimg, redbackground;
    private RelativeLayout redlayout;
    private RoundRectImageView shopimg;
    private ProgressBar progressBar;
    private TextView shoptv;
    private AlignTextView tipstv;
    /**
     * Second element of a successful "100" reply.
     */
    private String time;
    /**
     * Inflated once in onCreate so the close listener added in initListener and the popup built in
     * onClick use the same view instance.
     */
    private View mView;
    /**
     * Two-dimensional arrays parsed from a "270" reply; the list must be non-null and non-empty
     * and the text non-null before they are handed to the next screen.
     */
    private String[][] sArrList120,sArrText120;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate);
        goodsid = getIntent().getIntExtra("goodsid", 0);
        userid = getIntent().getIntExtra("userid", 0);
        sourcetype = getIntent().getStringExtra("sourcetype");
        redsign = getIntent().getStringExtra("redsign");
        // mView is inflated before initListener runs, because initListener attaches the close
        // listener to it.
        mView = LayoutInflater.from(this).inflate(R.layout.generalize_redpack, null);
        red_package = mView.findViewById(R.id.red_packet);

        // initView must run before initData, because initData changes the visibility of
        // mAffiliate_redpackage.
        initView();
        initListener();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both images are requested again on every resume. Results come back through mUIHandler,
        // whose access-type-2 branch binds images.
        new clsDataBase().funLoadImage(AffiliateActivity.this, mAffiliate_redpackage, mUIHandler, "", "", "10", "810");
        new clsDataBase().funLoadImage(AffiliateActivity.this,red_package,mUIHandler,"","","10","820");
    }

    private void initData() {

        // The null check guards both equals calls. Any value other than "1" or "0" leaves the icon
        // at its layout visibility.
        if (redsign != null) {
            if (redsign.equals("1")) {
                mAffiliate_redpackage.setVisibility(View.VISIBLE);
            } else if (redsign.equals("0")) {
                mAffiliate_redpackage.setVisibility(View.GONE);
            }
        }

        RequestParams params = new RequestParams();
        params.put("userid", "" + userid);
        params.put("goodsid", "" + goodsid);
        getAffiliateData(params);
    }

    private void getAffiliateData(RequestParams params) {
        Http.post(this, Urls.GET_AFFILIATE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform default charset before Gson parses it.
                String s = new String(responseBody);
                AffiliateBean bean = new Gson().fromJson(s, AffiliateBean.class);
                // State 100 fills the views, 120 calls App.getKey without retrying this request,
                // and 101 toasts the message extracted by ErrorParser. Any other state is ignored.
                int state = bean.getState();
                try {
                    if (state == 100) {
                        data = bean.getData();
                        setData(data);

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(AffiliateActivity.this, errorParser.parseJSON(s));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Every failure shows the same timeout text ("连接超时"), whatever its cause.
                ToastUtils.makeText(AffiliateActivity.this, "连接超时");
            }
        });
    }

    private void setData(AffiliateBean.DataEntity data) {

        if (data != null) {
            // The shop logo goes through the app image loader. The goods image goes through Glide
            // with disk caching disabled, so it is fetched again rather than read from Glide's
            // disk cache.
            App.getInstance().getImageLoader().displayImage(data.getShoplogo(), mAffiliate_head_photo, UIUtils.getDisplayImageHead());
            Glide.with(AffiliateActivity.this)
                    .load(data.getGoodimg()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(mAffiliate_img_goods);
            mAffiliate_text_name.setText(data.getSFacoryName());
            mAffiliate_txt_goodsname.setText(data.getSGoodname());
            mAffiliate_txt_goodsprice.setText("￥" + data.getSPrice());
            mAffiliate_txt_commission.setText("佣金：￥" + data.getHelpcommion());
            // Logistics type 1 shows the logistics label, 2 shows the distance label and 3 shows
            // both; other values leave both at their layout visibility.
            if (data.getNLogisType() == 2) {
                mAffiliate_txt_distance.setVisibility(View.VISIBLE);
            } else if (data.getNLogisType() == 1) {
                mAffiliate_txt_logistics.setVisibility(View.VISIBLE);
            } else if (data.getNLogisType() == 3) {
                mAffiliate_txt_distance.setVisibility(View.VISIBLE);
                mAffiliate_txt_logistics.setVisibility(View.VISIBLE);
            }
            // Logo and name are saved so that initpopupChild can later fill the popup header from
            // PrefUtils.
            PrefUtils.getInstance().setImgInfo( data.getShoplogo());
            PrefUtils.getInstance().setNameInfo(data.getSFacoryName());
        }
    }

    private void initView() {
        mNotification_merchant_title = (RelativeLayout) findViewById(R.id.notification_merchant_title);
        mNotification_merchant_back = (ImageView) findViewById(R.id.notification_merchant_back);
        mNotification_merchant_title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        mImageViewHelp = (ImageView) findViewById(R.id.notification_merchant_help);

        mAffiliate_head_photo = (ImageView) findViewById(R.id.affiliate_head_photo);
        mAffiliate_text_name = (TextView) findViewById(R.id.affiliate_text_name);
        mAffiliate_img_goods = (ImageView) findViewById(R.id.affiliate_img_goods);
        mAffiliate_txt_goodsname = (TextView) findViewById(R.id.affiliate_txt_goodsname);
        mAffiliate_txt_goodsprice = (TextView) findViewById(R.id.affiliate_txt_goodsprice);
        mAffiliate_txt_logistics = (TextView) findViewById(R.id.affiliate_txt_logistics);
        mAffiliate_txt_distance = (TextView) findViewById(R.id.affiliate_txt_distance);
        mAffiliate_txt_commission = (TextView) findViewById(R.id.affiliate_txt_commission);
        mAffiliate_txt_remark = (EditText) findViewById(R.id.affiliate_txt_remark);
        mAffiliate_txt_num = (TextView) findViewById(R.id.affiliate_txt_num);
        mTxt_recruits_apply = (TextView) findViewById(R.id.txt_recruits_apply);
        mAffiliate_redpackage = (ImageView) findViewById(R.id.affiliate_redpackage);

    }

    private void initListener() {
        mImageViewHelp.setOnClickListener(this);
        mNotification_merchant_back.setOnClickListener(this);
        mAffiliate_txt_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // The cursor is made visible as soon as an edit begins.
                mAffiliate_txt_remark.setCursorVisible(true);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String s = charSequence.toString();
                // For example, typing "abc" sets the counter to "3/50". The counter only displays
                // the length.
                length = s.length();
                mAffiliate_txt_num.setText(length + "/50");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mTxt_recruits_apply.setOnClickListener(this);
        mAffiliate_redpackage.setOnClickListener(this);
        if (mView!=null) {

            mView.findViewById(R.id.img_close_affi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (customPopWindow != null) {
                        // Dismisses the popup opened by the red-packet icon branch of onClick.
                        customPopWindow.onDismiss();


                    }
                }
            });
        }
    }

    private void notification() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("如何推广赚钱？")
                .setRightImage(R.drawable.close)
                .setMessage(getResources().getString(R.string.help_affiliate));
        mDialog = builder.create();
        mDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notification_merchant_back:
                finish();
                break;
            case R.id.notification_merchant_help:
                notification();
                break;
            case R.id.txt_recruits_apply:
                // The button is disabled for 2000 ms to absorb repeated taps, and mUIHandler
                // re-enables it. The share request is sent immediately regardless.
                mTxt_recruits_apply.setEnabled(false);
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTxt_recruits_apply.setEnabled(true);
                    }
                }, 2000);
                RequestParams params = new RequestParams();
                params.put("userid", "" + userid);
                params.put("goodsid", "" + goodsid);
                params.put("sourcetype", sourcetype);
                // The remark text is sent as the reason, even when empty.
                params.put("reason", mAffiliate_txt_remark.getText().toString());
                getShareData(params);
                break;
            case R.id.affiliate_redpackage:
               // The popup dims the background to 0.5 and does not close on outside touches, so
               // the close image in mView is the way to dismiss it.
               customPopWindow= new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(mView)
                        .setOutsideTouchable(false).enableBackgroundDark(true)
                        .setFocusable(true).enableOutsideTouchableDissmiss(false).setBgDarkAlpha(0.5f).create()
                        .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

               break;

            /**
                        关闭红包界面
             */

            case R.id.closeimg:
                try {
                    // Exceptions from closing are printed and otherwise ignored.
                    closepopup();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            /**
             * 这个img_chai里面的图片由一张变成另一张
             */
            case R.id.chai_image:

                // Loads a different image into the open button through the same loader.
                new clsDataBase().funLoadImage(this, chaiImage, mUIHandler, "", "", "10", "60");//图片有变化

                // The progress bar stays visible until mDataHandler hides it on a failed reply.
                // The request that follows sends the factory id and goods id joined by '\1' under
                // function name "270", and it needs affiliateBeanData to be non-null.
                progressBar.setVisibility(View.VISIBLE);//这个地方是打开进度条

                    /*开启线程拆红包
                     */

                new clsChildThread().funCurrentDataThreadStart(this, mDataHandler, App.getInstance(), "", "270", affiliateBeanData.getFactoryid() + "\1" + goodsid);

                break;
        }
    }

    private void getShareData(RequestParams params) {
        Http.post(this, Urls.GET_AFFILIATE_SHARE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String s = new String(responseBody);
                // Uses the same state handling as getAffiliateData. State 100 stores the data and
                // opens the share window.
                AffiliateShareBean bean = new Gson().fromJson(s, AffiliateShareBean.class);
                int state = bean.getState();
                try {
                    if (state == 100) {
                        affiliateBeanData = bean.getData();
                        setShareData(affiliateBeanData);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(AffiliateActivity.this, errorParser.parseJSON(s));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(AffiliateActivity.this, "连接超时");
            }
        });
    }

    //返回键监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity before the default key handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            // The SDK callback is posted to the main looper before any view or Toast is touched.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (affiliateBeanData != null) {
                        // The red-packet logic runs only when the icon was shown because redsign
                        // was "1".
                        if (mAffiliate_redpackage.getVisibility() == View.VISIBLE) {
                            try {

                                // Status "1" shows the custom toast and returns, skipping the
                                // success toast. Status "0" builds the red-packet popup and then
                                // shows the success toast. Any other status, or an exception
                                // inside the try, falls through to the success toast.
                                if(affiliateBeanData.getRedstatus().equals("1")){
                                    Toast toast = new Toast(AffiliateActivity.this);
                                    toast.setView(View.inflate(AffiliateActivity.this,R.layout.toast_redpack,null));
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.show();
                                    return;

                                }else if (affiliateBeanData.getRedstatus().equals("0")){
                                    initpop();


                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    Toast.makeText(AffiliateActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Errors and cancels are only logged.
            Log.e("SHARE", "onError");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.e("SHARE", "onCancel");
        }
    };
    protected ShareWeiXinPopupWindow shareWeiXin;

    public void setShareData(AffiliateShareBean.DataEntity affiliateBeanData) {
        if (affiliateBeanData != null) {

            ShareModel model = new ShareModel();
            String decode = affiliateBeanData.getSpreadnm() + ",";
            try {
                decode = URLEncoder.encode(decode, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // App.isTiaoShi becomes false only when BASE_URL equals that fixed address; any other
            // base URL sets it to true.
            if ("http://www.prod-server.example/".equals(Urls.BASE_URL)) {
                App.isTiaoShi = false;
            } else {
                App.isTiaoShi = true;
            }
            String getUrl;
            // When isTiaoShi is true, the promote URL is URL-decoded once, so "%2F" becomes "/".
            // Otherwise it is used as received.
            if (App.isTiaoShi) {
                //路径加decode
                getUrl = affiliateBeanData.getPromoteUrl();
                try {
                    getUrl = URLDecoder.decode(getUrl, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                getUrl = affiliateBeanData.getPromoteUrl();//路径不用加decode
            }
            // The model carries the URL, image, subtitle, main title and SJid into the share
            // window, which is anchored to the apply button.
            model.setUrl(getUrl);
            model.setImageUrl(affiliateBeanData.getImgurl());
            model.setText(affiliateBeanData.getSubtitle());
            model.setTitle(affiliateBeanData.getMaintitle());
            model.setSJid(affiliateBeanData.getSJid());
            showShareWeiXin(mTxt_recruits_apply, model, this);
        }
    }

    public void showShareWeiXin(View v, ShareModel mShareModel, final Activity act) {
        try {
            // The activity window is dimmed to alpha 0.5 while the share window is open; the
            // dismiss listener sets alpha back to 1.
            final WindowManager.LayoutParams params = act.getWindow().getAttributes();
            params.alpha = 0.5f;
            act.getWindow().setAttributes(params);
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            shareWeiXin = new ShareWeiXinPopupWindow(act, mShareModel);
            if (platformActionListener != null) {
                shareWeiXin.setPlatformActionListener(platformActionListener);
            }
            // Share parameters are set before showShareWindow and showAtLocation, which place the
            // share window at the bottom.
            shareWeiXin.initShareParams(mShareModel);
            shareWeiXin.showShareWindow();
            shareWeiXin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            shareWeiXin.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = act.getWindow().getAttributes();
                    params.alpha = 1f;
                    act.getWindow().setAttributes(params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so views
     * are updated on that thread.
     */
    public Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message pMsg) {
            if (pMsg.obj.equals(null)) return;

            clsConnectBean tmpConnectBean;
            tmpConnectBean = (clsConnectBean) pMsg.obj;
            // Messages are handled only when issReturnChangeType is true. Access type 2 binds
            // images and access type 4 binds text.
            if (tmpConnectBean.issReturnChangeType()) {
                if (tmpConnectBean.getnAccessType() == 2) {
                    String[] tmpParam = tmpConnectBean.getsArrParam();
                    // The parameter array must have exactly 6 elements; element 3 holds
                    // '\1'-separated fields.
                    if (tmpParam.length != 6) return;

                    // String.split drops trailing empty strings, so a non-empty token is appended
                    // first. For example, "a\1b\1" becomes "a\1b\1\1 " and splits into 4 parts,
                    // keeping the empty third field.
                    tmpParam[3] = tmpParam[3] + "\1" + " ";

                    String[] tmpParamTwo = tmpParam[3].split(String.valueOf('\1'));

                    if (tmpParamTwo.length != 4) return;

                    if (tmpConnectBean.getObjView() instanceof ImageView) {

                        // Replies with function name "20005" are additionally logged.
                        if ("20005".equals(tmpConnectBean.getsFunNm())) {
                            LogTool.d("handeler5", Arrays.toString(tmpConnectBean.getsArrParam()));
                        }

                        ImageView tmpImageView = (ImageView) tmpConnectBean.getObjView();
                        clsDataBase tmpDBHandle = new clsDataBase();
                        // The first two split fields select the picture to show.
                        tmpDBHandle.funLoadPicView(tmpConnectBean.getCtx(), tmpImageView, tmpParamTwo[0], tmpParamTwo[1]);
                    }
                } else if (tmpConnectBean.getnAccessType() == 4) {
                    String[] tmpParam = tmpConnectBean.getsArrParam();
                    if (tmpParam.length != 6) return;

                    tmpParam[3] = tmpParam[3] + "\1" + " ";

                    String[] tmpParamTwo = tmpParam[3].split(String.valueOf('\1'));

                    if (tmpParamTwo.length != 4) return;

                    if (tmpConnectBean.getObjView() instanceof TextView) {
                        TextView tmpTextView = (TextView) tmpConnectBean.getObjView();
                        clsDataBase tmpDBHandle = new clsDataBase();
                        // Stored text uses "^" as a line break, which is turned into "\r\n" before
                        // display.
                        tmpTextView.setText(tmpDBHandle.getLocalTextValue(tmpConnectBean.getCtx(), tmpParamTwo[0], tmpParamTwo[1]).replace("^", "\r\n"));
                    }
                }
            }
        }
    };
    public Handler mDataHandler = new Handler() {
        public void handleMessage(android.os.Message pMsg) {
            try {
                // The whole body runs inside try, so an exception while handling a reply is only
                // printed.
                if (pMsg.obj.equals(null)) return;
                clsConnectBean tmpConnectBean = (clsConnectBean) pMsg.obj;
                String[] tmpArrRet = null;

                if (tmpConnectBean.issReturnChangeType()) {
                    // Only access type 3 replies are processed here.
                    if (tmpConnectBean.getnAccessType() == 3) {
                        tmpArrRet = tmpConnectBean.getsReturnArrData();
                        if (tmpArrRet == null) {
                            tmpArrRet = new String[]{"服务器无数据返回"};
                        } else {
                            LogTool.d("帮销有礼", "我是点击拆返回数据" + Arrays.toString(tmpArrRet));
                            if (tmpArrRet[0].equals("网络连接失败")) {
                                Toast.makeText(App.getInstance(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                            // A one-element reply is treated as an error message: it is stored in
                            // errMsg, the popup is closed and the message is toasted.
                            if (tmpArrRet.length == 1) {
                                errMsg = tmpArrRet[0];
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                ToastUtils.makeText(AffiliateActivity.this, errMsg);
                            } else if ("1".equals(tmpArrRet[0])) {
                                if ("100".equals(tmpConnectBean.getsFunNm())) {
                                    time = tmpArrRet[1];
                                    initpop();
                                } else if ("110".equals(tmpConnectBean.getsFunNm())) {//领取红包

                                    // A "110" reply needs more than 3 elements; shorter replies
                                    // restore the open image and report failure.
                                    if (tmpArrRet.length > 3) {

                                        String tmpArrData[] = new String[6];
                                        LogTool.d("110返回数据看看长度", Arrays.toString(tmpArrRet));
                                        tmpArrData[0] = "110";
                                        tmpArrData[1] = "0";
                                        tmpArrData[2] = "0";
                                        // The factory id is read from the static
                                        // RecruitmentDetails.getRecruitmentInfo, not from
                                        // affiliateBeanData.
                                        tmpArrData[3] = "" + RecruitmentDetails.getRecruitmentInfo.getFactoryid();
                                        tmpArrData[4] = "领取红包";
                                        tmpArrData[5] = "";

                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("sArrPageData", tmpArrData);
                                        bundle.putStringArray("sArrDataTmp", tmpArrRet);
                                        bundle.putString("sFunNm", tmpConnectBean.getsFunNm());

                                        // The hand-off happens only if an earlier "270" reply left
                                        // usable arrays. The arrays go to
                                        // HelpPinRedPackageActivity, and this screen finishes.
                                        if (sArrList120 != null && sArrList120.length > 0 && sArrText120 != null) {
                                            TwoArray sendText = new TwoArray();
                                            TwoNewArray sendList = new TwoNewArray();

                                            sendText.setStrs(sArrText120);
                                            sendList.setStrs(sArrList120);
                                            startActivity(new Intent(AffiliateActivity.this, HelpPinRedPackageActivity.class)
                                                    .putExtra("sArrText120", sendText)
                                                    .putExtra("sArrList120", sendList)
                                                    .putExtra("factoryid120", tmpArrData[3]));
                                            finish();
                                        } else {
                                            if (errMsg != null) {
                                                ToastUtils.makeText(AffiliateActivity.this, errMsg);
                                            }
                                        }

                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }
                                        // Sets the static flag on HelperMainActivity after any
                                        // "110" reply long enough to handle.
                                        HelperMainActivity.flag = true;
                                    } else {
                                        // On failure the progress bar is hidden and the open image
                                        // is reloaded with the same arguments initpopupChild used.
                                        progressBar.setVisibility(View.GONE);
                                        new clsDataBase().funLoadImage(AffiliateActivity.this, chaiImage, mUIHandler, "", "", Integer.toString(10), "50");
                                        ToastUtils.makeText(AffiliateActivity.this, "获取数据失败");
                                    }
                                } else if ("270".equals(tmpConnectBean.getsFunNm())) {//拆红包
                                    try {
                                        if ("1".equals(tmpArrRet[0])) {
                                            // Elements 1 and 2 of the reply are converted into the
                                            // text and list arrays.
                                            sArrText120 = new clsBase().funConvertNetData(tmpArrRet[1]);
                                            sArrList120 = new clsBase().funConvertNetData(tmpArrRet[2]);
                                            if (sArrList120 != null && sArrList120.length > 0 && sArrText120 != null) {
                                                TwoArray sendText = new TwoArray();
                                                TwoNewArray sendList = new TwoNewArray();

                                                sendText.setStrs(sArrText120);
                                                sendList.setStrs(sArrList120);
                                                // The parsed arrays and the share data's factory id
                                                // are passed to AffiliateRedPackageActivity, and
                                                // this screen finishes.
                                                startActivity(new Intent(AffiliateActivity.this, AffiliateRedPackageActivity.class)
                                                        .putExtra("sArrText120", sendText)
                                                        .putExtra("sArrList120", sendList)
                                                        .putExtra("factoryid120", affiliateBeanData.getFactoryid()));
                                                finish();
                                            } else {
                                                progressBar.setVisibility(View.GONE);
                                                new clsDataBase().funLoadImage(AffiliateActivity.this, chaiImage, mUIHandler, "", "", Integer.toString(10), "50");
                                                ToastUtils.makeText(AffiliateActivity.this, "获取数据失败");
                                            }

                                            // The popup is closed after both the success and the
                                            // failure path.
                                            if (popupWindow != null && popupWindow.isShowing()) {
                                                popupWindow.dismiss();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    public void initpop() throws Exception {
        // A fresh layout and PopupWindow are created on every call, replacing the reference to any
        // earlier popup.
        View view = getLayoutInflater().inflate(R.layout.popup_read_pack_img, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        closeimg = (ImageView) view.findViewById(R.id.closeimg);
        redlayout = (RelativeLayout) view.findViewById(R.id.open__red_packet_layout);
        shopimg = (RoundRectImageView) view.findViewById(R.id.shopimg);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        shoptv = (TextView) view.findViewById(R.id.shoptv);
        chaiImage = (ImageView) view.findViewById(R.id.chai_image);
        redbackground = (ImageView) view.findViewById(R.id.red_background);
        tipstv = (AlignTextView) view.findViewById(R.id.tips);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch setting can take effect on a
        // PopupWindow.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The open image and close image both route to this activity's onClick.
        chaiImage.setOnClickListener(this);
        closeimg.setOnClickListener(this);

        // An empty listener consumes taps on the packet body so they do nothing.
        redlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        showpopup();
    }


    /**
     * 显示红包的弹出框
     */

    private void showpopup() throws Exception {

        if (popupWindow == null) {
            Log.d("---->", "显示的时候pop为null");

            redpackgetimg.setImageResource(R.mipmap.bga_refresh_loading01);
            return;
        }

        Log.d("显示弹窗", "我已经显示了");
        // The popup is centred on the decor view first, and its child views are filled after it is
        // shown.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        initpopupChild();
    }

    /**
     * 设置子窗口（控件）数据
     */

    public void initpopupChild() throws Exception {
        // These values were saved by setData; the header is filled only when the saved name is
        // non-empty.
        String imgInfo = PrefUtils.getInstance().getImgInfo();
        String nameInfo = PrefUtils.getInstance().getNameInfo();

        if (!TextUtils.isEmpty(nameInfo)){
            App.getInstance().getImageLoader().displayImage(imgInfo, shopimg, UIUtils.getDisplayImageHead());
            shoptv.setText(nameInfo);

        }

        // The tips text and the two images load asynchronously and are bound by mUIHandler when
        // they arrive.
        new clsDataBase().funLoadText(AffiliateActivity.this, tipstv, mUIHandler, "11", "", "10", "70");
        new clsDataBase().funLoadImage(AffiliateActivity.this, redbackground, mUIHandler, "", "", Integer.toString(10), "40");
        new clsDataBase().funLoadImage(AffiliateActivity.this, chaiImage, mUIHandler, "", "", Integer.toString(10), "50");
        // Sets the tips text immediately from locally stored text with the same keys as the
        // asynchronous load.
        funTextViewSetValue();

    }

    protected void funTextViewSetValue() throws Exception {
        clsDataBase tmpDBHandle = new clsDataBase();
        String localTextValue = tmpDBHandle.getLocalTextValue(AffiliateActivity.this, "10", "70");
        // Null or empty text leaves the view unchanged. Otherwise "^" becomes a line break, so
        // "a^b" shows on two lines.
        if (localTextValue != null && !"".equals(localTextValue)) {
            localTextValue = localTextValue.replace("^", "\r\n");
            tipstv.setText(localTextValue);
        }
    }

    private void closepopup() throws Exception {

        // Does nothing when no popup exists. Setting the field to null makes repeated calls no-ops
        // until initpop builds a new popup.
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
        popupWindow = null;

    }

}
