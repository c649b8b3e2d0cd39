/*
 * Shows the outcome of a face-pay order. onCreate reads the order number, a second order id and a
 * talk type from the intent, binds the views and wires the listeners. It then asks clsDataBase for
 * locally stored label text and clsChildThread for the order record under function "930". Replies
 * arrive on the clsHandler field: its text callback refills the labels, and its data callback
 * splits the record into sArr930 and fills the order fields through updateView. Leaving by the
 * cancel button or Back may first send a "415" query, whose reply on mCHandler decides how the
 * screen closes.
 */
package com.caltevex.sysj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.customview.FirstOrderPopupWindow;

import java.util.Arrays;

public class FaceResultPayActivity extends BaseActivity{

    private RelativeLayout mQuick_buy_title;
    private TextView mQuick_buy_title_content;
    private ImageView mIv_facepay_success_photo;
    private TextView mTv_pay_success;
    private TextView mTv_pay_success_payname;
    private LinearLayout mLl_pay_success_remark;
    private TextView mTv_pay_success_remark;
    private Button mBtn_cancle;
    private TextView mTv_facepay_helpercheck;
    private TextView mTv_pay_success_money;
    private ImageView mIv_face_shop_photo;
    private TextView mTv_pay_success_shopname;
    private TextView mTv_facepay_shopaddress;
    private TextView mTv_facepay_helpername;
    private TextView mTv_facepay_address;
    private TextView mTv_facepay_manageaddress;
    private TextView mTv_facepay_managename;
    private TextView mTv_facepay_paytime;
    private TextView mTv_facepay_time;
    private TextView mTv_facepay_ordernum;
    private TextView mTv_facepay_num;
    private TextView mTv_facepay_hintinfo;
    private CircleImageView mQuick_listCircleImageView_user_photo;
    private TextView mTv_facepay_username;
    private TextView mTv_facepay_chatinfo;
    private TextView mTv_facepay_reply;
    private TextView mTv_pay_success_remarkinfo;

