/*
 * Adapter that lists TaskHistory entries. Each row shows the task name, a status label chosen from
 * the task status, and the publish date. getView inflates a fresh row on every call and fills it
 * from the item at that position.
 */
package com.caltevex.sysj.ui.home.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.TaskHistory;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 *发布者任务历史
 */
public class HistoryLvAdapter extends BaseAdapter{

	private Context context;
	private List<TaskHistory> historyList;
	/**
	 * These hold only the views of the row last built in getView; each call overwrites them.
	 */
	private TextView content,time,type;
	public HistoryLvAdapter(Context context, List<TaskHistory> historyList) {
		super();
		this.context = context;
		this.historyList = historyList;
	}
	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int i) {
		return historyList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		TaskHistory taskHistory = historyList.get(i);
		View layout = LayoutInflater.from(context).inflate(R.layout.task_history_lv_item, null);
		content = ViewHolder.get(layout, R.id.history_content);
		time = ViewHolder.get(layout, R.id.history_time);
		type = ViewHolder.get(layout, R.id.history_type);
		// Statuses 1 to 5 map to five labels, all in the same gray; any other value leaves the
		// type text as the layout sets it.
		switch(taskHistory.getTaskstatus()){
		case 1:
			type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
			type.setText("未抢");
			break;
		case 2:
			type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
			type.setText("已分配");
			break;
		case 3:
			type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
			type.setText("已完成");
			break;
		case 4:
			type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
			type.setText("任务结束");
			break;
		case 5:
			type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
			type.setText("已过期");
			break;
		}
		// Appending "" turns a null name into the text "null".
		content.setText(taskHistory.getTaskname()+"");
		String time_str = DateFormat.getStringDate(Long.valueOf(taskHistory.getPublishtime()));
		int blankIndex = time_str.indexOf(" ");
		// Keeps only the text before the first space of the formatted time; the formatted string
		// must contain a space, or indexOf gives -1 and substring throws.
		time.setText(time_str.substring(0, blankIndex));
		return layout;
	}

}
