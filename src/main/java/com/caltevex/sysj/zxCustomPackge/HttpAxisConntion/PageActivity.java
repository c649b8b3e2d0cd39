/*
 * One activity hosts the numbered pages, swapping fragments through funFormSwitch after the next
 * page's parameters are set on App. The static instance and App's page activity point at the host
 * most recently created or resumed. Back history lives in App's shared list. Each host copies that
 * list in onPause and puts it back in onResume, so stacked hosts keep separate histories.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;

import java.util.ArrayList;

/**
 * 框架页面宿主：每个编号页面（page NNN）都在这里显示。
 * 启动参数：extra "bundle" 中 "sArrPageData" 为 {页面号, 内码, 是否记入返回(1), 参数, 标题, ""}，
 * PageActivitySwitch 按页面号装入对应的 PageFragment（R.id.content_framlayout）。
 * 页头：左边返回，中间标题，右边按钮（调用当前页面的 funHeadRightBtnFunction）。
 * 返回记录在 App 的 ReturnYmcs 中（由 PageFragment 记入），funFanhuiBtn 逐页返回，没有上一页时关闭。
 */
public class PageActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set in onCreate and onResume, and cleared in onDestroy only while it still points at this
     * host.
     */
    private static PageActivity instance;

    /** 屏幕宽高（像素） */
    public int nScreenWidth;
    /**
     * Width and height are read once, in onCreate.
     */
    public int nScreenHeight;
    /** 当前页面号 */
    public String sNowGnqqh;
    /** 页面是否正在切换（0 已切换完） */
    public int sfblzt = 0;
    /** 页面计数，由页面自行使用 */
    public int nPageCount = 0;

    private App app;
    private RelativeLayout mHead;
    private TextView mLeft;
    private TextView mTitle;
    private TextView mRight;
    /** 离开前台时本宿主的返回记录，回到前台时还原 */
    private ArrayList<String> mReturnYmcs;

    /** 右边按钮的文字，下标为 funSetBtnStyle 的右边类型（0 无按钮） */
    private static final String[] RIGHT_TEXT = {"", "历史", "分享", "预览", "删除", "完成"};

    public static PageActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that pages built during this onCreate find this host.
        instance = this;
        app = (App) getApplication();
        app.setPageAct(this);
        app.addActivity(this);
        setContentView(R.layout.activity_page);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        nScreenWidth = metrics.widthPixels;
        nScreenHeight = metrics.heightPixels;

        mHead = (RelativeLayout) findViewById(R.id.page_head);
        mLeft = (TextView) findViewById(R.id.page_left);
        mTitle = (TextView) findViewById(R.id.page_title);
        mRight = (TextView) findViewById(R.id.page_right);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);

        // 新的宿主从空的返回记录开始
        app.getReturnYmcs().clear();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String[] sArrPageData = bundle == null ? null : bundle.getStringArray("sArrPageData");
        // A missing bundle or fewer than five entries closes the host without showing a page.
        if (sArrPageData == null || sArrPageData.length < 5) {
            finish();
            return;
        }
        // The switch is given app, so the parameters must be stored there before funFormSwitch
        // runs.
        app.SetNextParam(sArrPageData);
        funFormSwitch(sArrPageData[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 多个宿主时，回到前台的这一个成为当前宿主
        instance = this;
        app.setPageAct(this);
        // This is null on the first resume, so the list cleared in onCreate stays; after that, the
        // snapshot replaces whatever another host left.
        if (mReturnYmcs != null) {
            app.getReturnYmcs().clear();
            app.getReturnYmcs().addAll(mReturnYmcs);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Takes a copy, because the App list itself is cleared and refilled by other hosts.
        mReturnYmcs = new ArrayList<String>(app.getReturnYmcs());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
        // Stops an older host being destroyed from clearing a newer one.
        if (instance == this) {
            instance = null;
        }
        if (app.getPageAct() == this) {
            app.setPageAct(null);
        }
    }

    /**
     * 切换到页面 sGnqqh，参数先由调用者用 App.SetNextParam 设好
     */
    public void funFormSwitch(String sGnqqh) {
        // Marks a page switch as under way.
        sfblzt = 1;
        new PageActivitySwitch().funFormPageSwitch(sGnqqh, app, getSupportFragmentManager());
    }

    /**
     * 页面样式：1、2 显示页头，3 页面自带页头（隐藏宿主页头）
     */
    public void funLoadPageone(int nType) {
        // Only type 3 hides the head; any other value shows it.
        mHead.setVisibility(nType == 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * 页头样式
     *
     * @param nLeft      左边按钮：1 深色返回，2 浅色返回，其他无返回
     * @param sTitle     标题
     * @param sFontColor 标题颜色，"" 为默认
     * @param nRight     右边按钮：0 无，1 历史，2 分享，3 预览，4 删除，5 完成
     * @param sBgColor   页头背景色
     */
    public void funSetBtnStyle(int nLeft, String sTitle, String sFontColor, int nRight, String sBgColor) {
        mTitle.setText(sTitle == null ? "" : sTitle);
        // The default title colour follows the left style. funSetBtnStyle(2, "T", "", 5, "") gives
        // a white title, a white back button and a white "完成" button.
        int nFontColor = nLeft == 2 ? Color.WHITE : Color.BLACK;
        if (!TextUtils.isEmpty(sFontColor)) {
            try {
                nFontColor = Color.parseColor(sFontColor);
            } catch (IllegalArgumentException e) {
                // 颜色无法识别时保留默认
            }
        }
        mTitle.setTextColor(nFontColor);
        // INVISIBLE rather than GONE, so the back button keeps its space in the layout.
        mLeft.setVisibility(nLeft == 1 || nLeft == 2 ? View.VISIBLE : View.INVISIBLE);
        mLeft.setTextColor(nLeft == 2 ? Color.WHITE : Color.BLACK);
        // 0, negative values and values above 5 hide the right button.
        if (nRight > 0 && nRight < RIGHT_TEXT.length) {
            mRight.setText(RIGHT_TEXT[nRight]);
            mRight.setTextColor(nFontColor);
            mRight.setVisibility(View.VISIBLE);
        } else {
            mRight.setVisibility(View.GONE);
        }
        // An empty or unparsable colour leaves the background as it was, possibly from an earlier
        // page.
        if (!TextUtils.isEmpty(sBgColor)) {
            try {
                mHead.setBackgroundColor(Color.parseColor(sBgColor));
            } catch (IllegalArgumentException e) {
                // 颜色无法识别时保留默认
            }
        }
    }

    /**
     * 返回上一页；没有上一页时关闭宿主
     */
    public void funFanhuiBtn() {
        ArrayList<String> list = app.getReturnYmcs();
        // 当前页面（记入过的话）在最后
        if (!list.isEmpty() && funGetCode(list.get(list.size() - 1)).equals(sNowGnqqh)) {
            app.deleteReturnYmcsByIndex(list.size() - 1);
        }
        if (list.isEmpty()) {
            finish();
            return;
        }
        // Rebuilds the parameter array from the entry with the record flag set to "0":
        // "105\0022\0021\002x\002T" gives {"105","2","0","x","T",""}. The entry stays in the list,
        // so the next back press removes it.
        String[] sPrev = clsBase.funSplitBychar(list.get(list.size() - 1), 2);
        String[] sNext = new String[]{sPrev[0], sPrev.length > 1 ? sPrev[1] : "0", "0",
                sPrev.length > 3 ? sPrev[3] : "", sPrev.length > 4 ? sPrev[4] : "", ""};
        app.SetNextParam(sNext);
        funFormSwitch(sNext[0]);
    }

    /**
     * 离开：关闭宿主，回到打开它的界面
     */
    public void funFanhui() {
        // Empties the shared history before closing.
        app.getReturnYmcs().clear();
        finish();
    }

    private static String funGetCode(String sReturnYmcs) {
        // Returns the text before the first \002, or the whole text when there is none.
        int n = sReturnYmcs.indexOf('\002');
        return n < 0 ? sReturnYmcs : sReturnYmcs.substring(0, n);
    }

    private PageFragment funGetNowPage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_framlayout);
        // Null when the container is empty or holds another kind of fragment.
        return fragment instanceof PageFragment ? (PageFragment) fragment : null;
    }

    @Override
    public void onClick(View v) {
        PageFragment page = funGetNowPage();
        if (v.getId() == R.id.page_left) {
            // The page's left handler returns true to let the host go back; with no page, the host
            // goes back directly.
            if (page == null || page.funHeadLeftBtnFunction()) {
                funFanhuiBtn();
            }
        } else if (v.getId() == R.id.page_right) {
            if (page != null) {
                page.funHeadRightBtnFunction();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageFragment page = funGetNowPage();
            // The back key is always consumed here, so the system never closes the host on its
            // own.
            if (page == null || page.funOnKeyDown(keyCode, event)) {
                funFanhuiBtn();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
