package com.caltevex.sysj.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.entity.TwoNewArray;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.Arrays;

/*
* 推广好货 -> 气泡页面，分享给朋友
* */
public class AffiliateQiPaoActivity extends AppCompatActivity{

    private ImageView mBack;//返回
    private TextView mTitle;//标题
    private ImageView mMerchantHead;//商铺头像
    private TextView mMerchantText;//商铺名称
    private ImageView mGoodsHeadImg;//商品图片
    private TextView mGoodsName;//商品名称
    private TextView mGoodsPrice;//商品价格
    private TextView mGoodsInfoOne;//商品拼好货信息
    private TextView mGoodsInfoTwo;//商品拼好货信息
    private ExpandListView mExpandList;//拼单列表
    private TextView mPerChat;
    private View mFootView;//底部布局
    private TextView mTxtRecruApply;//立刻赚钱
    //拼单数据
    private String[][] sArrText120;
    private String[][] sArrList120;
    private String[] sArrTmp260;
    private String factoryid120;//推广好货ID
    private TextView mHelperName;//商家名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_qi_pao);
        //获取推广好货界面传递的信息
        TwoArray sArrText260 = (TwoArray) getIntent().getExtras().get("sArrText260");
        TwoNewArray sArrList260 = (TwoNewArray) getIntent().getExtras().get("sArrList260");
        factoryid120 = getIntent().getStringExtra("factoryid120");
        if (sArrText260 != null && sArrList260 != null) {
            sArrList120 = sArrList260.getStrs();
            sArrText120 = sArrText260.getStrs();
            factoryid120 = sArrText120[0][1];
        }
        //自定义底部View对象
        mFootView = LayoutInflater.from(this).inflate(R.layout.chat_per_bubble, null, false);
        mPerChat = (TextView) mFootView.findViewById(R.id.per_chat_content);
        initView();
        initData();
        initListener();
    }



    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AffiliateQiPaoActivity.this.finish();
            }
        });
        mTxtRecruApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                new clsChildThread().funCurrentDataThreadStart(AffiliateQiPaoActivity.this,
                        Handler.mUIHandler,
                        App.getInstance(),
                        "", "150",
                        "1\u0001" + factoryid120 + "\u0001" + "");
            }
        });
        mMerchantHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商家详情
                if (sArrText120 == null || sArrText120.length == 0) {
                    return;
                }
                startActivity(new Intent(AffiliateQiPaoActivity.this,
                        BusinessActivity.class).putExtra("shopid",
                        Integer.valueOf(sArrText120[0][10])));
            }
        });
        mGoodsHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品详情
                if (sArrText120 == null || sArrText120.length == 0) {
                    return;
                }
                startActivity(new Intent(AffiliateQiPaoActivity.this, GoodsDetailsActivity.class)
                        .putExtra("goodsid", sArrText120[0][4]).putExtra("typeid", 2));
            }
        });
    }

    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String sKeyName) {

        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean ccb) {

        }

        @Override
        public void funThreadNoticImagview(String sTag, String sPicName, String sKeyName) {
            ImageView viewTmp = (ImageView) mExpandList.findViewWithTag(sTag);
            new clsDataBase().funLoadPicView(AffiliateQiPaoActivity.this,
                    viewTmp, sPicName, sKeyName);
        }

        @Override
        public void funThreadNoticTextview(TextView viewTmp, String sPicName, String sKeyValue, String sKeyName) {
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticNowData(String sKeyName, boolean query, String[] sArrNowData) {
            try {
                if (!query || sArrNowData == null) {
                    return;
                }
                if ("270".equals(sKeyName)) {
                    if (mExpandList == null || sArrNowData.length <= 1) {
                        return;
                    }
                    if ("1".equals(sArrNowData[0])) {
                        // 成功获取到拼单数据
                        sArrText120 = clsBase.funConvertNetData(sArrNowData[1]);
                        sArrList120 = clsBase.funConvertNetData(sArrNowData[2]);
                        if (sArrText120 != null && sArrText120.length > 0 && sArrList120 != null) {
                            showData();
                        }
                    }
                } else if ("150".equals(sKeyName)) {
                    //分享信息
                    String[] sArrTmp230 = clsBase.funSplitBychar(sArrNowData[1], 1);
                    LogTool.d("我就看看不说话",Arrays.toString(sArrTmp230));
                    // 启动分享GUI
                    ShareModel model = new ShareModel();
                    model.setUrl(sArrTmp230[3]);
                    model.setImageUrl(sArrTmp230[2]);
                    model.setText(sArrTmp230[1]);
                    model.setTitle(sArrTmp230[0]);
                    MainActivity.getInstance().showShare(mTxtRecruApply,model,AffiliateQiPaoActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    });

    private void initData() {
        if (sArrText120 == null && sArrList120 == null) {
            //联网获取拼单数据
            new clsChildThread().funCurrentDataThreadStart(AffiliateQiPaoActivity.this,
                    Handler.mUIHandler,
                    App.getInstance(),
                    "", "270", factoryid120);
        } else {
            showData();
        }
        //推广好货
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "",
                "10", "125");
        funLoadTextToCtr();
    }

    //读取本地文本并显示到控件上
    private void funLoadTextToCtr() {
        String textTmp = new clsDataBase().getLocalTextValue(this, "10", "125");
        sArrTmp260 = clsBase.funSplitByString(textTmp, "^");
        if (sArrTmp260 == null || sArrTmp260.length < 2) {
            return;
        }
        mPerChat.setText(sArrTmp260[0].replace("\\n", "\n"));
        mTxtRecruApply.setText(sArrTmp260[1]);
    }

    private void showData() {
        //加载商铺头像
        new clsDataBase().funLoadImage(AffiliateQiPaoActivity.this,
                mMerchantHead, Handler.mUIHandler, "", "", sArrText120[0][0],
                sArrText120[0][1]);
        mMerchantText.setText(sArrText120[0][2]);
        //加载商品图片
        new clsDataBase().funLoadImage(AffiliateQiPaoActivity.this,
                mGoodsHeadImg, Handler.mUIHandler, "", "", sArrText120[0][3],
                sArrText120[0][4]);
        mGoodsName.setText(sArrText120[0][5]);
        mGoodsPrice.setText(sArrText120[0][6]);
        mGoodsInfoOne.setText(sArrText120[0][7]);//拼好货介绍
        mHelperName.setText(sArrText120[0][8]);//拼好货商家名称
        mGoodsInfoTwo.setText(sArrText120[0][9]);//拼好货信息
        PerspectiveAdapter adapter = new PerspectiveAdapter(AffiliateQiPaoActivity.this, sArrList120);
        mExpandList.setAdapter(adapter);
        mExpandList.addFooterView(mFootView);
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.notification_merchant_back);
        mTitle = (TextView) findViewById(R.id.notification_merchant_title_content);
        mMerchantHead = (ImageView) findViewById(R.id.affiliate_head_photo);
        mMerchantText = (TextView) findViewById(R.id.affiliate_text_name);
        mGoodsHeadImg = (ImageView) findViewById(R.id.affiliate_goods_img);
        mGoodsName = (TextView) findViewById(R.id.affiliate_goods_txt);
        mGoodsPrice = (TextView) findViewById(R.id.affiliate_goods_price);
        mGoodsInfoOne = (TextView) findViewById(R.id.affiliate_info);
        mGoodsInfoTwo = (TextView) findViewById(R.id.affiliate_info2);

        mExpandList = (ExpandListView) findViewById(R.id.lv_helper_pin);
        mTxtRecruApply = (TextView) findViewById(R.id.txt_recruits_apply);
        mHelperName = (TextView) findViewById(R.id.affiliate_helpername);
    }

    private class PerspectiveAdapter extends BaseAdapter {
        private Context context;
        private String[][] sArrList120;

        public PerspectiveAdapter(Context context,
                                  String[][] sArrList120) {
            this.context = context;
            this.sArrList120 = sArrList120;
        }

        @Override
        public int getCount() {
            return sArrList120.length;
        }

        @Override
        public Object getItem(int position) {
            return sArrList120 != null ? sArrList120[position] : 0;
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
            // 金额高亮（一大一小）
            if ("1".equals(sArrList120[position][0])) {
                holder.mPerspective_label.setBackground(context.getResources()
                        .getDrawable(R.drawable.main_green_background));
                holder.mPer_money_yuan.setTextColor(context.getResources().
                        getColor(R.color.black));
                holder.mPer_money.setTextColor(context.getResources().
                        getColor(R.color.black));
                holder.mPer_money.setTextSize(20);
            } else {
                holder.mPerspective_label.setBackground(context.getResources()
                        .getDrawable(R.drawable.per_blue_background));
                holder.mPer_money_yuan.setTextColor(context.getResources().
                        getColor(R.color.text_medium_b_color));
                holder.mPer_money.setTextColor(context.getResources().
                        getColor(R.color.text_medium_b_color));
                holder.mPer_money.setTextSize(14);
            }
            String sTagNow = sArrList120[position][2];
            holder.mPerspective_shopname.setTag(sTagNow);
            new clsDataBase().funLoadImage(AffiliateQiPaoActivity.this
                    , holder.mPerspective_shopname,
                    Handler.mUIHandler, "", sTagNow, sArrList120[position][1],
                    sArrList120[position][2]);
            holder.mPerspective_name.setText(sArrList120[position][3]);
            holder.mPerspective_label.setText(sArrList120[position][4]);
            holder.mPer_money.setText(sArrList120[position][5]);
            return convertView;
        }

        class ViewHolder {

            CircleImageView mPerspective_shopname;
            TextView mPerspective_name;
            TextView mPerspective_label;
            TextView mPer_money;
            TextView mPer_money_yuan;
            View mIcon_top_line;
            ImageView mIv_route_icon;
            View mIcon_bottom_line;

            public ViewHolder(View view) {
                mIcon_top_line = view.findViewById(R.id.icon_top_line);
                mIv_route_icon = (ImageView) view.findViewById(R.id.iv_route_icon);
                mIcon_bottom_line = view.findViewById(R.id.icon_bottom_line);
                mPerspective_shopname = (CircleImageView) view.findViewById(R.id.
                        perspective_shopname);
                mPerspective_name = (TextView) view.findViewById(R.id.perspective_name);
                mPerspective_label = (TextView) view.findViewById(R.id.perspective_label);
                mPer_money = (TextView) view.findViewById(R.id.per_money);
                mPer_money_yuan = (TextView) view.findViewById(R.id.per_money_yuan);

            }
        }
    }
}
