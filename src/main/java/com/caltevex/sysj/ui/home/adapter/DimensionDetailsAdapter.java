/*
 * Shows order-level detail rows from DimensionDetails.DataBean.RowsBean in dimension_details_item
 * views. One of two caption sets is used, chosen by the type flag passed to the constructor. The
 * flag never changes afterwards, so every row uses the same captions. addMore replaces the list
 * and refreshes, while clear empties it in place without refreshing.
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
import com.caltevex.sysj.entity.DimensionDetails;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class DimensionDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<DimensionDetails.DataBean.RowsBean> getCollectionByShopList;
    private final RequestOptions options;
    /**
     * true selects the product-name and order-total captions; false selects the payment-type and
     * transaction-amount captions.
     */
    private boolean type;

    public DimensionDetailsAdapter(Context context, List<DimensionDetails.DataBean.RowsBean> getCollectionByShopList, boolean type) {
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
        View view = View.inflate(context, R.layout.dimension_details_item, null);
        final DimensionDetails.DataBean.RowsBean data = getCollectionByShopList.get(position);

        TextView tvOrderNum = ViewHolder.get(view, R.id.tvOrderNum);
        TextView tvOne = ViewHolder.get(view, R.id.tvOne);
        TextView tvTwo = ViewHolder.get(view, R.id.tvTwo);
        TextView tvThree = ViewHolder.get(view, R.id.tvThree);
        TextView tvFour = ViewHolder.get(view, R.id.tvFour);
        TextView tvFive = ViewHolder.get(view, R.id.tvFive);
        TextView tvSix = ViewHolder.get(view, R.id.tvSix);
        TextView tvSeven = ViewHolder.get(view, R.id.tvSeven);
        TextView tvEngiht = ViewHolder.get(view, R.id.tvEngiht);

        // tvOne, tvTwo, tvFive and tvSix receive captions here; tvThree, tvFour, tvSeven and
        // tvEngiht receive the row's values below.
        if (type) {
            tvOne.setText("商品名称");
            tvTwo.setText("订单总价");
            tvFive.setText("佣金总额");
            tvSix.setText("应结算金额");
            // Limits tvTwo to 10 ems in this branch only; the else branch needs no reset because
            // each row is freshly inflated.
            tvTwo.setMaxEms(10);
        } else {
            tvOne.setText("支付类型");
            tvTwo.setText("交易金额");
            tvFive.setText("佣金");
            tvSix.setText("结算金额");
        }
        // The same four value views are filled whatever the type flag is.
        tvOrderNum.setText(data.getOrderNumber());
        tvThree.setText(data.getCommodityName());
        tvFour.setText(data.getOrderPrices());
        tvSeven.setText(data.getCommission());
        tvEngiht.setText(data.getCloseMoney());

        return view;
    }

    public void clear() {
        // Empties the current list in place; the adapter is not notified.
        getCollectionByShopList.clear();
    }

    public void addMore(List<DimensionDetails.DataBean.RowsBean> getCollectionByShopList) {
        // Swaps in the given list instead of appending, then refreshes, so pass the complete list
        // to show.
        this.getCollectionByShopList = getCollectionByShopList;
        notifyDataSetChanged();
    }

    public List<DimensionDetails.DataBean.RowsBean> getList() {
        return getCollectionByShopList;
    }
}
