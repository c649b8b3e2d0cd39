/*
 * Builds the 我的 tab and keeps it current. onCreateView binds the views, stores this fragment as
 * the static instance that getInstance returns, and ends with refreshCenterUI, which runs again
 * each time the tab is shown. Each refresh first draws the badge and manager row from PrefUtils,
 * then posts GET_USER_INFO to fill the profile, and starts svc 1010 on a clsChildThread whose
 * reply reaches the clsHandler callback. That callback keeps the two 1010 tables, saves the unread
 * count and redraws the flags; the notification row later hands those tables to
 * MerchantNotificationActivity. An add-friend nickname returns here through onActivityResult,
 * while a scan is started from FragmentHome so its result lands there.
 */
package com.caltevex.sysj.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.entity.TwoNewArray;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.scanner.CaptureActivity;
import com.caltevex.sysj.ui.center.CenterFansFollowActivity;
import com.caltevex.sysj.ui.center.ChoiceShopActivity;
import com.caltevex.sysj.ui.center.CollectionActivity;
import com.caltevex.sysj.ui.center.DefaultBackgroundActivity;
import com.caltevex.sysj.ui.center.FeedbackActivity;
import com.caltevex.sysj.ui.center.HomePageManagerActivity;
import com.caltevex.sysj.ui.center.InviteFriendsActivity;
import com.caltevex.sysj.ui.center.MerchantNotificationActivity;
import com.caltevex.sysj.ui.center.MyScanCodeActivity;
import com.caltevex.sysj.ui.center.ShopCartActivity;
import com.caltevex.sysj.ui.center.UserInfoActivity;
import com.caltevex.sysj.ui.friend.UserListActivity;
import com.caltevex.sysj.ui.home.adapter.CenterMenuAdapter;
import com.caltevex.sysj.ui.home.incom.ActivityMainIncom;
import com.caltevex.sysj.ui.home.redpacket.MyPacketInfoActivity;
import com.caltevex.sysj.ui.order.OrderInfoAcitivity;
import com.caltevex.sysj.ui.setting.SettingActivity;
import com.caltevex.sysj.ui.wallet.WalletMainActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Main tab "我的": my profile (background, avatar, nickname, account, signature, QR code) from
 * GET_USER_INFO, the 3x3 menu of CenterMenuAdapter (cart, orders, wallet, who saw me,
 * favourites, add a friend, scan, settings, feedback) and the rows for merchant notifications
 * (with the unread count of svc 1010), the manufacturer centre (shown to managers), my red
 * packets (page 400) and their record, my earnings by date, my moods (page 725) and inviting
 * friends.
 */
public class FragmentCenter extends Fragment implements View.OnClickListener {

    /** The request code of FragmentHome's scan, whose result FragmentHome handles. */
    private static final int SCAN = 1;
    /** Request code of the add-friend nickname dialog. */
    private static final int ADD_FRIEND = 2;
    /** The user-info field with the address of my chosen background picture. */
    private static final String BACKGROUND = "background";

    /**
     * Assigned only in onCreateView, so getInstance returns null until a view has been created and
     * afterwards returns the latest fragment that built one.
     */
    private static FragmentCenter instance;

    private ImageView mImageBg;
    private CircleImageView mImageHead;
    private TextView mTextNick, mTextAccount, mTextSign, mTextNotificationNb;
    private LinearLayout mLayoutManager;
    private GridView mGridView;
    /**
     * The last parsed profile; it is null until a GET_USER_INFO reply with state 100 arrives, and
     * the QR-code tap checks for that.
     */
    private User user;
    /**
     * Both tables stay null until a 1010 reply passes the checks in the callback; they are handed
     * on unchanged to the notification screen.
     */
    private String[][] sArr1010;
    private String[][] sText1010;
    /**
     * Its mUIHandler is passed to each 1010 thread, and the thread's results come back through the
     * callback given here.
     */
    private clsHandler handler;

