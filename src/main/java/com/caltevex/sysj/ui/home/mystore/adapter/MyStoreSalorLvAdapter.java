/*
 * Shows a store's proxy shops in a ListView, one row per shop with logo, name and goods count, and
 * opens MainGoodsSearch for the tapped shop. The list passed in is kept by reference, so clear and
 * addMore change it in place and the caller must refresh the view afterwards.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetProxyShop;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/*我的门店中进入自己的店的助力商店*/
public class MyStoreSalorLvAdapter extends BaseAdapter {
    private Context context;
    private List<GetProxyShop> getProxyShopList;
    private GetNearUserInfo getNearUserInfo;
    private boolean isorder;

    /**
     * getNearUserInfo is stored once and goes into every launch intent.
     */
    public MyStoreSalorLvAdapter(boolean isorder, Context context, List<GetProxyShop> getProxyShopList, GetNearUserInfo getNearUserInfo) {
        this.context = context;
        this.getProxyShopList = getProxyShopList;
        this.isorder = isorder;
        this.getNearUserInfo = getNearUserInfo;
    }


    @Override
    public int getCount() {
        return getProxyShopList.size();
    }

    @Override
    public Object getItem(int position) {
        return getProxyShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_self_salor_lv_item, null);
        final GetProxyShop getProxyShop = getProxyShopList.get(position);
        ImageView headImage = (ImageView) ViewHolder.get(convertView, R.id.img_myshop_proxy_head);
        TextView name = (TextView) ViewHolder.get(convertView, R.id.txt_myshop_proxy_name);
        TextView num = (TextView) ViewHolder.get(convertView, R.id.txt_myshop_proxy_num);
        // The logo loads only when non-empty. The count text is the goods number followed by a
        // fixed suffix.
        if (!TextUtils.isEmpty(getProxyShop.getLogo())) {
            App.getInstance().getImageLoader().displayImage(getProxyShop.getLogo(), headImage, UIUtils.getDisplayImageShop());
        }
        name.setText(getProxyShop.getName());
        num.setText(getProxyShop.getGoods() + " 件商品");

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the static MyStoreSelfDetail.userid, the shop's shopid under both shopid
                // and businesId, isorder as the constant true, the shop's appmyshopid and the
                // stored user.
                context.startActivity(new Intent(context, MainGoodsSearch.class)
                        .putExtra("userid", MyStoreSelfDetail.userid)
                        .putExtra("shopid", getProxyShopList.get(position).getShopid())
                        .putExtra("isShop", true)
                        .putExtra("businesId", getProxyShopList.get(position).getShopid())
                        .putExtra("isorder", true)
                        .putExtra("myshopid", getProxyShop.getAppmyshopid())
                        .putExtra("user",getNearUserInfo)
                        );
            }
        });

        return convertView;
    }

    /*清除*/
    public void clear() {
        // Clears in place without notifying the list view.
        getProxyShopList.clear();
    }

    public void addMore(List<GetProxyShop> list) {
        // Appends in order; the caller must call notifyDataSetChanged for the rows to appear.
        for (GetProxyShop shop : list) {
            getProxyShopList.add(shop);
        }
    }

}
