/*
 * Runs a factory-side personal center page. On creation it sends interface 1110 through
 * clsChildThread. The clsHandler callback then receives the reply on the UI handler and fills the
 * profile, balance and order figures. Static labels come from a locally stored text entry, which
 * funLoadText fetches and funLoadTextToCtr reapplies whenever the handler reports a text notice.
 * The scan link opens CaptureActivity for a result, and the scanned text is sent as interface
 * 1115; its reply chooses between HomePageSuccessActivity and HomePageNoEmptyActivity. The four
 * rows open query pages built from the 1110 reply, so they do nothing until that reply has
 * arrived.
 */
package com.caltevex.sysj.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.scanner.CaptureActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

/**
 * 个人中心页面(厂家)
 */
public class HomePageManagerActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mActivity_home_page_manager;
    private RelativeLayout mHome_page_title;
    private ImageView mHome_page_back;
    private TextView mHome_page_title_content;
    private TextView mSweep_code_collection;
    private ImageView mHome_page_image;
    private TextView mHome_page_name;
    private TextView mHome_page_people;
    private TextView mHome_page_wallet;
    private TextView mHome_page_wallet_balance;
    private TextView mHome_page_arrive;
    private TextView mHome_page_arrive_balance;
    private TextView mHome_page_data;
    private TextView mOrder_quantity;
    private TextView mOrder_quantity_number;
    private TextView mSaleroom;
    private TextView mSaleroom_number;
    private TextView mAdd_saleroom;
    private TextView mAdd_saleroom_number;


    /**
     * Clickable rows routed to this class's onClick. Each row opens a query page built from the
     * fields of the 1110 reply.
     */
    RelativeLayout reOne, reTwo, reThree, reFour;

    /**
     * Request code that onActivityResult matches to recognise the scanner's result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;


    /**
     * Receives the outcome of the background requests. Its mUIHandler is handed to clsChildThread
     * and clsDataBase, so replies come back here. Only the text notice and the now-data notice do
     * anything.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticImagview(String flag, String sImageName, String sBase64Value) {

        }


        @Override
        public void funThreadNoticTextview(TextView mtv, String sSql, String sValue, String sResult) {

            // Any text notice rereads the stored labels, so they refresh once the funLoadText
            // started in initData completes.
            funLoadTextToCtr();

        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean connectBean) {

        }

        @Override
        public void funThreadNoticNowData(String interfaceFlag,
                                          boolean blnResult, String[] arrData) {

            try {


                // A failed or empty reply is dropped without touching any widget.
                if (blnResult && arrData != null) {

                    if ("1110".equals(interfaceFlag)) {


                        // Kept in a field because onClick reads it later. Indexes 0 and 1 go to
                        // the image loader and 2 to 9 go to the widgets in order. With only five
                        // parts, for example, the image request and the setText calls for indexes
                        // 2 to 4 run, then index 5 throws and the catch below ends the update.
                        sArr1110 = clsBase.funSplitBychar(arrData[1], 1);

                        new clsDataBase().funLoadImage(HomePageManagerActivity.this,
                                mHome_page_image, Handler.mUIHandler, "", "",
                                sArr1110[0], sArr1110[1]);
                        mHome_page_name.setText(sArr1110[2]);
                        mHome_page_people.setText(sArr1110[3]);
                        mHome_page_wallet_balance.setText(sArr1110[4]);
                        mHome_page_arrive_balance.setText(sArr1110[5]);
                        mHome_page_data.setText(sArr1110[6]);
                        mOrder_quantity_number.setText(sArr1110[7]);
                        mSaleroom_number.setText(sArr1110[8]);
                        mAdd_saleroom_number.setText(sArr1110[9]);

                    }

                    if ("1115".equals(interfaceFlag)) {

                        sArr1115 = clsBase.funSplitBychar(arrData[1], 1);

                        // Only a 32-character scan is judged by the 1115 reply. A scan of any
                        // other length, 31 characters for example, opens HomePageNoEmptyActivity
                        // whatever the reply says. text is set in onActivityResult before the
                        // request starts, so it holds the scan this reply answers.
                        if (text.length() == 32) {

                            if (sArr1115 != null) {

                                // A first field of "1" leads to the success page. "0" leads to
                                // HomePageNoEmptyActivity. Any other value opens nothing.
                                if ("1".equals(sArr1115[0])) {

                                    String isShowBtn = sArr1115[1];

                                    // "0" and "1" open the same page with the same extras, the
                                    // scanned code plus the flag itself. Any other flag value
                                    // opens nothing.
                                    if ("0".equals(isShowBtn)) {
                                        startActivity(new Intent(HomePageManagerActivity.this,
                                                HomePageSuccessActivity.class).putExtra("code", text).putExtra("isShowBtn", isShowBtn));
                                    } else if ("1".equals(isShowBtn)) {
                                        startActivity(new Intent(HomePageManagerActivity.this,
                                                HomePageSuccessActivity.class).putExtra("code", text).putExtra("isShowBtn", isShowBtn));
                                    }

                                } else if ("0".equals(sArr1115[0])) {
                                    startActivity(new Intent(HomePageManagerActivity.this,
                                            HomePageNoEmptyActivity.class));
                                }
                            }
                        } else {
                            startActivity(new Intent(HomePageManagerActivity.this,
                                    HomePageNoEmptyActivity.class));
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticeLoadView(String flag) {

        }
    });

    /**
     * Null until the first successful 1110 reply. The row clicks check it before use.
     */
    String[] sArr1110;
    private String[] sArr1115;

    /**
     * The last scanned string, read when the 1115 reply arrives.
     */
    private String text;

    /**
     * Taken from the launching intent and possibly null. onClick fills it from the 1110 reply when
     * it is null.
     */
    private String factoryid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(HomePageManagerActivity.this, getResources().getColor(R.color.blue_manager));
        setContentView(R.layout.activity_home_page_manager);


        // Null when the launcher passed no "factoryid" extra.
        factoryid = getIntent().getStringExtra("factoryid");

        // Views must be found first, because initData already writes labels through
        // funLoadTextToCtr and initListener attaches to the found views.
        initViews();
        initData();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page, and the event still goes on to the superclass.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed scan changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        //扫描到的内容
                        text = bundle.getString("result");

                        // Sends the scanned text as interface 1115. The answer comes back in
                        // funThreadNoticNowData.
                        new clsChildThread()
                                .funCurrentDataThreadStart(this,
                                        Handler.mUIHandler,
                                        App.getInstance(), "",
                                        "1115", text);
                    }

                    break;
            }
        }
    }

    private void initListener() {
        mHome_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSweep_code_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The extra "HomePageManagerActivity" with value "1" is handed to CaptureActivity
                // unchanged.
                intent.setClass(HomePageManagerActivity.this, CaptureActivity.class).putExtra("HomePageManagerActivity", "1");
                // If a CaptureActivity already sits in the task, the activities above it are
                // cleared instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });
    }

    private void initData() {

        // Both branches request 1110. A null or empty factoryid sends "" as the argument.
        if (factoryid != null && factoryid.length() > 0) {
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
                    App.getInstance(), "", "1110", factoryid);
        } else {
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
                    App.getInstance(), "", "1110", "");
        }


        // Starts fetching the label text for keys "10" and "1110". The call that follows shows
        // whatever is already stored, and fresh text arrives later through the text notice.
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "1110");
        funLoadTextToCtr();
    }

    private String[] sArrTmp1110;

    private void funLoadTextToCtr() {


        // Stored label text split at "^". Each part feeds one label in order.
        sArrTmp1110 = clsBase.funSplitByString(new clsDataBase().getLocalTextValue(this, "10", "1110"), "^");

        // At least seven parts are needed. With six parts every label keeps its layout default,
        // and parts beyond index 6 are ignored.
        if (sArrTmp1110 != null && sArrTmp1110.length >= 7) {

            mHome_page_title_content.setText(sArrTmp1110[0]);
            mSweep_code_collection.setText(sArrTmp1110[1]);
            mHome_page_wallet.setText(sArrTmp1110[2]);
            mHome_page_arrive.setText(sArrTmp1110[3]);
            mOrder_quantity.setText(sArrTmp1110[4]);
            mSaleroom.setText(sArrTmp1110[5]);
            mAdd_saleroom.setText(sArrTmp1110[6]);

        }

    }

    private void initViews() {

        reOne = (RelativeLayout) findViewById(R.id.reOne);
        reTwo = (RelativeLayout) findViewById(R.id.reTwo);
        reThree = (RelativeLayout) findViewById(R.id.reThree);
        reFour = (RelativeLayout) findViewById(R.id.reFour);

        reOne.setOnClickListener(this);
        reTwo.setOnClickListener(this);
        reThree.setOnClickListener(this);
        reFour.setOnClickListener(this);

        mActivity_home_page_manager = (LinearLayout) findViewById(R.id.activity_home_page_manager);
        mHome_page_title = (RelativeLayout) findViewById(R.id.home_page_title);
        mHome_page_back = (ImageView) findViewById(R.id.home_page_back);
        mHome_page_title_content = (TextView) findViewById(R.id.home_page_title_content);
        mSweep_code_collection = (TextView) findViewById(R.id.sweep_code_collection);
        mHome_page_image = (ImageView) findViewById(R.id.home_page_image);
        mHome_page_name = (TextView) findViewById(R.id.home_page_name);
        mHome_page_people = (TextView) findViewById(R.id.home_page_people);
        mHome_page_wallet = (TextView) findViewById(R.id.home_page_wallet);
        mHome_page_wallet_balance = (TextView) findViewById(R.id.home_page_wallet_balance);
        mHome_page_arrive = (TextView) findViewById(R.id.home_page_arrive);
        mHome_page_arrive_balance = (TextView) findViewById(R.id.home_page_arrive_balance);
        mHome_page_data = (TextView) findViewById(R.id.home_page_data);
        mOrder_quantity = (TextView) findViewById(R.id.order_quantity);
        mOrder_quantity_number = (TextView) findViewById(R.id.order_quantity_number);
        mSaleroom = (TextView) findViewById(R.id.saleroom);
        mSaleroom_number = (TextView) findViewById(R.id.saleroom_number);
        mAdd_saleroom = (TextView) findViewById(R.id.add_saleroom);
        mAdd_saleroom_number = (TextView) findViewById(R.id.add_saleroom_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reOne:

                // Does nothing before the 1110 reply arrives or when its first field is empty.
                if (sArr1110 == null || sArr1110[0].equals("")) {
                    return;
                }

                // Only a null id falls back to sArr1110[1], so an empty string from the intent is
                // kept. The fallback is stored in the field, so later clicks reuse it.
                if (factoryid == null) {
                    factoryid = sArr1110[1];
                }
                // Passes the first four fields of the 1110 reply together with the factory id.
                DimensionQueryActivity.toActivity(HomePageManagerActivity.this,
                        sArr1110[0], sArr1110[1], sArr1110[2], sArr1110[3],
                        factoryid);


                break;
            case R.id.reTwo:

                if (sArr1110 == null || sArr1110[0].equals("")) {
                    return;
                }

                if (factoryid == null) {
                    factoryid = sArr1110[1];
                }
                // The same target is used by three rows, told apart by the type argument "1", "2"
                // or "3".
                ReceiptQueryActivity.toActivity(HomePageManagerActivity.this,
                        sArr1110[0], sArr1110[1], sArr1110[2], sArr1110[3], "1",
                        factoryid);

                break;
            case R.id.reThree:

                if (sArr1110 == null || sArr1110[0].equals("")) {
                    return;
                }
                if (factoryid == null) {
                    factoryid = sArr1110[1];
                }
                ReceiptQueryActivity.toActivity(HomePageManagerActivity.this,
                        sArr1110[0], sArr1110[1], sArr1110[2], sArr1110[3], "2",
                        factoryid);

                break;
            case R.id.reFour:

                if (sArr1110 == null || sArr1110[0].equals("")) {
                    return;
                }
                if (factoryid == null) {
                    factoryid = sArr1110[1];
                }
                ReceiptQueryActivity.toActivity(HomePageManagerActivity.this,
                        sArr1110[0], sArr1110[1], sArr1110[2], sArr1110[3], "3",
                        factoryid);

                break;
        }
    }
}
