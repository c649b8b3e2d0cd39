/*
 * Fills the income and expense list from IncomeItem entries. Each row shows the remark, the
 * balance, the raw time string and the trade amount, signed by money type. Tapping a row opens
 * WalletIncomDetail2 with the item and flag false. The adapter keeps the caller's list: clear and
 * addMore change it in place without notifying the view.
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
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * 收支列表的适配器
 */
public class ShouZhiAdapter extends BaseAdapter {
    private Context context;
    private List<IncomeItem> incomeItemList;
    public ShouZhiAdapter(Context context,List<IncomeItem> list){
        this.context = context;
        this.incomeItemList = list;
    }
    @Override
    public int getCount() {
        return incomeItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return incomeItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        // A new row is inflated on every call. Because of this, a row can never carry over the red
        // colour from an earlier bind.
        View inflate = LayoutInflater.from(context).inflate(R.layout.wallet_shouzhi_item,null);
        TextView mTextType = (TextView) ViewHolder.get(inflate, R.id.txt_income_type);  //类型
        TextView mTextBalance = (TextView) ViewHolder.get(inflate, R.id.txt_incom_balance); //余额
        TextView mTextTime = (TextView) ViewHolder.get(inflate, R.id.txt_income_time); //时间
        TextView mTextMoney = (TextView) ViewHolder.get(inflate, R.id.txt_income_money); //金额
        IncomeItem incomeItem = incomeItemList.get(i);
        mTextType.setText(incomeItem.getSzxRemark());
        mTextBalance.setText("余额:" + CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxBalance())));
        mTextTime.setText(incomeItem.getSzxTime());
        // A "+" is the default; the money-type check below may overwrite it.
        mTextMoney.setText("+"+ CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxTrademoney())));
        LogTool.i("payType:::"+incomeItem.getSzxPayType());
        // szxMoneyType 0资金支出 1资金增进
        if(incomeItem.getSzxMoneyType()==0){
            mTextMoney.setTextColor(context.getResources().getColor(R.color.red));
            mTextMoney.setText("-"+CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxTrademoney())));
        }
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in ProfitListAdapter, IncomeItem must be Parcelable for this cast.
                context.startActivity(new Intent(context, WalletIncomDetail2.class).putExtra("list",(Parcelable) incomeItemList.get(i)).putExtra("flag",false)
                );
            }
        });
        return inflate;
    }
    public void clear(){
        incomeItemList.clear();

    }

    public void addMore(List<IncomeItem> list){
        for (IncomeItem item : list) {
                incomeItemList.add(item);
        }

    }
    public List<IncomeItem> getList(){
        return incomeItemList;
    }
}
