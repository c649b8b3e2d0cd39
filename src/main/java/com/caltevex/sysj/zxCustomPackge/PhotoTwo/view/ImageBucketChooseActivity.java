/*
 * Lists the device's image albums fetched through ImageFetcher; tapping one marks it as the only
 * selected album, opens ImageChooseActivity for it and closes this screen. onCreate loads the
 * albums and the picture limit from the intent before building the list. The tap handler forwards
 * the album's index, its name, this class's simple name and the limit as extras. The action view
 * just closes the screen.
 */
package com.caltevex.sysj.zxCustomPackge.PhotoTwo.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.adapter.ImageBucketAdapter;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.model.ImageBucket;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.util.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends Activity {

	private ListView mListView;
	/**
	 * Starts as an empty list, so if initData throws in onCreate, the adapter is never built and
	 * nothing is shown.
	 */
	private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
	private ImageBucketAdapter mAdapter;
	private ImageFetcher mHelper;
	private LinearLayout title_back;
	/**
	 * Number of pictures the user may still pick; it defaults to 9 when the caller sends no extra,
	 * and is passed on unchanged.
	 */
	private int availableSize;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_image_bucket_choose);
		mHelper = ImageFetcher.getInstance(getApplicationContext());
		// initView runs only if initData succeeds, because the adapter needs mDataList.
		try {
			initData();
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() throws Exception {
		mDataList = mHelper.getImagesBucketList(false);
		availableSize=this.getIntent().getIntExtra("can_add_image_size", 9);
	}

	private void initView() throws Exception {
		mListView = (ListView) findViewById(R.id.listview);
		
		title_back = (LinearLayout) findViewById(R.id.title_back);
		// The back control is hidden here, since this screen is the start of the picking flow.
		title_back.setVisibility(View.GONE);
		
		mAdapter = new ImageBucketAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText("相册");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				try {
					
					  selectOne(pos);
				
					Intent intent = new Intent(ImageBucketChooseActivity.this,ImageChooseActivity.class);
					// The receiver indexes a fresh getImagesBucketList(false) with this position,
					// so both calls must return albums in the same order.
					intent.putExtra("image_list", pos);
					intent.putExtra("buck_name", mDataList.get(pos).bucketName);
					intent.putExtra("who", ImageBucketChooseActivity.class.getSimpleName());
					intent.putExtra("can_add_image_size", availableSize);
					startActivity(intent);
					// Finishing here means the picture grid's back control must start a new album
					// list rather than return to this one.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		((TextView) findViewById(R.id.action)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Clears selected on every album except the one at pos, then redraws the list so only that row
	 * shows as chosen.
	 */
	private void selectOne(int pos) throws Exception
	{
		/* 设置被点击到图片选中*/ 
		int size = mDataList.size();
		// If pos is outside 0..size-1, every album ends up unselected.
		for(int k = 0;k != size;k++){
			if(k == pos){
				mDataList.get(k).selected = true;				
			}else{
				mDataList.get(k).selected = false;				
			}			
		}
		mAdapter.notifyDataSetChanged();				
	}

}
