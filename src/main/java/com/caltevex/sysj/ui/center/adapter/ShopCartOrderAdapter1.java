/*
 * Renders one row per shop for an order being placed from the shopping cart, and each row nests
 * its own goods list through ShopCartOrderGoodsAdapter. A row shows the shop's logo, name,
 * address, delivery type, item count and total. Tapping a row's delivery section builds
 * comma-terminated goods id, inventory id and quantity strings for that shop. It passes them, with
 * the type TextView and the row position, to ShopCartOrderMake.instance.getDistributionMode. The
 * shop list is held by reference, so clear and addMore change the caller's list.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ShopCartOrderAdapter1 extends BaseAdapter{
	private Context context;
	private List<ShopList> goodsListList;
	/**
	 * Scratch totals reset to zero on every getView call, so they only ever hold the values of the
	 * row drawn last.
	 */
	private int smallNum;
	private Double smallPrice;
	private ShopCartOrderGoodsAdapter adapter;
	/**
	 * When isTask is true, every row shows taskMode as its delivery type in place of the shop's
	 * own type name.
	 */
	private String taskMode;
	private boolean isTask;

	public ShopCartOrderAdapter1(Context context, List<ShopList> goodsListList,boolean isTask,String taskMode) {
		this.context = context;
		this.goodsListList = goodsListList;
		this.isTask = isTask;
		this.taskMode = taskMode;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled convertView is dropped, so nothing
		// carries over from the row previously shown in that slot.
		convertView = View.inflate(context,R.layout.shop_cart_info_item, null);

		ImageView imgLogo = ViewHolder.get(convertView,R.id.img_order_busines_logo);
		final TextView mNameTxt = ViewHolder.get(convertView,R.id.txt_shopcart_chosenum);
		final TextView mTextPrice = ViewHolder.get(convertView,R.id.txt_shopcart_choseprice);
		final LinearLayout layout_sendtype = ViewHolder.get(convertView,R.id.layout_make_sendtype);
		final LinearLayout layout_busines = ViewHolder.get(convertView,R.id.layout_make_busines);
		LinearLayout layout_content = ViewHolder.get(convertView,R.id.layout_shopcart_botom);
		LinearLayout layout_sendtype_buy = ViewHolder.get(convertView,R.id.layout_botom_ordermake);
		// Only the last shop shows the order footer
		if (position == (getCount()- 1)) {
			layout_sendtype_buy.setVisibility(View.VISIBLE);
			layout_content.setVisibility(View.GONE);
		} else {
			layout_sendtype_buy.setVisibility(View.GONE);
			layout_content.setVisibility(View.VISIBLE);
		}

		final TextView mTextType = ViewHolder.get(convertView,R.id.txt_sendtype);

		final TextView mCoui = ViewHolder.get(convertView,R.id.txt_shopcart_chosenum11);
		final TextView sendType = ViewHolder.get(convertView, R.id.txt_shopcart_chosenum1);

		mCoui.setText("商家地址: "+goodsListList.get(position).getAddress());

		final ImageView image = ViewHolder.get(convertView, R.id.img_order_make_right);


		final ShopList goodsList = goodsListList.get(position);

		// An empty type name leaves only a hint. The type name 上门消费 also reveals the business
		// section, and any other name hides it.
		if(TextUtils.isEmpty(goodsList.getTypeName())){
			mTextType.setHint("请选择配送方式");
		}else {
			mTextType.setText(goodsList.getTypeName());

			if(goodsList.getTypeName().equals("上门消费")){
				layout_busines.setVisibility(View.VISIBLE);
			}else {
				layout_busines.setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(goodsList.getLogo())) {
			App.getInstance().getImageLoader().displayImage(goodsList.getLogo(),imgLogo, UIUtils.getDisplayImageShop());
		}

		LogTool.i("isTask" + isTask);
		layout_sendtype.setVisibility(View.VISIBLE);
		// This runs after the type-name branch, so taskMode overwrites any type name set above,
		// and the arrow image is hidden.
		if (isTask) {
			layout_sendtype.setEnabled(false);
			layout_sendtype.setClickable(false);
			sendType.setText("配送方式");
			mTextType.setText(taskMode);
			image.setVisibility(View.GONE);
		}

		layout_sendtype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each value gets a trailing comma, so goods ids 12 and 15 become "12,15,", and a
				// shop with no goods sends three empty strings.
				StringBuffer goodsid = new StringBuffer();
				StringBuffer inventoryid = new StringBuffer();
				StringBuffer goodsnum = new StringBuffer();
				for (int i = 0; i < goodsListList.get(position).getGoodslist().size(); i++) {
					goodsid.append(goodsListList.get(position).getGoodslist().get(i).getGoodsid()+",");
					inventoryid.append(goodsListList.get(position).getGoodslist().get(i).getInventoryid()+",");
					goodsnum.append(goodsListList.get(position).getGoodslist().get(i).getGoodsnum()+",");

				}
				// ShopCartOrderMake.instance must be set when the click happens, or this call
				// throws.
				ShopCartOrderMake.instance.getDistributionMode(goodsList.getShopid(),goodsid+"",inventoryid+"",goodsnum+"", mTextType, position);

			}
		});

		TextView mTextTitle = ViewHolder.get(convertView,R.id.txt_shopcart_title_name);
		mTextTitle.setText(goodsList.getName());

		adapter = new ShopCartOrderGoodsAdapter(context,goodsList
				.getGoodslist());
		((ListView) (ViewHolder.get(convertView,R.id.lv_shop_cart_goods)))
				.setAdapter(adapter);
		// The count sums quantities, not lines: two goods with quantities 2 and 3 show 5 items.
		// Each goods price string must parse as a double.
		smallNum = 0;
		smallPrice = 0.0;
		for (int i = 0; i < goodsListList.get(position).getGoodslist().size(); i++) {
			smallNum = smallNum + goodsListList.get(position).getGoodslist().get(i).getGoodsnum();
			smallPrice = smallPrice + Double.parseDouble(goodsListList.get(position).getGoodslist().get(i).getPrice())*goodsListList.get(position).getGoodslist().get(i).getGoodsnum();
		}

		mNameTxt.setText("共" + smallNum + "件商品");

		// The price shown comes from the shop's totalPrices string, which must parse as a double.
		mTextPrice.setText("¥"+ CommonUtils.getDouble(Double.parseDouble(goodsList.getTotalPrices())));
		return convertView;
	}

	/**
	 * Neither method notifies the adapter, so the list view refreshes only after
	 * notifyDataSetChanged is called.
	 */
	public void clear() {
		goodsListList.clear();
	}

	public void addMore(List<ShopList> list) {
		for(ShopList goodsList : list) {
			goodsListList.add(goodsList);
		}
	}
}
