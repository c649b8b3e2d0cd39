/*
 * Shows the detail of one income or payment record from an IncomeItem passed in the intent, with
 * no network call. The boolean extra flag picks which of the item's fields fill the shared detail
 * layout, and whether the amount and time labels switch to the income wording.
 */
package com.caltevex.sysj.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.IncomeItem;
import com.caltevex.sysj.utils.DateFormat;

public class WalletIncomDetail2 extends BaseActivity {
    private IncomeItem incomeItem;
    private boolean flag;
    private TextView mTextMoney, mTextOrderNo, mTextTime, mTextPayType, mTextType,mTextPayTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_incom_detail);
        flag = getIntent().getExtras().getBoolean("flag");
        // Both the flag extra and the parcelable "list" extra are expected, because incomeItem is
        // dereferenced directly below.
        incomeItem = getIntent().getParcelableExtra("list");
        mTextMoney = (TextView) findViewById(R.id.txt_detail_money);
        mTextOrderNo = (TextView) findViewById(R.id.txt_detail_orderno);
        mTextTime = (TextView) findViewById(R.id.txt_detail_time);
        mTextPayType = (TextView) findViewById(R.id.txt_detail_paytype);
        mTextType = (TextView) findViewById(R.id.text);
        mTextPayTime = (TextView)findViewById(R.id.txt_pay_time_type);
        initTitle();
        setBaseTitle("详情");
        setHideMenu();
        if (flag) {
            mTextTime.setText(DateFormat.getStringDate4(incomeItem.getSzxDatetime()));
            mTextMoney.setText("+" + incomeItem.getSzxMoney());
            mTextOrderNo.setText(incomeItem.getSzxPaySjNumber());
            mTextPayType.setText(incomeItem.getSzxName());
            mTextType.setText("收入金额");
            mTextPayTime.setText("到账时间");
        } else {
            mTextTime.setText(DateFormat.getStringDate4(incomeItem.getSzxTime()));
            mTextMoney.setText("+" + incomeItem.getSzxTrademoney());
            // The order-number row prefers the merchant id and falls back to the order id when the
            // merchant id is null or empty.
            if (!TextUtils.isEmpty(incomeItem.getSzxMerchantsId())) {
                mTextOrderNo.setText(incomeItem.getSzxMerchantsId());
            } else {
                mTextOrderNo.setText(incomeItem.getSzxOrderId());
            }
            mTextPayType.setText(incomeItem.getSzxRemark());
            // Money type 0 overwrites the "+" amount set above with "-" in red; for example, a
            // trade amount of 5.00 shows as -5.00. Only other types switch the labels to the
            // income wording, so type 0 keeps the layout's labels.
            if (incomeItem.getSzxMoneyType() == 0) {
                mTextMoney.setText("-" + incomeItem.getSzxTrademoney());
                mTextMoney.setTextColor(getResources().getColor(R.color.red));
            } else {
                mTextType.setText("收入金额");
                mTextPayTime.setText("到账时间");
            }
        }
    }
}
