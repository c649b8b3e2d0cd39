/*
 * Lists MyReleaseTask entries, inflating a new row for each position and filling it from the
 * task's status and type codes. Status codes 1 to 6 decide which of these show: the status label,
 * the hot-count area, the assigned or finished footer, the progress image and the delete overlay.
 * Type codes 1 to 3 set the type label and whether the reward area shows. Tapping the row opens
 * PublicTaskCenterDetailMain, and the hot area opens TargetPeopleNumPage. The footer opens
 * PeopleDetailsActivity for the assigned user, and the delete overlay passes the task id to
 * PublicCenterTask's alertDeleteTask. clear, addMore and getMyReleaseTaskList all work on the list
 * this adapter displays; neither clear nor addMore calls notifyDataSetChanged, so callers do that.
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
import com.caltevex.sysj.entity.GrabUser;
import com.caltevex.sysj.entity.MyReleaseTask;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.task.PublicCenterTask;
import com.caltevex.sysj.ui.home.task.PublicTaskCenterDetailMain;
import com.caltevex.sysj.ui.home.task.TargetPeopleNumPage;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * 公共任务中心抢的任务fragment的adapter
 *
 */
public class TaskCenterRobLvAdapter extends BaseAdapter{
	private Context context;
	/**
	 * 我发布的任务   <已分配> <已完成> 泛型
	 */
	private List<MyReleaseTask> myReleaseTaskList;
	/**
	 * Keeps the caller's list itself, which clear and addMore later change in place.
	 */
	public TaskCenterRobLvAdapter(Context context, List<MyReleaseTask> myReleaseTaskList) {
		this.context = context;
		this.myReleaseTaskList = myReleaseTaskList;
	}
	@Override
	public int getCount() {
		return myReleaseTaskList.size();
	}

