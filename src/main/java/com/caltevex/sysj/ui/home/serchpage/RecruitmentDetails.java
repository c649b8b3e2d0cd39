/*
 * Shows one recruitment posting, loaded from the server by the id passed in the intent, and lets
 * the user apply, dial the contact, or open the store-info, licence and applicant-list screens.
 * onCreate reads the extras, then initView binds the views, then getRecruitsInfo posts the
 * request. A state-100 reply stores the parsed posting in the static getRecruitmentInfo and in
 * mLoadedInfo, and setData fills the screen from it. When the App flags and the isred extra allow
 * it, clicks on the red-packet views start clsChildThread requests "100", "120" and "110". Their
 * replies arrive on mDataHandler, which builds the popup, keeps the "120" arrays and, on a full
 * "110" reply, opens HelpPinRedPackageActivity.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetRecruitmentInfo;
import com.caltevex.sysj.entity.GetShopInfo;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.entity.TwoNewArray;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetRecruitMentDao;
import com.caltevex.sysj.jsonparse.GetTreatTaskDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.HelpPinRedPackageActivity;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.helper.ProxySerch;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MyEnterty;

import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Handles clicks for its own layout and for the popup's close and open images, because initpop
 * registers this activity as their listener.
 */
public class RecruitmentDetails extends BaseActivity implements View.OnClickListener {

    private TextView mTextName;
    private TextView mTextPhone, mTextTitle, mTextCount, mTextNum;
    private LinearLayout mLayoutList;
    private TextView mTextTel, mTextBusinessName, mTextInfo, mTextPublishTime;
    private RoundRectImageView mImgShop;
    private ImageView mImageBusinessLogo;
    private LinearLayout mLayoutGrid;
    private GridView mGridPeopleNum;//已应聘人数、图标
    private ImageView mImageLogo, mImageMore;//内容logo
    private int recruitmentId;//招募id
    /**
     * Static and shared: set on each state-100 reply in getRecruitsInfo, then read by setData and
     * by the phone, store-info and red-packet branches of onClick.
     */
    public static GetRecruitmentInfo getRecruitmentInfo;
    /**
     * Same object as getRecruitmentInfo, but held per instance; the list, licence and
     * restoreApplyButtons paths check it for null, so they do nothing until the load has finished.
     */
    private GetRecruitmentInfo mLoadedInfo;
    private TextView mTextAply, mTextIsFull, shoptv;//申请招募
    private TextView mTextStoreInfo, mTextLicence;//店铺信息、营业执照
    private TextView mTextTimeClock;//定时器
    private GetShopInfo getShopInfo;
    /**
     * Chooses which screen flag applyJob raises on success, ProxySerch.flag when true or
     * HelperMainActivity.flag otherwise.
     */
    private boolean isSerch;
    private TextView gifthelptv;//礼品
    private ImageView redpackgetimg;//红包背景图
    private ImageView closeimg;//关闭文本下面按钮
    private ImageView chaiImage;//拆红包
    private RelativeLayout redlayout;//红包
    private ImageView redbackground;//红包背景
    private ImageView shopimg;//店铺头像
    private ProgressBar progressBar;//文本下面圆
    private TextView generalhelptv;
    private LinearLayout gifthelplayout;
    private TextView tipstv;//提示
    private PopupWindow popupWindow;
    private MyEnterty myEnterty;
    /**
     * Read from the intent; setData applies the red-packet layout only when it and both
     * App.isKuanJia and App.isRedPackback are true.
     */
    private boolean isred;
    /**
     * Sent unchanged as the shopid parameter of applyJob; it is 0 when the extra is absent.
     */
    private int shopid;
    /**
     * Selects the success dialog in applyJob: values 1 and 2 open the same help-pin dialog, and
     * any other value opens the employ dialog.
     */
    private int helptype;

