/*
 * Binds group-notification rows, each held as a String array, to list items. A row shows a date
 * header only when its date differs from the row above, and dataVisMap and dataUNvisMap record
 * that choice per row key. Content text has its "^"-delimited parts coloured red. A long press
 * passes the row key to AllNotificationActivity for deletion. clear, clearMapById and addMore
 * manage the array and the maps between loads.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.center.AllNotificationActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllNotificationAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Column layout of each row as read in getView: 0 read state, 1 key, 2 title, 3 content, 4
	 * date, 5 time. getView and addMore assume every row has at least six columns.
	 */
	private String[][] sArr1020;
	
	
	/** 变量描述：	上一条数据*/
	private String lastData = "";
	/** 变量描述：	数据显示的行*/
	private Map<String,String> dataVisMap = new HashMap<String,String>();
	/** 变量描述：	数据不需要显示的行*/
	private Map<String,String> dataUNvisMap = new HashMap<String,String>();
	
	
	
	
	
	public String[][] getsArr1020() {
		return sArr1020;
	}
	public void setsArr1020(String[][] sArr1020) {
		this.sArr1020 = sArr1020;
	}
	public AllNotificationAdapter(Context mContext,String[][] sArr102) {
		super();
		this.mContext = mContext;
		this.sArr1020 = sArr102;
	}
	
	/**
	 * Holds the position of the last long-pressed row; -1 means none has been pressed yet.
	 */
	private int currentPos = -1;
	
	
	 public int getCurrentPos() {
		return currentPos;
	}
	public void setCurrentPos(int currentPos) {
		this.currentPos = currentPos;
	}
	/**
	  * 返回item的个数
	  * @return
	  */
	 @Override
	 public int getCount() {
		 // A null array is treated as an empty list.
		 return sArr1020!=null ? sArr1020.length:0;
	 }
	 /**
	  * 返回item的内容
	  * @param position
	  * @return
	  */
	 @Override
	 public Object getItem(int position) {
		 // With no array this returns the boxed Integer 0 instead of a row.
		 return sArr1020!=null ? sArr1020[position]:0;
	 }
	 /**
	  * 获取item的id
	  * @param position
	  * @return
	  */
	 @Override
	 public long getItemId(int position) {
		 return position;
	 }

	 /**
	  * 用于展示ListView中每个Item的内容
	  * @param position   item的位置
	  * @param convertView
	  * @param parent
	  * @return
	  */
	 @Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 // New item views are inflated only when there is none to reuse; a recycled view keeps its
		 // ViewHolder in its tag.
		 if (convertView==null){
			 convertView = View.inflate(mContext, R.layout.item_all_notification,null);
			 holder = new ViewHolder(convertView);
			 convertView.setTag(holder);
		 }else{
			 holder= (ViewHolder) convertView.getTag();//复用convertView
		 } 
		 
		 String data = sArr1020[position][4];
		 String key = sArr1020[position][1];
		 holder.mTv_data.setText(data);
		 holder.mRl_data.setVisibility(View.VISIBLE);
		 holder.mTv_data.setVisibility(View.VISIBLE);
			
			// The decision for a key is worked out again on every bind and kept in one of the maps.
			// It compares against lastData, the date of the row just above in list position.
			lastData = position > 0 ? sArr1020[position - 1][4] : "";
			// Both entries for this key are removed before the check, so the outcome comes from
			// comparing this row's date with the row above it; the result is then stored again in
			// one of the maps.
			dataVisMap.remove(key);
			dataUNvisMap.remove(key);
			if(!TextUtils.isEmpty(lastData) ){
				if(dataVisMap.get(key)!=null) {
					holder.mRl_data.setVisibility(View.VISIBLE);
					holder.mTv_data.setVisibility(View.VISIBLE);
				}else if( dataUNvisMap.get(key)!=null){
					holder.mRl_data.setVisibility(View.GONE);
					holder.mTv_data.setVisibility(View.GONE);
				}else {
						// Two adjacent rows with the same date, such as two rows dated the same
						// day, hide the second row's header, so a run of same-date rows shows the
						// date only once.
						if(lastData.equals(data)){
							holder.mRl_data.setVisibility(View.GONE);
							holder.mTv_data.setVisibility(View.GONE);
							
							dataUNvisMap.put(key, "");//不显示
						}else{
							dataVisMap.put(key, "");//显示
							
							holder.mRl_data.setVisibility(View.VISIBLE);
							holder.mTv_data.setVisibility(View.VISIBLE);
						}
					}
			}else {
				 
				// With no previous row date (first row), the row always shows its
				// date.
				dataVisMap.put(key, "");
				 
			}
			
			lastData = data;
			String type = sArr1020[position][0];
		  // Type "0" shows the red dot and "1" hides it. Any other value leaves the dot as it was
		  // on the reused view.
		  if("0".equals(type)){
			  holder.mImage_red_point.setVisibility(View.VISIBLE);//小圆点;
		  }else if("1".equals(type)){
			  holder.mImage_red_point.setVisibility(View.INVISIBLE);//小圆点;
		  }
		  
		 String title = sArr1020[position][2];
		 holder.mTitle_all_notification.setText(title);//全部群通知标题
		 
		 String time = sArr1020[position][5];
		 holder.mTime_all_notification.setText(time);//全部群通知的时间;
		 
		 String content = sArr1020[position][3];
			// The content is displayed with every "^" removed. The split pieces are then used to
			// find, in that stripped text, the ranges that lay between the markers.
			String[] arrTemp = clsBase.funSplitByString(content, "^");
			String tempContent =  content.replace("^", "");
			holder.mContent_all_notification.setText(tempContent);//全部群通知的内容
		   SpannableStringBuilder style=new SpannableStringBuilder(holder.mContent_all_notification.getText().toString());   
		   // x is the length of the stripped text already passed by earlier spans. For example, if
		   // "a^bc^d" splits into a, bc and d, the text shown is "abcd". At i=0 the span covers 1
		   // to 3 ("bc") and x becomes 3; odd i are skipped.
		   int x = 0;
		   // 被"^"包围的片段标红
		   for(int i = 0 ; i < arrTemp.length - 1;i++){
				if(i % 2==0){
					style.setSpan(new ForegroundColorSpan(Color.RED),arrTemp[i].length()+x,arrTemp[i].length()+x+arrTemp[i+1].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
					x+=arrTemp[i].length()+arrTemp[i+1].length();
				}
			}
		   holder.mContent_all_notification.setText(style);
		 
		 
		 
		 
		 
		 
		 // A new listener is set on each bind, so a reused view always deletes the row it
		 // currently shows.
		 holder.mLl_all_notification.setOnLongClickListener(new View.OnLongClickListener() {
			 
			@Override
			public boolean onLongClick(View v) {
				//长按删除
				try {
					 	currentPos = position;
					 	String key = sArr1020[currentPos][1];
						AllNotificationActivity.getInstance().setDelect(key);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true consumes the long press, so no normal click follows it.
				return true;
			}
		});
		 
		 
		 
		 
		 return convertView; 
	 }
	 
	 
	 
	 /**
	  * Caches the child views of one item layout so reused rows skip findViewById.
	  */
	 static class ViewHolder{
		// 0.日期 		mRl_data
		private RelativeLayout mRl_data;
		private TextView mTv_data;
		 
		// 1.	小圆点	  mImage_red_point	
		private ImageView mImage_red_point;
		//		2.	全部群通知标题    mTitle_all_notification
			private TextView mTitle_all_notification;
		//		3.	全部群通知的时间	 	 mTime_all_notification
			private TextView mTime_all_notification;
		//		4.	全部群通知的内容   	        mContent_all_notification
			private TextView mContent_all_notification;
			private LinearLayout mLl_all_notification;
		ViewHolder(View v){
			// 0.日期 		mRl_data
			mRl_data = (RelativeLayout) v.findViewById(R.id.rl_data);
			mTv_data = (TextView) v.findViewById(R.id.tv_data);
			// 1.	小圆点	  mImage_red_point	
			mImage_red_point = (ImageView) v.findViewById(R.id.image_red_point);
			//		2.	全部群通知标题    mTitle_all_notification
			mTitle_all_notification = (TextView) v.findViewById(R.id.title_all_notification);
			//		3.	全部群通知的时间	 	 mTime_all_notification
			mTime_all_notification = (TextView) v.findViewById(R.id.time_all_notification);
			//		4.	全部群通知的内容   	        mContent_all_notification
			mContent_all_notification = (TextView) v.findViewById(R.id.content_all_notification);
			
			//  mLl_all_notification;
			mLl_all_notification = (LinearLayout) v.findViewById(R.id.ll_all_notification);
						
		}
	 }
	 
	 
	 
	 /**
	  * Resets the rows and all date-header state so a fresh load starts with the first row showing
	  * its date.
	  */
	 public void clear() throws Exception{
		 sArr1020 = null;
		 lastData = "";
		 dataVisMap.clear();
		 dataUNvisMap.clear();
	 }
	 
	 /**
	  * Rebuilds both maps in one pass over every row, comparing each date with the previous one.
	  * It needs a non-null sArr1020, and it leaves lastData holding the last row's date.
	  */
	 public void clearMapById() throws Exception{
		 for(int i =0;i<sArr1020.length;i++){
			 String key = sArr1020[i][1];
			 String data = sArr1020[i][4];
			 if(!TextUtils.isEmpty(lastData)){
				 if(lastData.equals(data)){
					 dataUNvisMap.put(key, "");//不显示
					}else{
						dataVisMap.put(key, "");//显示
					}
			}else{
				dataVisMap.put(key, "");
			}
			
			lastData = data;
		 }
	 }
	 
	 /**
	  * Temporary holder for the current array while addMore merges it; it is emptied at the end of
	  * every call.
	  */
	 private List<String[][]> sArrL = new ArrayList<String[][]>();
		/**
		 * 添加更多的后台服务器数据到群通知
		 */
	public void addMore(String[][] sArr1020More) {
			// With no current array, the new page simply becomes the data, even if it is empty.
			if(sArr1020 != null){
					// An empty page leaves the current rows untouched.
					if(sArr1020More.length == 0) return;
					sArrL.add(sArr1020);
					 
					// The merged array takes old length plus new length rows, for example 10 + 5 =
					// 15, and takes its column count from the new page's first row. Old and new
					// rows must therefore have the same width.
					String[][] sArr  = new String[sArrL.get(0).length + sArr1020More.length][sArr1020More[0].length];
					for(int i = 0;i<sArrL.get(0).length;i++){
						for(int j = 0;j<sArrL.get(0)[0].length;j++){
							sArr[i][j] = sArrL.get(0)[i][j];
						}
					}
					for(int i = sArrL.get(0).length;i<sArrL.get(0).length + sArr1020More.length;i++){
						for(int j = 0;j<sArr1020More[0].length;j++){
							sArr[i][j] = sArr1020More[i-sArrL.get(0).length][j];
						}
					}
					sArr1020 = sArr;
					sArrL.clear();
				 

			 }else{
				 // No merging is needed here, so the new array is used as it is.
				 sArr1020  =  sArr1020More;
				 sArrL.clear();
			 }
		}
	 
    
}
