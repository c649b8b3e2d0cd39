/*
 * Shows a grid of recommended goods capped at 8 cells when flag is true and 4 when it is false,
 * with a trailing add tile while the list is below the cap. getCount and getView both derive the
 * cap from flag, and getView recomputes the all field on every call to decide whether an add tile
 * exists. Remove and add clicks go to the RecommendedGoods singleton in flag mode and to the
 * PublicTaskRobGoodsAddInfo singleton otherwise, passing the cell position. clear and addMore
 * change the list given to the constructor and do not call notifyDataSetChanged, so the grid only
 * shows the change once it is refreshed.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.ui.home.mystore.RecommendedGoods;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsAddInfo;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class MyStoreTuiJianGridAdapter extends BaseAdapter {
	private Context context;
	private int count;
	private List<GetMyWareHouse> getMyWareHouseList;
	private List<View> list = new ArrayList<View>();
	/**
	 * Chooses the mode for the whole adapter: true means a cap of 8 and RecommendedGoods
	 * callbacks, false means a cap of 4 and PublicTaskRobGoodsAddInfo callbacks.
	 */
	private boolean flag = false;
	/**
	 * Written by every getView call from the current list size, so it always matches the list at
	 * the time of drawing.
	 */
	private boolean all = false;
	/**
	 * Passed unchanged to RecommendedGoods.alert when the add tile is tapped in flag mode.
	 */
	private String sb;
	/**
	 * Gives every Glide load the same placeholder and caches both source and resized images on
	 * disk.
	 */
	private final RequestOptions options;
	public MyStoreTuiJianGridAdapter(Context context,List<GetMyWareHouse>getMyWareHouseList,boolean flag,String sb) {
		this.context = context;
		this.sb = sb;
		this.count = count;
		this.getMyWareHouseList=getMyWareHouseList;
		this.flag = flag;
		options= new RequestOptions()
				.placeholder(R.drawable.default_square)
				.diskCacheStrategy(DiskCacheStrategy.ALL);
	}

	@Override
	public int getCount() {
		if(flag){
			if (getMyWareHouseList.size()>=8) {
			return 8;
		}else{
			return getMyWareHouseList.size()+1;
		}
		}else{
			if (getMyWareHouseList.size()>=4) {
				return 4;
			}else{
				return getMyWareHouseList.size()+1;
			}
		}

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so each ViewHolder
		// lookup below runs on a new view.
		View view = View.inflate(context, R.layout.mystore_recomend_add_grid_item, null);
		ImageView imgRecomdAdd = ViewHolder.get(view, R.id.img_myrecomend_add);
		// UNSPECIFIED specs let addGoodsLayout report its natural height, which is read right
		// after measure.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		TextView remove=ViewHolder.get(view, R.id.task_rob_goods_remove);//删除
		ImageView mystoreGoodsImg=ViewHolder.get(view, R.id.mystore_goods_add_grid_img);//商品图片
		TextView addGoodsBtn=ViewHolder.get(view, R.id.mystore_add_gods_btn);//添加商品按按钮
		LinearLayout addGoodsLayout=ViewHolder.get(view, R.id.mystore_goods_add_layout);//添加商品的布局
		LinearLayout addLayout=ViewHolder.get(view, R.id.layout_add_recomend);//替换全部：
		LinearLayout layout_choose = ViewHolder.get(view, R.id.layout_choose);
		// Makes the cell height half the screen width minus 35 pixels, so cells stay close to
		// square in a two-column grid.
		layout_choose.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 35));
		addGoodsLayout.measure(w, h);
		// Copies the measured height of the goods layout so the add tile has the same height as a
		// goods cell.
		addLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, addGoodsLayout.getMeasuredHeight()));//替换红色未知区域的布局高度
		// all is true when the list size reaches the cap. Then every cell is a goods
		// cell and no add tile is shown.
		if(flag){
		if (getMyWareHouseList.size()>=8) {
			all=true;
		} else {
			all=false;
		}
		}else{
			if (getMyWareHouseList.size()>=4) {
				all=true;
			} else {
				all=false;
			}
		}
		if(all){
			mystoreGoodsImg.setVisibility(View.VISIBLE);
			imgRecomdAdd.setVisibility(View.GONE);
			addGoodsBtn.setVisibility(View.GONE);
			addGoodsLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
			TextView goodsName= ViewHolder.get(view, R.id.txt_recomend_get_name);
			TextView goodsPrice= ViewHolder.get(view, R.id.txt_recomend_get_price);
			goodsName.setText(getMyWareHouseList.get(position).getName());
			// The price is shown as a yuan sign followed by the value exactly as the entity
			// returns it.
			goodsPrice.setText("¥"+getMyWareHouseList.get(position).getPrice());
			// Glide is only called for a non-empty image URL; otherwise the image view keeps
			// whatever its layout gives it.
			if (!TextUtils.isEmpty(getMyWareHouseList.get(position).getImg())) {
				Glide.with(context).load(getMyWareHouseList.get(position).getImg()).apply(options).into(mystoreGoodsImg);
			}
			remove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (flag) {
						RecommendedGoods.getInstance().deleteReconmend(position);//删除推荐商品信息
					} else {
						// In this mode the goods id of the removed item is passed along with its
						// position.
						PublicTaskRobGoodsAddInfo.getInstance().deleteReconmend(position,getMyWareHouseList.get(position).getGoodsId());//删除推荐商品信息
					}
				}
			});
		}else{
			// Below the cap the last position is the add tile; for example, with flag false and 2
			// goods, getCount is 3 and position 2 becomes the add tile.
			if (getCount()-1==position) {
				imgRecomdAdd.setVisibility(View.VISIBLE);
				mystoreGoodsImg.setVisibility(View.GONE);
				// The whole cell takes the click here, not a single button.
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (flag) {
							RecommendedGoods.getInstance().alert(sb);
						}else{
							PublicTaskRobGoodsAddInfo.getInstance().alert1();
						}
					}
				});
			}else{
				mystoreGoodsImg.setVisibility(View.VISIBLE);
				imgRecomdAdd.setVisibility(View.GONE);
				addGoodsBtn.setVisibility(View.GONE);
				addGoodsLayout.setVisibility(View.VISIBLE);
				addLayout.setVisibility(View.GONE);
				TextView goodsName= ViewHolder.get(view, R.id.txt_recomend_get_name);
				TextView goodsPrice= ViewHolder.get(view, R.id.txt_recomend_get_price);
				goodsName.setText(getMyWareHouseList.get(position).getName());
				goodsPrice.setText("¥"+getMyWareHouseList.get(position).getPrice());
				if (!TextUtils.isEmpty(getMyWareHouseList.get(position).getImg())) {
					Glide.with(context).load(getMyWareHouseList.get(position).getImg()).apply(options).into(mystoreGoodsImg);
				}
				remove.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (flag) {
							RecommendedGoods.getInstance().deleteReconmend(position);//删除推荐商品信息
						} else {
							PublicTaskRobGoodsAddInfo.getInstance().deleteReconmend(position,getMyWareHouseList.get(position).getGoodsId());//删除推荐商品信息
						}
					}
				});
			}
		}
		return view;
	}
	public void clear(){
		// Empties the caller's own list, because the adapter holds that reference and not a copy.
		getMyWareHouseList.clear();
	}

	public void addMore(List<GetMyWareHouse> list){
		// Appends in the given order with no check against the cap, so items beyond it stay in the
		// list but are not displayed.
		for (GetMyWareHouse getMyWareHouse : list) {
			getMyWareHouseList.add(getMyWareHouse);
		}
		
	}
}
