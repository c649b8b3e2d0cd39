/*
 * Lists errand fee tiers, one row per GetMoneyList item, each showing the reward in yuan and the
 * distance range it covers in kilometres. Tapping a row opens MyStoreAddMoney in edit mode with
 * that item attached. The last row shows a different border button from the others.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.GetMoneyList;
import com.caltevex.sysj.ui.home.mystore.MyStoreAddMoney;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**我要跑腿列表适配器
 * */
public class MystoreRunListAdapter extends BaseAdapter {
	private Context context;
	private List<GetMoneyList> getMoneyList;

	public MystoreRunListAdapter(Context context,List<GetMoneyList> getMoneyList) {
		this.context = context;
		this.getMoneyList = getMoneyList;
	}

	@Override
	public int getCount() {
		return getMoneyList.size();
	}

	@Override
	public Object getItem(int position) {
		return getMoneyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.mystore_run_list_item, null);
		Button border=ViewHolder.get(view, R.id.run_border);
		Button border1=ViewHolder.get(view, R.id.run_border1);

		// Opens the edit screen with "edt" set to true and the tapped item as a Parcelable; the
		// cast throws ClassCastException unless GetMoneyList implements Parcelable.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, MyStoreAddMoney.class)
				.putExtra("edt", true)
				.putExtra("moneylist", (Parcelable) getMoneyList.get(position)));
			}
		});
		TextView txtMoney = ViewHolder.get(view, R.id.txt_money_item);
		// The reward is shown as stored, followed by the yuan unit.
		txtMoney.setText(getMoneyList.get(position).getRewardmoney()+"(元)");
		TextView txtDistance = ViewHolder.get(view, R.id.txt_distance_item);
		// Builds text such as "0公里~3公里" from the item's start and end distance.
		txtDistance.setText(getMoneyList.get(position).getStartdistance()+"公里~"+getMoneyList.get(position).getEnddistance()+"公里");
		// Only the last row shows border1; for example, with 3 items, positions 0 and 1 show
		// border and position 2 shows border1.
		if(position+1==getMoneyList.size()){
			border.setVisibility(View.GONE);
			border1.setVisibility(View.VISIBLE);
			}else{
				border.setVisibility(View.VISIBLE);
				border1.setVisibility(View.GONE);
		}
		return view;
	}
	

}
