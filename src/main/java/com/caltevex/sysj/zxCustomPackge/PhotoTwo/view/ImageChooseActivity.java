/*
 * Shows pictures in a grid, where taps toggle selection up to a limit taken from the intent. The
 * "who" extra decides where the pictures come from in onCreate: one album by index, or all images
 * for "Mood_Dynamic". It also decides where the finish button sends the chosen paths: a new
 * MoodSend_Fragment activity, or a result back to the caller. Chosen items are kept in
 * selectedImgs keyed by imageId, alongside each item's isSelected flag. Both must change together
 * so the grid, the counter badge and the finish button agree. The preview button opens
 * ImagesShower with the chosen paths.
 */
package com.caltevex.sysj.zxCustomPackge.PhotoTwo.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.headshow.ImagesShower;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.adapter.ImageGridAdapter;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.model.ImageItem;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.util.ImageFetcher;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MoodSend_Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity {

	private TextView unread_msg_number_dong;
	private ImageFetcher mHelper;
	private GridView mGridView;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Keyed by imageId, so one image is counted once; HashMap iteration order, not tap order,
	 * decides the order of paths sent on.
	 */
	private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
	private ImageGridAdapter mAdapter;
	private TextView mBucketNameTv;
	private TextView mFinishBtn;
	private TextView cancelTv;
	private String mBucketName;
	private int availableSize;
	private LinearLayout title_back;
	private TextView yulanbt;
	private String[] imageArr;

	private String who;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = ImageFetcher.getInstance(getApplicationContext());
		
		/* 取得id为who来判断是从哪个页面开始的activity */
		try {
			this.who = this.getIntent().getStringExtra("who");
			if (ImageBucketChooseActivity.class.getSimpleName().equals(this.who)) {// 相册列表--照片列表
				int position = getIntent().getIntExtra("image_list", 0);
				// If this album's imageList is null, Collections.reverse throws, the catch logs
				// it, and the null check below replaces it with an empty list.
				mDataList=mHelper.getImagesBucketList(false).get(position).imageList;
			}else if("Mood_Dynamic".equals(this.who))
			{
				
				// When who matches neither value, mDataList stays the empty list created with the
				// field.
				mDataList = mHelper.getImagesImageItem();
			}
			
			// 调整显示顺序
			Collections.reverse(mDataList);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		setContentView(R.layout.act_image_choose);		
		if (mDataList == null) {
			mDataList = new ArrayList<ImageItem>();
		}
		
		mBucketName = getIntent().getStringExtra("buck_name");
		if (TextUtils.isEmpty(mBucketName)) {
			mBucketName = "请选择";
		}
		availableSize = getIntent().getIntExtra("can_add_image_size", 9);

		initView();
		initListener();
	}

	private void initView() {
		mBucketNameTv = (TextView) findViewById(R.id.title);
		mBucketNameTv.setText(mBucketName);
		yulanbt = (TextView) findViewById(R.id.yulanbt);
		unread_msg_number_dong = (TextView) findViewById(R.id.unread_msg_number_dong);
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImageGridAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		
		mFinishBtn = (TextView) findViewById(R.id.finish_btn);
		// Stays disabled until the first picture is chosen, so finish normally sends at least one
		// path.
		mFinishBtn.setEnabled(false);
	
		cancelTv = (TextView) findViewById(R.id.action);
		

		title_back = (LinearLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(ImageChooseActivity.this,
							ImageBucketChooseActivity.class);
					// Passes getAvailableSize(), which returns 9, not the availableSize received
					// by this screen.
					intent.putExtra("can_add_image_size", getAvailableSize());
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Joins sourcePath values with the character of code 1 between them, with none after the last.
	 * For example, paths a and b give "a", char 1, "b"; an empty list gives "".
	 */
	private String listToString(ArrayList<ImageItem> list) {
		String tmpList = "";
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() - 1) {
				tmpList += list.get(i).sourcePath;
			} else {
				tmpList += list.get(i).sourcePath + (char) 1;
			}
		}
		return tmpList;
	}

	private String[] listToArr(ArrayList<ImageItem> list) throws Exception {
		String[] string = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			string[i] = list.get(i).sourcePath;
		}
		return string;
	}

	private void initListener() {
		mFinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Every destination gets this string with one more char 1 appended, so each
					// path ends with the separator.
					String jptupian = listToString(new ArrayList<ImageItem>(selectedImgs.values()));
					if("Mood_Dynamic".equals(ImageChooseActivity.this.who)){
						String whoo = ImageChooseActivity.this.getIntent().getStringExtra("whoo");
						
						// Covers a caller that set no "whoo" extra; a whoo that is neither empty
						// nor the album class name starts nothing, and the screen just closes.
						if("".equals(whoo)||whoo==null){
							startActivity(new Intent(ImageChooseActivity.this,MoodSend_Fragment.class).putExtra("image", jptupian+(char)1));
						}else if(ImageBucketChooseActivity.class.getSimpleName().equals(whoo)){
							// An existing MoodSend_Fragment is closed first so that only the new
							// one, carrying these images, remains.
							if(MoodSend_Fragment.instance!=null)
							MoodSend_Fragment.instance.finish();
							startActivity(new Intent(ImageChooseActivity.this,MoodSend_Fragment.class).putExtra("image", jptupian+(char)1).putExtra("whoo", ImageBucketChooseActivity.class.getSimpleName()));
						}
					}else if(ImageBucketChooseActivity.class.getSimpleName().equals(ImageChooseActivity.this.who)){
						if(MoodSend_Fragment.instance!=null)
						MoodSend_Fragment.instance.finish();
						startActivity(new Intent(ImageChooseActivity.this,MoodSend_Fragment.class).putExtra("image", jptupian+(char)1).putExtra("whoo", ImageBucketChooseActivity.class.getSimpleName()));
					}else{
						// With any other caller, the paths go back through setResult, for a caller
						// that started this screen for a result.
						setResult(RESULT_OK, new Intent().putExtra("image", jptupian+(char)1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even if the routing above throws, so the screen always closes on finish.
				finish();
			}
		});

		yulanbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (selectedImgs != null && selectedImgs.size() != 0) {
						imageArr = listToArr(new ArrayList<ImageItem>(selectedImgs.values()));
						Intent intent = new Intent(ImageChooseActivity.this,ImagesShower.class);
						intent.putExtra("images",imageArr);
						// Preview always opens at the first selected path.
						intent.putExtra("position", 0);
						intent.putExtra("who", ImageChooseActivity.class.getSimpleName());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				ImageItem item = mDataList.get(pos);

				if (item.isSelected) {
					item.isSelected = false;
					selectedImgs.remove(item.imageId);
				} else {

					// For example, with availableSize 9 and nine pictures already chosen, a tenth
					// tap only shows the toast and changes nothing. Deselecting is never limited.
					if (selectedImgs.size() >= availableSize) {
						Toast.makeText(ImageChooseActivity.this, "最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT).show();
						return;
					}

					item.isSelected = true;
					selectedImgs.put(item.imageId, item);
				}

				if (selectedImgs.size() > 0) {
					mFinishBtn.setEnabled(true);
				} else {
					mFinishBtn.setEnabled(false);
				}
				// The badge becomes visible after the first tap and stays visible, showing 0 once
				// everything is deselected.
				unread_msg_number_dong.setText(selectedImgs.size() + "");
				unread_msg_number_dong.setVisibility(View.VISIBLE);

				mAdapter.notifyDataSetChanged();
			}
		});

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private int getAvailableSize() {
		
		return 9;
	}
}
