/*
 * Binds a shared list of row maps to the image grid layout. Each row's "path" is loaded through
 * ImageDisplayer, and the tick and mask show when its "check" value is "true".
 */
package com.caltevex.sysj.zxCustomPackge.Photo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺相册多选：每格一张图（"path"），"check" 为 "true" 时显示勾
 */
public class PhotoAlbumChoiceAdapter extends BaseAdapter {
	/**
	 * Held by reference, so changes the caller makes to the rows show after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> list;
	private Activity activity;

	public PhotoAlbumChoiceAdapter(ArrayList<HashMap<String, String>> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with a row when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are recycled, so everything below is set on every call and a reused cell never
			// keeps another row's state.
			convertView = View.inflate(activity, R.layout.item_image_grid, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
		ImageView check = (ImageView) convertView.findViewById(R.id.iv_grid_selected);
		View mask = convertView.findViewById(R.id.v_grid_mask);
		HashMap<String, String> row = list.get(position);
		// No thumbnail is passed, so the full image at "path" is always loaded.
		ImageDisplayer.getInstance(activity).displayBmp(image, null, row.get("path"));
		// A missing value, or any value other than "true", counts as unchecked.
		boolean checked = "true".equals(row.get("check"));
		check.setVisibility(checked ? View.VISIBLE : View.GONE);
		mask.setVisibility(checked ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
