/*
 * Shop settings screen: it loads the current settings for the logged-in user, shows whether a shop
 * sign is set and whether the shop is open, and opens the individual setting screens on tap.
 * findShopSetInfo runs from onCreate and again from every onResume, so edits made in a sub-screen
 * are reloaded on return. A status-100 response stores getMyShopSetInfo and calls intData to
 * refresh the label and the switch. Each toggle of the switch is checked against the goodsNum and
 * ProxyNum counts from the launching intent. Only when both counts are non-zero does it post the
 * new open state through setShopStatus.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.SwitchButton;
import com.caltevex.sysj.entity.GetMyShopSetInfo;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetMyShopSetInfoDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Acts as the click listener for every setting row and as the change listener for the open/close
 * switch.
 */
public class MyStoreSet extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {


    //布局
    private LinearLayout mLayoutRecomend;//推荐商品
    private LinearLayout mLayoutSign;//店招
    private LinearLayout mLayoutShopWindow;//橱窗
    private LinearLayout mLayoutPreview;//预览
    private LinearLayout mLayoutShopNotice;//公告
    private LinearLayout mLayoutMoney;//资费设置
    private LinearLayout mLayoutClassify;//分类目录

    private LinearLayout mLayoutQrocde;//二维码


    private TextView mTextNotice;
    private TextView mTextRecomendGoods;
    private TextView mTextRecomendNum;

    /**
     * Open/closed label next to the switch, updated both from loaded settings and on each accepted
     * toggle.
     */
    private TextView mTextStaus;

    private SwitchButton switchButton;

    /**
     * Null until the first status-100 settings response; the sign and notice rows do nothing while
     * it is null.
     */
    private GetMyShopSetInfo getMyShopSetInfo;