	@Override
	public Object getItem(int position) {
		return myReleaseTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listeners created below can read this task.
		final MyReleaseTask myReleaseTask = myReleaseTaskList.get(position);
		// A fresh row is inflated on every call and convertView is ignored, so visibilities and
		// colors set for one status never show up on another row.
		View view = LayoutInflater.from(context).inflate(R.layout.task_target_center_robed_item, null);
		LinearLayout moneyLayout = ViewHolder.get(view, R.id.layout_task_myrelese_mony);
		//小头像
		ImageView myPublishImg = ViewHolder.get(view, R.id.img_myrelese_headimg);
		//用户昵称
		TextView txtUserName = ViewHolder.get(view, R.id.task_user_name);
		//任务状态在这里的标记
		TextView txtInProgress = ViewHolder.get(view, R.id.target_center_flag_text);
		//任务描述信息
		TextView txtDescription = ViewHolder.get(view, R.id.txt_task_center_discription);
		//发布时间
		TextView txtPublishTime = ViewHolder.get(view, R.id.txt_center_publishtime);
		//任务类型
		TextView txtTaskType = ViewHolder.get(view, R.id.txt_center_task_type);
		//任务热度
		TextView txtHotLook = ViewHolder.get(view, R.id.txt_task_center_hot);
		//赏金
		TextView txtGrabMoney = ViewHolder.get(view, R.id.txt_task_center_money);
		//已分配或者已完成作为底部的标记
		TextView txtBottom = ViewHolder.get(view, R.id.task_center_botom_flag);
		//查看热度下方的布局
		LinearLayout layoutContent = ViewHolder.get(view, R.id.target_center_look_hot_layout);
		//已分配或者已完成下方的布局
		LinearLayout layoutBottom = ViewHolder.get(view, R.id.target_center_botom_hot_layout);
		//任务进度展示图片
		ImageView imgTaskPrgress = ViewHolder.get(view, R.id.target_center_zt_image);
		//删除选项
		ImageView imgDelete = ViewHolder.get(view, R.id.target_delete);
		// end and start feed only the two log lines that follow.
		String end = DateFormat.getStringDate(Long.valueOf(myReleaseTask.getTaskvalidtime()));
		String start = DateFormat.getStringDate(Long.valueOf(myReleaseTask.getPublishtime()));
		LogTool.i("完成时间"+ end);
		LogTool.i("发布时间"+ start);
		
		//抢了这个任务的用户头像
		ImageView robUserImg = ViewHolder.get(view, R.id.img_task_center_rob_head);
		//抢了这个任务的用户昵称
		TextView txtRobUserName = ViewHolder.get(view, R.id.txt_task_rob_nickname);
		//待分配时显示的热度数
		TextView txtRobNum = ViewHolder.get(view, R.id.txt_rob_num);
		//删除任务时的笼罩布局
		final LinearLayout deleteLayout = ViewHolder.get(view, R.id.task_delete_layout);
		// Status 1 shows only the 未抢 label. Status 2 adds the hot-count area. Status 3 shows the
		// assigned footer and image, and status 4 the finished footer plus the delete overlay.
		// Statuses 5 and 6 show a grey label with the delete overlay. Any other code leaves every
		// view as the layout inflated it.
		switch (myReleaseTask.getTaskstatus()) {
		case 1:
			txtInProgress.setVisibility(View.VISIBLE);
			layoutContent.setVisibility(View.GONE);
			layoutBottom.setVisibility(View.GONE);
			imgTaskPrgress.setVisibility(View.GONE);
			imgDelete.setVisibility(View.GONE);
			txtInProgress.setText("未抢");
			deleteLayout.setVisibility(View.GONE);
			break;
		case 2:
			deleteLayout.setVisibility(View.GONE);
			txtInProgress.setVisibility(View.VISIBLE);
			layoutContent.setVisibility(View.VISIBLE);
			layoutBottom.setVisibility(View.GONE);
			imgTaskPrgress.setVisibility(View.GONE);
			imgDelete.setVisibility(View.GONE);
			txtInProgress.setText("待分配");
			// The hot value is appended to an empty string so setText receives text rather than an
			// int, which it would treat as a resource id.
			txtRobNum.setText(myReleaseTask.getHot()+"");
			break;
		case 3:
			// The assigned user may be null; the footer then keeps the layout's name and head
			// image.
			GrabUser grabUser = myReleaseTask.getGrabuser();
			txtInProgress.setVisibility(View.GONE);
			layoutContent.setVisibility(View.GONE);
			layoutBottom.setVisibility(View.VISIBLE);
			txtBottom.setText("已被分配");
			imgTaskPrgress.setVisibility(View.VISIBLE);
			imgDelete.setVisibility(View.GONE);
			imgTaskPrgress.setImageResource(R.drawable.target_yifenpei);
			if(grabUser != null){
				txtRobUserName.setText(grabUser.getNickname());
				
				String headImgPath = grabUser.getHeadimg();
				if(!TextUtils.isEmpty(headImgPath)){
					App.getInstance().getImageLoader().displayImage(grabUser.getHeadimg(), robUserImg, UIUtils.getDisplayImageHead());
				}
			}
			break;
		case 4:
			//已抢这个任务的人的信息
			GrabUser grabuser = myReleaseTask.getGrabuser();
			txtInProgress.setVisibility(View.GONE);
			layoutContent.setVisibility(View.GONE);
			layoutBottom.setVisibility(View.VISIBLE);
			txtBottom.setText("已完成该任务");
			imgTaskPrgress.setVisibility(View.VISIBLE);
			// Only finished, closed and expired tasks expose the delete icon and overlay.
			imgDelete.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
			imgTaskPrgress.setImageResource(R.drawable.target_finish);
			if(grabuser != null){
				txtRobUserName.setText(grabuser.getNickname());
				
				String headImgPath = grabuser.getHeadimg();
				if(!TextUtils.isEmpty(headImgPath)){
					App.getInstance().getImageLoader().displayImage(grabuser.getHeadimg(), robUserImg, UIUtils.getDisplayImageHead());
				}
			}
			break;
		case 5:
			txtInProgress.setText("已关闭");
			// Closed and expired tasks draw their status label in medium grey.
			txtInProgress.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
			txtInProgress.setVisibility(View.VISIBLE);
			layoutContent.setVisibility(View.GONE);
			layoutBottom.setVisibility(View.GONE);
			imgTaskPrgress.setVisibility(View.GONE);
			imgDelete.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
			break;
		case 6:
			txtInProgress.setVisibility(View.VISIBLE);
			layoutContent.setVisibility(View.GONE);
			layoutBottom.setVisibility(View.GONE);
			imgTaskPrgress.setVisibility(View.GONE);
			imgDelete.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
			txtInProgress.setText("已过期");
			txtInProgress.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
			break;
		}
		// Goods and service tasks show the reward area and a type 3 task hides it; type 1 keeps
		// the layout's label background, and any other type code leaves the label unset.
		switch (myReleaseTask.getTasktypeid()) {
		//商品
		case 1:
			txtTaskType.setText("商品");
			moneyLayout.setVisibility(View.VISIBLE);
			break;
		//服务
		case 2:
			txtTaskType.setText("服务");
			txtTaskType.setBackgroundResource(R.drawable.main_service_blue_background);
			moneyLayout.setVisibility(View.VISIBLE);
			break;
		//个性
		case 3:
			txtTaskType.setText("个性");
			txtTaskType.setBackgroundResource(R.drawable.main_purple_background);
			moneyLayout.setVisibility(View.GONE);
			break;
		}
		txtUserName.setText(myReleaseTask.getNickname());
		txtHotLook.setText("热度"+ myReleaseTask.getHot());
		// TextUtils.isEmpty covers null too, so a reward of "8" shows "¥8" while a missing one
		// shows "¥0".
		if(!TextUtils.isEmpty(myReleaseTask.getMoneyrewardset())){
			txtGrabMoney.setText("¥"+ myReleaseTask.getMoneyrewardset());
		}else{
			txtGrabMoney.setText("¥"+"0");
		}
		
		// The list shows the publish time in the getStringDate2 format, which differs from the
		// getStringDate value that is only logged.
		txtPublishTime.setText(DateFormat.getStringDate2(Long.valueOf(myReleaseTask.getPublishtime())));
		txtDescription.setText(myReleaseTask.getTaskname());
		//从后台获取用户头像
		String headImgPath = myReleaseTask.getHeadimg();
		if(!TextUtils.isEmpty(headImgPath)){
			App.getInstance().getImageLoader().displayImage(myReleaseTask.getHeadimg(), myPublishImg, UIUtils.getDisplayImageHead());
		}
		//整个条目的点击，跳转到任务详情
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail screen receives the task id, the type id, flag true and the assigned
				// user, which may be null.
				context.startActivity(new Intent(context,PublicTaskCenterDetailMain.class).putExtra("taskid", myReleaseTask.getApptaskinfoid())
						.putExtra("typeid", myReleaseTask.getTasktypeid()).putExtra("flag",true)
						.putExtra("grabuser", myReleaseTask.getGrabuser()));
			}
		});
		
		//查看热度底部布局的监听
		layoutContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only status 2 makes this area visible, so only tasks waiting for assignment open
				// the grabber list.
				context.startActivity(new Intent(context,TargetPeopleNumPage.class).putExtra("taskid", myReleaseTask.getApptaskinfoid()).
						putExtra("typeid", myReleaseTask.getTasktypeid()).putExtra("taskNum",myReleaseTask.getTasknum()));
			}
		});
		//抢任务用户中信息的显示
		layoutBottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This check is needed because statuses 3 and 4 show the footer even when no
				// assigned user came back.
				if(myReleaseTask.getGrabuser() != null){
					context.startActivity(new Intent(context,PeopleDetailsActivity.class).putExtra("userid", myReleaseTask.getGrabuser().getId()).
							putExtra("isAuth", 1).putExtra("showBottom", true).putExtra("flag", false));
				}
			}
		});
		
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The overlay view is passed along with the task id.
				PublicCenterTask.getInstance().alertDeleteTask(myReleaseTask.getApptaskinfoid(), deleteLayout);
			}
		});
		return view;
	}
	
	/**
	 * Empties the shared list in place.
	 */
	public void clear(){
		myReleaseTaskList.clear();
	}
	
	/**
	 * Appends the items in order, duplicates included; a null list throws NullPointerException in
	 * the for-each.
	 */
	public void addMore(List<MyReleaseTask> list){
		for (MyReleaseTask task : list) {
			myReleaseTaskList.add(task);
		}
	}
	
	/**
	 * Returns the live list, not a copy, so edits made through it change what the adapter shows.
	 */
	public List<MyReleaseTask> getMyReleaseTaskList() {
		return myReleaseTaskList;
	}

}
