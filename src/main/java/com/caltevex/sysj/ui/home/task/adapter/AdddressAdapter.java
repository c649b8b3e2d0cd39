package com.caltevex.sysj.ui.home.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.task.Pois;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布任务--地图搜索结果列表: one row per place (name, area, distance).
 */
public class AdddressAdapter extends BaseAdapter {
	private Context context;
	private List<Pois> poisList;

	public AdddressAdapter(Context context, ArrayList<Pois> poisList) {
		this.context = context;
		this.poisList = poisList;
	}

	/**
	 * Shows the given places. PublicMapSerch hands back the list it already shares with this
	 * adapter, so only the reference is taken and the rows are redrawn.
	 */
	public void changeData(List<Pois> list) {
		this.poisList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return poisList == null ? 0 : poisList.size();
	}

	@Override
	public Object getItem(int position) {
		return poisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.task_map_address_item, parent, false);
		}
		TextView title = ViewHolder.get(convertView, R.id.txt_address_title);
		TextView address = ViewHolder.get(convertView, R.id.txt_address_content);
		TextView distance = ViewHolder.get(convertView, R.id.txt_address_distance);
		Pois pois = poisList.get(position);
		title.setText(pois.getTitle());
		address.setText(pois.getAddress());
		// The map search gives -1 when it knows no distance.
		String d = pois.get_distance();
		if (TextUtils.isEmpty(d) || d.startsWith("-")) {
			distance.setText("");
		} else {
			distance.setText(d + "m");
		}
		return convertView;
	}
}
