/*
 * Shows the invite-friends screen. On create and on every resume it starts a background request
 * with code "1150" through clsChildThread, passing this activity's clsHandler. The handler's
 * funThreadNoticNowData callback parses the reply into the header array and the infoTable grid,
 * then calls initData to fill the banner, counters and amount labels. The invite button builds a
 * ShareModel from header, or from the saved share URL when no reply has arrived yet, and passes it
 * to showShare. Leaving through the back image or the back key first starts a "1180" request, then
 * finishes. The two value labels open MeInvitedActivity and MyGeneEarningActivity and pass header
 * entries as their titles.
 */
package com.caltevex.sysj.ui.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.Util;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsImageUse;

/**
 * Description:  邀请好友
 */
public class InviteFriendsActivity extends BaseActivity {

    @Bind(R.id.btn_invite_friends)
    Button btnInviteFriends;
    @Bind(R.id.image_back_findmyactivity)
    ImageView imageBackFindmyactivity;
    @Bind(R.id.rl_title)
    TextView rlTitle;
    @Bind(R.id.main_serch_text)
    ImageView mainSerchText;
    @Bind(R.id.activity_invite_friends)
    LinearLayout activityInviteFriends;
    @Bind(R.id.banner)
    ImageView banner;
    @Bind(R.id.tv_rulers)
    TextView tvRulers;
    @Bind(R.id.order_quantity)
    TextView orderQuantity;
    @Bind(R.id.order_quantity_number)
    TextView orderQuantityNumber;
    @Bind(R.id.saleroom)
    TextView saleroom;
    @Bind(R.id.saleroom_number)
    TextView saleroomNumber;
    @Bind(R.id.add_saleroom)
    TextView addSaleroom;
    @Bind(R.id.add_saleroom_number)
    TextView addSaleroomNumber;
    @Bind(R.id.txt_order_money)
    TextView txtOrderMoney;
    @Bind(R.id.txt_success_money)
    TextView txtSuccessMoney;
    @Bind(R.id.txt_subclass_money)
    TextView txtSubclassMoney;
    @Bind(R.id.tv_me_income)
    TextView tvMeIncome;
    @Bind(R.id.txt_invite_friends_describe)
    TextView txtInviteFriendsDescribe;
    /**
     * Stays null until the first successful 1150 reply. The click handlers test for null before
     * they index it.
     */
    private String[] header;//0图片  1内容  2分享的url  3我的团内收益  4我邀请的好友  5标题  6正文描述 7图片  8文本
    /**
     * Built from strDataList[2] with exactly three columns per row. initData reads rows 0 to 2, so
     * the reply must carry at least three groups.
     */
    private String [][] infoTable; //0图片  1内容  2金额


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // The listeners in initListener dereference btnInviteFriends, imageBackFindmyactivity,
        // saleroomNumber, orderQuantityNumber and tvRulers, so each must be assigned here before
        // that call.
        btnInviteFriends = (Button) findViewById(R.id.btn_invite_friends);
        imageBackFindmyactivity = (ImageView) findViewById(R.id.image_back_findmyactivity);
        banner = (ImageView) findViewById(R.id.banner);
        tvRulers = (TextView) findViewById(R.id.tv_rulers);
        orderQuantity = (TextView) findViewById(R.id.order_quantity);
        orderQuantityNumber = (TextView) findViewById(R.id.order_quantity_number);
        txtOrderMoney = (TextView) findViewById(R.id.txt_order_money);
        saleroom = (TextView) findViewById(R.id.saleroom);
        saleroomNumber = (TextView) findViewById(R.id.saleroom_number);
        txtSuccessMoney = (TextView) findViewById(R.id.txt_success_money);
        addSaleroom = (TextView) findViewById(R.id.add_saleroom);
        addSaleroomNumber = (TextView) findViewById(R.id.add_saleroom_number);
        txtSubclassMoney = (TextView) findViewById(R.id.txt_subclass_money);
        txtInviteFriendsDescribe = (TextView) findViewById(R.id.txt_invite_friends_describe);
        // The reply comes back on Handler.mUIHandler and ends up in funThreadNoticNowData. Android
        // always runs onResume after onCreate, and onResume sends the same request, so a fresh
        // launch issues it twice.
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1150", "");
        btnInviteFriends.setText("马上邀请好友");
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        btnInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareModel shareModel = new ShareModel();
                // Before any successful reply only the saved share URL is available. Without it
                // the user sees a network message and nothing is shared.
                if (header == null) {
                    if(PrefUtils.getInstance().getShareUrl() != null) {
                        shareModel.setUrl(PrefUtils.getInstance().getShareUrl());
                    }else{
                        ToastUtils.makeText(InviteFriendsActivity.this,"网络不通");
                        return;
                    }
                } else {
                    // These indices follow the header layout: 2 is the share URL, 7 the image, 6
                    // the body text and 5 the title.
                    shareModel.setUrl(header[2]);
                    shareModel.setImageUrl(header[7]);
                    shareModel.setText(header[6]);
                    shareModel.setTitle(header[5]);
                }
                showShare(btnInviteFriends, shareModel, 1);
            }
        });

        /**
         * TODO 返回上一界面
         */
        imageBackFindmyactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 1180 before closing, as onKeyDown does, so both ways out of the screen
                // behave the same.
                new clsChildThread().funCurrentDataThreadStart(InviteFriendsActivity.this, Handler.mUIHandler, App.getInstance(), "", "1180", "");
                finish();
            }
        });

        /**
         * TODO 我邀请的好友
         */
        saleroomNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // header[4] becomes the next screen's title, or null if no data has loaded yet.
                startActivity(new Intent(InviteFriendsActivity.this, MeInvitedActivity.class).putExtra("title", header == null ? null : header[4]));
            }
        });

        /**
         * TODO 我的团内收益
         */
        orderQuantityNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // header[3] becomes the title, with the same null fallback as above.
                startActivity(new Intent(InviteFriendsActivity.this, MyGeneEarningActivity.class).putExtra("title", header == null ? null : header[3]));
            }
        });

        /**
         * TODO 我的团内收益 规则
         */
        tvRulers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ClauseActivity on the rules page under Urls.BASE_URL, with state 11 and an
                // empty title.
                startActivity(new Intent(InviteFriendsActivity.this, ClauseActivity.class).putExtra("state", 11).putExtra("urls", Urls.BASE_URL + "web/rewardrule.jsp").putExtra("title", ""));
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reached only from the 1150 callback, after header and infoTable have both been filled.
        // header[0] and header[1] are used both for the asynchronous load into banner and for the
        // synchronous getPicBitmap lookup below.
        new clsDataBase().funLoadImage(this, banner, Handler.mUIHandler, "", "", header[0], header[1]);
        Bitmap picBitmap = new clsImageUse().getPicBitmap(this, header[0], header[1]);
         // header[8] is optional. An empty string hides the description view instead of leaving a
         // blank line.
         if (header[8].length() > 0) {
            txtInviteFriendsDescribe.setVisibility(View.VISIBLE);
            txtInviteFriendsDescribe.setText(header[8]);
        } else {
            txtInviteFriendsDescribe.setVisibility(View.GONE);
        }

        if (picBitmap == null) {
            banner.setImageResource(R.drawable.default_rectangle);
        } else {
            // Fits the banner to its measured width and keeps the bitmap's aspect ratio. A view
            // width of 1080 and a 540×200 bitmap give dRo 2.0 and a height of 400. If the view has
            // not been measured yet, the width is 0 and so is the height.
            int iWidth = banner.getMeasuredWidth();
            double dRo = ((double) iWidth) / ((double) picBitmap.getWidth());
            ViewGroup.LayoutParams info = banner.getLayoutParams();
            info.height = (int) (dRo * ((double) picBitmap.getHeight()));
            info.width = iWidth;
            banner.setLayoutParams(info);
            banner.setImageBitmap(picBitmap);
        }

        // Row 0 fills the label and the clickable value, and adds a right arrow 5 dp from the
        // text.
        orderQuantity.setText(infoTable[0][0]);
        orderQuantityNumber.setText(infoTable [0][1]);
        Drawable dableRight = null;
        dableRight = getResources().getDrawable(R.drawable.fill_right);
        orderQuantityNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, dableRight, null);
        orderQuantityNumber.setCompoundDrawablePadding(Util.dp2px(this, 5));


       // When column 2 is empty the label is shown as it is. Otherwise "人" is stripped from the
       // label and "+" from column 2, and the two are added as integers: "12人" and "+3" give
       // "15人". Non-numeric text throws, the callback catches it, and the rest of the screen stays
       // unfilled.
       if (infoTable[1][2].equals("")){
           saleroom.setText(infoTable[1][0]);
       }else{
           String newSaleroom = infoTable[1][0].replace("人", "");
           String addSaleroom = infoTable[1][2].replace("+", "");
           int IncreaseNumber =  Integer.valueOf(newSaleroom ).intValue()+Integer.valueOf(addSaleroom ).intValue();
           saleroom.setText(IncreaseNumber+"人");
       }
        saleroomNumber.setText(infoTable  [1][1]);
        saleroomNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.fill_right), null);
        saleroomNumber.setCompoundDrawablePadding(Util.dp2px(this, 5));
        // Row 2 sets only its label and value. It gets no arrow and no click handler.
        addSaleroom.setText(infoTable[2][0]);
        addSaleroomNumber.setText(infoTable[2][1]);


        // The amount labels appear only when all three rows have a non-empty column 2. If any one
        // is empty, all three are hidden together.
        if ( !"".equals(infoTable [2][2])&&  !"".equals(infoTable [1][2])&&!"".equals(infoTable [0][2])) {
            // 显示金额
            if ("".equals(infoTable [0][2])||infoTable [0][2]==null){
                txtOrderMoney.setVisibility(View.GONE);
            }else {
                txtOrderMoney.setVisibility(View.VISIBLE);
                txtOrderMoney.setText(infoTable [0][2]);
            }
             if ("".equals(infoTable [1][2])||infoTable [1][2]==null){
                txtSuccessMoney.setVisibility(View.GONE);
            }else {
                txtSuccessMoney.setVisibility(View.VISIBLE);
                txtSuccessMoney.setText(infoTable [1][2]);
            }
             if ("".equals(infoTable [2][2])||infoTable [2][2]==null){
                txtSubclassMoney.setVisibility(View.GONE);
            }else {
                txtSubclassMoney.setVisibility(View.VISIBLE);
                txtSubclassMoney.setText(infoTable [2][2]);
            }
        }else {
            txtOrderMoney.setVisibility(View.GONE);
            txtSuccessMoney.setVisibility(View.GONE);
            txtSubclassMoney.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to every request from this screen. Only funThreadNoticNowData does any work; the
     * other notifications are ignored.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {

        public void funThreadNoticeLoadView(String strLoadViewMessage) {

        }

        public void funThreadNoticThreadEnd(clsConnectBean mclsClass) {

        }

        public void funThreadNoticTextview(TextView textview, String strName, String strMessage, String strWhat) {

        }

        public void funThreadNoticImagview(String strName, String strMessage, String strWhat) {

        }

        public void funThreadNoticNowData(String strCodeIDNumber, boolean isSuccess, String[] strDataList) {
            try {
                // A failed or null reply leaves the screen and the header field unchanged.
                if (!isSuccess || strDataList == null) {
                    return;
                }

                if ("1150".equals(strCodeIDNumber)) {
                    String[] strReturnIsSuccess = clsBase.funSplitBychar(strDataList[0], 1);
                    // strDataList[0] is a status record, and its first field must be "1". Any
                    // other value stops processing before header is replaced.
                    if (!strReturnIsSuccess[0].equals("1")) {
                        return;
                    }
                  //  0图片  1内容  2分享的url  3我的团内收益  4我邀请的好友  5标题  6正文描述 7图片  8文本
                    header = clsBase.funSplitBychar(strDataList[1], 1);


                    // 0图片  1内容  2金额
                    String [] infoGruop = clsBase.funSplitBychar(strDataList[2],7);
                    // Each group from strDataList[2] goes through funSplitBychar with argument 1,
                    // and only its first three fields are kept. A group with fewer than three
                    // fields throws and is caught below.
                    infoTable = new String[infoGruop.length][3];
                    for (int i = 0; i < infoGruop.length; i++) {
                        String [] infoString = clsBase.funSplitBychar(infoGruop[i],1);
                        infoTable[i][0] = infoString[0];
                        infoTable[i][1] = infoString[1];
                        infoTable[i][2] = infoString[2];
                    }
                    // initData runs only after both arrays have been rebuilt, so it never sees a
                    // new header paired with an old table.
                    initData();

                }
            } catch (Exception ex) {
                // Any parse or view error is printed and swallowed, and the screen keeps whatever
                // it showed before.
                ex.printStackTrace();
            }

        }
    });

    /**
     * 重写返回键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends 1180 and finishes. Returning true consumes the key, so the default back handling
        // does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1180", "");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the data each time the screen comes back to the foreground, for example on
        // return from MeInvitedActivity.
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1150", "");
    }


    /**
     * A span that only sets the paint's fake-bold flag. It changes neither size nor colour.
     */
    public class FakeBoldSpan extends CharacterStyle {

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
        }
    }

}