    public static FragmentCenter getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center, container, false);
        instance = this;
        mImageBg = (ImageView) view.findViewById(R.id.img_center_bg);
        mImageHead = (CircleImageView) view.findViewById(R.id.img_center_head);
        mTextNick = (TextView) view.findViewById(R.id.txt_center_nick);
        mTextAccount = (TextView) view.findViewById(R.id.txt_center_account);
        mTextSign = (TextView) view.findViewById(R.id.txt_center_sign);
        mTextNotificationNb = (TextView) view.findViewById(R.id.txt_center_notification_nb);
        mLayoutManager = (LinearLayout) view.findViewById(R.id.layout_center_manager);
        mImageBg.setOnClickListener(this);
        mImageHead.setOnClickListener(this);
        view.findViewById(R.id.img_center_qrcode).setOnClickListener(this);
        view.findViewById(R.id.layout_center_notification).setOnClickListener(this);
        mLayoutManager.setOnClickListener(this);
        view.findViewById(R.id.layout_center_red).setOnClickListener(this);
        view.findViewById(R.id.layout_center_packet).setOnClickListener(this);
        view.findViewById(R.id.layout_center_incom).setOnClickListener(this);
        view.findViewById(R.id.layout_center_mood).setOnClickListener(this);
        view.findViewById(R.id.layout_center_invite).setOnClickListener(this);

        mGridView = (GridView) view.findViewById(R.id.grid_center_menu);
        // The cells take a third of the grid's size, so the adapter waits for the grid's layout.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                mGridView.setAdapter(new CenterMenuAdapter(getActivity(), mGridView));
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position is the cell index that openMenu switches on.
                openMenu(position);
            }
        });

        // Of the callbacks, only funThreadNoticNowData does anything; the other four are left
        // empty.
        handler = new clsHandler(getActivity(), new clsHandler.HandlderCallBack() {
            @Override
            public void funThreadNoticeLoadView(String sFunNm) {
            }

            @Override
            public void funThreadNoticImagview(String sFunNm, String sLocal, String errInfo) {
            }

            @Override
            public void funThreadNoticThreadEnd(clsConnectBean mBean) {
            }

            @Override
            public void funThreadNoticTextview(TextView objView, String sFunNm, String sLocal, String sPic) {
            }

            @Override
            public void funThreadNoticNowData(String sFunNm, boolean bContext, String[] sContext) {
                // 1010: [1] the shops I am notified about, [2] the notice kinds, whose first row
                // holds the total unread count in column 2.
                try {
                    // Accepts only a 1010 result that has content, at least three parts and "1" as
                    // the first part, for example {"1", shops, kinds}; anything else leaves the
                    // stored tables and badge as they were.
                    if (bContext && "1010".equals(sFunNm) && sContext != null && sContext.length > 2 && "1".equals(sContext[0])) {
                        // Each part is turned into a String[][] table by
                        // clsBase.funConvertNetData.
                        sArr1010 = clsBase.funConvertNetData(sContext[1]);
                        sText1010 = clsBase.funConvertNetData(sContext[2]);
                        // For example, a first row {x, y, "5"} stores 5, and showFlags then
                        // displays "5"; a count that is not a number throws in Integer.valueOf
                        // after both tables are already stored, so the badge is not redrawn.
                        if (sText1010 != null && sText1010.length > 0 && sText1010[0].length > 2) {
                            PrefUtils.getInstance().setNotificationNum(Integer.valueOf(sText1010[0][2]));
                        }
                        showFlags();
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply is only logged.
                    e.printStackTrace();
                }
            }
        });
        refreshCenterUI();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The tab is reloaded each time it becomes visible again, not only when its view is
            // built.
            refreshCenterUI();
        }
    }

    /** Reloads my profile and the notification counts, and shows the flags MainActivity stored. */
    public void refreshCenterUI() {
        // mTextNick is first set in onCreateView, so a call that comes through getInstance or
        // onHiddenChanged before any view exists does nothing.
        if (mTextNick == null) {
            return;
        }
        // Draws the stored values at once; the profile request and the 1010 thread started below
        // update them when they answer.
        showFlags();
        getPersonInfo();
        // The "1010" name is what the callback matches when the result comes back on
        // handler.mUIHandler.
        new clsChildThread().funCurrentDataThreadStart(getActivity(), handler.mUIHandler, App.getInstance(), "", "1010", "");
    }

    /** The unread notification count and the manager flag (both from svc 1000 / 1010). */
    private void showFlags() {
        int nb = PrefUtils.getInstance().getNotificationNum();
        if (nb > 0) {
            // A count over 99 shows "99+", for example 120 shows "99+", while 0 or less hides the
            // badge.
            mTextNotificationNb.setText(nb > 99 ? "99+" : String.valueOf(nb));
            mTextNotificationNb.setVisibility(View.VISIBLE);
        } else {
            mTextNotificationNb.setVisibility(View.GONE);
        }
        // Only the stored flag "1" shows the manager row; any other value, including null, hides
        // it.
        mLayoutManager.setVisibility("1".equals(PrefUtils.getInstance().getFlagMana()) ? View.VISIBLE : View.GONE);
    }

    /** Loads my profile and shows it (also after a new background was chosen). */
    public void getPersonInfo() {
        // The body is empty, and the user id is appended to the address path.
        Http.post(App.getInstance(), Urls.GET_USER_INFO + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String response = new String(bytes);
                LogTool.i("个人中心信息-->" + response);
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                try {
                    Integer state = new StateParser().parseJSON(response);
                    if (state == 100) {
                        user = new UserParser().parseJSON(response);
                        // The background address is read straight from the reply's data object,
                        // beside the User that UserParser builds.
                        JSONObject data = new JSONObject(response).optJSONObject("data");
                        // A reply without a data object passes "", which leaves the current
                        // background picture in place.
                        showUser(data == null ? "" : data.optString(BACKGROUND));
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(getActivity(), new ErrorParser().parseJSON(response));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showUser(String background) {
        if (user == null) return;
        mTextNick.setText(user.getNickname());
        // A null account shows only the 账号： prefix.
        mTextAccount.setText("账号：" + (user.getAccount() == null ? "" : user.getAccount()));
        mTextSign.setText(TextUtils.isEmpty(user.getSignature()) ? "这个人很懒，什么都没有留下" : user.getSignature());
        if (!TextUtils.isEmpty(user.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(user.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        } else {
            mImageHead.setImageResource(R.drawable.default_head);
        }
        // An empty address keeps whatever background the view already shows.
        if (!TextUtils.isEmpty(background)) {
            App.getInstance().getImageLoader().displayImage(background, mImageBg, UIUtils.getDisplayImageRectangle());
        }
    }

    /**
     * Positions 0 to 8 follow the cell order of CenterMenuAdapter; any other position does
     * nothing.
     */
    private void openMenu(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), ShopCartActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), OrderInfoAcitivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), WalletMainActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), CenterFansFollowActivity.class).putExtra("index", 0));
                break;
            case 4:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case 5:
                // The typed nickname comes back in onActivityResult under ADD_FRIEND.
                startActivityForResult(new Intent(getActivity(), DialogActivity.class)
                        .putExtra("title", "添加好友").putExtra("isMsg", false)
                        .putExtra("isEdit", true).putExtra("addFriend", true), ADD_FRIEND);
                break;
            case 6:
                // The scan result is handled where the home page's scan is handled.
                Intent intent = new Intent(getActivity(), CaptureActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The scan is started from FragmentHome only while it is attached; otherwise it
                // starts as a plain activity, and no result comes back to either fragment.
                if (FragmentHome.getInstance() != null && FragmentHome.getInstance().isAdded()) {
                    FragmentHome.getInstance().startActivityForResult(intent, SCAN);
                } else {
                    startActivity(intent);
                }
                break;
            case 7:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case 8:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname typed in the dialog is searched for.
        if (requestCode == ADD_FRIEND && resultCode == Activity.RESULT_OK && data != null) {
            String nickname = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(nickname)) {
                startActivity(new Intent(getActivity(), UserListActivity.class).putExtra("nickname", nickname.trim()));
            }
        }
    }

    /** Opens a page of the page host, such as {"400", "0", "1", "", "我的红包", ""}. */
    private void openPage(String[] sArrPageData) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("sArrPageData", sArrPageData);
        // The page host reads the page data from the array stored under "sArrPageData" in the
        // bundle extra.
        startActivity(new Intent(getActivity(), PageActivity.class).putExtra("bundle", bundle));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_center_bg:
                startActivity(new Intent(getActivity(), DefaultBackgroundActivity.class));
                break;
            case R.id.img_center_head:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.img_center_qrcode:
                // Before the first profile reply, user is null and the tap is ignored.
                if (user != null) {
                    startActivity(new Intent(getActivity(), MyScanCodeActivity.class).putExtra("imgpath", user.getQrcode()));
                }
                break;
            case R.id.layout_center_notification:
                // The tables are wrapped in TwoArray and TwoNewArray so that they can travel as
                // intent extras; they may still be null.
                TwoArray shops = new TwoArray();
                shops.setStrs(sArr1010);
                TwoNewArray kinds = new TwoNewArray();
                kinds.setStrs(sText1010);
                // Without a 1010 reply yet the screen asks for it itself.
                startActivity(new Intent(getActivity(), MerchantNotificationActivity.class)
                        .putExtra("sArr1010", shops).putExtra("sText1010", kinds));
                break;
            case R.id.layout_center_manager:
                // A manager of one factory goes straight to its page; otherwise he picks one.
                String factoryId = PrefUtils.getInstance().getFlagManaPage();
                // An empty id or "0" sends the manager to ChoiceShopActivity instead of a factory
                // page.
                if (!TextUtils.isEmpty(factoryId) && !"0".equals(factoryId)) {
                    startActivity(new Intent(getActivity(), HomePageManagerActivity.class).putExtra("factoryid", factoryId));
                } else {
                    startActivity(new Intent(getActivity(), ChoiceShopActivity.class));
                }
                break;
            case R.id.layout_center_red:
                openPage(new String[]{"400", "0", "1", "", "我的红包", ""});
                break;
            case R.id.layout_center_packet:
                startActivity(new Intent(getActivity(), MyPacketInfoActivity.class));
                break;
            case R.id.layout_center_incom:
                startActivity(new Intent(getActivity(), ActivityMainIncom.class));
                break;
            case R.id.layout_center_mood:
                // The fourth field is the user id; for user 42 this opens {"725", "0", "1", "42",
                // "我的动态", ""}.
                openPage(new String[]{"725", "0", "1", PrefUtils.getInstance().getUserId() + "", "我的动态", ""});
                break;
            case R.id.layout_center_invite:
                startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
                break;
        }
    }
}
