/*
 * Feeds the red packet grid a fixed six items, which makes three rows in the two-column grid. The
 * item layout is chosen by flag, and when flag is true each item opens RedPacketOpen.
 */
package com.caltevex.sysj.ui.home.redpacket;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.ViewHolder;

public class MyPacketAdapter extends RecyclerView.Adapter {
	private Context context;
	private boolean flag;
	public MyPacketAdapter(Context context, boolean flag) {
		this.context=context;
		this.flag=flag;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View myPacket=null;
		// flag true inflates my_red_packet_item and false inflates my_history_packet; both go into
		// the same PersonViewHolder.
		if(flag) {
			myPacket = LayoutInflater.from(context).inflate(R.layout.my_red_packet_item, parent, false);
		}else{
			myPacket=LayoutInflater.from(context).inflate(R.layout.my_history_packet, parent, false);
		}
		PersonViewHolder viewHolder = new PersonViewHolder(myPacket);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		PersonViewHolder personHolder = (PersonViewHolder) holder;
		// Only flag-true items get a click listener, and it is set again each time a holder is
		// rebound.
		if (flag) {
			((PersonViewHolder) holder).mLayoutContentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, RedPacketOpen.class));
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return 6;
	}


	class PersonViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout mLayoutContentView;
		public PersonViewHolder(View itemView) {
			super(itemView);
			mLayoutContentView= ViewHolder.get(itemView, R.id.layout_myredpacket_item);
		}
	}
}
