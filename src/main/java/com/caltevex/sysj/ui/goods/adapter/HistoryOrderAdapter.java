/*
 * Adapts a list of past purchases to ListView rows showing each buyer's avatar, nickname, chosen
 * SKU text and order time. The adapter keeps the list given to its constructor and mutates it in
 * clear and addMore. The owner must therefore call notifyDataSetChanged after either.
 */
package com.caltevex.sysj.ui.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.HistoryOrder;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * 累积购买适配器
 *
 */
public class HistoryOrderAdapter extends BaseAdapter {
    private Context context;
    private List<HistoryOrder> historyOrderList;
    public HistoryOrderAdapter(Context context, List<HistoryOrder> historyOrderList) {
        this.context=context;
        this.historyOrderList=historyOrderList;
    }
    @Override
    public int getCount() {
        return historyOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView.
        View mainView= View.inflate(context, R.layout.goods_details_history_order_item, null);
        HistoryOrder historyOrder= historyOrderList.get(position);
        CircleImageView mImage= ViewHolder.get(mainView, R.id.goods_popup_image);
        //用户昵称
        TextView mName=ViewHolder.get(mainView, R.id.goods_popup_name);
        //sku
        TextView mHint=ViewHolder.get(mainView, R.id.goods_popup_hint);
        //下单时间
        TextView mPrice=ViewHolder.get(mainView, R.id.goods_popup_price);
        // The SKU and avatar are set only when non-empty, while the nickname is set even when
        // null.
        if(!TextUtils.isEmpty(historyOrder.getSkuvalues())){
            mHint.setText(historyOrder.getSkuvalues());
        }
        //加载图片
        if(!TextUtils.isEmpty(historyOrder.getHeadimg())){
            App.getInstance().getImageLoader().displayImage(historyOrder.getHeadimg(),mImage,UIUtils.getDisplayImageHead());
        }
        mName.setText(historyOrder.getNickname());
        //加载下单时间
        mPrice.setText("下单时间"+":"+ DateFormat.getStringDate(Long.valueOf(historyOrder.getCreatetime())));

        return mainView;
    }

    public void clear() {
        historyOrderList.clear();
    }

    public void addMore(List<HistoryOrder> historyOrders) {
        // New rows go after the existing ones, in the order the page delivered them.
        for(HistoryOrder historyOrder:historyOrders){
            historyOrderList.add(historyOrder);
        }
    }
}
