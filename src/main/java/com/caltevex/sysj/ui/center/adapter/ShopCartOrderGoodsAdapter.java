/*
 * Displays a read-only list of the goods inside one shop row of the order screen. Each row shows
 * the name, quantity, unit price, SKU text and image, and the selection checkbox and delete button
 * are hidden.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ShopCartOrderGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsList> goodsListList;

	public ShopCartOrderGoodsAdapter(Context context,List<GoodsList> goodsListList) {
		this.context = context;
		this.goodsListList = goodsListList;

	}

	@Override
	public int getCount() {
		return goodsListList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsListList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The passed convertView is ignored and a fresh row is inflated with no parent on every
		// call.
		convertView = View.inflate(context, R.layout.shop_cart_goods_item,null);
		final GoodsList goodsList = goodsListList.get(position);
		LinearLayout ll_order_goods_item = ViewHolder.get(convertView,R.id.ll_order_goods_item);
		ll_order_goods_item.setVisibility(View.VISIBLE);
		CheckBox checkBox = ViewHolder.get(convertView,R.id.shop_cart_goods_checkbox);
		checkBox.setVisibility(View.GONE);
		TextView goodsname = ViewHolder.get(convertView, R.id.txt_shop_goods_name);
		TextView goodsnum = ViewHolder.get(convertView, R.id.txt_shopcart_goodsnum);
		ImageView goodsimg = ViewHolder.get(convertView, R.id.img_shopcart_goods);
		TextView goodsprice = ViewHolder.get(convertView, R.id.txt_shopcart_price);

		goodsname.setText(goodsList.getName());
		goodsnum.setText("x"+goodsList.getGoodsnum());
		// The price string must parse as a double, so a null or non-numeric price makes
		// Double.parseDouble throw.
		goodsprice.setText("¥"+CommonUtils.getDouble
				(Double.parseDouble(goodsList.getPrice())));
		Button delete_btn = ViewHolder.get(convertView,R.id.btn_shop_boder);
		
		// With no image URL, the image view keeps whatever the freshly inflated layout gives it,
		// so no previous item's picture can linger.
		if (!TextUtils.isEmpty(goodsList.getImg())) {
			App.getInstance().getImageLoader().displayImage(goodsList.getImg(), goodsimg, UIUtils.getDisplayImageSquare());
		}
		delete_btn.setVisibility(View.GONE);
		((TextView) (ViewHolder.get(convertView,R.id.txt_skuvalues))).setText(goodsList.getSku());
		// The SKU text is set on the line above, while skuvalues is only logged and never
		// displayed.
		if (!TextUtils.isEmpty(goodsList.getSkuvalues())) {
			LogTool.d("看看规格33" , goodsList.getSkuvalues());
		}
		LogTool.d("看看规格" , goodsList.getSku());
		return convertView;
	}
}
