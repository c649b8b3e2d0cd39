/*
 * Shows another user's profile, loaded from the server by the user id in the intent extras, and
 * offers chat, add-friend, complaint, posts and shop actions from it. onCreate binds the views,
 * reads the extras and starts setGetNearUserInfo. When that request returns code 100, its callback
 * stores the parsed profile and calls setUserInfo, which fills the views and, unless isHaveShop is
 * 1, starts getMyShopStatus to decide whether the shop button appears. Scrolling fades the title
 * bar in through calculateAlpha and setActionBarAlpha. Adding a friend goes through a confirmation
 * screen whose OK result leads to addContact, which sends the request on a background thread.
 */
package com.caltevex.sysj.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.DrawableCenterButton;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.customview.ScrollNotifyView;
import com.caltevex.sysj.db.UserDao;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.friend.ComplaintActivity;
import com.caltevex.sysj.ui.home.headshow.ImageShower;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 附近的人，详情 界面；
 */
public class PeopleDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImageBg, mImageWeixin, mImageQQ, mImageSina, mLastedPhoto;
    private TextView mAccountName;
    private LinearLayout mLinearBottom, lnComplaint;
    private TextView mTextRun, mTextService;
    private ImageView mSexImage;
    private ScrollNotifyView mNotifyView;
    private FrameLayout mFrameLayout;
    private ColorDrawable actionBarBackground;
    private RelativeLayout mLayoutTitle;
    private TextView mTextName, mTextAge, mTextAddress, mTextDistance, mTextLastLogin, mTextSignature, mTextTitle;
    private IImageView mImageBack;
    private TextView mTextMore;
    private CircleImageView mCircleImageView;
    private DrawableCenterButton mBtnChat;
    private DrawableCenterButton mBtnAddFriend;
    private DrawableCenterButton selfShopBtn;
    /**
     * Whether the fixed package holds external storage write permission; setUserInfo shows the
     * add-friend button only when this is true.
     */
    boolean permission;
    private int userId;
    /**
     * Intent extra; 1 hides the shop button without asking the server, and any other value (0 when
     * absent) triggers getMyShopStatus.
     */
    private int isHaveShop;
    private boolean hideChat = false;
    private boolean showBottom;
    private boolean hideMyshop = false;
    /**
     * Profile parsed from the server reply; null until the first request returns code 100, and
     * onClick checks it before any use.
     */
    private GetNearUserInfo getNearUserInfo;
    private TextView mShowDynamicNum;
    private LinearLayout mItemDynamic;
    private ProgressDialog progressDialog;
    /**
     * Intent extra; 1 hides both the chat and add-friend buttons at the end of setUserInfo.
     */
    private int isQuickPay;
    /**
     * Intent extra; true hides the bottom action bar.
     */
    private boolean isMe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_details);
        // Every extra is read from getExtras(), so the caller must attach at least one extra;
        // absent keys read as 0 or false.
        userId = getIntent().getExtras().getInt("userid");
        isHaveShop = getIntent().getExtras().getInt("isHaveShop");
        isQuickPay = getIntent().getExtras().getInt("isQuickPay");
        hideChat = getIntent().getExtras().getBoolean("hideChat");
        isMe = getIntent().getExtras().getBoolean("isMe");
        hideMyshop = getIntent().getExtras().getBoolean("hideMyshop");
        mBtnChat = (DrawableCenterButton) findViewById(R.id.btn_chat_nearpeople);
        mBtnAddFriend = (DrawableCenterButton) findViewById(R.id.btn_add_friend);
        mImageBg = (ImageView) findViewById(R.id.img_people_detail);
        mLinearBottom = (LinearLayout) findViewById(R.id.people_details_bottom);
        lnComplaint = (LinearLayout) findViewById(R.id.lnComplaint);//个人信息详情页面的投诉按钮
        lnComplaint.setOnClickListener(this);
        mTextRun = (TextView) findViewById(R.id.txt_userinfo_run);
        mTextService = (TextView) findViewById(R.id.txt_userinfo_service);
        mSexImage = (ImageView) findViewById(R.id.img_userinfo_sex);
        mImageWeixin = (ImageView) findViewById(R.id.consumer_weixin);
        mImageQQ = (ImageView) findViewById(R.id.consumer_qq);
        mImageSina = (ImageView) findViewById(R.id.consumer_sina);
        mAccountName = (TextView) findViewById(R.id.txt_account_name);
        mTextAge = (TextView) findViewById(R.id.people_sex_age);
        mTextSignature = (TextView) findViewById(R.id.txt_signature);
        mTextAddress = (TextView) findViewById(R.id.txt_address);
        mTextDistance = (TextView) findViewById(R.id.txt_distance);
        mTextLastLogin = (TextView) findViewById(R.id.txt_last_login_time);
        // The title bar background is this one drawable, so setActionBarAlpha can fade it by
        // changing only its alpha.
        actionBarBackground = new ColorDrawable(getResources().getColor(R.color.main_red));
        mNotifyView = (ScrollNotifyView) findViewById(R.id.scroll);

        mFrameLayout = (FrameLayout) findViewById(R.id.fl_people_top_background);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.rl_people_details);

        // 配置Y 轴滚动时标题的背景为透明
        mTextName = (TextView) findViewById(R.id.people_name);
        mTextTitle = (TextView) findViewById(R.id.people_title_name);
        mTextMore = (TextView) findViewById(R.id.people_more);
        mImageBack = (IImageView) findViewById(R.id.people_back);

        // The check names the package explicitly; the result is used only when deciding whether to
        // show the add-friend button.
        permission = (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE", "com.caltevex.sysj"));

        //我的动态
        mItemDynamic = (LinearLayout) findViewById(R.id.ll_item_dynamic);
        mShowDynamicNum = (TextView) findViewById(R.id.tv_show_dynamic);
        mLastedPhoto=(ImageView) findViewById(R.id.image_lastedphoto_details);
        mItemDynamic.setOnClickListener(this);

        mCircleImageView = (CircleImageView) findViewById(R.id.people_head);
        mCircleImageView.setOnClickListener(this);

        mImageBack.setOnClickListener(this);
        mTextMore.setOnClickListener(this);
        mBtnChat.setOnClickListener(this);
        mBtnAddFriend.setOnClickListener(this);
        // The header takes 35% of the screen height, e.g. App.screenH 2000 gives 700 pixels.
        mFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (App.screenH * 0.35)));

        mLayoutTitle.setBackgroundDrawable(actionBarBackground);
        // The bar starts fully transparent because the scroll view starts at offset 0.
        setActionBarAlpha(0);

        // 设置滚动的监听
        mNotifyView.setOnScrollViewListener(new ScrollNotifyView.OnScrollViewListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // t is the new vertical offset, e.g. t = 150 gives alpha 0.5.
                float alpha = calculateAlpha(t);
                setActionBarAlpha(alpha);
            }
        });

        selfShopBtn = (DrawableCenterButton) findViewById(R.id.self_shop_btn);
        selfShopBtn.setOnClickListener(this);
        if (showBottom) {
            mLinearBottom.setVisibility(View.GONE);
        }
        if (isMe) {
            mLinearBottom.setVisibility(View.GONE);
        }
        // The request is asynchronous: the views stay at their layout defaults and clicks other
        // than back are ignored until it returns.
        setGetNearUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Every click except back is ignored until the profile has loaded.
        if (getNearUserInfo == null && v.getId() != R.id.people_back) {
            return;
        }
        switch (v.getId()) {

            case R.id.people_back:
                finish();
                break;
            case R.id.people_more:
                // PeopleMoreActivity is started with no extras.
                startActivity(new Intent(this, PeopleMoreActivity.class));
                break;
            case R.id.people_head:
                // A null or empty head image URL shows a toast instead of opening the viewer.
                if (!TextUtils.isEmpty(getNearUserInfo.getHeadimg()))
                    startActivity(new Intent(this, ImageShower.class).putExtra("image", getNearUserInfo.getHeadimg()));
                else
                    ToastUtils.makeText(PeopleDetailsActivity.this, "头像不存在");
                break;
            // 投诉；
            case R.id.lnComplaint:
                startActivity(new Intent(this, ComplaintActivity.class));
                break;
            case R.id.ll_item_dynamic://我的动态
                // Six strings are handed to PageActivity under "sArrPageData"; only the fourth
                // depends on this screen, being the profile id as text.
                String[] s = {"725", "0", "1", getNearUserInfo.getId() + "", "我的动态", ""};
                Bundle bundle = new Bundle();
                bundle.putStringArray("sArrPageData", s);
                startActivity(new Intent(this, PageActivity.class).putExtra("bundle", bundle));
                break;
            case R.id.btn_chat_nearpeople: //个人资料界面，对话按钮；
                // The "ISHXLN" preference gates chat; when it is false a toast shows and
                // LoginActivity.loginHx is called, and when it is true but the profile has no hx
                // account nothing happens.
                if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                    if (!TextUtils.isEmpty(getNearUserInfo.getHxaccount()))
                        startActivity(new Intent(this, ChatActivity.class).putExtra("userId",
                                getNearUserInfo.getHxaccount()));
                } else {
                    ToastUtils.makeText(PeopleDetailsActivity.this, "通讯系统维护中");
                    LoginActivity.loginHx();
                }

                break;

            case R.id.self_shop_btn://进入对方的小店；

                LogTool.i("myshopid" + getNearUserInfo.getAppmyshopid());
                // The shop screen gets the user id from the intent extras, not from the profile,
                // together with the whole profile object under "user".
                startActivity(new Intent(this, MyStoreSelfDetail.class)
                        .putExtra("userid", userId)
                        .putExtra("appmyshopid", getNearUserInfo.getAppmyshopid())
                        .putExtra("flag", false)
                        .putExtra("user", getNearUserInfo));
                break;
            case R.id.btn_add_friend:
                if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                    if (getNearUserInfo != null) {
                        // Request code 10 is the one onActivityResult matches to send the friend
                        // request.
                        startActivityForResult(new Intent(this, DialogActivity.class)
                                .putExtra("title", "添加好友")
                                .putExtra("msg", "确定添加'" + getNearUserInfo.getNickname() + "'好友吗？")
                                .putExtra("addFriend", true), 10);
                    }
                } else {
                    ToastUtils.makeText(PeopleDetailsActivity.this, "通讯系统维护中");
                    LoginActivity.loginHx();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10 sends the request, to the profile's hx account;
        // cancelling the dialog does nothing.
        if (resultCode == RESULT_OK && requestCode == 10) {
            addContact(getNearUserInfo.getHxaccount());
        }
    }

    /**
     * @Description 设置标题栏的背景透明度
     * @param alpha
     */
    private void setActionBarAlpha(float alpha) {
        // alpha runs from 0 to 1; the drawable needs 0 to 255, e.g. 0.5 becomes (int) 127.5 = 127,
        // while the title text takes the 0 to 1 value directly.
        actionBarBackground.setAlpha((int) (alpha * 255));
        mTextTitle.setAlpha(alpha);
    }

    /**
     * @Description 设置基本个人信息
     */
    private void setUserInfo() {
        // Account, signature and address each fall back to "未填" when null or empty.
        if (!TextUtils.isEmpty(getNearUserInfo.getAccount()))
            mAccountName.setText(getNearUserInfo.getAccount());
        else
            mAccountName.setText("未填");

        if (!TextUtils.isEmpty(getNearUserInfo.getSignature()))
            mTextSignature.setText(getNearUserInfo.getSignature());
        else
            mTextSignature.setText("未填");

        if (!TextUtils.isEmpty(getNearUserInfo.getAddress()))
            mTextAddress.setText(getNearUserInfo.getAddress());
        else
            mTextAddress.setText("未填");


        //我的动态
        if (!TextUtils.isEmpty(getNearUserInfo.getMoodnum())) {
            mShowDynamicNum.setText(getNearUserInfo.getMoodnum());
        } else {
            mShowDynamicNum.setText(R.string.no_issue_dynamic);
        }

       //发表的最新动态的缩略图
        if(getNearUserInfo.getMoodImgCode() == null||getNearUserInfo.getMoodImgCode().equals("0")||getNearUserInfo.getMoodImgCode().equals("")){
            mLastedPhoto.setVisibility(View.INVISIBLE);
        }else{
            mLastedPhoto.setVisibility(View.VISIBLE);
            String sImgType ="" + getNearUserInfo.getMoodImgType();
            clsDataBase db=new clsDataBase();
            db.funLoadImage(this, mLastedPhoto, mUIHandler,"", "", sImgType, getNearUserInfo.getMoodImgCode());
        }


        // positiontime is subtracted from the current epoch milliseconds, so it must be in
        // milliseconds too; DateFormat.formatDuring turns the difference into text.
        long time = System.currentTimeMillis() - getNearUserInfo.getPositiontime();
        mTextLastLogin.setText(DateFormat.formatDuring(time));

        int distance = getNearUserInfo.getDistance();
        // For example, 999 shows "999米" and 1500 shows "1.5公里".
        if (distance < 1000) {
            mTextDistance.setText(distance + "米  ");
        } else {
            // Dividing by 1000.0 gives a double, so 1234 shows "1.234公里".
            mTextDistance.setText(distance / 1000.0 + "公里  ");
        }
        // The age is derived from the birthday by DateFormat.getAge.
        mTextAge.setText(DateFormat.getAge(getNearUserInfo.getBirthday()) + "");

        mTextName.setText(getNearUserInfo.getNickname());
        mTextTitle.setText(getNearUserInfo.getNickname());
        // 第三方登录
        String str = getNearUserInfo.getApps();
        if (!TextUtils.isEmpty(str)) {
            // Each digit is checked with contains, independently, so "13" shows the weixin and
            // sina icons and leaves the QQ icon at its layout default.
            if (str.contains("1")) {
                mImageWeixin.setImageResource(R.drawable.weixin);
            }
            if (str.contains("2")) {
                mImageQQ.setImageResource(R.drawable.qq);
            }
            if (str.contains("3")) {
                mImageSina.setImageResource(R.drawable.sina);
            }
        }
        // 性别：2 显示女性图标，0 隐藏性别图标
        int sex = getNearUserInfo.getSex();
        // Any sex value other than 2 or 0 keeps the layout's default icon.
        if (sex == 2) {
            mSexImage.setBackgroundResource(R.drawable.main_pink_background);
            mSexImage.setImageResource(R.drawable.woman);
        } else if (sex == 0) {
            mSexImage.setVisibility(View.GONE);
        }

        // The run and service labels show only for the value 2; any other value hides them.
        if (getNearUserInfo.getIsrun() == 2) {
            mTextRun.setVisibility(View.VISIBLE);
        } else {
            mTextRun.setVisibility(View.GONE);
        }

        if (getNearUserInfo.getIsservice() == 2) {
            mTextService.setVisibility(View.VISIBLE);
        } else {
            mTextService.setVisibility(View.GONE);
        }

        // The images are requested only when a URL is present; otherwise the layout's default
        // image stays.
        if (!TextUtils.isEmpty(getNearUserInfo.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getNearUserInfo.getHeadimg(), mCircleImageView,
                    UIUtils.getDisplayImageHead());
        }
        if (!TextUtils.isEmpty(getNearUserInfo.getBackground())) {
            App.getInstance().getImageLoader().displayImage(getNearUserInfo.getBackground(), mImageBg,
                    UIUtils.getDisplayImageSign());
        }

        // hideChat is an intent extra; isQuickPay below can still hide the chat button when this
        // shows it.
        if (hideChat) {
            mBtnChat.setVisibility(View.GONE);
        } else {
            mBtnChat.setVisibility(View.VISIBLE);
        }

        // 判断是否已经是该好友，用的是数据库存储好友列表；
        if (!TextUtils.isEmpty(getNearUserInfo.getHxaccount())) {
            UserDao dao = new UserDao(this);
            if (permission && dao.getContact(getNearUserInfo.getHxaccount()) == 0) {
                mBtnAddFriend.setVisibility(View.VISIBLE);
            }
        }
        // getMyShopStatus reads appmyshopid from the profile, so it can only run here, after the
        // profile has been stored.
        if (isHaveShop==1) {

            selfShopBtn.setVisibility(View.GONE);
        } else {
            getMyShopStatus();
        }

        // When isQuickPay is 1 both buttons are hidden, over hideChat and the contact check above.
        if (isQuickPay == 1) {
            mBtnAddFriend.setVisibility(View.GONE);
            mBtnChat.setVisibility(View.GONE);
        }

    }

    /**
     * @Description 计算标题的背景的alpha值
     * @param y
     * @return float （0~1）
     */
    private float calculateAlpha(int y) {
        // The ramp is linear over 300 pixels, e.g. y = 75 gives 0.25, y = 450 gives 1 and y = -20
        // gives 0.
        if (y > 300) {
            return 1f;
        } else if (y < 0) {
            return 0f;
        } else {
            return y / 300f;
        }
    }

    /**
     * @Description 查询附近的人的详细信息
     */
    private void setGetNearUserInfo() {
        // The user id and the current App.lontitude and App.latitude are all sent as strings.
        RequestParams rp = new RequestParams();
        rp.put("userid", "" + userId);
        rp.put("lon", "" + App.lontitude);
        rp.put("lat", "" + App.latitude);

        Http.post(this, Urls.GET_NEAR_USERINFO, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int stateCode, Header[] headers, byte[] data) {
                super.onSuccess(stateCode, headers, data);
                // The body is decoded with the platform default charset.
                String json = new String(data);
                LogTool.i("获取附近的人的详细信息-->" + json);
                StateParser sp = new StateParser();
                GetNearUserInfoDao gnuid = new GetNearUserInfoDao();
                try {
                    int code = sp.parseJSON(json);
                    // Code 100 parses the profile and fills the views. Code 120 only calls getKey
                    // and does not repeat the request. Code 101 shows the server's message. Any
                    // other code shows a generic error. A JSON error is logged and shows a generic error.
                    if (code == 100) {
                        // 获取数据
                        getNearUserInfo = gnuid.parseJSON(json);
                        setUserInfo();
                    }  else if (code == 120) {
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        ErrorParser ep = new ErrorParser();
                        ToastUtils.makeText(PeopleDetailsActivity.this, ep.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }
        });
    }

    /**
     * @Description 查询对方小店的状态
     */
    private void getMyShopStatus() {
        // The shop is looked up by the profile's appmyshopid, so this needs getNearUserInfo to be
        // non-null.
        RequestParams rp = new RequestParams();
        rp.put("myshopid", getNearUserInfo.getAppmyshopid() + "");
        Http.post(this, Urls.GET_MY_SHOP_STATUS, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int stateCode, Header[] headers, byte[] data) {
                super.onSuccess(stateCode, headers, data);
                String json = new String(data);
                LogTool.i("查询附近人小店状态-->" + json);
                StateParser sp = new StateParser();
                GetNearUserInfoDao gnuid = new GetNearUserInfoDao();
                try {
                    int code = sp.parseJSON(json);
                    if (code == 100) {
                        JSONObject jsonobject = new JSONObject(json);
                        JSONObject dataobject = jsonobject.getJSONObject("data");
                        int isvalid=dataobject.getInt("iscloseshop");
                        LogTool.i("isvalid"+isvalid);
                        // iscloseshop 为 1 时显示小店按钮
                        if (hideMyshop) {
                            selfShopBtn.setVisibility(View.GONE);
                        } else {
                            if (isvalid == 1) {
                                selfShopBtn.setVisibility(View.VISIBLE);
                            }
                        }

                    }  else if (code == 120) {
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        ErrorParser ep = new ErrorParser();
                        ToastUtils.makeText(PeopleDetailsActivity.this, ep.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // Unlike the profile request, a JSON error here only logs and shows no toast.
                    e.printStackTrace();
                    LogTool.i("isvalid异常");
                }
            }
        });
    }

    /**
     * 添加contact
     * @param hxacount 对方的环信账号
     */
    public void addContact(final String hxacount) {
        // The check compares the logged-in user name with the target hx account.
        if (App.getInstance().getUserName().equals(hxacount)) {
            ToastUtils.makeText(getApplicationContext(), "不能添加自己");
            return;
        }

        // An account already in the local contact list is not requested again; the blacklist check
        // only picks which toast to show.
        if (App.getInstance().getContactList().containsKey(hxacount)) {
            // 已在好友列表中，区分是否在黑名单里
            if (EMContactManager.getInstance().getBlackListUsernames().contains(hxacount)) {
                ToastUtils.makeText(getApplicationContext(), "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可");
                return;
            }
            ToastUtils.makeText(getApplicationContext(), "此用户已是你的好友");
            return;
        }

        // A new dialog is created for each request; it cannot be dismissed by touching outside,
        // and both result paths dismiss it.
        progressDialog = new ProgressDialog(this);

        String getSearchContactNotys = "正在发送请求...";
        progressDialog.setMessage(getSearchContactNotys);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The contact request runs off the UI thread, and each outcome posts back through
        // runOnUiThread because dialogs and toasts must be touched on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 固定的好友请求理由
                    String s = "加个好友呗!";
                    // The hx account and the fixed reason text are the only inputs to the friend
                    // request.
                    EMContactManager.getInstance().addContact(hxacount, s);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            ToastUtils.makeText(getApplicationContext(), "发送请求成功,等待对方验证");
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            // Any exception from the request is shown with its message appended to
                            // the failure text.
                            ToastUtils.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

}
