/*
 * Lists unresolved recruitment entries, one row per item in the list given to the constructor.
 * Each row shows the entry's name, title and creation time formatted by DateFormat, and a logo
 * loaded through the app's shared image loader.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.UnresulveRecruitment;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class MyStoreUnResulvLvAdapter extends BaseAdapter {
	private List<UnresulveRecruitment> unresulveRecruitmentList;
	private Context context;

	public MyStoreUnResulvLvAdapter(Context context,List<UnresulveRecruitment> unresulveRecruitmentList) {
		this.context = context;
		this.unresulveRecruitmentList = unresulveRecruitmentList;
	}

	@Override
	public int getCount() {
		// An empty list gives no rows, so getView is never called with an out-of-range position.
		return unresulveRecruitmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return unresulveRecruitmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no row is ever reused.
		View view = LayoutInflater.from(context).inflate(R.layout.mystore_unresulv_item, null);
		UnresulveRecruitment unresulveRecruitment= unresulveRecruitmentList.get(position);
		CircleImageView circleImageView = ViewHolder.get(view, R.id.img_unresulv_recuitment);
		TextView txtUnresulvName = ViewHolder.get(view, R.id.txt_unresulve_name);
		TextView txtUnresulvConten = ViewHolder.get(view, R.id.txt_unresulve_content);
		TextView txtUnresulvTime = ViewHolder.get(view, R.id.txt_unresulve_time);
		txtUnresulvName.setText(unresulveRecruitment.getName());
		txtUnresulvConten.setText(unresulveRecruitment.getTitle());
		// The creation time is passed through Long.valueOf before DateFormat.getStringDate turns
		// it into display text.
		txtUnresulvTime.setText(DateFormat.getStringDate(Long.valueOf(unresulveRecruitment.getCreatetime())));
		// The logo request is skipped for an empty URL, and in that case the circle image keeps
		// its layout default.
		if (!TextUtils.isEmpty(unresulveRecruitmentList.get(position).getLogo())) {
			App.getInstance().getImageLoader().displayImage(unresulveRecruitment.getLogo(), circleImageView, UIUtils.getDisplayImageSquare());
		}
		return view;
	}
}
