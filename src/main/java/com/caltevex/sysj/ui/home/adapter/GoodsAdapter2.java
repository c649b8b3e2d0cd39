/*
 * Binds goods rows for a list view from one of two sources: a recommended-goods response or a
 * plain list of the user's own shop goods. The constructor that is used decides which list is set,
 * and getCount, getItem and getView branch on that choice. Each row shows a name, a price, an
 * optional struck-through cost price, a delivery or distance label and an image. Tapping a row
 * opens GoodsDetailsActivity, and its cart button forwards the goods id to MyStoreSelfGoods. Both
 * depend on static state held by MyStoreSelfGoods and MyStoreSelfDetail.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetMyShopNewGoods;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetRecomendGoods;
import com.caltevex.sysj.entity.GetRecomendGoodsMore;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfGoods;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class GoodsAdapter2 extends BaseAdapter {
	private Context context;
	private GetRecomendGoods getRecomendGoods;
	private List<GetRecomendGoodsMore> getRecomendGoodsMores;
	private List<GetMyShopNewGoods> getMyShopNewGoodsList;
	private boolean isorder;
	private GetNearUserInfo getNearUserInfo;

	/**
	 * Recommended-goods mode: the goods list is read once from getRecomendGoods, so the
	 * getRecomendGoods argument must not be null. getMyShopNewGoodsList stays null.
	 */
	public GoodsAdapter2(boolean isorder, Context context,
			GetRecomendGoods getRecomendGoods, GetNearUserInfo getNearUserInfo) {
		super();
		this.context = context;
		this.getRecomendGoods = getRecomendGoods;
		this.getRecomendGoodsMores = getRecomendGoods.getGoods();
		this.isorder = isorder;
		this.getNearUserInfo = getNearUserInfo;
	}
	/**获取的是自店(城)的商品列表*/
	public GoodsAdapter2(boolean isorder, Context context,
			List<GetMyShopNewGoods> getMyShopNewGoodsList,GetNearUserInfo getNearUserInfo) {
		super();
		this.context = context;
		this.getMyShopNewGoodsList = getMyShopNewGoodsList;
		this.isorder = isorder;
		this.getNearUserInfo = getNearUserInfo;
	}

	@Override
	public int getCount() {
		// The recommended list is used whenever it is non-null. Otherwise the own-shop list is
		// used and must be non-null.
		if (getRecomendGoodsMores != null) {
			return getRecomendGoodsMores.size();
		} else {
			return getMyShopNewGoodsList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (getRecomendGoodsMores != null) {
			return getRecomendGoodsMores.get(position);
		} else {
			return getMyShopNewGoodsList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the lists change.
		return position;
	}
	/**
	 * Maps a row position to the last bitmap loaded for it, so addRecycleBitmap can recycle a
	 * replaced bitmap. It is filled only for own-shop rows.
	 */
	private HashMap<Integer, Bitmap> recycleBitmaps=new HashMap<Integer, Bitmap>();
	Bitmap localBitmap=null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=LayoutInflater.from(context);
		// Each call inflates a new row and convertView is not used, so no view state carries over
		// from an earlier row.
		final View v=inflater.inflate(R.layout.main_goods_item, null);
		final RoundRectImageView iv_goods = (RoundRectImageView) ViewHolder.get(v, R.id.iv_library);

		// The image height follows the screen width. For example, screenW 1080 gives 1080/2-35 =
		// 505 px.
		iv_goods.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW/2-35));

		TextView goodsName = (TextView) ViewHolder.get(v, R.id.txt_collection_goods_name);
		TextView goodsPrice = (TextView) ViewHolder.get(v, R.id.txt_collection_goods_price);
		ImageButton mImageButton = (ImageButton) ViewHolder.get(v, R.id.imageButton_shpopingcart);

		// Declared final so the cart button listener below can capture it. Both branches assign it
		// from the item's id.
		final int goodsid;//点击将想要进行加入购物车的商品id进行赋值
		if (getRecomendGoods != null) {
			GetRecomendGoodsMore getNearUserInfoGoods = getRecomendGoodsMores.get(position);
			goodsid = getRecomendGoodsMores.get(position).getId();
			//赋值
			goodsName.setText(getNearUserInfoGoods.getName());
			//原价
			final TextView mTextViewStrikethrough = (TextView) ViewHolder.get(v, R.id.text_strikethrough);
			double costprice = getNearUserInfoGoods.getCostprice();
			// A cost price of zero or less hides the struck-through label entirely.
			if(costprice>0){
				mTextViewStrikethrough.setVisibility(View.VISIBLE);
				mTextViewStrikethrough.setText("¥"+CommonUtils.getDouble(costprice));
				//在运行时加入删除线
				mTextViewStrikethrough.getPaint().setFlags(mTextViewStrikethrough.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else {
				mTextViewStrikethrough.setVisibility(View.GONE);
			}

			//根据物流信息。动态显示物流信息
			final TextView tv_logistics = (TextView) ViewHolder.get(v, R.id.tv_logistics);
			final TextView tv_distance = (TextView) ViewHolder.get(v, R.id.tv_distance);
			DecimalFormat df = new DecimalFormat("#.0");
			// Type 1 shows only the logistics label, type 2 only the distance and type 3 both. Any
			// other value leaves both views as the layout defines them.
			if (getNearUserInfoGoods.getLogisticstype() == 1) {
				tv_logistics.setVisibility(View.VISIBLE);
				tv_distance.setVisibility(View.GONE);
			} else if (getNearUserInfoGoods.getLogisticstype() == 2) {
				tv_logistics.setVisibility(View.GONE);
				tv_distance.setVisibility(View.VISIBLE);
				// Under 1000 the distance is truncated to whole metres, so 850.7 gives "到店850m".
				// Otherwise it is divided by 1000 and formatted with "#.0", so 1500 gives
				// "到店1.5km".
				if (getNearUserInfoGoods.getGooddistance() < 1000) {
					tv_distance.setText("到店" + (int) getNearUserInfoGoods.getGooddistance() + "m");
				} else {
					tv_distance.setText("到店" + df.format(getNearUserInfoGoods.getGooddistance() / 1000) + "km");
				}
			} else if (getNearUserInfoGoods.getLogisticstype() == 3) {
				tv_logistics.setVisibility(View.VISIBLE);
				tv_distance.setVisibility(View.VISIBLE);
				if (getNearUserInfoGoods.getGooddistance() < 1000) {
					tv_distance.setText("到店" + (int) getNearUserInfoGoods.getGooddistance() + "m");
				} else {
					tv_distance.setText("到店" + df.format(getNearUserInfoGoods.getGooddistance() / 1000) + "km");
				}
			}

			// The price arrives as a string and is parsed. An empty or null price shows "¥0.00",
			// and a non-numeric string makes parseDouble throw.
			if (!TextUtils.isEmpty(getNearUserInfoGoods.getPrice())) {
				goodsPrice.setText("¥"+CommonUtils.getDouble(Double.parseDouble(getNearUserInfoGoods.getPrice())));
			} else {
				goodsPrice.setText("¥0.00");
			}
			if (!TextUtils.isEmpty(getNearUserInfoGoods.getImg())) {
				App.getInstance().getImageLoader().displayImage(getNearUserInfoGoods.getImg(), iv_goods,
						UIUtils.getDisplayImageSquare());
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getRecomendGoodsMores != null) {
						// The typeid extra is "2" when
						// MyStoreSelfGoods.myStoreSelfGoods.shoporcity equals "2" and "1"
						// otherwise. The static myStoreSelfGoods instance must already be set when
						// the row is clicked.
						if ("2".equals(MyStoreSelfGoods.myStoreSelfGoods.shoporcity)){
							context.startActivity(new Intent(context,
									GoodsDetailsActivity.class).putExtra("typeid","2")
									.putExtra("userid",MyStoreSelfDetail.userid)
									.putExtra("goodsid",
											getRecomendGoodsMores.get(position).getId()+"")
									.putExtra("isorder", isorder).putExtra("user",getNearUserInfo));
						}else {
							context.startActivity(new Intent(context,
									GoodsDetailsActivity.class).putExtra("typeid","1")
									.putExtra("userid",MyStoreSelfDetail.userid)
									.putExtra("goodsid",
											getRecomendGoodsMores.get(position).getId()+"")
									.putExtra("isorder", isorder).putExtra("user",getNearUserInfo));
						}
					} else {
						ToastUtils.makeText(context, "商品已下架");
					}
				}
			});
		} else {//我的商店最终的类
			// Own-shop branch. It mirrors the recommended branch, except that the price is numeric
			// and loaded images are recorded for recycling.
			GetMyShopNewGoods getMyShopNewGoodsInfoGoods = getMyShopNewGoodsList.get(position);
			goodsid = getMyShopNewGoodsList.get(position).getId();
			goodsName.setText(getMyShopNewGoodsInfoGoods.getName());
			goodsPrice.setText("¥"+CommonUtils.getDouble(getMyShopNewGoodsInfoGoods.getPrice()));
			//原价
			final TextView mTextViewStrikethrough = (TextView) ViewHolder.get(v, R.id.text_strikethrough);
			double costprice = getMyShopNewGoodsInfoGoods.getCostprice();
			if(costprice>0){
				mTextViewStrikethrough.setVisibility(View.VISIBLE);
				mTextViewStrikethrough.setText("¥"+CommonUtils.getDouble(costprice));
				//在运行时加入删除线
				mTextViewStrikethrough.getPaint().setFlags(mTextViewStrikethrough.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else {
				mTextViewStrikethrough.setVisibility(View.GONE);
			}

			//根据物流信息。动态显示物流信息
			TextView tv_logistics = (TextView) ViewHolder.get(v, R.id.tv_logistics);
			TextView tv_distance = (TextView) ViewHolder.get(v, R.id.tv_distance);
			DecimalFormat df = new DecimalFormat("#.0");
			if (getMyShopNewGoodsInfoGoods.getLogisticstype() == 1) {
				tv_logistics.setVisibility(View.VISIBLE);
				tv_distance.setVisibility(View.GONE);
			} else if (getMyShopNewGoodsInfoGoods.getLogisticstype() == 2) {
				tv_logistics.setVisibility(View.GONE);
				tv_distance.setVisibility(View.VISIBLE);
				if (getMyShopNewGoodsInfoGoods.getGooddistance() < 1000) {
					tv_distance.setText("到店" + (int) getMyShopNewGoodsInfoGoods.getGooddistance() + "m");
				} else {
					tv_distance.setText("到店" + df.format(getMyShopNewGoodsInfoGoods.getGooddistance() / 1000) + "km");
				}
			} else if (getMyShopNewGoodsInfoGoods.getLogisticstype() == 3) {
				tv_logistics.setVisibility(View.VISIBLE);
				tv_distance.setVisibility(View.VISIBLE);
				if (getMyShopNewGoodsInfoGoods.getGooddistance() < 1000) {
					tv_distance.setText("到店" + (int) getMyShopNewGoodsInfoGoods.getGooddistance() + "m");
				} else {
					tv_distance.setText("到店" + df.format(getMyShopNewGoodsInfoGoods.getGooddistance() / 1000) + "km");
				}
			}
			if (!TextUtils.isEmpty(getMyShopNewGoodsInfoGoods.getImg())) {
				App.getInstance().getImageLoader().displayImage(getMyShopNewGoodsInfoGoods.getImg(),
						iv_goods, UIUtils.getDisplayImageSquare(),new SimpleImageLoadingListener(){
							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {}
							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {}
							@Override
							public void onLoadingComplete(String imageUri,
														  View loadedView, Bitmap loadedBitmap) {
								// Records the bitmap against this row's position, which may
								// recycle the bitmap stored there earlier.
								addRecycleBitmap(position,loadedBitmap);
							}});

			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getMyShopNewGoodsList != null) {
						//店的判断
						if ("2".equals(MyStoreSelfGoods.myStoreSelfGoods.shoporcity)){
							context.startActivity(new Intent(context,
									GoodsDetailsActivity.class).putExtra("typeid","2")
									.putExtra("userid",MyStoreSelfDetail.userid)
									.putExtra("goodsid",
											getMyShopNewGoodsList.get(position)
													.getId() + "").putExtra("isorder", isorder).putExtra("user",getNearUserInfo));
						}else {
							context.startActivity(new Intent(context,
									GoodsDetailsActivity.class).putExtra("typeid","1")
									.putExtra("userid",MyStoreSelfDetail.userid)
									.putExtra("goodsid",
											getMyShopNewGoodsList.get(position)
													.getId() + "").putExtra("isorder", isorder).putExtra("user",getNearUserInfo));
						}
					} else {
						ToastUtils.makeText(context, "商品已下架");
					}
				}
			});
		}
		//给加入购物车设置监听
		mImageButton.setOnClickListener(new View.OnClickListener() {

			/**
			 * 传进购物车的是商品的id，不是商店的id
			 */
			@Override
			public void onClick(View v) {
				// Sends the goods id captured for this row, as a string, not a shop id.
				MyStoreSelfGoods.myStoreSelfGoods.getGoodsByid(""+goodsid);
			}
		});
		return v;
	}

	public void addRecycleBitmap(int pos,Bitmap bitmap){
		// A previous bitmap is recycled only if the position is not 0, the stored bitmap differs
		// from the new one and it is not already recycled. The new bitmap is stored in every case.
		if(recycleBitmaps.containsKey(pos) && pos!=0) {
			localBitmap=recycleBitmaps.get(pos);
			if(localBitmap!=null) {
				if(localBitmap!=bitmap && !localBitmap.isRecycled()){
					localBitmap.recycle();
					localBitmap=null;
				}
			}
		}
		recycleBitmaps.put(pos, bitmap);
	}

}
