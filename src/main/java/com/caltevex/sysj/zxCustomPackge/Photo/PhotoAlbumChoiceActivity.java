/*
 * Lists every image the media store reports on external storage in a grid and lets the user mark
 * several of them. initView builds the shared arrayList and its adapter, then getColumnData fills
 * that list from a cursor. Taps flip each entry's "check" flag. The button walks the list and
 * packs the checked ids and paths into a bundle for PageActivity.
 */
package com.caltevex.sysj.zxCustomPackge.Photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoAlbumChoiceActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Maps cursor position to file path; it is rebuilt on each getColumnData call.
	 */
	private Map<Integer, String> localPicMap;
	private GridView gridView;
	private PhotoAlbumChoiceAdapter adapter;
	/**
	 * Each map holds "id" and "path" from the media store and, once tapped, "check" as "true" or
	 * "false"; the adapter shares this same list object, so changes show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	private Button button;
	/**
	 * Both lists gain the checked entries on each button press and are never cleared in this
	 * class.
	 */
	private ArrayList<String> idList = new ArrayList<String>();
	private ArrayList<String> pathList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoalbumchoice_layout);
		button = (Button) this.findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LOGINFO();
				String id = "";
				String path = "";
				for (int i = 0; i < arrayList.size(); ++i) {
					if ("true".equals(arrayList.get(i).get("check"))) {
						idList.add(arrayList.get(i).get("id"));
						pathList.add(arrayList.get(i).get("path"));
						Log.i("devuser", "select id = " + arrayList.get(i).get("id"));
						Log.i("devuser", "select image_path = " + arrayList.get(i).get("path"));
						id += arrayList.get(i).get("id") + '\1';
						path += arrayList.get(i).get("path") + '\1';
					}
				}
				String [] s = {"23","0","1",id+"\7"+path,"店铺设置","" };
				Bundle bundle = new Bundle();
				bundle.putStringArray("sArrPageData",s);
				startActivity(new Intent(PhotoAlbumChoiceActivity.this, PageActivity.class).putExtra("bundle", bundle));
			}
		});
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		try {
			// The list must exist before the adapter is built and before getColumnData adds to it,
			// because both use this same object.
			arrayList = new ArrayList<HashMap<String, String>>();
			gridView = (GridView) findViewById(R.id.gridView);
			adapter = new PhotoAlbumChoiceAdapter(arrayList, PhotoAlbumChoiceActivity.this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);

			// Any failure from the query is caught below, leaving the grid with whatever rows were
			// read before it.
			getColumnData();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 读取相册中所有图片的id和路径
	 */
	private void getColumnData() throws Exception {
		localPicMap = new HashMap<Integer, String>();
		ContentResolver cr = this.getContentResolver();
		String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, };
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null,
				null);
		System.out.println("do this");
		try {
		// If the query returns null, moveToFirst throws, the finally skips the close, and the
		// error reaches initView's catch.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

			int _idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int path_array = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int _id = cursor.getInt(_idColumn);
			String path = cursor.getString(path_array);
			System.out.println(cursor.getPosition() + "position----------------------");
			System.out.println("path" + path + "=====================");
			localPicMap.put(cursor.getPosition(), path);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("id", String.valueOf(_id));
			hashMap.put("path", path);
			Log.i("devuser", "_id = " + _id);
			Log.i("devuser", "image_path = " + path);
			arrayList.add(hashMap);
		}
		} finally {
			// Closing in finally releases the cursor even when reading a row fails.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> hm = arrayList.get(position);
		// A missing flag counts as unchecked, so the first tap on an item sets it to "true" and
		// later taps alternate.
		if (hm.get("check") != null) {
			if ((hm.get("check")).equals("true")) {
				hm.put("check", "false");
			} else {
				hm.put("check", "true");
			}
		} else {
			hm.put("check", "true");
		}
		arrayList.set(position, hm);
		adapter.notifyDataSetChanged();
	}

	public void LOGINFO() {
		if (arrayList != null) {
			for (int i = 0; i < arrayList.size(); ++i) {
				HashMap<String, String> hm = arrayList.get(i);
				Log.i("devuser", "hm.getcheck = " + hm.get("check"));
				Log.i("devuser", "hm.getid = " + hm.get("id"));
			}
		}
	}
}
