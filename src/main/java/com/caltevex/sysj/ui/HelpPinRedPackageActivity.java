package com.caltevex.sysj.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.entity.TwoNewArray;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 助力拼红包界面
 */

public class HelpPinRedPackageActivity extends AppCompatActivity {

    private ExpandListView mLv_helper_pin;
    private TextView mTxt_recruits_apply;
    private RelativeLayout mLayout_recruitment_detail;
    private TextView mShopname_sendredpack;
    private TextView mShopname_reminder;
    private TextView mShopname_price;
    private TextView mShopname_yuan;
    private TextView mShopname_subordinate;
    private TextView mShopname_username;
    private RoundRectImageView roundRectImageView;
    private ImageView mHead_flag;
    private String factoryid120;
    private View mFootView;
    private TextView mPerChat;
    private ImageView mNotification_merchant_back;
    private RelativeLayout mNotification_merchant_title;
    private TextView mNotification_merchant_title_content;
    private String[] sArrTmp260;
    private String[][] sArrList120;
    private String[][] sArrText120;
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String msTable) {
        }

        @Override
        public void funThreadNoticTextview(TextView tv, String msTable,
                                           String msTag, String msText) {
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean threadBean) {
        }

        @Override
        public void funThreadNoticImagview(String msTag,
                                           String msTable, String msText) {
            ImageView iv = (ImageView) mLv_helper_pin.findViewWithTag(msTag);
            new clsDataBase().funLoadPicView(HelpPinRedPackageActivity.this, iv, msTable, msText);
        }

        @Override
        public void funThreadNoticNowData(String msTable, boolean mbOK, String[] mArrData) {


            try {
                if (mbOK == true) {
                    if (mArrData != null) {
                        if ("120".equals(msTable)) {
                            if (mLv_helper_pin != null) {
                                if (mArrData.length > 1 && "1".equals(mArrData[0])) {
                                    sArrText120 = clsBase.funConvertNetData(mArrData[1]);
                                    sArrList120 = clsBase.funConvertNetData(mArrData[2]);
                                    if (sArrText120 != null && sArrText120.length > 0) {
                                        if (sArrList120 != null) {
                                            showData();
                                        }
                                    }
                                }
                            }
                        } else if ("150".equals(msTable)) {
                            String[] sArrTmp;
                            sArrTmp = clsBase.funSplitBychar(mArrData[1], 1);
                            LogTool.d("我就看看不说话", Arrays.toString(sArrTmp));
                            //分享窗口
                            ShareModel model = new ShareModel();
                            model.setUrl(sArrTmp[3]);
                            model.setImageUrl(sArrTmp[2]);
                            model.setText(sArrTmp[1]);
                            model.setTitle(sArrTmp[0]);
                            MainActivity.getInstance().showShare(mTxt_recruits_apply, model, HelpPinRedPackageActivity.this);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_pin_red_package);
        TwoArray sTmpText = (TwoArray) getIntent().getExtras().get("sArrText120");
        TwoNewArray sTmpList = (TwoNewArray) getIntent().getExtras().get("sArrList120");
        if (sTmpText != null && sTmpList != null) {
            sArrList120 = sTmpList.getStrs();
            sArrText120 = sTmpText.getStrs();
        }
        factoryid120 = getIntent().getStringExtra("factoryid120");
        mFootView = LayoutInflater.from(HelpPinRedPackageActivity.this).inflate(R.layout.chat_per_bubble,null,false);
        mPerChat = (TextView) mFootView.findViewById(R.id.per_chat_content);
        initViews();
        initData();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        mNotification_merchant_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTxt_recruits_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clsChildThread childThread = new clsChildThread();
                String gsTmp = "1" + '\u0001' + factoryid120 + '\u0001' + "";
                childThread.funCurrentDataThreadStart(HelpPinRedPackageActivity.this, Handler.mUIHandler, App.getInstance(),
                        "", "150", gsTmp);
            }
        });
    }

    private void initData() {
        if (sArrText120 == null && sArrList120 == null) {
            clsChildThread childThread = new clsChildThread();
            String gsTmp = factoryid120;
            childThread.funCurrentDataThreadStart(HelpPinRedPackageActivity.this, Handler.mUIHandler, App.getInstance(), "", "120", gsTmp);
        } else {
            showData();
        }
        new clsDataBase().funLoadText(HelpPinRedPackageActivity.this,
                null,Handler.mUIHandler,"","","10","125");
        funLoadTextToCtr();
    }

    private void funLoadTextToCtr() {
        String sText = new clsDataBase().getLocalTextValue(HelpPinRedPackageActivity.this, "10", "125");
        sArrTmp260 = clsBase.funSplitByString(sText, "^");
        if (sArrTmp260 != null) {
            if (sArrTmp260.length >= 2) {
                mPerChat.setText(sArrTmp260[0].replace("\\n", "\n"));
                mTxt_recruits_apply.setText(sArrTmp260[1]);
            }
        }
    }

    /**
     * 发送消息
     */
    private void sendMessageTo(String sTmNum, String sTmUid, Integer sTmActype, ChatOrderCardData bean) {
        App.getInstance().sendText(sTmNum, "红包消息", 5, bean);
        Log.d("已经发送--", "已经发送红包消息");
    }

    /**
     * 初始化view
     */
    private void initViews() {
        roundRectImageView = (RoundRectImageView) findViewById(R.id.round_shop);
        roundRectImageView.setRoundHeight(12);
        roundRectImageView.setRoundWidth(12);

        mNotification_merchant_title = (RelativeLayout) findViewById(R.id.notification_merchant_title);
        mNotification_merchant_back = (ImageView) findViewById(R.id.notification_merchant_back);
        mNotification_merchant_title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        mLayout_recruitment_detail = (RelativeLayout) findViewById(R.id.layout_recruitment_detail);
        mHead_flag = (ImageView) findViewById(R.id.head_flag);
        mShopname_sendredpack = (TextView) findViewById(R.id.shopname_sendredpack);
        mShopname_price = (TextView) findViewById(R.id.shopname_price);
        mShopname_yuan = (TextView) findViewById(R.id.shopname_yuan);
        mShopname_subordinate = (TextView) findViewById(R.id.shopname_subordinate);
        mShopname_username = (TextView) findViewById(R.id.shopname_username);
        mShopname_reminder = (TextView) findViewById(R.id.shopname_reminder);
        mLv_helper_pin = (ExpandListView) findViewById(R.id.lv_helper_pin);
        mTxt_recruits_apply = (TextView) findViewById(R.id.txt_recruits_apply);

    }

    private void showData() {
        new clsDataBase().funLoadImage(HelpPinRedPackageActivity.this,
                roundRectImageView,Handler.mUIHandler,"","",sArrText120[0][0],sArrText120[0][1]);
        mShopname_sendredpack.setText(sArrText120[0][2]);
        mShopname_price.setText(sArrText120[0][3]);
        mShopname_subordinate.setText(sArrText120[0][4]);
        mShopname_username.setText(sArrText120[0][5]);
        mShopname_reminder.setText(sArrText120[0][6]);
        mLv_helper_pin.setAdapter(new PerspectiveAdapter(HelpPinRedPackageActivity.this, sArrList120));
        mLv_helper_pin.addFooterView(mFootView);
        if (mLv_helper_pin != null) {
            if (sArrList120 != null) {
                for (int i = 0; i < sArrList120.length; i++) {
                    if ("0".equals(sArrList120[i][0]) || "2".equals(sArrList120[i][0])) {
                        List<String> name = new ArrayList<>();
                        name.add(sArrList120[i][6]);//uxmid
                        name.add(sArrList120[i][7]);//eventid
                        name.add(sArrList120[i][8]);//redpacketid
                        name.add(sArrList120[i][9]);//overduetime
                        name.add(factoryid120);
                        ChatOrderCardData bean = new ChatOrderCardData();
                        bean.setPstitle("嘿！感谢你推荐我使用结近。");
                        bean.setPsdetailinfo("此红包由商家提供");
                        bean.setPseventid(name.get(1));
                        bean.setPsredpacketid(name.get(2));
                        bean.setPsoverduetime(name.get(3));
                        bean.setPsuserid(PrefUtils.getInstance().getUserId() + "");//自己id
                        bean.setPstype("1");
                        LogTool.d("用户id-----", PrefUtils.getInstance().getUserId() + "");
                        sendMessageTo(name.get(0), "红包气泡", 5, bean);
                    }
                }

            }
        }
    }

    //适配器
    private class PerspectiveAdapter extends BaseAdapter {
        private Context context;
        private String[][] sArrList120;

        public PerspectiveAdapter(Context context, String[][] list) {
            this.context = context;
            sArrList120 = list;
        }

        @Override
        public int getCount() {
            return sArrList120.length;
        }

        @Override
        public Object getItem(int position) {
            if (sArrList120 != null) {
                return sArrList120[position];
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_perspective, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if ("1".equals(sArrList120[position][0])) {
                holder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.main_green_background));
                holder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.black));
                holder.mPer_money.setTextColor(context.getResources().getColor(R.color.black));
                holder.mPer_money.setTextSize(20);
            } else {
                holder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.per_blue_background));
                holder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                holder.mPer_money.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                holder.mPer_money.setTextSize(14);
            }
            String sTmImgUrl = sArrList120[position][2];
            holder.mPerspective_shopname.setTag(sTmImgUrl);
            new clsDataBase().funLoadImage(HelpPinRedPackageActivity.this, holder.mPerspective_shopname, Handler.mUIHandler, "", sTmImgUrl, sArrList120[position][1], sArrList120[position][2]);
            holder.mPerspective_name.setText(sArrList120[position][3]);
            holder.mPerspective_label.setText(sArrList120[position][4]);
            holder.mPer_money.setText(sArrList120[position][5]);
            return convertView;
        }

        class ViewHolder {
            View mIcon_top_line;
            ImageView mIv_route_icon;
            View mIcon_bottom_line;
            CircleImageView mPerspective_shopname;
            TextView mPerspective_name;
            TextView mPerspective_label;
            TextView mPer_money;
            TextView mPer_money_yuan;

            public ViewHolder(View view) {
                mIcon_top_line = view.findViewById(R.id.icon_top_line);
                mIv_route_icon = (ImageView) view.findViewById(R.id.iv_route_icon);
                mIcon_bottom_line = view.findViewById(R.id.icon_bottom_line);
                mPerspective_shopname = (CircleImageView) view.findViewById(R.id.perspective_shopname);
                mPerspective_name = (TextView) view.findViewById(R.id.perspective_name);
                mPerspective_label = (TextView) view.findViewById(R.id.perspective_label);
                mPer_money = (TextView) view.findViewById(R.id.per_money);
                mPer_money_yuan = (TextView) view.findViewById(R.id.per_money_yuan);
            }
        }
    }
}
