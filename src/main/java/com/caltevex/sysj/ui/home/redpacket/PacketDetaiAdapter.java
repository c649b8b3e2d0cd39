package com.caltevex.sysj.ui.home.redpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caltevex.sysj.R;

/**
 * Rows of RedShareDetail. Like MyPacketAdapter it gets no data list (the red-packet screens make
 * no request), so it shows a fixed number of rows of the share-entry layout.
 */
public class PacketDetaiAdapter extends BaseAdapter {
	private static final int ROWS = 6;
	private Context context;

	public PacketDetaiAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ROWS;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.red_packet_share_item, parent, false);
		}
		return convertView;
	}
}
