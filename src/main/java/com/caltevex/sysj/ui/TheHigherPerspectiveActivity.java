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
import com.caltevex.sysj.customview.RoundRectImageView;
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

/**
 * 更高的视角
 */
public class TheHigherPerspectiveActivity extends AppCompatActivity {

    private RelativeLayout mNotification_merchant_title;
    private ImageView mNotification_merchant_back;
    private TextView mNotification_merchant_title_content;
    private RelativeLayout mLayout_recruitment_detail;
    private ImageView mHead_flag;
    private TextView mShopname_sendredpack;
    private TextView mShopname_price;
    private TextView mShopname_yuan;
    private TextView mShopname_subordinate;
    private TextView mShopname_username;
    private TextView mShopname_reminder;
    private RoundRectImageView roundRectImageView;
    private ExpandListView mLv_helper_pin;
    private View mFootView;
    private TextView mPerChat;
    private TextView mTxt_recruits_apply;
    private String[] sArrTmp260;
    private String[][] sArrList260;
    private String[][] sArrText260;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_higher_perspective);

        TwoArray sArrText260 = (TwoArray) getIntent().getExtras().get("sArrText260");
        TwoNewArray sArrList260 = (TwoNewArray) getIntent().getExtras().get("sArrList260");

        if (sArrText260 != null && sArrList260 != null) {
            this.sArrList260 = sArrList260.getStrs();
            this.sArrText260 = sArrText260.getStrs();

        }

        mFootView = LayoutInflater.from(this).inflate(R.layout.chat_per_bubble, null, false);
        mPerChat = (TextView) mFootView.findViewById(R.id.per_chat_content);
        initViews();
        initData();
        initListener();
    }

    private void initListener() {
        mNotification_merchant_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTxt_recruits_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clsChildThread tmpThreadCurrent = new clsChildThread();
                tmpThreadCurrent.funCurrentDataThreadStart(TheHigherPerspectiveActivity.this, Handler.mUIHandler, App.getInstance(), "", "150", "3" + "\u0001" + sArrText260[0][6] + "\u0001" + "");
            }
        });
    }

    private void initData() {
        showData();
        clsDataBase tmpMyDataBase = new clsDataBase();
        tmpMyDataBase.funLoadText(this,null,Handler.mUIHandler,"","","10","125");
        funLoadTextToCtr();
    }

    private void funLoadTextToCtr(){
        clsDataBase tmpMyDataBase = new clsDataBase();
        String sTmp = tmpMyDataBase.getLocalTextValue(this,"10","125");
        this.sArrTmp260 = clsBase.funSplitByString(sTmp, "^");
        if(this.sArrTmp260 != null && this.sArrTmp260.length >= 2){
            this.mPerChat.setText(this.sArrTmp260[0].replace("\\n","\n"));
            this.mTxt_recruits_apply.setText(this.sArrTmp260[1]);
        }
    }
    private void initViews() {
        roundRectImageView = (RoundRectImageView) findViewById(R.id.round_shop);

        // 设置 图片圆角的半径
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
        clsDataBase tmpMyDataBase = new clsDataBase();
        tmpMyDataBase.funLoadImage(this, roundRectImageView, Handler.mUIHandler, "", "", sArrText260[0][5], sArrText260[0][6]);
        mShopname_sendredpack.setText(sArrText260[0][0]);
        mShopname_price.setText(sArrText260[0][1]);
        mShopname_subordinate.setText(sArrText260[0][2]);
        mShopname_username.setText(sArrText260[0][3]);
        mShopname_reminder.setText(sArrText260[0][4]);
        mLv_helper_pin.setAdapter(new PerspectiveAdapter(this, sArrList260));
        mLv_helper_pin.addFooterView(mFootView);
    }

    private class PerspectiveAdapter extends BaseAdapter {
        private Context context;
        private String[][] sArrList260;

        public PerspectiveAdapter(Context context, String[][] sArrList260) {
            this.context = context;
            this.sArrList260 = sArrList260;

        }

        // 指定数组中的元素个数作为ListView中item的个数
        @Override
        public int getCount() {
            return sArrList260.length;
        }

        // 获取指定position上的item的数据
        @Override
        public Object getItem(int position) {
            if (sArrList260 != null)
                return sArrList260[position];
            else
                return 0;
        }

        // 利用数组的索引下标作为item在ListView上的id
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_perspective, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if ("1".equals(sArrList260[position][0])) {
                holder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.main_green_background));
                holder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.black));
                holder.mPer_money.setTextColor(context.getResources().getColor(R.color.black));
                holder.mPer_money.setTextSize(20);
            } else {
                holder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.per_blue_background));
                holder.mPer_money_yuan.setTextColor(context.getResources().getColor
                        (R.color.text_medium_b_color));
                holder.mPer_money.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                holder.mPer_money.setTextSize(14);
            }

            String key = sArrList260[position][2];
            holder.mPerspective_shopname.setTag(key);
            //利用图片缓存框架，加载用户头像
            clsDataBase tmpMyDataBase = new clsDataBase();

            tmpMyDataBase.funLoadImage(TheHigherPerspectiveActivity.this, holder.mPerspective_shopname, Handler.mUIHandler, "", "", sArrList260[position][1], sArrList260[position][2]);

            holder.mPerspective_name.setText(sArrList260[position][3]);
            holder.mPerspective_label.setText(sArrList260[position][4]);
            holder.mPer_money.setText(sArrList260[position][5]);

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

    /**
     * 后台线程与UI线程By Handler 消息交接缓存对象
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {

        @Override
        public void funThreadNoticeLoadView(String sAxisLevel) {

        }

        @Override
        public void funThreadNoticNowData(String sInAxisLevel,boolean bNoExistNewData,String[] sArrResult) {

            try{
                if(bNoExistNewData && sArrResult != null){
                    if("150".equals(sInAxisLevel)){
                        String[] sArrTmpList = clsBase.funSplitBychar(sArrResult[1], (char)1);
                        LogTool.d("我就看看不说话",Arrays.toString(sArrTmpList));
                        ShareModel model = new ShareModel();
                        model.setUrl(sArrTmpList[3]);
                        model.setImageUrl(sArrTmpList[2]);
                        model.setText(sArrTmpList[1]);
                        model.setTitle(sArrTmpList[0]);
                        //分享
                        MainActivity.getInstance().showShare(mTxt_recruits_apply,model,TheHigherPerspectiveActivity.this);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        @Override
        public void funThreadNoticTextview(TextView myTextView,String sAxisLevelText,String sInAxisLevel,String sGuid) {
            funLoadTextToCtr();
        }


        @Override
        public void funThreadNoticImagview(String sAxisLevelImag,String sInAxisLevel,String sGuid) {
            ImageView  myImagView = (ImageView ) mLv_helper_pin.findViewWithTag(sAxisLevelImag);
            clsDataBase tmpMyDataBase = new clsDataBase();
            tmpMyDataBase.funLoadPicView(TheHigherPerspectiveActivity.this,myImagView,sInAxisLevel,sGuid);
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean tmpSFuncitonName) {

        }
    });
}
