/*
 * Fills each row of a grabbed-task list from the list handed to the constructor, which the adapter
 * keeps by reference and changes in place. getView builds a row, sets flags, status image and
 * delete controls from the status code, and labels and the price block from the type code. It then
 * fills user, reward, time and avatar, and wires two clicks: the row opens the detail screen and
 * the delete area goes to PublicCenterTask. clear and addMore edit that same list, and
 * getMyGrabTasksList exposes it.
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
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.MyGrabTasks;
import com.caltevex.sysj.ui.home.task.PublicCenterTask;
import com.caltevex.sysj.ui.home.task.PublicTaskCenterDetailMain;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

//我的任务抢单列表适配器
public class TaskCenterSetLvAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared backing list; getCount, getItem and getView all index it by position, so it must not
	 * be null.
	 */
	private List<MyGrabTasks> myGrabTasksList;

	public TaskCenterSetLvAdapter(Context context,
			List<MyGrabTasks> myGrabTasksList) {
		this.context = context;
		this.myGrabTasksList = myGrabTasksList;
	}

	@Override
	public int getCount() {
		return myGrabTasksList.size();
	}

	@Override
	public Object getItem(int position) {
		return myGrabTasksList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyGrabTasks myGrabTasks =  myGrabTasksList.get(position);

		// A new row is inflated on every call, so nothing set for an earlier item carries into
		// this one; for example, a gray flag colour from a closed task never reaches an open one.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.task_target_center_robed_item, null);
		LogTool.i("haha");
		LinearLayout mLayoutPrice = ViewHolder.get(convertView,
				R.id.layout_task_myrelese_mony);
		ImageView mImgHead = ViewHolder.get(convertView,
				R.id.img_myrelese_headimg);
		TextView mTxtUserName = ViewHolder.get(convertView,
				R.id.task_user_name);
		TextView mTxtDiscription = ViewHolder.get(convertView,
				R.id.txt_task_center_discription);
		TextView mTxtPublishTime = ViewHolder.get(convertView,
				R.id.txt_center_publishtime);
		TextView mTxtTaskType = ViewHolder.get(convertView,
				R.id.txt_center_task_type);
		TextView mTxtHot = ViewHolder
				.get(convertView, R.id.txt_task_center_hot);
		TextView mTxtMoneyReword = ViewHolder.get(convertView,
				R.id.txt_task_center_money);
		TextView mTxtFlag = ViewHolder.get(convertView,
				R.id.target_center_flag_text);// 已抢

		TextView mTxtDown = ViewHolder.get(convertView,
				R.id.task_center_botom_flag);
		LinearLayout mLayoutHotFlg = ViewHolder.get(convertView,
				R.id.target_center_look_hot_layout);
		LinearLayout mDownLayout = ViewHolder.get(convertView,
				R.id.target_center_botom_hot_layout);
		ImageView mIsFinish = ViewHolder.get(convertView,
				R.id.target_center_zt_image);

		ImageView mImgDelete = ViewHolder.get(convertView, R.id.target_delete);
        final LinearLayout mlayout = ViewHolder.get(convertView,R.id.task_delete_layout);

		// Codes 1 to 4 each decide which flag, status image and delete controls show; any other
		// code matches no case and the row keeps the layout's own visibility.
		switch (myGrabTasks.getTaskstatus()) {
			case 1:
				// 已抢状态的任务，
				mTxtFlag.setVisibility(View.VISIBLE);
				mLayoutHotFlg.setVisibility(View.GONE);
				mDownLayout.setVisibility(View.GONE);
				mIsFinish.setVisibility(View.GONE);
				mImgDelete.setVisibility(View.GONE);
				mTxtFlag.setText("已抢");
				mlayout.setVisibility(View.GONE);
				break;
			case 2:
				// 已被分配，底部文字提示，状态图片显示,删除年图片不显示
				mTxtFlag.setVisibility(View.GONE);
				mLayoutHotFlg.setVisibility(View.GONE);
				mDownLayout.setVisibility(View.GONE);
				mTxtDown.setText("已被分配");
				mIsFinish.setVisibility(View.VISIBLE);
				mImgDelete.setVisibility(View.GONE);
				mIsFinish.setImageResource(R.drawable.target_beifenpei);
				break;
			case 3:
				// 已完成任务，状态图片和底部文字提示可见，
				mTxtFlag.setVisibility(View.GONE);
				mLayoutHotFlg.setVisibility(View.GONE);
				mDownLayout.setVisibility(View.GONE);
				mTxtDown.setText("已完成该任务");
				mIsFinish.setVisibility(View.VISIBLE);
				mImgDelete.setVisibility(View.VISIBLE);
				mIsFinish.setImageResource(R.drawable.target_finish);
				mlayout.setVisibility(View.VISIBLE);
				break;
			case 4:
				// 已关闭状态，flag显示
				mTxtFlag.setVisibility(View.VISIBLE);
				mLayoutHotFlg.setVisibility(View.GONE);
				mDownLayout.setVisibility(View.GONE);
				mIsFinish.setVisibility(View.GONE);
				mImgDelete.setVisibility(View.VISIBLE);
				mTxtFlag.setText("已关闭");
				mTxtFlag.setTextColor(context.getResources().getColor(
						R.color.text_medium_gray_color));
				mlayout.setVisibility(View.VISIBLE);
				break;
		}

		if (!TextUtils.isEmpty(myGrabTasks.getNickname())) {
			mTxtUserName.setText(myGrabTasks.getNickname());
		}

		// Type 1 keeps the layout's label background while 2 and 3 replace it, and only type 3
		// hides the price. For example, type id 3 shows "个性" on purple with no reward shown.
		switch (myGrabTasks.getTasktypeid()) {
			case 1:
				mTxtTaskType.setText("商品");
				mLayoutPrice.setVisibility(View.VISIBLE);
				break;
			case 2:
				mTxtTaskType.setText("服务");
				mTxtTaskType
						.setBackgroundResource(R.drawable.main_service_blue_background);
				mLayoutPrice.setVisibility(View.VISIBLE);
				break;
			case 3:
				mTxtTaskType.setText("个性");
				mTxtTaskType
						.setBackgroundResource(R.drawable.main_purple_background);
				mLayoutPrice.setVisibility(View.GONE);
				break;
		}
		if (!TextUtils.isEmpty(myGrabTasks.getNickname())) {
			mTxtUserName.setText(myGrabTasks.getNickname());
		}
		mTxtHot.setText("热度" + myGrabTasks.getHot());
		// TextUtils.isEmpty is true for null as well as "", so a task with no reward set shows
		// "¥0" rather than "¥null".
		if (!TextUtils.isEmpty(myGrabTasks.getMoneyrewardset())) {
			mTxtMoneyReword.setText("¥" + myGrabTasks.getMoneyrewardset());
		} else {
			mTxtMoneyReword.setText("¥"+0);
		}

		mTxtPublishTime.setText(DateFormat.getStringDate2(myGrabTasks.getGradtasktime()));
		mTxtDiscription.setText(myGrabTasks.getTaskname());
		if (!TextUtils.isEmpty(myGrabTasks.getHeadimg())) {
			App.getInstance()
					.getImageLoader()
					.displayImage(myGrabTasks.getHeadimg(), mImgHead,
							UIUtils.getDisplayImageHead());
		}
		// The status extra is read from the list at click time, while the other extras come from
		// the item captured when the row was built; flag is always false from this list.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						PublicTaskCenterDetailMain.class)
						.putExtra("status",myGrabTasksList.get(position).getTaskstatus())
						.putExtra("taskid", myGrabTasks.getApptaskinfoid())
						.putExtra("typeid", myGrabTasks.getTasktypeid())
						.putExtra("flag", false).putExtra("grabid",myGrabTasks.getAppgrabtasksid()));
			}
		});
        // The delete area is made visible only for statuses 3 and 4 and hidden for 1; the click
        // passes the grab id, the task id and this layout view to alertDeleteGrabTask.
        mlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicCenterTask.getInstance().alertDeleteGrabTask(myGrabTasks.getAppgrabtasksid(),myGrabTasks.getApptaskinfoid(),mlayout) ;
            }
        });

		return convertView;
	}

	/**
	 * Empties the shared list in place and does not notify the list view, so notifyDataSetChanged
	 * is still needed before the screen changes.
	 */
	public void clear() {
		myGrabTasksList.clear();
	}

	/**
	 * Appends in order after existing items, keeping duplicates; a null argument throws. Like
	 * clear, it does not notify the view.
	 */
	public void addMore(List<MyGrabTasks> list) {
		for (MyGrabTasks myGrabTasks : list) {
			myGrabTasksList.add(myGrabTasks);
		}
	}

	/**
	 * Returns the live backing list, not a copy, so edits through it reach the adapter.
	 */
	public List<MyGrabTasks> getMyGrabTasksList() {
		return myGrabTasksList;
	}
}
