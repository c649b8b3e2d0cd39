/*
 * Adapter for a grid of images, one cell per map in the given list, each showing that map's "img"
 * URL. The constructor also builds a separate list of big-size URLs from every value of every map
 * via PictureUtil. Tapping a cell opens PreviewPictureActivity with that whole list and the tapped
 * position.
 */
package com.caltevex.sysj.ui.home.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.order.PreviewPictureActivity;
import com.caltevex.sysj.utils.PictureUtil;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *我要抢界面图片显示
 */
public class GridGrabImgAdapter extends BaseAdapter{

	private List<Map<String, String>> path;
	private Context context;
	/**
	 * Filled once in the constructor with one entry per map value, so its entries line up with
	 * grid positions only when each map holds a single value.
	 */
	private ArrayList<String> img = new ArrayList<>();
	
	public GridGrabImgAdapter(List<Map<String, String>> path, Context context) {
		super();
		this.context = context;
		this.path = path;
		for (int i = 0; i < path.size(); i++) {
			Map<String , String> data = path.get(i);
			
			for (String value : data.values()) {
				img.add(PictureUtil.getCustomImage(value,PictureUtil.BIG));
			}
		}
	}
	
	@Override
	public int getCount() {
		return path.size();
	}

	@Override
	public Object getItem(int i) {
		return path.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		View layout = LayoutInflater.from(context).inflate(R.layout.grid_grab_img_adapter, null);
		ImageView imageView = ViewHolder.get(layout, R.id.img_grid_grab);
		// Each cell is a square one third of the screen width less 40 px, e.g. a 1080 px screen
		// gives 320 by 320.
		imageView.setLayoutParams(new LinearLayout.LayoutParams((App.screenW/3 - 40),App.screenW/3 - 40));
		// Cells whose "img" is null or empty show no picture and get no click listener.
		if(!TextUtils.isEmpty(path.get(position).get("img"))){
			App.getInstance().getImageLoader().displayImage(path.get(position).get("img"), imageView,
					UIUtils.getDisplayImageSquare());
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the full URL list as "images", the tapped position as "index", and
					// "flag" set to true.
					context.startActivity(new Intent(context, PreviewPictureActivity.class)
							.putStringArrayListExtra("images", img)
							.putExtra("index", position)
							.putExtra("flag", true));
				}
			});
		}

		return layout;
	}
}
