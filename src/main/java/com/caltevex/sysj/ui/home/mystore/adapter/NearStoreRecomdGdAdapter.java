/*
 * Fills a goods grid for a nearby store, showing each item's image, name, price, struck-through
 * cost price and a delivery or in-store distance label chosen by its logistics type. Unless
 * fromMystore is 5, tapping a cell opens GoodsDetailsActivity with the goods id, the store user id
 * read from MyStoreSelfDetail.userid and the GetNearUserInfo given to the constructor. The cart
 * button calls getGoodsByid on the static MyStoreSelfDetail.myStoreSelfDetail instance, so that
 * screen must exist while this grid is in use.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetRecomendGoodsMore;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class NearStoreRecomdGdAdapter extends BaseAdapter{
	private Context context;
	private List<GetRecomendGoodsMore> getRecomendMoreList;
	private String headImage;
	private String nickname;
	private String hxacount;
	/**
	 * Always sent as true to the details screen.
	 */
	private boolean isorder=true;
	private int myshopid;
	private int userid;
	/**
	 * The value 5 hides the cart button and leaves the cell without a click handler.
	 */
	int fromMystore;
	/**
	 * Passed whole to the details screen under the "user" extra.
	 */
	private GetNearUserInfo getNearUserInfo;

	public NearStoreRecomdGdAdapter(GetNearUserInfo getNearUserInfo,Context context,List<GetRecomendGoodsMore> getRecomendMoreList,int fromMystore) {
		this.context = context;
		this.getRecomendMoreList=getRecomendMoreList;
		this.getNearUserInfo=getNearUserInfo;
		this.fromMystore = fromMystore;
	}
	@Override
	public int getCount() {
		return getRecomendMoreList.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.near_recomend_grid,null);
		if(getRecomendMoreList.size()>0){
			final GetRecomendGoodsMore getRecomendMemberContext = getRecomendMoreList.get(position);
			TextView itemNameTxt= ViewHolder.get(view, R.id.txt_recomend_name);
			TextView itemPriceTxt= ViewHolder.get(view, R.id.txt_recomend_price);
			ImageView itemImg= ViewHolder.get(view, R.id.iv_home_goods);
			ImageButton imageButton = ViewHolder.get(view, R.id.imageButton_shpopingcart);
			TextView text_strikethrough= ViewHolder.get(view,R.id.text_strikethrough);//商品原价
			// The cost price is shown as a struck-through original price only when it is above
			// zero; zero or negative hides that label.
			double sellprice=getRecomendMemberContext.getCostprice();
			if(sellprice>0.0){
				text_strikethrough.setVisibility(View.VISIBLE);
				text_strikethrough.setText("¥"+CommonUtils.getDouble(sellprice));
				// The strike-through is added to the existing paint flags, keeping the others.
				text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
			}else{
				text_strikethrough.setVisibility(View.GONE);
			}
			// Makes the image height half the screen width minus 35 pixels, matching the
			// two-column grid.
			itemImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW/2-35));
			if(!TextUtils.isEmpty(getRecomendMemberContext.getImg())){
				App.getInstance().getImageLoader().displayImage(getRecomendMemberContext.getImg(), itemImg, UIUtils.getDisplayImageSquare());
			}
			itemNameTxt.setText(getRecomendMemberContext.getName());
			// The price is stored as a string and parsed with Double.parseDouble, so a non-numeric
			// value throws NumberFormatException; an empty value leaves the price text unset.
			if(!TextUtils.isEmpty(getRecomendMemberContext.getPrice())){
				itemPriceTxt.setText("¥"+CommonUtils.getDouble(Double.parseDouble(getRecomendMemberContext.getPrice())));
			}
			TextView logisticsTxt=ViewHolder.get(view, R.id.tv_logistics);//商家配送
			TextView tvDistance=ViewHolder.get(view, R.id.tv_distance);//到店
			// "#.0" gives one decimal place, for example 1500 m becomes "1.5".
			DecimalFormat decimalFormat=new DecimalFormat("#.0");//保留一位小数点
			// Type 1 is delivery only, type 2 is in-store with a distance, and type 3 shows both;
			// any other value leaves both labels as the layout sets them.
			if(getRecomendMemberContext.getLogisticstype()==1){//商家配送
				logisticsTxt.setVisibility(View.VISIBLE);
				tvDistance.setVisibility(View.GONE);
			}else if(getRecomendMemberContext.getLogisticstype()==2){//到店
				logisticsTxt.setVisibility(View.GONE);
				tvDistance.setVisibility(View.VISIBLE);
				// Below 1000 the distance is shown in metres, cut to a whole number, so 999.7
				// shows as "到店999m"; from 1000 upward it is divided by 1000 and shown in km, so
				// 2345 shows as "到店2.3km".
				if(getRecomendMemberContext.getGooddistance()<1000){//距离小于1000
					tvDistance.setText("到店"+(int)getRecomendMemberContext.getGooddistance()+"m");
				}else{
					tvDistance.setText("到店"+decimalFormat.format((getRecomendMemberContext.getGooddistance() / 1000))+"km");

				}
			}else if(getRecomendMemberContext.getLogisticstype()==3){//配送和到店
				logisticsTxt.setVisibility(View.VISIBLE);
				tvDistance.setVisibility(View.VISIBLE);
				if(getRecomendMemberContext.getGooddistance()<1000){//距离小于1000
					tvDistance.setText("到店"+(int)getRecomendMemberContext.getGooddistance()+"m");
				}else{
					tvDistance.setText("到店"+decimalFormat.format((getRecomendMemberContext.getGooddistance() / 1000))+"km");
				}
			}
			if (fromMystore==5) {
				imageButton.setVisibility(View.GONE);
			}else{
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The goods id is sent as a string, and the user id comes from the static
						// field on MyStoreSelfDetail, not from this adapter.
						context.startActivity(new Intent(context,GoodsDetailsActivity.class)
								.putExtra("typeid", "1")
								.putExtra("goodsid", getRecomendMoreList.get(position).getId()+"")
								.putExtra("userid", MyStoreSelfDetail.userid)
								.putExtra("isorder", isorder)
								.putExtra("myshopid", myshopid)
								.putExtra("nickname", nickname)
								.putExtra("hxacount", hxacount)
								.putExtra("headimg", headImage)
								.putExtra("user", getNearUserInfo));
						
					}
				});
			}
			// The listener is set even when fromMystore is 5, but there the button is hidden and
			// cannot be tapped.
			imageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("text", "推荐和了解商品的点击事件处理按钮+"+getRecomendMoreList.get(position).getId());
					// The goods id goes to MyStoreSelfDetail as a string; the Log line above only
					// records the tap.
					MyStoreSelfDetail.myStoreSelfDetail.getGoodsByid(getRecomendMoreList.get(position).getId()+"");
				}
			});
		}
		return view;
	}
}
