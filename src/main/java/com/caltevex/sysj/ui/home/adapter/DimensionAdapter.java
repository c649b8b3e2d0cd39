/*
 * Lists settlement summary rows from Dimension.DataBean.RowsBean in dimension_item views. Each row
 * shows a date, amounts, commission, and settled and unsettled money. Taps on two per-row controls
 * are forwarded to an OnItemClickListener together with the row position. Here addMore swaps in
 * the given list and refreshes instead of appending, so the caller passes the complete list to
 * display.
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
import com.caltevex.sysj.entity.Dimension;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class DimensionAdapter extends BaseAdapter {
    private Context context;
    private List<Dimension.DataBean.RowsBean> getCollectionByShopList;
    private final RequestOptions options;
    /**
     * Set through setOnItemClickListener. It must be set before any row's tvOne or tvTwo is
     * tapped, because the click handlers call it directly.
     */
    private OnItemClickListener onItemClickListener;

    public DimensionAdapter(Context context, List<Dimension.DataBean.RowsBean> getCollectionByShopList) {
        this.context = context;
        this.getCollectionByShopList = getCollectionByShopList;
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

    /**
     * position is final so that the click handlers can report which row was tapped.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.dimension_item, null);
        final Dimension.DataBean.RowsBean data = getCollectionByShopList.get(position);

        TextView tvTime = ViewHolder.get(view, R.id.tvTime);
        TextView tvTurnoverNumber = ViewHolder.get(view, R.id.tvTurnoverNumber);
        TextView tvCommission = ViewHolder.get(view, R.id.tvCommission);
        TextView tvShouldMoney = ViewHolder.get(view, R.id.tvShouldMoney);
        TextView tvEMoney = ViewHolder.get(view, R.id.tvEMoney);
        TextView tvEMoneyShould = ViewHolder.get(view, R.id.tvEMoneyShould);
        TextView tvOne = ViewHolder.get(view, R.id.tvOne);
        TextView tvTwo = ViewHolder.get(view, R.id.tvTwo);

        tvTime.setText(data.getCollect_date());
        // Each numeric field is concatenated with an empty string so that setText gets its text
        // form.
        tvTurnoverNumber.setText(data.getCollect_amounts() + "");
        tvCommission.setText(data.getCollect_commission() + "");
        tvShouldMoney.setText(data.getCollect_close_money() + "");
        tvEMoney.setText(data.getCollect_unionpay_money() + "");
        tvEMoneyShould.setText(data.getCollect_no_close_money() + "");

        // A tap on tvOne goes to clickTransactionDetailsListenr and a tap on tvTwo goes to
        // clickEZTListener, each with this row's position.
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.clickTransactionDetailsListenr(v, position);
            }
        });

        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.clickEZTListener(v, position);
            }
        });
        return view;
    }

    public void clear() {
        // Empties the current list in place; no refresh is triggered.
        getCollectionByShopList.clear();
    }

    public void addMore(List<Dimension.DataBean.RowsBean> getCollectionByShopList) {
        // Replaces the backing list with the given one instead of appending, then refreshes; later
        // calls to clear and getList act on this new list.
        this.getCollectionByShopList = getCollectionByShopList;
        notifyDataSetChanged();
    }

    public List<Dimension.DataBean.RowsBean> getList() {
        return getCollectionByShopList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for the two per-row controls; position is the row's index in the current list.
     */
    public interface OnItemClickListener {
        void clickTransactionDetailsListenr(View v, int position);

        void clickEZTListener(View v, int position);

    }
}
