/*
 * On each tap of its image, toggles a slideshow over four drawables held in imageUrl. While
 * playing, PLAY shows the image at index and queues LOOP at once, and LOOP advances index and
 * queues PLAY one second later. Stopping removes the last shown image from the list.
 */
package com.caltevex.sysj.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

import java.util.ArrayList;
import java.util.List;

public class ImageTest extends BaseActivity implements View.OnClickListener {
	private boolean flag = false;
	private ImageView mImage;
	private final int LOOP = 0;
	private final int PLAY = 1;
private int index =0;
	boolean isfirst = false;

	@Override
	protected void onPause() {
		super.onPause();
		// With flag and isfirst both false, the next PLAY neither shows nor removes an image, so
		// the cycle ends.
		flag = false;
		isfirst = false;
	}

	@Override
	public void onClick(View v) {
		isfirst = true;
		//图片集合的size大于0 才能点击
		if (imageUrl.size() > 0) {
			if (flag) {
				flag = false;
			} else {
				flag = true;
			}
			// Dropping any pending delayed PLAY keeps a single cycle running when taps come
			// quickly.
			handler.removeMessages(PLAY);
			handler.sendEmptyMessage(PLAY);
		}
	}

	private List<Integer> imageUrl = new ArrayList<>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case LOOP:
					index++;
					handler.sendEmptyMessageDelayed(PLAY, 1000);
					break;
				case PLAY:
					if (index >= imageUrl.size()) {
						index = 0;
					}
					if (flag) {
						mImage.setImageResource(imageUrl.get(index));
						handler.sendEmptyMessage(LOOP);
					}else {
						if (isfirst) {
							// Steps back to the last shown image: with 4 images, index is 4 after
							// the last LOOP, wraps to 0, becomes 4, then 3, and item 3 is removed.
							if (index==0){
								index = imageUrl.size();
							}
							index--;
							imageUrl.remove(index);
							isfirst=false;
						}
					}
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_test);
		mImage = (ImageView)findViewById(R.id.image);
		mImage.setOnClickListener(this);
		imageUrl.add(R.drawable.chat_send_location);
		imageUrl.add(R.drawable.img_no_deposit_recode);
		imageUrl.add(R.drawable.location);
		imageUrl.add(R.drawable.img_vp_1);
	}
	
}
