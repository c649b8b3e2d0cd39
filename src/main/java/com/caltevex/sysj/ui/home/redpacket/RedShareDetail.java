/*
 * Shows a red packet detail list through PacketDetaiAdapter. When the share text is tapped, it
 * builds a ShareModel with a fixed title and message and passes it to showShare along with that
 * text view.
 */
package com.caltevex.sysj.ui.home.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.ShareModel;

public class RedShareDetail extends BaseActivity {
	private ExpandListView mList;
	private TextView mTextShare;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_share_detail);
		mList = (ExpandListView) findViewById(R.id.list_share_red_packet);
		mList.setAdapter(new PacketDetaiAdapter(this));
		mTextShare = (TextView) findViewById(R.id.txt_packet_share);
		mTextShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new ShareModel is made on every tap, so no share state carries over between
				// taps.
				ShareModel shareModel = new ShareModel();

				shareModel.setText("快来抢红包，我又中20.00，已经抢了1500.00了");
				shareModel.setTitle("红包");
				showShare(mTextShare, shareModel);
			}
		});
	}
}
