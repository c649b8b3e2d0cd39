/*
 * Maps each resource name to a drawable id at display time and shows it in a recycled grid cell.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.caltevex.sysj.R;

import java.util.List;

/**
 * 表情网格：每项是表情图片的资源名（ee_1 …，最后一项为删除键 delete_expression_new）
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		String filename = getItem(position);
		// getIdentifier returns 0 for a name with no drawable, and setImageResource(0) leaves the
		// cell without a picture. The image is set every time, so a recycled cell never keeps an
		// old one.
		imageView.setImageResource(getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName()));
		return convertView;
	}
}
