/*
 * Fills a list with one row per ReceiptTwo.DataBean.RowsBean record. Each row shows a nickname, a
 * total price, a total commission and an amount in the four value fields of receipt_query_item.
 * getView looks up the record by position and reads the type code each time, which picks the
 * heading text and whether the four LinearLayout blocks show. addMore replaces both the list and
 * the type and redraws, while clear empties the current list in place.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.ReceiptTwo;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ReceiptQueryTwoAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the caller and this adapter share one list, and getCount reports its
     * size directly.
     */
    private List<ReceiptTwo.DataBean.RowsBean> getCollectionByShopList;
    private final RequestOptions options;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Selects the row style in getView; a null value makes equals throw there.
     */
    private String type;

    public ReceiptQueryTwoAdapter(Context context, List<ReceiptTwo.DataBean.RowsBean> getCollectionByShopList, String type) {
        this.context = context;
        this.getCollectionByShopList = getCollectionByShopList;
        this.type = type;
        options = new RequestOptions()
                .placeholder(R.drawable.shop_open)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.shop_open);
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
        // Each call inflates a new row from receipt_query_item, so nothing set for a previous
        // position has to be reset.
        View itemView = View.inflate(context, R.layout.receipt_query_item, null);
        ReceiptTwo.DataBean.RowsBean bean = getCollectionByShopList.get(position);
        TextView textOne = ViewHolder.get(itemView, R.id.tvOne);
        TextView textTwo = ViewHolder.get(itemView, R.id.tvTwo);
        TextView textThree = ViewHolder.get(itemView, R.id.tvThree);
        TextView textFour = ViewHolder.get(itemView, R.id.tvFour);
        TextView numOne = ViewHolder.get(itemView, R.id.tvNumOne);
        TextView numTwo = ViewHolder.get(itemView, R.id.tvNumTwo);
        TextView numThree = ViewHolder.get(itemView, R.id.tvNumThree);
        TextView numFour = ViewHolder.get(itemView, R.id.tvNumFour);
        LinearLayout lnOne = ViewHolder.get(itemView, R.id.lnOne);
        LinearLayout lnTwo = ViewHolder.get(itemView, R.id.lnTwo);
        LinearLayout lnThree = ViewHolder.get(itemView, R.id.lnThree);
        LinearLayout lnFour = ViewHolder.get(itemView, R.id.lnFour);

        // There are three known codes. "1" and "2" both show all four blocks and set different
        // headings, while "3" hides them and sets two headings. An unknown code keeps the layout's
        // own visibility and headings.
        if (type.equals("1")) {
            lnOne.setVisibility(View.VISIBLE);
            lnTwo.setVisibility(View.VISIBLE);
            lnThree.setVisibility(View.VISIBLE);
            lnFour.setVisibility(View.VISIBLE);
            textOne.setText("帮销商名称");
        } else if (type.equals("2")) {
            lnOne.setVisibility(View.VISIBLE);
            lnTwo.setVisibility(View.VISIBLE);
            lnThree.setVisibility(View.VISIBLE);
            lnFour.setVisibility(View.VISIBLE);
            textOne.setText("持码人名称");
        } else if (type.equals("3")) {
            lnOne.setVisibility(View.GONE);
            lnTwo.setVisibility(View.GONE);
            lnThree.setVisibility(View.GONE);
            lnFour.setVisibility(View.GONE);
            textOne.setText("持码人名称");
            textTwo.setText("注册APP新用户");
        }
        numOne.setText(bean.getNickname());
        // The numeric values are joined with an empty string so setText receives text, not the int
        // overload, which would look up a resource id.
        numTwo.setText(bean.getTotalprice()+"");
        numThree.setText(bean.getTotalcommission() + "");
        numFour.setText(bean.getAmount() + "");
        return itemView;
    }

    /**
     * Also empties the caller's list, since the field holds that same object; no redraw follows.
     */
    public void clear() {
        getCollectionByShopList.clear();
    }

    /**
     * Replaces rather than appends: the old list is dropped, and every row is rebuilt after
     * notifyDataSetChanged.
     */
    public void addMore(List<ReceiptTwo.DataBean.RowsBean> getCollectionByShopList, String type) {
        this.getCollectionByShopList = getCollectionByShopList;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Hands out the live list that the rows are drawn from.
     */
    public List<ReceiptTwo.DataBean.RowsBean> getList() {
        return getCollectionByShopList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clickTransactionDetailsListenr(View v, int position);

        void clickEZTListener(View v, int position);
    }
}
