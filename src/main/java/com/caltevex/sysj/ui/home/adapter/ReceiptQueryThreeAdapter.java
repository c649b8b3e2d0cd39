/*
 * Fills a list with one row per ReceiptThree.DataBean.RowsBean record, writing only a nickname and
 * a total into the first two value fields of the shared receipt_query_item layout. The type code,
 * given at construction or by addMore, is read on each getView call. It decides the heading text
 * and whether the four LinearLayout blocks show. addMore replaces the list and type and refreshes
 * the view, while clear empties the current list in place.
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
import com.caltevex.sysj.entity.ReceiptThree;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ReceiptQueryThreeAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed in; getCount, getItem and getView all read it by
     * position.
     */
    private List<ReceiptThree.DataBean.RowsBean> getCollectionByShopList;
    private final RequestOptions options;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Compared with equals in getView, so it must not be null.
     */
    private String type;

    public ReceiptQueryThreeAdapter(Context context, List<ReceiptThree.DataBean.RowsBean> getCollectionByShopList, String type) {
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
        // Inflates a fresh row on each call, so visibility and text set for an earlier row or type
        // never leak into this one.
        View itemView = View.inflate(context, R.layout.receipt_query_item, null);
        ReceiptThree.DataBean.RowsBean bean = getCollectionByShopList.get(position);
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

        // For type "3" every block is hidden and the second heading is rewritten. Types other than
        // "1", "2" and "3" leave the inflated layout untouched. For example, type "2" shows all
        // four blocks with the same first heading that type "3" uses.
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
        // Only the first two value fields are set; the third and fourth keep whatever text the
        // layout defines.
        numOne.setText(bean.getNickname());
        // getTotle is joined onto an empty string so that setText receives text.
        numTwo.setText("" + bean.getTotle());
        return itemView;
    }

    /**
     * Clears the shared list without notifying, so call addMore or notifyDataSetChanged before
     * expecting the rows to disappear.
     */
    public void clear() {
        getCollectionByShopList.clear();
    }

    /**
     * Adds nothing: it swaps in the whole list and type, then triggers a redraw.
     */
    public void addMore(List<ReceiptThree.DataBean.RowsBean> getCollectionByShopList, String type) {
        this.getCollectionByShopList = getCollectionByShopList;
        this.type = type;
        notifyDataSetChanged();
    }

    public List<ReceiptThree.DataBean.RowsBean> getList() {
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
