package com.caltevex.sysj.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.entity.TwoNewArray;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.Arrays;

public class PayBackRedActivity extends AppCompatActivity {

    ImageView notificationMerchantBack;
    TextView notificationMerchantTitleContent;
    RelativeLayout notificationMerchantTitle;
    View headFlag;
    CircleImageView roundShop;
    TextView shopnameSendredpack;
    TextView shopnameReminder;
    ExpandListView lvHelperPin;
    RelativeLayout layoutRecruitmentDetail;
    TextView txtRecruitsApply;
    private String[] sArrTmp290;
    private String[][] sArrList290;
    private String[][] sArrText290;
    private View mFootView;
    private TextView mPerChat;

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
            ImageView iv = (ImageView) lvHelperPin.findViewWithTag(msTag);
            if (iv != null) {
                new clsDataBase().funLoadPicView(PayBackRedActivity.this, iv, msTable, msText);
            }
        }

        @Override
        public void funThreadNoticNowData(String msTable, boolean mbOK, String[] mArrData) {


            try {
                if (mbOK == true) {
                    if (mArrData != null) {
                        if ("150".equals(msTable)) {
                            String[] sArrTmp;
                            sArrTmp = clsBase.funSplitBychar(mArrData[1], 1);
                            LogTool.d("我就看看不说话", Arrays.toString(sArrTmp));
                            //分享窗口
                            ShareModel model = new ShareModel();
                            model.setUrl(sArrTmp[3]);
                            model.setImageUrl(sArrTmp[2]);
                            model.setText(sArrTmp[1]);
                            model.setTitle(sArrTmp[0]);
                            MainActivity.getInstance().showShare(txtRecruitsApply, model, PayBackRedActivity.this);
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
        setContentView(R.layout.activity_pay_back_red);
        initView();
        TwoArray sTmpText = (TwoArray) getIntent().getExtras().get("sArrText290");
        TwoNewArray sTmpList = (TwoNewArray) getIntent().getExtras().get("sArrList290");
        if (sTmpText != null && sTmpList != null) {
            sArrList290 = sTmpList.getStrs();
            sArrText290 = sTmpText.getStrs();
        }
        mFootView = LayoutInflater.from(PayBackRedActivity.this).inflate(R.layout.chat_per_bubble,null,false);
        mPerChat = (TextView) mFootView.findViewById(R.id.per_chat_content);
        initData();
        initListener();
    }

    private void initView() {
        notificationMerchantBack = (ImageView) findViewById(R.id.notification_merchant_back);
        notificationMerchantTitleContent = (TextView) findViewById(R.id.notification_merchant_title_content);
        notificationMerchantTitle = (RelativeLayout) findViewById(R.id.notification_merchant_title);
        headFlag = findViewById(R.id.head_flag);
        roundShop = (CircleImageView) findViewById(R.id.round_shop);
        shopnameSendredpack = (TextView) findViewById(R.id.shopname_sendredpack);
        shopnameReminder = (TextView) findViewById(R.id.shopname_reminder);
        lvHelperPin = (ExpandListView) findViewById(R.id.lv_helper_pin);
        layoutRecruitmentDetail = (RelativeLayout) findViewById(R.id.layout_recruitment_detail);
        txtRecruitsApply = (TextView) findViewById(R.id.txt_recruits_apply);
    }

    private void initListener() {
        notificationMerchantBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtRecruitsApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clsChildThread childThread = new clsChildThread();
                String gsTmp ="8" + '\u0001' + sArrText290[0][4] + '\u0001' + "";
                childThread.funCurrentDataThreadStart(PayBackRedActivity.this, Handler.mUIHandler, App.getInstance(),
                        "", "150", gsTmp);
            }
        });
    }

    private void initData() {
        showData();
        new clsDataBase().funLoadText(PayBackRedActivity.this,
                null,Handler.mUIHandler,"","","10","126");
        funLoadTextToCtr();
    }

    private void funLoadTextToCtr() {
        String sText = new clsDataBase().getLocalTextValue(PayBackRedActivity.this, "10", "125");
        sArrTmp290 = clsBase.funSplitByString(sText, "^");
        if (sArrTmp290 != null) {
            if (sArrTmp290.length >= 2) {
                mPerChat.setText(sArrTmp290[0].replace("\\n", "\n"));
                txtRecruitsApply.setText(sArrTmp290[1]);
            }
        }
    }

    private void showData() {
        new clsDataBase().funLoadImage(PayBackRedActivity.this,
                roundShop,Handler.mUIHandler,"","",sArrText290[0][1],sArrText290[0][2]);
        shopnameSendredpack.setText(sArrText290[0][0]);
        shopnameReminder.setText(sArrText290[0][3]);
        lvHelperPin.setAdapter(new PerspectiveAdapter(PayBackRedActivity.this, sArrList290));
        lvHelperPin.addFooterView(mFootView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //适配器
    private class PerspectiveAdapter extends BaseAdapter {
        private Context context;
        private String[][] sArrList290;

        public PerspectiveAdapter(Context context, String[][] list) {
            this.context = context;
            sArrList290 = list;
        }

        @Override
        public int getCount() {
            return sArrList290.length;
        }

        @Override
        public Object getItem(int position) {
            if (sArrList290 != null) {
                return sArrList290[position];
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
            if ("1".equals(sArrList290[position][0])) {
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
            String sTmImgUrl = sArrList290[position][2];
            holder.mPerspective_shopname.setTag(sTmImgUrl);
            new clsDataBase().funLoadImage(PayBackRedActivity.this, holder.mPerspective_shopname, Handler.mUIHandler, "", "", sArrList290[position][1], sArrList290[position][2]);
            holder.mPerspective_name.setText(sArrList290[position][3]);
            holder.mPerspective_label.setText(sArrList290[position][4]);
            holder.mPer_money.setText(sArrList290[position][5]);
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
