/*
 * Shows one expression image per list entry, where each entry is a drawable resource name resolved
 * at runtime in this app's package. Rows reuse convertView, and any failure is logged while the
 * row is still returned.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.caltevex.sysj.R;

import java.util.List;

public class ExpressionGifAdapter extends ArrayAdapter<String>{

	public ExpressionGifAdapter(Context context, int textViewResourceId,
								List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null)
				convertView = View.inflate(getContext(), R.layout.row_expression_gif, null);

			ImageView iv = ((ImageView) convertView.findViewById(R.id.iv_expression));
			String filename = getItem(position);
			// getIdentifier searches the drawable type by name, so each string must match a
			// drawable file name without its extension.
			iv.setImageResource(getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
