/*
 * Shows detail rows from DimensionTwoDetails.DataBean.RowsBean in the dimension_details_item
 * layout. Captions are chosen by the type flag passed to the constructor, which never changes
 * afterwards. tvThree holds the payment type, and the order number and money values are converted
 * to text by empty-string concatenation. addMore replaces the list and refreshes, while clear
 * empties it in place without refreshing.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.DimensionTwoDetails;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class DimensionTwoDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<DimensionTwoDetails.DataBean.RowsBean> getCollectionByShopList;
    /**
     * true gives the product-name and order-total captions; false gives the payment-type and
     * transaction-amount captions.
     */
    private boolean type;
    private final RequestOptions options;

    public DimensionTwoDetailsAdapter(Context context, List<DimensionTwoDetails.DataBean.RowsBean> getCollectionByShopList, boolean type) {
        this.context = context;
        this.getCollectionByShopList = getCollectionByShopList;
        this.type = type;
        options = new RequestOptions()
                .placeholder(R.drawable.shop_open)//加载之时的图案
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存一切资源
                .error(R.drawable.shop_open);//出错图片展示
    }

    @Override
    public int getCount() {
        return getCollectionByShopList.size();
    }

    @Override
    public Object getItem(int position) {
        return getCollectionByShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, so captions and values are always set from scratch.
        View view = View.inflate(context, R.layout.dimension_details_item, null);
        final DimensionTwoDetails.DataBean.RowsBean data = getCollectionByShopList.get(position);

        TextView tvOrderNum = ViewHolder.get(view, R.id.tvOrderNum);
        TextView tvOne = ViewHolder.get(view, R.id.tvOne);
        TextView tvTwo = ViewHolder.get(view, R.id.tvTwo);
        TextView tvThree = ViewHolder.get(view, R.id.tvThree);
        TextView tvFour = ViewHolder.get(view, R.id.tvFour);
        TextView tvFive = ViewHolder.get(view, R.id.tvFive);
        TextView tvSix = ViewHolder.get(view, R.id.tvSix);
        TextView tvSeven = ViewHolder.get(view, R.id.tvSeven);
        TextView tvEngiht = ViewHolder.get(view, R.id.tvEngiht);

        // Uses the same caption sets as DimensionDetailsAdapter, but tvTwo keeps the layout's own
        // ems setting in both branches.
        if (type) {
            tvOne.setText("商品名称");
            tvTwo.setText("订单总价");
            tvFive.setText("佣金总额");
            tvSix.setText("应结算金额");
        } else {
            tvOne.setText("支付类型");
            tvTwo.setText("交易金额");
            tvFive.setText("佣金");
            tvSix.setText("结算金额");
        }
        // Concatenating with an empty string turns each getter's value into text, so setText
        // always receives a CharSequence.
        tvOrderNum.setText(data.getBusinessOrderNumber() + "");
        tvThree.setText(data.getPaymentType());
        tvFour.setText(data.getDealMoney() + "");
        tvSeven.setText(data.getCommission() + "");
        tvEngiht.setText(data.getCloseMoney() + "");
        return view;
    }

    public void clear() {
        // Empties the current list in place; the adapter is not notified.
        getCollectionByShopList.clear();
    }

    public void addMore(List<DimensionTwoDetails.DataBean.RowsBean> getCollectionByShopList) {
        // Replaces the list reference instead of appending, then refreshes, so pass the complete
        // list to show.
        this.getCollectionByShopList = getCollectionByShopList;
        notifyDataSetChanged();
    }

    public List<DimensionTwoDetails.DataBean.RowsBean> getList() {
        // Returns the live list, so changes made to it show after the next refresh.
        return getCollectionByShopList;
    }
}