    /**
     * Both counts come from intent extras that default to 0; a 0 in either one blocks switching
     * the shop on.
     */
    private int goodsNum;
    private int ProxyNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_set);
        initTitle();
        setBaseTitle("帮城设置");

        intentView();
        findShopSetInfo();
        // The counts are used only by onCheckedChanged, so reading them after the request has
        // started does not affect how the first settings response is handled.
        goodsNum = getIntent().getIntExtra("goodsNum", 0);
        ProxyNum = getIntent().getIntExtra("ProxyNum", 0);
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so settings changed in a sub-screen are shown
        // again; at start it follows the request already made in onCreate.
        findShopSetInfo();
        super.onResume();
    }

    private void intentView() {
        mTextStaus = (TextView) findViewById(R.id.txt_mystore_open_statuse);
        mTextNotice = (TextView) findViewById(R.id.txt_notice_set);
        mTextRecomendGoods = (TextView) findViewById(R.id.txt_recomended_set);
        mTextRecomendNum = (TextView) findViewById(R.id.txt_recomended_num);
        switchButton = (SwitchButton) findViewById(R.id.switch_shop_status);
        switchButton.setOnCheckedChangeListener(this);


        //布局
        mLayoutSign = (LinearLayout) findViewById(R.id.layout_shop_sign);
        mLayoutSign.setOnClickListener(this);

        mLayoutPreview = (LinearLayout) findViewById(R.id.layout_shop_preview);
        mLayoutPreview.setOnClickListener(this);

        mLayoutQrocde = (LinearLayout) findViewById(R.id.layout_Qcrode);
        mLayoutQrocde.setOnClickListener(this);

        mLayoutRecomend = (LinearLayout) findViewById(R.id.layout_recommend);
        mLayoutRecomend.setOnClickListener(this);

        mLayoutShopWindow = (LinearLayout) findViewById(R.id.layout_shop_window);
        mLayoutShopWindow.setOnClickListener(this);

        mLayoutShopNotice = (LinearLayout) findViewById(R.id.layout_shop_notice);
        mLayoutShopNotice.setOnClickListener(this);

        mLayoutMoney = (LinearLayout) findViewById(R.id.layout_money);
        mLayoutMoney.setOnClickListener(this);

        mLayoutClassify = (LinearLayout) findViewById(R.id.layout_classify_set);
        mLayoutClassify.setOnClickListener(this);
    }


    public void intData() {
        // Does nothing before the settings have loaded.
        if (getMyShopSetInfo != null) {
            // The label reflects whether getShopsignset is null or empty.
            if (TextUtils.isEmpty(getMyShopSetInfo.getShopsignset())) {
                mTextNotice.setText("未设置");
            } else {
                mTextNotice.setText("已设置");
            }


            // The listener is detached while the switch is set from server data; otherwise
            // setChecked would call onCheckedChanged, which would post the same state back or show
            // the no-goods dialog.
            switchButton.setOnCheckedChangeListener(null);
            // Example: iscloseshop 0 leaves the switch off with the closed label; any other value,
            // such as 1, turns it on with the open label.
            if (getMyShopSetInfo.getIscloseshop() == 0) {
                switchButton.setChecked(false);
                mTextStaus.setText("已闭店");

            } else {
                switchButton.setChecked(true);
                mTextStaus.setText("已开店");
            }
            switchButton.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_shop_sign://店招
                // The sign and notice screens receive the current value as an extra, so they open
                // only once the settings have loaded.
                if (getMyShopSetInfo != null) {
                    startActivity(new Intent(this, SetShopSigne.class).putExtra("img", getMyShopSetInfo.getShopsignset()));
                }
                break;
            case R.id.layout_recommend://推荐商品
                startActivity(new Intent(this, RecommendedSettings.class));
                break;

            case R.id.layout_shop_window://商品橱窗管理
                startActivity(new Intent(this, SetShopShowGoods.class));
                break;
            case R.id.layout_shop_notice://公告设置
                if (getMyShopSetInfo != null) {
                    startActivity(new Intent(this, SetShopNotice.class).putExtra("notice", getMyShopSetInfo.getShopnotice()));
                }
                break;
            case R.id.layout_money://资费设置
                startActivity(new Intent(this, CostSet.class));
                break;
            case R.id.layout_classify_set://自定义小店分类
                startActivity(new Intent(this, CursorDSLV.class));
                break;
            case R.id.layout_Qcrode:
                startActivity(new Intent(this, SetShopQrcode.class));
                break;
            case R.id.layout_shop_preview:
                // The preview opens the detail screen for the user's own shop, with both ids taken
                // from PrefUtils, flag false and fromMystore 5.
                startActivity(new Intent(this, MyStoreSelfDetail.class)
                        .putExtra("userid", PrefUtils.getInstance().getUserId())
                        .putExtra("appmyshopid", PrefUtils.getInstance().getAppshopid())
                        .putExtra("flag", false)
                        .putExtra("fromMystore", 5));
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: goodsNum is 0 and the user turns the switch on. The dialog shows, and
        // setChecked(false) re-enters this method with isChecked false, which no branch acts on,
        // so nothing is posted. Turning the switch off in this state is not posted either.
        if (goodsNum == 0) {
            if (isChecked == true) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("你帮城里目前没有商品，有商品才可以开店！");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", null);
                builder.create().show();
                buttonView.setChecked(false);
            }
        } else if (ProxyNum == 0) {
            if (isChecked == true) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("你还没有帮销商家哦，有商品才可以开店。快去“帮销招募”帮销商家吧");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", null);
                builder.create().show();
                buttonView.setChecked(false);
            }
        } else {
            // With both counts non-zero, on sends iscloseshop 1 and off sends 0, the same mapping
            // intData reads; the label changes before the response arrives.
            int isclose = 0;
            if (isChecked == true) {
                mTextStaus.setText("已开店");
                isclose = 1;
            } else {
                mTextStaus.setText("已闭店");
                isclose = 0;
            }
            RequestParams params = new RequestParams();
            params.put("iscloseshop", isclose + "");
            setShopStatus(params);
        }
    }

    /******* 设置小店是否开店*/
    public void setShopStatus(RequestParams params) {
        // The user id is appended to the URL; the body carries only iscloseshop.
        Http.post(this, Urls.SET_SHOP_STATUS + PrefUtils.getInstance().getUserId(),
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        String json = new String(bytes);
                        LogTool.i("设置小店是否开店" + json);

                        StateParser stateParser = new StateParser();

                        try {
                            Integer success = stateParser.parseJSON(json);
                            // A status-100 response needs no action because the switch and label
                            // were already updated; 120 calls App's getKey, 101 shows the server's
                            // error text, and any other status shows a generic error toast.
                            if (success != 100) {
                                if (success == 120) {
                                    App.getInstance().getKey();
                                } else if (success == 101) {
                                    ErrorParser errorParser = new ErrorParser();
                                    ToastUtils.makeText(MyStoreSet.this, errorParser.parseJSON(json));
                                } else {
                                    ToastUtils.makeTextError(getApplicationContext());
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed.
                            e.printStackTrace();
                        }

                    }
                });
    }

	/********* 获取小店设置信息*/
    public void findShopSetInfo() {
        // Posts an empty parameter set; the user id is appended to the URL.
        Http.post(this, Urls.FIND_SHOP_SETINFO + PrefUtils.getInstance().getUserId(),
                new RequestParams(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        String json = new String(bytes);
                        LogTool.i("获取小店设置信息" + json);
                        GetMyShopSetInfoDao getMyShopSetInfoDao = new GetMyShopSetInfoDao();
                        StateParser stateParser = new StateParser();

                        try {
                            Integer integer = stateParser.parseJSON(json);
                            if (integer == 100) {
                                // Stores the parsed settings before intData, which reads them.
                                getMyShopSetInfo = getMyShopSetInfoDao.parseJSON(json);
                                intData();
                            } else if (integer == 120) {
                                App.getInstance().getKey();
                            } else if (integer == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(MyStoreSet.this, errorParser.parseJSON(json));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed, and the previously shown settings
                            // stay in place.
                            e.printStackTrace();
                        }

                    }
                });
    }







}
