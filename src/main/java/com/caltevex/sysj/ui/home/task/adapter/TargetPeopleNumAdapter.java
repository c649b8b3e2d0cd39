/*
 * Binds each GetGrabTaskUser in the list to a freshly inflated row. The row shows the user's sex
 * icon, age, head image, nickname, time since grabbing, memo and distance, plus a grid of that
 * user's goods that GridGrabUserAdapter fills. The typeFlag given at construction picks the mode.
 * When it is true, the row hides the radio layout, the grid has four columns and taps open
 * TaskCenterSelfGoodsDisplay. When it is false, the grid has three columns and tapping a row or a
 * grid cell selects that user. The selected position is kept in imgTag, and binding the selected
 * row writes its grab and task ids into the static grabid and taskGrabId fields of
 * TargetPeopleNumPage. When getIscloseshop() is not 1, taps call
 * TargetPeopleNumPage.instance.alert() instead.
 */
package com.caltevex.sysj.ui.home.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetGrabTaskUser;
import com.caltevex.sysj.ui.home.task.TargetPeopleNumPage;
import com.caltevex.sysj.ui.home.task.TaskCenterSelfGoodsDisplay;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 目标任务之看抢任务的人
 *
 */
public class TargetPeopleNumAdapter extends BaseAdapter {

	private Context context;
	/**
	 * 看抢的人的信息集合
	 */
	private List<GetGrabTaskUser> getGrabTaskUserList;
	/**
	 * 抢的人的数据集合
	 */
	private List<Map<Object, Object>> imgList = new ArrayList<>();
	/**
	 * 点击选中单选框的效果
	 */
	private int imgTag = -1;

	/**
	 * 商品展示标记
	 */
	private boolean typeFlag;
	
	/**
	 * Column count handed to GridGrabUserAdapter; it is set to 4 only in the goods display mode
	 * and otherwise keeps its current value, starting at 0.
	 */
	private int count;
	/**
	 * 任务编号
	 */
	private int taskNum;
	
	/**
	 * Keeps the caller's list itself, so getCount and getView reflect later changes to it once
	 * notifyDataSetChanged runs.
	 */
	public TargetPeopleNumAdapter(int taskNum, Context context, boolean typeFlag, List<GetGrabTaskUser> getGrabTaskUserList) {
		this.context = context;
		this.typeFlag = typeFlag;
		this.getGrabTaskUserList = getGrabTaskUserList;
		this.taskNum = taskNum;
	}

	@Override
	public int getCount() {
		return getGrabTaskUserList.size();
	}

