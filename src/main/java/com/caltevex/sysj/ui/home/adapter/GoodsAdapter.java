/*
 * Binds each favourite goods item to a recycled cell and rewires both click targets on every bind
 * so they capture the current goods. The cell opens GoodsDetailsActivity with the goods id as a
 * string extra. The cart button reaches the favourites screen through its static
 * CollectionActivity.collectionActivity reference. The list is held by reference, so addMore and
 * clear edit the caller's list and getList exposes it; each leaves notifying to the caller.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetCollectionByGoods;
import com.caltevex.sysj.ui.center.CollectionActivity;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * Grid of the goods I have put in my favourites: picture, name and price. A cell opens the goods
 * page; its cart button starts the buy popup of the favourites screen for that goods.
 */
public class GoodsAdapter extends BaseAdapter {

    private Context context;
    private List<GetCollectionByGoods> list;

    public GoodsAdapter(Context context, List<GetCollectionByGoods> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_goods_item, null);
        }
        // Final so that both listeners below capture this row's goods; a recycled cell rebinds
        // both.
        final GetCollectionByGoods goods = list.get(position);
        RoundRectImageView iv_goods = ViewHolder.get(convertView, R.id.iv_library);
        // Square picture: half the screen width, less the grid's margins.
        iv_goods.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 35));
        TextView goodsName = ViewHolder.get(convertView, R.id.txt_collection_goods_name);
        TextView goodsPrice = ViewHolder.get(convertView, R.id.txt_collection_goods_price);
        ImageButton mImageButton = ViewHolder.get(convertView, R.id.imageButton_shpopingcart);

        goodsName.setText(goods.getName());
        goodsPrice.setText("¥" + CommonUtils.getDouble(goods.getPrice()));
        // A null or empty address sets the default picture, which also replaces whatever a
        // recycled cell showed before.
        if (!TextUtils.isEmpty(goods.getImg())) {
            App.getInstance().getImageLoader().displayImage(goods.getImg(), iv_goods, UIUtils.getDisplayImageSquare());
        } else {
            iv_goods.setImageResource(R.drawable.default_square);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" puts the id as a String extra.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                        .putExtra("goodsid", goods.getGoodsid() + ""));
            }
        });
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the static reference is null the tap does nothing.
                if (CollectionActivity.collectionActivity != null) {
                    CollectionActivity.collectionActivity.getGoodsByid(goods.getGoodsid() + "");
                }
            }
        });
        return convertView;
    }

    /** Appends a further page of favourites. The caller notifies the grid. */
    public void addMore(List<GetCollectionByGoods> more) {
        // Appends in place to the constructor's list; addAll throws on a null argument.
        list.addAll(more);
    }

    public List<GetCollectionByGoods> getList() {
        // The live list, not a copy; changes made through it appear after the next notify.
        return list;
    }

    /** Empties the list (before a reload). The caller notifies the grid. */
    public void clear() {
        list.clear();
    }
}
