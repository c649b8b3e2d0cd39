package com.caltevex.sysj.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class AffiliateRedPackageActivity extends AppCompatActivity {
    private ImageView mBack;
    private ExpandListView mExpandList;
    private View mFootView;
    private ImageView mGoodsHeadImg;
    private TextView mGoodsInfoOne;
    private TextView mGoodsInfoTwo;
    private TextView mGoodsName;
    private TextView mGoodsPrice;
    private ImageView mMerchantHead;
    private TextView mMerchantText;
    private TextView mPerChat;
    private TextView mTitle;
    private TextView mTxtRecruApply;
    private String factoryid120;
    private String[][] sArrList120;
    private String[][] sArrText120;
    private String[] sArrTmp260;

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_red_package);
        TwoArray textArray = (TwoArray) getIntent().getExtras().get("sArrText120");
        TwoNewArray listArray = (TwoNewArray) getIntent().getExtras().get("sArrList120");
        if (textArray != null && listArray != null) {
            this.sArrList120 = listArray.getStrs();
            this.sArrText120 = textArray.getStrs();
        }
        this.factoryid120 = getIntent().getStringExtra("factoryid120");
        this.mFootView = LayoutInflater.from(this).inflate(R.layout.chat_per_bubble, (ViewGroup) null, false);
        this.mPerChat = (TextView) this.mFootView.findViewById(R.id.per_chat_content);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        this.mBack.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                AffiliateRedPackageActivity.this.finish();
            }
        });
        this.mTxtRecruApply.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                new clsChildThread().funCurrentDataThreadStart(AffiliateRedPackageActivity.this, AffiliateRedPackageActivity.this.Handler.mUIHandler, App.getInstance(), "", "150", "1" + '\u0001' + AffiliateRedPackageActivity.this.factoryid120 + '\u0001' + "");
            }
        });
    }

    private void initData() {
        if (this.sArrText120 == null && this.sArrList120 == null) {

            new clsChildThread().funCurrentDataThreadStart(this, this.Handler.mUIHandler, App.getInstance(), "", "270", this.factoryid120);
        } else {
            showData();
        }
        new clsDataBase().funLoadText(this, null, this.Handler.mUIHandler, "", "", "10", "125");
        funLoadTextToCtr();
    }

    private void funLoadTextToCtr() {
        clsDataBase cls = new clsDataBase();
        this.sArrTmp260 = clsBase.funSplitByString(cls.getLocalTextValue(this, "10", "125"), "^");
        if (this.sArrTmp260 != null && this.sArrTmp260.length >= 2) {
            this.mPerChat.setText(this.sArrTmp260[0].replace("\\n", "\n"));
            this.mTxtRecruApply.setText(this.sArrTmp260[1]);
        }
    }

    private void showData() {
        new clsDataBase().funLoadImage(this, this.mMerchantHead, this.Handler.mUIHandler, "", "", this.sArrText120[0][0], this.sArrText120[0][1]);
        this.mMerchantText.setText(this.sArrText120[0][2]);
        new clsDataBase().funLoadImage(this, this.mGoodsHeadImg, this.Handler.mUIHandler, "", "", this.sArrText120[0][3], this.sArrText120[0][4]);
        this.mGoodsName.setText(this.sArrText120[0][5]);
        this.mGoodsPrice.setText(this.sArrText120[0][6]);
        this.mGoodsInfoOne.setText(this.sArrText120[0][7]);
        this.mGoodsInfoTwo.setText(this.sArrText120[0][8]);
        this.mExpandList.setAdapter(new PerspectiveAdapter(this, this.sArrList120));
        this.mExpandList.addFooterView(this.mFootView);

        if (this.mExpandList != null && this.sArrList120 != null) {
            for (int i = 0; i < this.sArrList120.length; i++) {
                if ("0".equals(this.sArrList120[i][0]) || "2".equals(this.sArrList120[i][0])) {

                    ArrayList<String> psredpackets=new ArrayList<>();
                    psredpackets.add(this.sArrList120[i][6]);
                    psredpackets.add(this.sArrList120[i][7]);
                    psredpackets.add(this.sArrList120[i][8]);
                    psredpackets.add(this.sArrList120[i][9]);
                    psredpackets.add(this.factoryid120);
                    ChatOrderCardData chatOrderCardData=new ChatOrderCardData();
                    chatOrderCardData.setPstitle("嘿！分享给你一个红包");
                    chatOrderCardData.setPsdetailinfo("此红包由商家提供");

                    chatOrderCardData.setPseventid(psredpackets.get(1));
                    chatOrderCardData.setPsredpacketid(psredpackets.get(2));
                    chatOrderCardData.setPsoverduetime(psredpackets.get(3));
                    chatOrderCardData.setPsuserid("" + PrefUtils.getInstance().getUserId());
                    chatOrderCardData.setPstype("3");


                    LogTool.d("用户id-----", "" + PrefUtils.getInstance().getUserId());
                    sendMessageTo(psredpackets.get(0),"红包气泡",5,chatOrderCardData);
                }
            }
        }
    }

    private void sendMessageTo(String psimuserid120,String textString, Integer messageType,ChatOrderCardData chatOrderCardData) {
        App.getInstance().sendText(psimuserid120, "红包消息",Integer.valueOf(5),chatOrderCardData);
        Log.d("已经发送--","已经发送红包消息");
    }

    private void initView() {
        this.mBack = (ImageView) findViewById(R.id.notification_merchant_back);
        this.mTitle = (TextView) findViewById(R.id.notification_merchant_title_content);
        this.mMerchantHead = (ImageView) findViewById(R.id.affiliate_head_photo);
        this.mMerchantText = (TextView) findViewById(R.id.affiliate_text_name);
        this.mGoodsHeadImg = (ImageView) findViewById(R.id.affiliate_goods_img);
        this.mGoodsName = (TextView) findViewById(R.id.affiliate_goods_txt);
        this.mGoodsPrice = (TextView) findViewById(R.id.affiliate_goods_price);
        this.mGoodsInfoOne = (TextView) findViewById(R.id.affiliate_info);
        this.mGoodsInfoTwo = (TextView) findViewById(R.id.affiliate_info2);
        this.mExpandList = (ExpandListView) findViewById(R.id.lv_helper_pin);
        this.mTxtRecruApply = (TextView) findViewById(R.id.txt_recruits_apply);
    }

    private class PerspectiveAdapter extends BaseAdapter {
        private Context context;
        private String[][] sArrList120;

        public PerspectiveAdapter(Context context, String[][] sArrList120) {
            this.context = context;
            this.sArrList120 = sArrList120;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.sArrList120.length;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            if (this.sArrList120 != null) {
                return this.sArrList120[position];
            }
            return 0;
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return (long) position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(this.context, R.layout.item_perspective, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if ("1".equals(this.sArrList120[position][0])) {
                holder.mPerspective_label.setBackground(this.context.getResources().getDrawable(R.drawable.main_green_background));
                holder.mPer_money_yuan.setTextColor(this.context.getResources().getColor(R.color.black));
                holder.mPer_money.setTextColor(this.context.getResources().getColor(R.color.black));
                holder.mPer_money.setTextSize(20.0f);
            } else {
                holder.mPerspective_label.setBackground(this.context.getResources().getDrawable(R.drawable.per_blue_background));
                holder.mPer_money_yuan.setTextColor(this.context.getResources().getColor(R.color.text_medium_b_color));
                holder.mPer_money.setTextColor(this.context.getResources().getColor(R.color.text_medium_b_color));
                holder.mPer_money.setTextSize(14.0f);
            }
            String strPicName = this.sArrList120[position][2];
            holder.mPerspective_shopname.setTag(strPicName);
            new clsDataBase().funLoadImage(AffiliateRedPackageActivity.this, holder.mPerspective_shopname, AffiliateRedPackageActivity.this.Handler.mUIHandler, "", strPicName, this.sArrList120[position][1], this.sArrList120[position][2]);
            holder.mPerspective_name.setText(this.sArrList120[position][3]);
            holder.mPerspective_label.setText(this.sArrList120[position][4]);
            holder.mPer_money.setText(this.sArrList120[position][5]);
            return convertView;
        }

        class ViewHolder {
            View mIcon_bottom_line;
            View mIcon_top_line;
            ImageView mIv_route_icon;
            TextView mPerspective_label;
            TextView mPer_money;
            TextView mPer_money_yuan;
            TextView mPerspective_name;
            CircleImageView mPerspective_shopname;

            public ViewHolder(View view) {
                this.mIcon_top_line = view.findViewById(R.id.icon_top_line);
                this.mIv_route_icon = (ImageView) view.findViewById(R.id.iv_route_icon);
                this.mIcon_bottom_line = view.findViewById(R.id.icon_bottom_line);
                this.mPerspective_shopname = (CircleImageView) view.findViewById(R.id.perspective_shopname);
                this.mPerspective_name = (TextView) view.findViewById(R.id.perspective_name);
                this.mPerspective_label = (TextView) view.findViewById(R.id.perspective_label);
                this.mPer_money = (TextView) view.findViewById(R.id.per_money);
                this.mPer_money_yuan = (TextView) view.findViewById(R.id.per_money_yuan);
            }
        }
    }

    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override // com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler.HandlderCallBack
        public void funThreadNoticThreadEnd(clsConnectBean sThreadParms) {
        }

        @Override // com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler.HandlderCallBack
        public void funThreadNoticNowData(String strAppID, boolean bOK, String[] strNetData) {
            if (bOK && strNetData != null) {
                try {
                    if ("270".equals(strAppID)) {
                        if (AffiliateRedPackageActivity.this.mExpandList != null && strNetData.length > 1 && "1".equals(strNetData[0])) {
                            AffiliateRedPackageActivity.this.sArrText120 = clsBase.funConvertNetData(strNetData[1]);
                            AffiliateRedPackageActivity.this.sArrList120 = clsBase.funConvertNetData(strNetData[2]);
                            if (AffiliateRedPackageActivity.this.sArrText120 != null && AffiliateRedPackageActivity.this.sArrText120.length > 0 && AffiliateRedPackageActivity.this.sArrList120 != null) {
                                AffiliateRedPackageActivity.this.showData();
                            }
                        }
                    } else if ("150".equals(strAppID)) {
                        String[] sArrReturn = clsBase.funSplitBychar(strNetData[1], 1);
                        LogTool.d("我就看看不说话", Arrays.toString(sArrReturn));
                        ShareModel shareModel = new ShareModel();
                        shareModel.setUrl(sArrReturn[3]);
                        shareModel.setImageUrl(sArrReturn[2]);
                        shareModel.setText(sArrReturn[1]);
                        shareModel.setTitle(sArrReturn[0]);
                        MainActivity.getInstance().showShare(AffiliateRedPackageActivity.this.mTxtRecruApply, shareModel, AffiliateRedPackageActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override // com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler.HandlderCallBack
        public void funThreadNoticImagview(String strPktID, String strPicPath, String strURL) {
            ImageView imageViewTmp = (ImageView) AffiliateRedPackageActivity.this.mExpandList.findViewWithTag(strPktID);
            new clsDataBase().funLoadPicView(AffiliateRedPackageActivity.this, imageViewTmp, strPicPath, strURL);
        }

        @Override // com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler.HandlderCallBack
        public void funThreadNoticTextview(TextView textViewTmp, String strPktID, String strText, String strAppID) {
            AffiliateRedPackageActivity.this.funLoadTextToCtr();
        }

        @Override // com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler.HandlderCallBack
        public void funThreadNoticeLoadView(String strAppID) {
        }
    });
}
