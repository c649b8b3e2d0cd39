/*
 * Fills a list with one row per ReceiptOne.DataBean record, showing a seller or holder name, an
 * order total, a commission and a good count. The caller passes a list and a type code, and
 * getView reads both on every call. The type picks the heading text and whether the four
 * LinearLayout blocks show. addMore swaps in a new list and type and then refreshes the view,
 * while clear empties the current list in place.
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
import com.caltevex.sysj.entity.ReceiptOne;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ReceiptQueryAdapter extends BaseAdapter {

    /**
     * Holds the caller's own list object, so clear and any outside change act on the same list
     * that getCount and getView read.
     */
    private List<ReceiptOne.DataBean> getCollectionByShopList;
    private final RequestOptions options;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Compared with equals in getView, so a null value makes getView throw.
     */
    private String type;

    public ReceiptQueryAdapter(Context context, List<ReceiptOne.DataBean> getCollectionByShopList, String type) {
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
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults and no visibility from an earlier type carries over.
        View itemView = View.inflate(context, R.layout.receipt_query_item, null);
        ReceiptOne.DataBean bean = getCollectionByShopList.get(position);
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

        // Types "1" and "2" show all four blocks and differ only in the first heading. Type "3"
        // hides all four and also rewrites the second heading. Any other value leaves the layout
        // as inflated.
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
        numOne.setText(bean.getHelpsir());
        // Appending to an empty string turns the value into text, so setText gets a CharSequence
        // and not the int overload, which treats a number as a resource id.
        numTwo.setText("" + bean.getOrdertotal());
        numThree.setText(bean.getCommission() + "");
        numFour.setText(bean.getGoodcount() + "");
        return itemView;
    }

    /**
     * Empties the list in place without calling notifyDataSetChanged, so the shown rows change
     * only after a later refresh such as addMore.
     */
    public void clear() {
        getCollectionByShopList.clear();
    }

    /**
     * Replaces the list reference and type rather than appending to them, then asks the attached
     * view to redraw every row.
     */
    public void addMore(List<ReceiptOne.DataBean> getCollectionByShopList, String type) {
        this.getCollectionByShopList = getCollectionByShopList;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list that rows are drawn from, so changes to it show after the next
     * refresh.
     */
    public List<ReceiptOne.DataBean> getList() {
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
