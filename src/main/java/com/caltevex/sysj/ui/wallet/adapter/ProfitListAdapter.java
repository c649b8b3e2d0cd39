/*
 * Shows a flat list of income entries. Each row shows the entry's name, its amount with a "+"
 * sign, the balance after it, and a formatted date. Tapping a row opens WalletIncomDetail2 with
 * the entry and flag true. The adapter keeps the caller's list: clear and addMore change it in
 * place without notifying the view, and getList returns that same list.
 */
package com.caltevex.sysj.ui.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.IncomeItem;
import com.caltevex.sysj.ui.wallet.WalletIncomDetail2;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ProfitListAdapter extends BaseAdapter {
    private Context context;
    private List<IncomeItem> incomeItemList;
    private int type;

    public ProfitListAdapter(Context context, List<IncomeItem> list) {
        this.context = context;
        incomeItemList = list;
    }

    @Override
    public int getCount() {
        return incomeItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View inflate = LayoutInflater.from(context).inflate(R.layout.wallet_shouzhi_item, null);
        TextView mTextType = (TextView) ViewHolder.get(inflate, R.id.txt_income_type);  //类型
        TextView mTextBalance = (TextView) ViewHolder.get(inflate, R.id.txt_incom_balance); //余额
        TextView mTextTime = (TextView) ViewHolder.get(inflate, R.id.txt_income_time); //时间
        TextView mTextMoney = (TextView) ViewHolder.get(inflate, R.id.txt_income_money); //金额
        final IncomeItem incomeItem = incomeItemList.get(i);
        mTextType.setText(incomeItem.getSzxName());
        // Amount and balance are stored as strings and parsed with Double.parseDouble. A
        // non-numeric value throws NumberFormatException and a null value throws
        // NullPointerException, both while the row is being built.
        mTextMoney.setText("+" + CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxMoney())));
        mTextBalance.setText("余额:" + CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxBalance())));
        mTextTime.setText(DateFormat.getStringDate4(incomeItem.getSzxDatetime()));
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs IncomeItem to be Parcelable, or the tap throws
                // ClassCastException. flag true tells this route apart from ShouZhiAdapter, which
                // passes false.
                context.startActivity(new Intent(context, WalletIncomDetail2.class).putExtra("list", (Parcelable) incomeItemList.get(i)).putExtra("flag", true));
            }
        });
        return inflate;
    }

    public void clear() {
        incomeItemList.clear();
    }

    /**
     * Appends in the given order and keeps any duplicates.
     */
    public void addMore(List<IncomeItem> list) {
        for (IncomeItem incomeItem : list) {
            incomeItemList.add(incomeItem);
        }
    }
    public List<IncomeItem> getList() {
        return incomeItemList;
    }
}
