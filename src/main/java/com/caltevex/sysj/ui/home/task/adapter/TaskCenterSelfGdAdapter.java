/*
 * Shows a grid of Goods for pick-up purchase, where at most one item can be checked. The checked
 * state lives in map, keyed by position and filled with false for every item by the constructor.
 * Both the checkbox and a tap on the cell toggle an entry, clear all the others when the entry
 * turns true, and call notifyDataSetChanged. Each bind scans map and passes the first checked
 * Goods, or null, to TaskCenterSelfGoodsDisplay.instance.buyData. It then makes robBtn grey and
 * disabled when items exist but none is checked, and red and enabled otherwise.
 */
package com.caltevex.sysj.ui.home.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.Goods;
import com.caltevex.sysj.ui.home.task.TaskCenterSelfGoodsDisplay;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共任务中心点击自提时商品信息的adapter
 */
public class TaskCenterSelfGdAdapter extends BaseAdapter{
	private Context context;
	/**
	 * 商品名称以及价格的list集合
	 */
	private List<Goods> goods;
	
	/**
	 * Holds only the checkbox of the most recently bound cell, since every getView overwrites it.
	 */
	private CheckBox taskSelfGodsCb;
	private int num;
	
	/**
	 * Maps position to checked flag; map.get results are unboxed, so each position from 0 to
	 * goods.size()-1 needs an entry.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	private View robBtn;
	
	/**
	 * Fills map with false for each position before keeping the list, so nothing starts checked.
	 */
	public TaskCenterSelfGdAdapter(Context context,View robBtn, List<Goods> goods) {
		this.context = context;
		for (int i = 0; i < goods.size(); i++) {
			map.put(i, false);
		}
		this.robBtn = robBtn; 
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.task_center_self_grid_item, null);
		
		//笼罩布局随着图片的大小自动调整
		LinearLayout layoutFram = ViewHolder.get(view, R.id.task_center_gd_img_fram);
		//商品名称的展示
		TextView txtGdName = ViewHolder.get(view, R.id.txt_grabuser_grid_name);
		//商品价格的展示
		TextView txtGdPrice = ViewHolder.get(view, R.id.txt_grabuser_grid_price);
		//控件的赋值
		txtGdName.setText(goods.get(position).getName());
		txtGdPrice.setText("¥"+ goods.get(position).getPrice());
		//goods中图片信息
		ImageView goodsImageView = (ImageView) view.findViewById(R.id.goods_add_grid_img);
		//从后台获取的商品图片的显示
		String imgPath = goods.get(position).getImg();
		if(!TextUtils.isEmpty(imgPath)){
			App.getInstance().getImageLoader().displayImage(goods.get(position).getImg(), goodsImageView, UIUtils.getDisplayImageSquare());
		}
		//笼罩布局的宽高按屏幕宽度计算
		layoutFram.setLayoutParams(new LinearLayout.LayoutParams(App.screenW/2 - 35, App.screenW/2 - 35));
		
		taskSelfGodsCb = (CheckBox) view.findViewById(R.id.task_center_self_checkbox);
		//checkbox控件是否点中的依据
		// Set before the listener is attached, so binding the row does not fire it.
		taskSelfGodsCb.setChecked(map.get(position));
		// Recording the new state, and clearing every other position when it is checked, keeps a
		// single selection; the rebind redraws the other checkboxes unchecked.
		taskSelfGodsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				map.put(position, isChecked);
				//判断checkbox是否选中
				if(buttonView.isChecked()){
					for (int i = 0; i < getCount(); i++) {
						if(i != position){
							map.put(i, false);
						}
					}
				}
				//刷新gridView
				notifyDataSetChanged();
			}
		});
		
		// Ends true only when every entry is false; one checked entry or an empty map leaves it
		// false, and true greys the button below.
		boolean isEnableState = false;
		//遍历map，判断checkbox是否有被选中的
		for (int i = 0; i < map.size(); i++) {
			//有就购买按钮可用，没有的话使其不可用
			if(map.get(i)){
				// The first checked goods goes to the display page and the scan stops.
				TaskCenterSelfGoodsDisplay.instance.buyData(goods.get(i));
				isEnableState = false;
				break;
			}else{
				TaskCenterSelfGoodsDisplay.instance.buyData(null);
				isEnableState = true;
			}
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the cell toggles the same flag the checkbox uses. Example: with cell 1
				// checked, tapping cell 3 sets 3 to true and 1 to false, and the rebind updates
				// buyData and robBtn.
				if(map.get(position)){
					map.put(position, false);
				}else{
					map.put(position, true);
				}
				if(map.get(position)){
					for (int i = 0; i < getCount(); i++) {
						if(i != position){
							map.put(i, false);
						}
					}
				}
				notifyDataSetChanged();
			}
		});
		
		//没有选中商品时购买按钮不可用
		if(isEnableState){
			// No goods checked: the buy button turns grey and is disabled.
			robBtn.setBackgroundColor(context.getResources().getColor(R.color.gray));
			robBtn.setEnabled(false);
		}else{
			// A goods item is checked, or the list is empty: the button turns red and is enabled.
			robBtn.setBackgroundColor(context.getResources().getColor(R.color.red));
			robBtn.setEnabled(true);
		}
		return view;
	}
}
