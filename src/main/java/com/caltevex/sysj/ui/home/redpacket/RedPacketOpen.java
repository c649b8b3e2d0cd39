package com.caltevex.sysj.ui.home.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * Opens one of my red packets (a cell of MyPacket's owned grid). "拆" opens the packet and goes on
 * to its share page, RedShareDetail; this screen then closes.
 */
public class RedPacketOpen extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_open);
		initTitle();
		setBaseTitle("红包");
		TextView open = (TextView) findViewById(R.id.txt_red_packet_open);
		open.setOnClickListener(this);
		findViewById(R.id.img_red_packet_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_red_packet_open:
				startActivity(new Intent(this, RedShareDetail.class));
				finish();
				break;
			case R.id.img_red_packet_close:
				finish();
				break;
			default:
				break;
		}
	}
}