    /**
     * Set once from the intent in onCreate. szxOrderId is read only when a "415" reply reports
     * "1","1", and talkType only in updateView, where "1" opens the first-order popup.
     */
    private String orderno,szxOrderId,talkType;
    private PopupWindow popupWindow;
    /**
     * Created only in updateView, and only when talkType is "1".
     */
    private FirstOrderPopupWindow firstOrderPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_result_pay);
        // Registers this activity with the App singleton before the views are bound.
        App.getInstance().addBuyActivity(this);
        // orderno must be present, since initData calls isEmpty on it. talkType comes only with a
        // third-party payment's answer; a balance payment has none.
        orderno = getIntent().getStringExtra("orderno");
        szxOrderId = getIntent().getStringExtra("szxOrderId");
        talkType = getIntent().getStringExtra("talkType");
        // The order matters: initListener attaches listeners to the views and initData writes
        // label text into them, so both need initViews to have run first, or they throw
        // NullPointerException.
        initViews();
        initListener();
        initData();

    }

    /**
     * The order record split on char 1. It stays null until a successful "930" reply arrives, and
     * is read by updateView and the reply button.
     */
    private String[] sArr930;
    private void initData() {
        // Handler here is the clsHandler field declared below, not android.os.Handler, because a
        // variable name in scope takes precedence over a type name. Field initializers run before
        // onCreate, so the field is already set when this line runs.
        new clsDataBase().funLoadText(FaceResultPayActivity.this, null, Handler.mUIHandler, "", "", "10", "930");
        // An empty order number only shows a toast, and no order record is requested.
        if(!orderno.isEmpty()) {
            new clsChildThread().funCurrentDataThreadStart(FaceResultPayActivity.this, Handler.mUIHandler, App.getInstance(), "", "930", orderno);
        }else {
            ToastUtils.makeText(FaceResultPayActivity.this,"没有订单号");
        }
        // Fills the labels at once from whatever text is already stored locally;
        // funThreadNoticTextview repeats this call once the load started above finishes.
        funLoadTextToCtr();
    }

    /**
     * Label texts for this screen, cut from the stored group "10", key "930" text.
     */
    private String[] sArrTmp930;
    private void funLoadTextToCtr() {

        clsDataBase objCls = new clsDataBase();
        String sTextData1 = objCls.getLocalTextValue(FaceResultPayActivity.this, "10", "930");
        // Splits on "^", so "A^B^C^D^E^F^G^H^I" yields nine labels, one for each TextView below in
        // order.
        sArrTmp930 = clsBase.funSplitByString(sTextData1, "^");

        // A null result or fewer than nine parts leaves every label with its layout text; parts
        // past the ninth are ignored.
        if (sArrTmp930 != null)
            if (sArrTmp930.length >= 9) {
                mTv_pay_success.setText(sArrTmp930[0]);
                mTv_pay_success_payname.setText(sArrTmp930[1]);
                mTv_pay_success_remarkinfo.setText(sArrTmp930[2]);
                mTv_facepay_helpercheck.setText(sArrTmp930[3]);
                mTv_facepay_shopaddress.setText(sArrTmp930[4]);
                mTv_facepay_manageaddress.setText(sArrTmp930[5]);
                mTv_facepay_paytime.setText(sArrTmp930[6]);
                mTv_facepay_ordernum.setText(sArrTmp930[7]);
                mTv_facepay_hintinfo.setText(sArrTmp930[8]);
            }
    }
    private void initListener() {
        mBtn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isKuanJia && App.isRedPackback){
                    String sTmpWhere = orderno + (char) 1 +PrefUtils.getInstance().getUserId();
                    new clsChildThread().funCurrentDataThreadStart(FaceResultPayActivity.this, mCHandler, App.getInstance(), "", "415", sTmpWhere);
                }

                // Together with the branch above: when App.isKuanJia is false, a click does
                // nothing at all.
                if(App.isKuanJia && App.isRedPackback==false){
                    clearClass();
                }
            }
        });

        //回复
        mTv_facepay_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // order data may not have arrived yet
                if (sArr930 == null || sArr930.length <= 13) {
                    return;
                }
                // Field 13 of the order record is passed to the chat screen as its userId extra.
                startActivity(new Intent(FaceResultPayActivity.this, ChatActivity.class)
                        .putExtra("userId", sArr930[13]));
            }

        });
    }


    /**
     * Receives the results of the clsDataBase and clsChildThread requests made with its
     * mUIHandler. Only the text and current-data callbacks act.
     */
    public clsHandler Handler = new clsHandler(FaceResultPayActivity.this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean cConnectBean) {

        }

        @Override
        public void funThreadNoticTextview(TextView objView, String sFun, String sImgId, String sImgArr) {
            // Any text notice reloads every label from local storage, whatever view or function it
            // names.
            funLoadTextToCtr();

        }

        @Override
        public void funThreadNoticImagview(String sResult, String sFun, String sImgId) {


        }

        @Override
        public void funThreadNoticNowData(String sFun, boolean bResult, String[] sArrData) {
            // A failed or empty reply leaves the screen unchanged.
            if ((bResult == false) || (sArrData == null)) {
                return;

            }
            if ("930".equals(sFun)) {//订单支付结果
                if (sArrData.length > 1){
                    if ("1".equals(sArrData[0])){
                        String str = sArrData[1];
                        sArr930 = clsBase.funSplitBychar(str, (char) 1);
                        updateView(sArr930);
                    }
                }

            }

        }

        @Override
        public void funThreadNoticeLoadView(String sViewNo) {


        }
    });


    /**
     * Binds every view field and gives the chat text its left bubble background.
     */
    private void initViews() {
        mQuick_buy_title = (RelativeLayout) findViewById(R.id.quick_buy_title);
        mQuick_buy_title_content = (TextView) findViewById(R.id.quick_buy_title_content);
        mBtn_cancle = (Button) findViewById(R.id.btn_cancle);
        mIv_facepay_success_photo = (ImageView) findViewById(R.id.iv_facepay_success_photo);
        mTv_pay_success = (TextView) findViewById(R.id.tv_pay_success);
        mTv_pay_success_money = (TextView) findViewById(R.id.tv_pay_success_money);
        mIv_face_shop_photo = (ImageView) findViewById(R.id.iv_face_shop_photo);
        mTv_pay_success_shopname = (TextView) findViewById(R.id.tv_pay_success_shopname);
        mTv_pay_success_payname = (TextView) findViewById(R.id.tv_pay_success_payname);
        mLl_pay_success_remark = (LinearLayout) findViewById(R.id.ll_pay_success_remark);
        mTv_pay_success_remark = (TextView) findViewById(R.id.tv_pay_success_remark);
        mTv_facepay_helpercheck = (TextView) findViewById(R.id.tv_facepay_helpercheck);
        mTv_facepay_helpername = (TextView) findViewById(R.id.tv_facepay_helpername);
        mTv_facepay_shopaddress = (TextView) findViewById(R.id.tv_facepay_shopaddress);
        mTv_facepay_address = (TextView) findViewById(R.id.tv_facepay_address);
        mTv_facepay_manageaddress = (TextView) findViewById(R.id.tv_facepay_manageaddress);
        mTv_facepay_managename = (TextView) findViewById(R.id.tv_facepay_managename);
        mTv_facepay_paytime = (TextView) findViewById(R.id.tv_facepay_paytime);
        mTv_facepay_time = (TextView) findViewById(R.id.tv_facepay_time);
        mTv_facepay_ordernum = (TextView) findViewById(R.id.tv_facepay_ordernum);
        mTv_facepay_num = (TextView) findViewById(R.id.tv_facepay_num);
        mTv_facepay_hintinfo = (TextView) findViewById(R.id.tv_facepay_hintinfo);
        mQuick_listCircleImageView_user_photo = (CircleImageView) findViewById(R.id.quick_listCircleImageView_user_photo);
        mTv_facepay_username = (TextView) findViewById(R.id.tv_facepay_username);
        mTv_facepay_chatinfo = (TextView) findViewById(R.id.tv_facepay_chatinfo);
        mTv_facepay_reply = (TextView) findViewById(R.id.tv_facepay_reply);
        mTv_pay_success_remarkinfo = (TextView) findViewById(R.id.tv_pay_success_remarkinfo);
        mTv_facepay_chatinfo.setBackgroundResource(R.drawable.chat_bubble_left);
    }

    //更新视图
    private void updateView(String[] sArr930) {
        // Needs at least 13 fields, since indexes 0 to 12 are read. A shorter record leaves every
        // field untouched, including the popup. With sArr930[0] = "12.50", the amount shows
        // "￥12.50".
        if (sArr930.length > 12){
            mTv_pay_success_money.setText("￥"+sArr930[0]);//支付金额
            mTv_pay_success_shopname.setText(sArr930[1]);//门店名称
            clsDataBase objData = new clsDataBase();
            // Fields 2 and 3 go unchanged to funLoadImage for the shop photo; fields 10 and 11 are
            // used the same way for the avatar below.
            objData.funLoadImage(FaceResultPayActivity.this, mIv_face_shop_photo, Handler.mUIHandler, "", "", sArr930[2], sArr930[3]);
            // The remark row is shown only when field 4 is non-empty, and hidden otherwise.
            if (!sArr930[4].isEmpty()){
                mLl_pay_success_remark.setVisibility(LinearLayout.VISIBLE);
                mTv_pay_success_remark.setText(sArr930[4]);//支付备注
            }else{
                mLl_pay_success_remark.setVisibility(LinearLayout.GONE);
            }
            mTv_facepay_helpername.setText(sArr930[5]);//帮扶人姓名
            mTv_facepay_address.setText(sArr930[6]);//帮扶人地址
            mTv_facepay_managename.setText(sArr930[7]);//管理人姓名
            mTv_facepay_time.setText(sArr930[8]);//订单时间
            mTv_facepay_num.setText(sArr930[9]);//订单号
            // Field 5 fills both the helper name and the chat user name.
            mTv_facepay_username.setText(sArr930[5]);
            clsDataBase objData1 = new clsDataBase();
            objData1.funLoadImage(FaceResultPayActivity.this, mQuick_listCircleImageView_user_photo, Handler.mUIHandler, "", "", sArr930[10], sArr930[11]);//加载头像
            mTv_facepay_chatinfo.setText(sArr930[12]);//聊天内容
            // The window's decor view only serves as the anchor for showAtLocation. Any exception is
            // printed and ignored, so the fields set above stay filled.
            if ("1".equals(talkType)){
                try {
                    View view = getWindow().getDecorView();
                    firstOrderPopupWindow = new FirstOrderPopupWindow(FaceResultPayActivity.this,sArr930[1]+"");
                    firstOrderPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so the activity never finishes through the
        // default path. With App.isKuanJia false it does nothing; otherwise it follows the same
        // branches as the cancel button. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (App.isKuanJia && App.isRedPackback){
                String sTmpWhere = orderno + (char) 1 +PrefUtils.getInstance().getUserId();
                new clsChildThread().funCurrentDataThreadStart(FaceResultPayActivity.this, mCHandler, App.getInstance(), "", "415", sTmpWhere);
            }

            if(App.isKuanJia && App.isRedPackback==false){
                clearClass();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages from the "415" queries are handled on that thread.
     */
    public Handler mCHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                // A message without a connection bean closes the screen through clearClass.
                if (msg.obj == null) {
                    clearClass();
                    return;
                }
                clsConnectBean cConnectBean = (clsConnectBean) msg.obj;
                if (cConnectBean.issReturnChangeType() == false) {

                } else if (cConnectBean.getnAccessType() == 4) {

                    String sArr[] = cConnectBean.getsArrParam();
                    if (sArr.length != 6) {
                        return;
                    }
                    if (cConnectBean.getsFunNm().equals("230")) {

                    }
                    if (cConnectBean.getObjView() instanceof TextView) {

                    }
                } else if (cConnectBean.getnAccessType() == 3) {
                    // The "415" reply settles how the screen closes. A null array or a single
                    // element leads to clearClass. An array {"1","1"} stores the "redmessage" and
                    // "szxOrderId" preferences and calls App's clearClass instead of the
                    // activity's own. Any other array, for example {"1","0"} or {"0","x"}, also
                    // leads to clearClass.
                    if (cConnectBean.getsFunNm().equals("415")){
                        String[] sArrData = cConnectBean.getsReturnArrData();
                        LogTool.d("415返回",Arrays.toString(sArrData));

                        if (sArrData == null) {
                            sArrData = new String[]{"服务器无数据返回"};
                            clearClass();

                        } else {

                            if (sArrData.length == 1) {
                                LogTool.d("测试数据返回2",sArrData[0]);
                                clearClass();
                            } else {
                                LogTool.d("测试数据返回3",sArrData.length+"");
                                if ("1".equals(sArrData[0])){
                                    if ("1".equals(sArrData[1])){
                                        App.getSharePreferenceUtil().saveSharedPreferences("redmessage", "CheckoutCounter");
                                        App.getSharePreferenceUtil().saveSharedPreferences("szxOrderId", szxOrderId);
                                        App.getInstance().clearClass();
                                    }else if ("0".equals(sArrData[1])){

                                        LogTool.d("红包标识","返回数值是0，不显示");
                                        clearClass();
                                    }else {
                                        LogTool.d("红包标识","返回数值是2，不显示");
                                        clearClass();
                                    }

                                    LogTool.d("测试数据返回4",sArrData.length+"");
                                }else {
                                    LogTool.d("测试数据返回5",sArrData.length+"");
                                    clearClass();
                                }
                            }

                        }
                    }else if(cConnectBean.getsFunNm().equals("420")){
                        String[] sArrData = cConnectBean.getsReturnArrData();
                        LogTool.d("420返回",Arrays.toString(sArrData));

                        if (sArrData == null) {
                            sArrData = new String[]{"服务器无数据返回"};
                            Toast.makeText(FaceResultPayActivity.this, "服務器連接失敗", Toast.LENGTH_SHORT).show();

                        } else {

                            if (sArrData.length == 1) {
                                LogTool.d("测试数据返回2",sArrData[0]);

                            } else {
                                LogTool.d("测试数据返回3",sArrData.length+"");
                                if ("1".equals(sArrData[0])){
                                    LogTool.d("数据返回420",Arrays.toString(sArrData));
                                    if (!sArrData[1].equals(null)){
                                        LogTool.d("数据返回420拆分",Arrays.toString(clsBase.funSplitBychar(sArrData[1],(char)1)));

                                    }else {
                                        return;
                                    }
                                    // Page data handed to PageActivity: function "420", two "0"
                                    // fields, the reply payload, a title text and an empty last
                                    // field, passed in a Bundle under "sArrPageData".
                                    String[] sArrPage = {"420","0","0",sArrData[1],"领取红包",""};
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArray("sArrPageData", sArrPage);
                                    startActivity(new Intent(FaceResultPayActivity.this, PageActivity.class).putExtra("bundle", bundle));

                                    popupWindow.dismiss();
                                }
                            }

                        }
                    }

                } else if (cConnectBean.getnAccessType() == 2) {

                    String sArr[] = cConnectBean.getsArrParam();
                    if (sArr.length != 6) {
                        return;
                    }
                    sArr[3] = sArr[3]+(char)1+" ";
                    sArr = sArr[3].split(String.valueOf((char)1));
                    if(sArr.length != 4){
                        return;

                    }
                    if (cConnectBean.getObjView() instanceof ImageView) {
                        ImageView objView = (ImageView) cConnectBean.getObjView();

                        clsDataBase objcDataBase =  new clsDataBase();
                        objcDataBase.funLoadPicView(FaceResultPayActivity.this, objView, sArr[0], sArr[1]);

                    }
                }

            } catch (Exception e) {
                // Any exception in handling, such as a bad cast or index, is printed and dropped,
                // and the screen stays as it was.
                e.printStackTrace();
            }
        }
    };
}