    /**
     * Dispatches on the clicked view's id; ids that match no case are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_recruits_apply:
                try {
                    // With the defaults isFirst true and isBtnEnable true, the first tap calls
                    // setEnabled(false), so repeat taps cannot send the application again until
                    // restoreApplyButtons sets isFirst back to true.
                    if (isFirst) {
                        mTextAply.setEnabled(!isBtnEnable);
                        isFirst = false;
                    } else {
                        // Later taps set the button to isBtnEnable, which changes only in
                        // onActivityResult.
                        mTextAply.setEnabled(isBtnEnable);
                    }
                    applyJob();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_recuits_phone:
                // Dials only when the posting has a telephone number; ACTION_DIAL opens the dialer
                // with the number filled in rather than placing the call.
                if (!TextUtils.isEmpty(getRecruitmentInfo.getTel())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + getRecruitmentInfo.getTel());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.layout_recruits_list:
                // Does nothing until the posting has loaded; RecruitsPeople gets the id and the
                // comquota count.
                if (mLoadedInfo != null) {
                    startActivity(new Intent(this, RecruitsPeople.class).putExtra("recruitmentId", mLoadedInfo.getId()).putExtra("totalPeopleNum", mLoadedInfo.getComquota()));
                }
                break;
            case R.id.txt_recruits_store_info:
                try {
                    // Copies the posting's store fields into a new GetShopInfo so
                    // NearBusinessDetail can show them, with flag true; any exception, including
                    // one from an unloaded posting, is caught and printed.
                    getShopInfo = new GetShopInfo();
                    getShopInfo.setLogo(getRecruitmentInfo.getLogo());
                    getShopInfo.setName(getRecruitmentInfo.getName());
                    getShopInfo.setCategory(getRecruitmentInfo.getCategory());
                    getShopInfo.setPersoncount(getRecruitmentInfo.getPersoncount());
                    getShopInfo.setTel(getRecruitmentInfo.getTel());
                    getShopInfo.setAddress(getRecruitmentInfo.getAddress());
                    getShopInfo.setAdressStatu(getRecruitmentInfo.getAdressStatu());
                    getShopInfo.setProvince(getRecruitmentInfo.getProvince());
                    getShopInfo.setCity(getRecruitmentInfo.getCity());
                    getShopInfo.setArea(getRecruitmentInfo.getArea());
                    getShopInfo.setFactoryid(getRecruitmentInfo.getFactoryid());
                    startActivity(new Intent(this, NearBusinessDetail.class).putExtra("data", getShopInfo).putExtra("flag", true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_business_licence:
                if (mLoadedInfo != null) {
                    startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 10).putExtra("factoryid", mLoadedInfo.getFactoryid()));
                }

                break;
            case R.id.red_packet_img:
                // Both App flags must be true. If a popup exists and is showing, nothing is sent;
                // otherwise requests "100" and "120" go out for this factoryid and both replies
                // come back on mDataHandler.
                if ((App.isKuanJia) && (App.isRedPackback)) {
                    if (popupWindow != null) {
                        if (!popupWindow.isShowing()) {
                            new clsChildThread().funCurrentDataThreadStart(RecruitmentDetails.this, mDataHandler, App.getInstance(), "",
                                    "100", "" + getRecruitmentInfo.getFactoryid());
                            new clsChildThread().funCurrentDataThreadStart(RecruitmentDetails.this, mDataHandler, App.getInstance(), "",
                                    "120", "" + getRecruitmentInfo.getFactoryid());
                        }
                    } else {
                        new clsChildThread().funCurrentDataThreadStart(RecruitmentDetails.this, mDataHandler, App.getInstance(), "",
                                "100", "" + getRecruitmentInfo.getFactoryid());
                        new clsChildThread().funCurrentDataThreadStart(RecruitmentDetails.this, mDataHandler, App.getInstance(), "",
                                "120", "" + getRecruitmentInfo.getFactoryid());
                    }
                }
                break;
            case R.id.gift_help_tv:
                // Same behaviour as the red-packet image, so either view can start the popup
                // requests.
                if ((App.isKuanJia) && (App.isRedPackback)) {
                    if (popupWindow != null) {
                        if (!popupWindow.isShowing()) {
                            new clsChildThread().funCurrentDataThreadStart(RecruitmentDetails.this, mDataHandler, App.getInstance(), "",
                                    "100", "" + getRecruitmentInfo.getFactoryid());
                            new clsChildThread().funCurrentDataThreadStart(RecruitmentDetails.this, mDataHandler, App.getInstance(), "",
                                    "120", "" + getRecruitmentInfo.getFactoryid());
                        }
                    } else {
                        new clsChildThread().funCurrentDataThreadStart(RecruitmentDetails.this, mDataHandler, App.getInstance(), "",
                                "100", "" + getRecruitmentInfo.getFactoryid());
                        new clsChildThread().funCurrentDataThreadStart(RecruitmentDetails.this, mDataHandler, App.getInstance(), "",
                                "120", "" + getRecruitmentInfo.getFactoryid());
                    }
                }
                break;
            case R.id.closeimg:
                try {
                    // Dismisses the popup and clears the field, so the next red-packet click sends
                    // the requests again.
                    closepopup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.general_help_tv:
                try {
                    // Uses the same first-tap disabling as the apply button, because both buttons
                    // share isFirst and isBtnEnable.
                    if (isFirst) {
                        generalhelptv.setEnabled(!isBtnEnable);
                        isFirst = false;
                    } else {
                        generalhelptv.setEnabled(isBtnEnable);
                    }
                    applyJob();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The popup closes right after the application is sent, before its reply arrives
                // and whatever the result.
                try {
                    closepopup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.chai_image:
                // Reloads the open image with arguments "10","60", shows the popup's progress bar
                // and sends request "110"; progressBar and chaiImage exist only after initpop has
                // inflated the popup.
                if ((App.isKuanJia) && (App.isRedPackback)) {
                    new clsDataBase().funLoadImage(RecruitmentDetails.this, chaiImage, this.mUIHandler, "", "", "10", "60");
                    progressBar.setVisibility(View.VISIBLE);
                    new clsChildThread().funCurrentDataThreadStart(RecruitmentDetails.this, mDataHandler, App.getInstance(), "",
                            "110", "" + getRecruitmentInfo.getFactoryid());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getRecruitsInfo, since setData writes into the views it binds.
        // getExtras() on an intent without extras throws, and the catch then leaves the screen
        // unfilled; missing int extras read as 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruitment_details);
        try {
            initTitle();
            setBaseTitle("招募详情");
            setHideMenu();
            recruitmentId = getIntent().getExtras().getInt("recruitmentId");
            isSerch = getIntent().getExtras().getBoolean("isSerch", false);
            isred = getIntent().getExtras().getBoolean("isred", false);
            shopid = getIntent().getExtras().getInt("shopid");
            helptype = getIntent().getExtras().getInt("helptype");
            initView();
            getRecruitsInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread from the load reply. Any exception, such as a non-numeric createtime,
     * stops filling partway and is caught by the caller.
     */
    public void setData() throws Exception {
        // The red-packet branch writes isRedPacket 1 into the Gson copy and into the posting, then
        // lets the posting's flag choose between the gift layout and the plain apply button.
        if ((App.isKuanJia) && (isred) && (App.isRedPackback)) {
            myEnterty.getData().setIsRedPacket(1);
            if (myEnterty.getData().getIsRedPacket() == 1) {
                getRecruitmentInfo.setIsRedPacket(1);
                myEnterty.getData();
                new clsDataBase().funLoadImage(RecruitmentDetails.this, redpackgetimg, mUIHandler, "", "", "10", "20");
            }
            // The applicant grid is shown when there is at least one applicant, and the more arrow
            // from 7 applicants upward.
            if (getRecruitmentInfo.getPersonlist().size() > 0) {
                mLayoutGrid.setVisibility(View.VISIBLE);

            }
            if (getRecruitmentInfo.getPersonlist().size() >= 7) {
                mImageMore.setVisibility(View.VISIBLE);
            }
            if (getRecruitmentInfo.getIsRedPacket() == 0) {
                this.gifthelplayout.setVisibility(View.GONE);
                this.redpackgetimg.setVisibility(View.GONE);
                mTextAply.setVisibility(View.VISIBLE);
            } else {
                this.gifthelplayout.setVisibility(View.VISIBLE);
                this.redpackgetimg.setVisibility(View.VISIBLE);
                mTextAply.setVisibility(View.GONE);
            }
        }
        //拿到宽和高 然后测量宽和高
        int wWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int wHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mImageMore.measure(wWidth, wHeight);
        mGridPeopleNum.setAdapter(new RecruitsPeopleNumAdapter(this, getRecruitmentInfo.getPersonlist(), mImageMore.getMeasuredWidth()));
        mGridPeopleNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(RecruitmentDetails.this, RecruitsPeople.class).putExtra("recruitmentId", getRecruitmentInfo.getId()).putExtra("totalPeopleNum", getRecruitmentInfo.getComquota()));
            }
        });
        mTextInfo.setText(getRecruitmentInfo.getContent());
        // createtime is parsed as a long before formatting; Long.valueOf throws on a non-numeric
        // or null value.
        mTextPublishTime.setText(DateFormat.getStringDate(Long.valueOf(getRecruitmentInfo.getCreatetime())));
        mTextTel.setText(getRecruitmentInfo.getPhone());
        mTextBusinessName.setText(getRecruitmentInfo.getName());
        mTextName.setText(getRecruitmentInfo.getLinkman());
        mTextTitle.setText(getRecruitmentInfo.getTitle());
        mTextCount.setText("招募" + getRecruitmentInfo.getQuota() + "人");
        // Full only on exact equality. For example, quota 5 and comquota 5 shows the full text and
        // disables the apply button, while comquota 4 shows the personcount text.
        if (getRecruitmentInfo.getQuota() == getRecruitmentInfo.getComquota()) {
            mTextAply.setVisibility(View.VISIBLE);
            mTextNum.setText("招募人数已满");
            mTextAply.setText("招募人数已满");
            mTextAply.setEnabled(false);
            mTextIsFull.setVisibility(View.VISIBLE);
        } else {
            mTextNum.setText("已招募" + getRecruitmentInfo.getPersoncount() + "人");
        }
        mTextPhone.setOnClickListener(this);
        // The logo goes through the app's image loader and the shop image through Glide, each only
        // when its URL is non-empty.
        if (!TextUtils.isEmpty(getRecruitmentInfo.getLogo())) {
            App.getInstance().getImageLoader().displayImage(getRecruitmentInfo.getLogo(), mImageBusinessLogo, UIUtils.getDisplayImageShop());
        }
        if (!TextUtils.isEmpty(getRecruitmentInfo.getImg())) {
            Glide.with(this).load(getRecruitmentInfo.getImg()).into(mImgShop);
        }
        // Height is half the screen width minus 11 dp. For example, screenW 1080 with dip2px
        // returning 33 gives 540 − 33 = 507 px.
        mImgShop.setLayoutParams(new LinearLayout.LayoutParams(App.screenW, (App.screenW / 2) - CommonUtils.dip2px(this, 11)));
    }

    /**
     * Posts recruitmentId and handles only onSuccess. State 100 stores and shows the posting, 120
     * calls App.getKey(), 101 toasts the parsed error message, and any other state shows a generic
     * error toast.
     */
    public void getRecruitsInfo() throws Exception {
        RequestParams params = new RequestParams();
        params.put("recruitmentId", "" + recruitmentId);
        Http.post(getApplicationContext(), Urls.GET_RECRUIT_MENT_INFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // new String(byte[]) decodes with the platform default charset.
                String json = new String(responseBody);
                LogTool.i("查询招聘详情-->" + json);
                GetRecruitMentDao getRecruitMentDao = new GetRecruitMentDao();
                StateParser sp = new StateParser();
                try {
                    Integer state = sp.parseJSON(json);
                    if (state == 100) {
                        getRecruitmentInfo = getRecruitMentDao.parseJSON(json);
                        mLoadedInfo = getRecruitmentInfo;

                        // Parses the same JSON a second time into MyEnterty, which setData reads
                        // in its red-packet branch, so it must be assigned before setData is
                        // called.
                        myEnterty = new Gson().fromJson(json.toString(), MyEnterty.class);

                        setData();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(RecruitmentDetails.this, errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 控件初始化
     *
     * @throws Exception
     */
    public void initView() throws Exception {
        gifthelptv = (TextView) findViewById(R.id.gift_help_tv);
        redpackgetimg = (ImageView) findViewById(R.id.red_packet_img);
        generalhelptv = (TextView) findViewById(R.id.general_help_tv);
        gifthelplayout = (LinearLayout) findViewById(R.id.gift_help_linearLayout);
        gifthelplayout.setVisibility(View.GONE);
        mTextTimeClock = (TextView) findViewById(R.id.txt_helper_time_clock);
        mTextLicence = (TextView) findViewById(R.id.txt_business_licence);
        mTextLicence.setOnClickListener(this);
        generalhelptv.setOnClickListener(this);
        mTextStoreInfo = (TextView) findViewById(R.id.txt_recruits_store_info);
        mTextStoreInfo.setOnClickListener(this);
        mTextIsFull = (TextView) findViewById(R.id.txt_recruits_apply_isfull);
        mImageMore = (ImageView) findViewById(R.id.img_recruits_more);
        mTextAply = (TextView) findViewById(R.id.txt_recruits_apply);
        mTextAply.setOnClickListener(this);
        // When getIsHaveShop() returns 1, opens a DialogActivity with request code 1 and greys out
        // the apply button. onActivityResult acts only on code 10, so that dialog's result is
        // ignored.
        if (PrefUtils.getInstance().getIsHaveShop() == 1) {
            startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "需要成为" + App.CITYHELP + "才能帮销哦！"), 1);
            mTextAply.setEnabled(false);
            mTextAply.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_corners_selector));
        } else {
            mTextAply.setEnabled(true);
            mTextAply.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
        }
        mLayoutList = (LinearLayout) findViewById(R.id.layout_recruits_list);
        mLayoutList.setOnClickListener(this);
        mLayoutGrid = (LinearLayout) findViewById(R.id.layout_recruits_grid);
        mGridPeopleNum = (GridView) findViewById(R.id.grid_recruits);
        mTextCount = (TextView) findViewById(R.id.txt_recuits_people_count);
        mTextNum = (TextView) findViewById(R.id.txt_recuits_people_num);
        mTextTitle = (TextView) findViewById(R.id.txt_recuits_title);
        mTextName = (TextView) findViewById(R.id.txt_recuits_name);
        mTextPhone = (TextView) findViewById(R.id.txt_recuits_phone);
        mTextTel = (TextView) findViewById(R.id.txt_recuits_tel);
        mTextBusinessName = (TextView) findViewById(R.id.txt_recuits_business_name);
        mTextInfo = (TextView) findViewById(R.id.txt_recuits_info);
        mTextPublishTime = (TextView) findViewById(R.id.txt_recuits_publish_time);
        mImageBusinessLogo = (ImageView) findViewById(R.id.img_recruits_business_logo);
        mImageLogo = (ImageView) findViewById(R.id.img_recruits_logo);
        mImgShop = (RoundRectImageView) findViewById(R.id.img_shop);
        redpackgetimg.setOnClickListener(this);
        gifthelptv.setOnClickListener(this);
        //提示
        new clsDataBase().funLoadText(RecruitmentDetails.this, this.tipstv, this.mUIHandler, "11", "", "10", "10");
        //数据加载下面的
        new clsDataBase().funLoadText(RecruitmentDetails.this, null, this.mUIHandler, "", "", "10", "30");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts recruitmentId, shopid and the stored appmyshopid to APPLY_JOB, with the user id
     * appended to the URL.
     */
    public void applyJob() throws Exception {
        RequestParams params = new RequestParams();
        params.put("recruitmentId", "" + recruitmentId);
        params.put("shopid", "" + shopid);
        params.put("appmyshopid", "" + PrefUtils.getInstance().getAppshopid());
        Http.post(this, Urls.APPLY_JOB + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                GetTreatTaskDao getTreatTaskDao = new GetTreatTaskDao();
                LogTool.i("应聘" + json);
                StateParser sp = new StateParser();
                try {
                    Integer state = sp.parseJSON(json);
                    // On success, raises the flag of the screen this page came from, then opens
                    // the result dialog with request code 10, which onActivityResult handles.
                    if (state == 100) {
                        if (isSerch) {
                            ProxySerch.flag = true;
                        } else {
                            HelperMainActivity.flag = true;
                        }
                        if (helptype == 1) {
                            startActivityForResult(new Intent(RecruitmentDetails.this, DialogActivity.class).putExtra("istitle", true).putExtra("msg", "让你的朋友在这里消费下单，帮销商选择你，你可以获得商家给你的佣金哦。").putExtra("isHelpPin", true), 10);
                        } else if (helptype == 2) {
                            startActivityForResult(new Intent(RecruitmentDetails.this, DialogActivity.class).putExtra("istitle", true).putExtra("msg", "让你的朋友在这里消费下单，帮销商选择你，你可以获得商家给你的佣金哦。").putExtra("isHelpPin", true), 10);
                        } else {
                            startActivityForResult(new Intent(RecruitmentDetails.this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "恭喜你帮销成功，该商家目前的所有商品都进入了你的卖场，赶快去“我的小店”里查看吧！").putExtra("isEmploy", true), 10);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(RecruitmentDetails.this, errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                    // Any state other than 100 re-enables the buttons so the user can try again,
                    // and so do a JSON parse failure and a network failure.
                    if (state != 100) {
                        restoreApplyButtons();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    restoreApplyButtons();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                restoreApplyButtons();
                // error.toString() is logged after the buttons are restored; a null error would
                // throw at this point.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10) {
            isBtnEnable = data.getBooleanExtra("flag", false);
            if (isBtnEnable) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                generalhelptv.setEnabled(!isBtnEnable);
                mTextAply.setEnabled(!isBtnEnable);
                finish();
            }
            finish();
        }
    }

    /**
     * isBtnEnable and isFirst are shared by the apply button and the popup's general-help button.
     * isBtnEnable starts true and is overwritten only by the dialog result.
     */
    private boolean isBtnEnable = true;
    private boolean isFirst = true;

    /**
     * Resets isFirst so the next tap disables again. The help button is always re-enabled, but the
     * apply button only when the user is not in the getIsHaveShop()==1 case and the posting is not
     * full; a posting not yet loaded counts as not full.
     */
    private void restoreApplyButtons() {
        isFirst = true;
        generalhelptv.setEnabled(true);
        if (PrefUtils.getInstance().getIsHaveShop() != 1 && (mLoadedInfo == null || mLoadedInfo.getQuota() != mLoadedInfo.getComquota())) {
            mTextAply.setEnabled(true);
        }
    }

    /**
     * createpop
     *
     * @throws Exception
     */
    private void initpop() throws Exception {
        // Dismisses any earlier popup before replacing it, so only one is on screen. The -1,-1
        // sizes are MATCH_PARENT, and true makes the window focusable.
        View contentView = getLayoutInflater().inflate(R.layout.popup_read_pack, null);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(contentView, -1, -1, true);
        closeimg = (ImageView) contentView.findViewById(R.id.closeimg);
        redlayout = (RelativeLayout) contentView.findViewById(R.id.open__red_packet_layout);
        shopimg = (ImageView) contentView.findViewById(R.id.shopimg);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar1);
        shoptv = (TextView) contentView.findViewById(R.id.shoptv);
        chaiImage = (ImageView) contentView.findViewById(R.id.chai_image);
        redbackground = (ImageView) contentView.findViewById(R.id.red_background);
        tipstv = (TextView) contentView.findViewById(R.id.tips);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        chaiImage.setOnClickListener(RecruitmentDetails.this);
        closeimg.setOnClickListener(this);
        // The empty listener consumes taps on the packet area, so they are not passed to what lies
        // behind it.
        redlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Shows the popup and fills it as soon as the views are bound; the "100" reply has already
        // stored time by then.
        showpopup();
    }

    /**
     * Loads the shop image and name for this factoryid, the background ("40") and the open image
     * ("50"), then builds the tip text. It needs the views bound by initpop.
     */
    public void initpopupChild() throws Exception {
        new clsDataBase().funLoadImage(RecruitmentDetails.this, shopimg, this.mUIHandler, "", "", Integer.toString(20010),
                "" + getRecruitmentInfo.getFactoryid());
        new clsDataBase().funLoadImage(RecruitmentDetails.this, redbackground, this.mUIHandler, "", "", Integer.toString(10), "40");
        new clsDataBase().funLoadImage(RecruitmentDetails.this, chaiImage, this.mUIHandler, "", "", Integer.toString(10), "50");
        new clsDataBase().funLoadText(RecruitmentDetails.this, shoptv, mUIHandler, "10", "", "20010",
                "" + getRecruitmentInfo.getFactoryid());
        funTextViewSetValue();
    }


    private void getDataForRedaPacket() {
    }


    /**
     * Anchored to mBaseTitle from the base activity at offset 0,0 with no gravity. With no popup,
     * a loading image is put on the red-packet view instead.
     */
    private void showpopup() throws Exception {
        if (popupWindow == null) {
            Log.d("---->", "显示的时候pop为null");
            this.redpackgetimg.setImageResource(R.mipmap.bga_refresh_loading01);
        } else {
            Log.d("显示弹窗", "我已经显示了");
            popupWindow.showAtLocation(mBaseTitle, Gravity.NO_GRAVITY, 0, 0);
            initpopupChild();
        }
    }

    /**
     * close
     *
     * @throws Exception
     */
    private void closepopup() throws Exception {
        // A second close does nothing, because the field was already cleared.
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
        popupWindow = null;
    }


    private final int PAYMENT_TIME = 4;
    private final int MOMENT_SCROLL = 5;
    private long moments;

    /**
     * Holds the last one-element reply from mDataHandler; it is shown when a "110" reply arrives
     * before the "120" arrays.
     */
    private String errMsg;

    /**
     * Second element of a successful "100" reply, placed into the tip text by funTextViewSetValue.
     */
    private String time;

    /**
     * 数据返回接收,Handler处理
     */
    public Handler mDataHandler = new Handler() {
        public void handleMessage(Message objTmpRev) {
            try {
                if (objTmpRev.obj.equals(null))
                    return;
                clsConnectBean objTmpConnect = (clsConnectBean) objTmpRev.obj;
                //2：经过网络请求且服务器返回是否有数据返回的标示 ，如果是false就没有数据返回
                if (objTmpConnect.issReturnChangeType()) {
                    //3，是经过服务器连接，4，是不经过服务器直接使用本地数据库(方法内已经放了一个本地数据库)
                    if (objTmpConnect.getnAccessType() == 3) {
                        String[] sArrDataTmp = objTmpConnect.getsReturnArrData();
                        // A missing array becomes a one-element message, which the length check
                        // below stores in errMsg.
                        if (sArrDataTmp == null) {
                            sArrDataTmp = new String[1];
                            sArrDataTmp[0] = "服务器无数据返回";

                        } else {
                            LogTool.d("帮销有礼", "我是点击拆返回数据" + Arrays.toString(sArrDataTmp));
                            // On the network-failure text it toasts and dismisses a showing popup;
                            // being one element, that text also becomes errMsg.
                            if (sArrDataTmp[0].equals("网络连接失败")) {
                                Toast.makeText(App.getInstance(), "网络连接失败", Toast.LENGTH_SHORT).show();

                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                            if (sArrDataTmp.length == 1) {
                                errMsg = sArrDataTmp[0];
                            } else {
                                // Replies with more than one element count as success only when
                                // the first element is "1"; the function name chosen for the
                                // request decides how the rest is used.
                                if ("1".equals(sArrDataTmp[0])) {
                                    if ("100".equals(objTmpConnect.getsFunNm())) {

                                        // The popup is created only here, after a successful "100"
                                        // reply, and time is read before initpop so the tip text
                                        // can use it.
                                        time = sArrDataTmp[1];
                                        initpop();//创建pop

                                    } else if ("110".equals(objTmpConnect.getsFunNm())) {
                                        // Only replies with more than 3 elements count as an
                                        // opened packet; shorter ones go to the failure branch
                                        // below.
                                        if (sArrDataTmp.length > 3) {
                                            // Six page entries are built, with the factoryid at
                                            // index 3, which becomes the factoryid120 extra.
                                            String[] sArrPageDataTmp = new String[6];
                                            LogTool.d("110返回数据看看长度", Arrays.toString(sArrDataTmp));
                                            sArrPageDataTmp[0] = "110";
                                            sArrPageDataTmp[1] = "0";
                                            sArrPageDataTmp[2] = "0";
                                            sArrPageDataTmp[3] = getRecruitmentInfo.getFactoryid() + "";
                                            sArrPageDataTmp[4] = "领取红包";
                                            sArrPageDataTmp[5] = "";
                                            Bundle objTmpBundle = new Bundle();
                                            objTmpBundle.putStringArray("sArrPageData", sArrPageDataTmp);//传送pageState和输入框值
                                            objTmpBundle.putStringArray("sArrDataTmp", sArrDataTmp);
                                            objTmpBundle.putString("sFunNm", objTmpConnect.getsFunNm());
                                            // The "120" arrays must already be stored; they are
                                            // wrapped in TwoArray and TwoNewArray to travel in the
                                            // intent, and this page finishes after the launch.
                                            if (sArrList120 != null && sArrList120.length > 0 && sArrText120 != null) {
                                                TwoArray mTextarray1 = new TwoArray();
                                                TwoNewArray mimgarray1 = new TwoNewArray();
                                                mTextarray1.setStrs(sArrText120);
                                                mimgarray1.setStrs(sArrList120);
                                                startActivity(new Intent(RecruitmentDetails.this, HelpPinRedPackageActivity.class)
                                                        .putExtra("sArrText120", mTextarray1).putExtra("sArrList120", mimgarray1)
                                                        .putExtra("factoryid120", sArrPageDataTmp[3]));
                                                finish();
                                            } else {
                                                // Without the "120" arrays, only a stored errMsg is
                                                // shown, if there is one.
                                                if (errMsg != null) {
                                                    ToastUtils.makeText(RecruitmentDetails.this, errMsg);
                                                }
                                            }
                                            if (popupWindow != null) {
                                                popupWindow.dismiss();
                                            }

                                            // Set whether or not isSerch is true, unlike in
                                            // applyJob.
                                            HelperMainActivity.flag=true;
                                        } else {
                                            // Hides the progress bar and puts back the "50" open
                                            // image so the user can tap again, then toasts a load
                                            // failure.
                                            progressBar.setVisibility(View.GONE);
                                            new clsDataBase().funLoadImage(RecruitmentDetails.this, chaiImage, mUIHandler, "", "", Integer.toString(10), "50");
                                            ToastUtils.makeText(RecruitmentDetails.this, "获取数据失败");
                                        }
                                    } else if ("120".equals(objTmpConnect.getsFunNm())) {
                                        if ("1".equals(sArrDataTmp[0])) {
                                            try {
                                                // Elements 1 and 2 are converted into 2D arrays. If
                                                // conversion fails, the previous arrays stay, and so
                                                // do null ones when this has not yet succeeded.
                                                sArrText120 = new clsBase().funConvertNetData(sArrDataTmp[1]);
                                                sArrList120 = new clsBase().funConvertNetData(sArrDataTmp[2]);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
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
    /**
     * Filled by the "120" reply and read when a "110" reply arrives, so the "120" reply must come
     * first for the launch to happen.
     */
    private String[][] sArrList120;
    private String[][] sArrText120;

    /**
     * Reads the locally stored text for keys "10","10" and splits it on '^'; the backslashes are
     * needed because split takes a regex. For example "A^B" with time "30" gives "A30B". Fewer
     * than two parts throws, and the exception reaches the handler's catch.
     */
    protected void funTextViewSetValue() throws Exception {

        //提示
        String sBackVal = new clsDataBase().getLocalTextValue(RecruitmentDetails.this, "10", "10");
        if (sBackVal != null && !"".equals(sBackVal)) {
            String sArrTemText[] = sBackVal.split("\\^");
            for (String tem : sArrTemText
                    ) {
                LogTool.d("====>>" + tem);
            }
            tipstv.setText(sArrTemText[0] + this.time + sArrTemText[1]);
        }
    }
}