	@Override
	public Object getItem(int position) {
		return getGrabTaskUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// imgList is replaced with this row's images on every bind, and it is read only when the
		// grid adapter is built at the end of this call.
		final GetGrabTaskUser getGrabTaskUser = getGrabTaskUserList.get(position);
		imgList = getGrabTaskUser.getGrabtaskimages();
		// A new row is inflated on every call and convertView is ignored, so no listener or view
		// state carries over from another position.
		View view = LayoutInflater.from(context).inflate(R.layout.target_people_num_lv_item, null);
		//抢这个任务的人的性别
		ImageView imgSex = ViewHolder.get(view, R.id.task_sex);
		ImageView headImg = ViewHolder.get(view, R.id.img_grab_head);
		TextView txtAge = ViewHolder.get(view, R.id.task_age);
		txtAge.setText("" + DateFormat.getAge(getGrabTaskUser.getBirthday()));
		txtAge.setText("" + DateFormat.getAge(getGrabTaskUser.getBirthday()));
		// Sex code 2 shows the woman icon on pink, 0 hides the icon, and any other value shows the
		// man icon on blue.
		if(getGrabTaskUser.getSex() == 2){
			imgSex.setBackgroundResource(R.drawable.main_pink_background);
			imgSex.setImageResource(R.drawable.woman);
		}else if(getGrabTaskUser.getSex() == 0){
			imgSex.setVisibility(View.GONE);
		}else {
			imgSex.setBackgroundResource(R.drawable.main_blue_background);
			imgSex.setImageResource(R.drawable.man);
		}
		//获取抢这个任务的人的头像
		String imgPath = getGrabTaskUser.getHeadimg();
		// The loader is called only for a non-empty path, so a user without a head image keeps
		// whatever the layout sets.
		if(!TextUtils.isEmpty(imgPath)){
			App.getInstance().getImageLoader().displayImage(getGrabTaskUser.getHeadimg(), headImg, UIUtils.getDisplayImageHead());
		}
		//每个抢任务的人单选框布局
		LinearLayout cbLayout = ViewHolder.get(view, R.id.people_num_cb_layout);
		TextView txtGraberNum = ViewHolder.get(view, R.id.txt_graber_num);
		TextView txtGrabName = ViewHolder.get(view, R.id.txt_grab_name);
		TextView txtGrabTime = ViewHolder.get(view, R.id.txt_grab_time);
		TextView txtGrabMemo = ViewHolder.get(view, R.id.txt_grab_memo);
		
		txtGrabName.setText(getGrabTaskUser.getNickname());
		// formatDuring receives the milliseconds between the grab time and now.
		txtGrabTime.setText(DateFormat.formatDuring(System.currentTimeMillis()-getGrabTaskUser.getGradtasktime()));
		
		GridView grabQuests = ViewHolder.get(view, R.id.grid_grabuser_imgs);
		
		// Four columns in the goods display mode, three in the selection mode.
		if(typeFlag){
			grabQuests.setNumColumns(4);
		}else{
			grabQuests.setNumColumns(3);
		}
		
		txtGrabMemo.setText(getGrabTaskUser.getMemo());
		int distance = getGrabTaskUser.getDistance();
		// 999 shows "999米", and 1500 shows "1.5公里".
		if(distance < 1000){
			txtGraberNum.setText(distance+"米"+"  ");
		}else{
			// Dividing by 1000.0 yields a double, so 2000 shows as "2.0公里".
			txtGraberNum.setText(distance/1000.0+"公里"+"  ");
		}
		
		// In the goods display mode the radio layout is hidden and count becomes 4; in the
		// selection mode count is left as it was.
		if(typeFlag == true){
			cbLayout.setVisibility(View.GONE);
			 count = 4;
		}else{
			cbLayout.setVisibility(View.VISIBLE);
		}
		
		final ImageView cbPeopleNum = ViewHolder.get(view, R.id.people_num_cb);
		
		// Only the row at imgTag draws the checked radio, and binding that row republishes its ids
		// to TargetPeopleNumPage, so the static selection follows the row bound as selected.
		if(imgTag == position){
			cbPeopleNum.setImageResource(R.drawable.radio_checked);
			TargetPeopleNumPage.grabid = getGrabTaskUserList.get(position).getAppgrabtasksid();
			TargetPeopleNumPage.taskGrabId = getGrabTaskUserList.get(position).getApptaskinfoid();
		}else{
			cbPeopleNum.setImageResource(R.drawable.radio);
		}
		//响应点击事件，跳转到商品展示页面或选中该抢任务的人
		view.setOnClickListener(new View.OnClickListener() {
			
			// In the goods display mode with an open shop, this opens the goods page with the
			// user, its task id and taskNum. In the selection mode with an open shop, it records
			// the ids and moves the selection here. In either mode a closed shop shows the page's
			// alert.
			@Override
			public void onClick(View v) {
				if(typeFlag){
					//判断商家有没有关闭
					if(getGrabTaskUser.getIscloseshop() == 1){
						context.startActivity(new Intent(context,TaskCenterSelfGoodsDisplay.class)
						.putExtra("getGrabTaskUser",getGrabTaskUser)
						.putExtra("taskid",getGrabTaskUser.getApptaskinfoid())
						.putExtra("taskNum",TargetPeopleNumAdapter.this.taskNum));
					}else{
						TargetPeopleNumPage.instance.alert();
						
					}
				}else{
					//判断商家有没有关闭
					if(getGrabTaskUser.getIscloseshop() == 1){
						if(cbPeopleNum.getVisibility() == View.VISIBLE){
							TargetPeopleNumPage.grabid = getGrabTaskUserList.get(position).getAppgrabtasksid();
							TargetPeopleNumPage.taskGrabId = getGrabTaskUserList.get(position).getApptaskinfoid();
						}
						
						// Example: tapping row 2 sets imgTag to 2, and the rebind from
						// notifyDataSetChanged draws row 2 checked and every other row unchecked.
						imgTag = position;
						notifyDataSetChanged();
					}else{
						TargetPeopleNumPage.instance.alert();
						
					}
				}
			}
		});
		
		//商品展示的笼罩布局
		LinearLayout  layoutGrid = ViewHolder.get(view, R.id.layout_grid_grabuser);
		LogTool.i("typeflag" + typeFlag);
		
			// Unlike the row click, the selection below runs in the goods display mode even after
			// the goods page was opened or the alert was shown.
			grabQuests.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// itemPosition is not used, so tapping any cell acts on the whole row at position;
				// in the selection mode a closed shop alerts and returns before anything is
				// selected.
				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int itemPosition,
						long itemId) {
					if(typeFlag){
						//判断商家有没有关闭
						if(getGrabTaskUser.getIscloseshop() == 1){
							context.startActivity(new Intent(context,TaskCenterSelfGoodsDisplay.class)
							.putExtra("getGrabTaskUser",getGrabTaskUser)
							.putExtra("taskid",getGrabTaskUser.getApptaskinfoid())
							.putExtra("taskNum",TargetPeopleNumAdapter.this.taskNum));
						}else{
							TargetPeopleNumPage.instance.alert();
							
						}
					}else if(getGrabTaskUser.getIscloseshop() != 1){
						TargetPeopleNumPage.instance.alert();
						return;
					}
					//点击图片时同样选中该抢任务的人
					if(cbPeopleNum.getVisibility() == View.VISIBLE){
						TargetPeopleNumPage.grabid = getGrabTaskUserList.get(position).getAppgrabtasksid();
						TargetPeopleNumPage.taskGrabId = getGrabTaskUserList.get(position).getApptaskinfoid();
					}
					imgTag = position;
					notifyDataSetChanged();
				}
			});
		
		// The grid gets this row's goods, the mode flag, count and the images read into imgList
		// above.
		grabQuests.setAdapter(new GridGrabUserAdapter(getGrabTaskUserList.get(position).getGoods(), typeFlag, context, count, imgList));

		return view;
	}

}
