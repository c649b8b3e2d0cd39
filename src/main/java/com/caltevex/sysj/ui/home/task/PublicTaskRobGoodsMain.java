/*
 * Shows one nearby task fetched by id and lets the user grab it. onCreate reads the typeid and
 * taskid extras, binds views and sets per-type labels, then posts the id with the stored
 * coordinates. When the reply's code is 100, the parsed task is kept in getNearTaskById and
 * intData fills the screen. Tapping grab, unless the shop flag is 1, starts a chain: getIsTaskId
 * checks validity, getMyShopStatus checks the shop, then an add-info screen for the task type
 * opens. One progress dialog spans the chain and is dismissed on every handled outcome.
 */
package com.caltevex.sysj.ui.home.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.GetNearTaskById;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetNearTaskDao;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.GetTaskByIdDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.mystore.GuidePage;
import com.caltevex.sysj.ui.home.mystore.MyStoreSet;
import com.caltevex.sysj.ui.home.task.adapter.GridGrabImgAdapter;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单-商品配送
 *
 */

public class PublicTaskRobGoodsMain extends BaseActivity implements View.OnClickListener{

	private LinearLayout mLayoutMoney;
	private String address;
	private String brand;
	private LinearLayout mLayoutChat;
	private TextView mTextLimitDay;
	private ExpandGridView mGridImage;
	private TextView mTextMemo;
	private TextView mTextAddressType;
	private TextView mTextDiscripTitle;
	private LinearLayout mLayoutDiscription;
	private LinearLayout mLayoutMemo;
	private TextView mTextTaskAddress;
	private TextView mTextNickName;
	private TextView mTextTaskType;
	private TextView mTextTaskHot;
	private TextView mTextDistance;
	private TextView mTextTaskName;
	private TextView mTextTaskDiscription;
	private CircleImageView mImageHead;
	private TextView mTextTaskMoney;
	private TextView mTextPublishTime;
	/**
	 * Chat account of the task publisher, copied from the fetched task; the chat row opens a
	 * conversation only when this is non-empty.
	 */
	private String haxcount;
	private TextView[] mTextImg = new TextView[3];
	private List<Map<String, String>> imglist;
	private GridGrabImgAdapter adapter;
	private ProgressDialog pd;
	/**
	 * Result of the last validity check: true only when isvalid is 1 and taskstatus is 1 or 2.
	 */
	private boolean istaskvaild = false;
	private String num;
	private LinearLayout mLayoutMoneyWadest;
	/**
	 * Distance in metres as returned with the task; intData switches to kilometres from 1000
	 * upward.
	 */
	private int distance;
	private String memo;
	private String nickName;
	private String taskName;
	private int typeid;
	private int taskid;
	private TextView robTaskTarget;
	private ScrollView mScroview;
	/**
	 * minuts, hours and secondes are written by sum as side effects and read by intData right
	 * after each sum call, so their values belong to the most recent call.
	 */
	private int minuts;
	private int hours;
	private int secondes;
	/**
	 * Null until the first fetch returns code 100 with a parsable task; the grab and history click
	 * paths check it before use.
	 */
	private GetNearTaskById getNearTaskById;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_rob_goods);
		// typeid must be read before intentView, whose switch picks labels from it.
		typeid = getIntent().getExtras().getInt("typeid");
		taskid = getIntent().getExtras().getInt("taskid");
		initTitle();
		setBaseTitle("任务详情");
		// Views are bound before the request is sent because the response callback writes into
		// them.
		intentView();
		getGetNearTaskById();
		
	}
	/**
	 * Looks up every view and registers this activity as click listener for the chat row, the
	 * history link and the grab button. The switch relabels address and description per type: 1
	 * keeps the default type badge, 2 and 3 replace its text and background. Any other typeid
	 * leaves the layout's defaults untouched.
	 */
	private void intentView() {
		mLayoutMoneyWadest = (LinearLayout) findViewById(R.id.layout_task_user_money);
		mScroview = (ScrollView) findViewById(R.id.scroview_goods);
		mLayoutChat = (LinearLayout) findViewById(R.id.layout_task_people_chat);
		mLayoutChat.setOnClickListener(this);
		mTextLimitDay = (TextView) findViewById(R.id.txt_task_limitsday);
		mGridImage = (ExpandGridView) findViewById(R.id.grid_task_grab_img);
		mTextMemo = (TextView) findViewById(R.id.txt_task_user_memo);
		mTextAddressType = (TextView) findViewById(R.id.txt_task_user_addresstype);
		mTextDiscripTitle = (TextView) findViewById(R.id.txt_task_user_discriptitle);
		mLayoutDiscription = (LinearLayout) findViewById(R.id.layout_task_user_discription);
		mLayoutMemo = (LinearLayout) findViewById(R.id.layout_task_user_memo);
		mTextTaskAddress = (TextView) findViewById(R.id.txt_task_user_address);
		mTextNickName = (TextView) findViewById(R.id.txt_task_user_name);
		
		mTextTaskType = (TextView) findViewById(R.id.txt_task_user_type);
		mTextTaskHot = (TextView) findViewById(R.id.txt_task_user_hot);
		mTextDistance = (TextView) findViewById(R.id.txt_task_user_distance);
		mTextTaskName = (TextView) findViewById(R.id.txt_task_user_taskname);
		mTextTaskDiscription = (TextView) findViewById(R.id.txt_task_user_discription);
		
		mImageHead = (CircleImageView) findViewById(R.id.img_task_user_head);
		
		mTextTaskMoney = (TextView) findViewById(R.id.txt_task_user_money);
		mTextPublishTime = (TextView) findViewById(R.id.txt_task_user_publishtime);
		TextView gLook = (TextView) findViewById(R.id.glook);
		gLook.setOnClickListener(this);
		robTaskTarget = (TextView) findViewById(R.id.rob_task_target);
		robTaskTarget.setOnClickListener(this);
		switch (typeid) {
			case 1:
				mLayoutDiscription.setVisibility(View.VISIBLE);
				mLayoutMemo.setVisibility(View.GONE);
				mTextAddressType.setText("收货地址");
				mTextDiscripTitle.setText("商品描述");
				break;
			case 2:
				mLayoutDiscription.setVisibility(View.VISIBLE);
				mLayoutMemo.setVisibility(View.GONE);
				mTextAddressType.setText("服务地址");
				mTextDiscripTitle.setText("备注描述");
				mTextTaskType.setBackgroundResource(R.drawable.main_service_blue_background);
				mTextTaskType.setText("服务");
				break;
				
			case 3:
				
				mLayoutDiscription.setVisibility(View.VISIBLE);
				mLayoutMemo.setVisibility(View.GONE);
				mTextAddressType.setText("任务地址");
				mTextDiscripTitle.setText("任务备注");
				mTextTaskType.setBackgroundResource(R.drawable.main_purple_background);
				mTextTaskType.setText("个性");
				
				break;
		default:
			break;
		}
	}

	
	
	/**
	 * Copies the fetched task into the views; getNearTaskById must already be set. Empty text
	 * fields become "" so the concatenations below never show null, while brand and quantity gain
	 * a leading label only when present.
	 */
	public void intData() {
		// With no reward value the whole money row is hidden.
		if (TextUtils.isEmpty(getNearTaskById.getMoneyrewardset())) {
			mLayoutMoneyWadest.setVisibility(View.GONE);
		} 
		if(!TextUtils.isEmpty(getNearTaskById.getHeadimg())){
			App.getInstance().getImageLoader().displayImage(getNearTaskById.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
		}
		if (TextUtils.isEmpty(getNearTaskById.getMemo())) {
			memo = "";
		}else {
			memo = getNearTaskById.getMemo();
		}
		if (TextUtils.isEmpty(getNearTaskById.getNickname())) {
			nickName = "";
		}else {
			nickName = getNearTaskById.getNickname();
		}
		if (TextUtils.isEmpty(getNearTaskById.getTaskbrand())) {
			brand = "";
		}else {
			brand = ",品牌" +  getNearTaskById.getTaskbrand();
		}
		if (TextUtils.isEmpty(getNearTaskById.getTaskname())) {
			taskName = "";
		}else {
			taskName = getNearTaskById.getTaskname();
		}
		if (TextUtils.isEmpty(getNearTaskById.getAddress())) {
			address = "";
		}else {
			address = getNearTaskById.getAddress();
		}
		if (TextUtils.isEmpty(getNearTaskById.getTasknum()+"")) {
			num = "";
		}else {
			num = ",数量" +  getNearTaskById.getTasknum();
		}
		
		// Both instants go through the same formatter and back, because sum parses them with the
		// pattern yyyy-MM-dd HH:mm:ss. If parsing fails, sum returns 0 and leaves hours and minuts
		// unchanged.
		String ad = DateFormat.getStringDate(Long.valueOf(System.currentTimeMillis())); 
		String bd = DateFormat.getStringDate(Long.valueOf(getNearTaskById.getTaskvalidtime()));
		
		
		// Same-day case. For example, 5 h 30 min ahead gives diff 19,800,000 ms, so day 0, hours
		// 5, minuts 30 and the text "5小时后到期". At 40 minutes ahead hours is 0 and minuts 40. At 10
		// minutes past, diff is -600,000, hours truncates to 0 and minuts is -10, so the task
		// shows as expired.
		if (sum(ad, bd) == 0) {
			if (hours <= 0) {
				if (minuts <= 0) {
					mTextLimitDay.setText("任务已经到期");
				}else {
					mTextLimitDay.setText(minuts + "分后到期");
				}
			}else {
				mTextLimitDay.setText(hours + "小时后到期");
			}
			
		}else {
			// Each sum call recomputes hours and minuts. For 2 days 3 hours past, day -2 and hour
			// -3 give a negative total and the expired text. For 2 days 3 hours ahead the text is
			// "2天后到期".
			if (sum(ad, bd) + hours + minuts < 0) {
				mTextLimitDay.setText("任务已经到期");
			}else {
				mTextLimitDay.setText(sum(ad, bd) + "天后到期");
			}
		} 
		mTextMemo.setText(memo);
		mTextTaskAddress.setText(address);
		mTextNickName.setText(nickName);
		mTextTaskHot.setText("热度" + getNearTaskById.getHot());
		//如果是特殊服务,显示不同的属性描述
		if (typeid == 3 || typeid == 2) {
			mTextTaskName.setText(taskName);
		}else {
			mTextTaskName.setText(taskName + num + brand);
		}
		
		mTextTaskMoney.setText("¥" +getNearTaskById.getMoneyrewardset().toString()+"");
		// Milliseconds since publication, rendered by DateFormat.formatDuring.
		long publishtime = System.currentTimeMillis() - getNearTaskById.getPublishtime();
		distance = getNearTaskById.getDistance();
		mTextPublishTime.setText("发布于 " + DateFormat.formatDuring(publishtime));
		// For example, 850 shows as "850米" and 2500 as "2.5公里" through floating-point division.
		if (distance < 1000) {
			mTextDistance.setText(distance + "米" + "  ");
		}else {
			mTextDistance.setText(distance/1000.0 + "公里" + "  ");
		}
		
		// The description area reuses memo, the same text as mTextMemo, and falls back to a hint
		// when it is empty.
		if (!TextUtils.isEmpty(memo)) {
			mTextTaskDiscription.setText(memo);
		}else {
			mTextTaskDiscription.setHint("该任务无商品描述");
		}
		
		// The grid adapter is rebuilt from the task's image list on every call.
		imglist = getNearTaskById.getTaskimages();
		adapter = new GridGrabImgAdapter(imglist, this);
		mGridImage.setAdapter(adapter);
		// Returns the scroll view to the top once the content has been filled in.
		mScroview.smoothScrollTo(0, 0);
	}
	
	@Override
	public void onClick(View v) {
		// Chat needs the "ISHXLN" preference to be true; otherwise a maintenance toast appears and
		// LoginActivity.loginHx is called. Grab with shop flag 1 opens a dialog under request code
		// 1 instead of checking the task.
		switch (v.getId()) {
			case R.id.layout_task_people_chat:
				if(App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")){
					if (!TextUtils.isEmpty(haxcount)) {
						startActivity(new Intent(this,ChatActivity.class).putExtra("userId", haxcount));
					}
				} else{
					ToastUtils.makeText(PublicTaskRobGoodsMain.this, "通讯系统维护中");
					LoginActivity.loginHx(); 
				}
				break;
			case R.id.rob_task_target://立即抢单
				if (PrefUtils.getInstance().getIsHaveShop() == 1) {
					startActivityForResult(new Intent(this, DialogActivity.class)
					.putExtra("behelper", true)
					.putExtra("istitle", false)
					.putExtra("msg", "想要抢任务?" + "成为" + App.CITYHELP + "才可以！"),1);
					
				} else {
						if (getNearTaskById != null) {
							
							// Passes the task's apptaskinfoid from the response, not the taskid
							// extra.
							getIsTaskId(getNearTaskById.getApptaskinfoid());
						}
				}
				
				break;
				
			case R.id.glook:
				if (getNearTaskById != null) {
					
					// Opens the publisher's task history, keyed by the task's userid.
					startActivity(new Intent(this,TaskSearchHistory.class).putExtra("userid", getNearTaskById.getUserid()));
				}
				break;
		default:
			break;
		}
	}
	
	//获取数据
	public void getGetNearTaskById() {
		// Coordinates come from the App statics as they stand when the request is built.
		RequestParams params = new RequestParams();
		params.put("taskid", "" + taskid);
		params.put("lon", "" + App.lontitude);
		params.put("lat", "" + App.latitude);
		Http.post(this, Urls.GET_TASK_BYID, params,new AsyncHttpResponseHandler() {

			
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String result = new String(responseBody);
				new GetNearTaskDao();
				LogTool.i("通过id查询任务" + result);
				StateParser stateParser = new StateParser();
				GetTaskByIdDao taskByIdDao = new GetTaskByIdDao();
				try {
					Integer returnCode = stateParser.parseJSON(result);
					// Return codes: 100 parses the task, 120 calls App.getKey, 101 shows the
					// server's error text, and anything else shows a generic error. A
					// JSONException is only printed, so the screen stays unfilled.
					if (returnCode == 100) {
						getNearTaskById = taskByIdDao.parseJSON(result);
						if (getNearTaskById != null) {
							haxcount = getNearTaskById.getHxaccount();
							intData();
						}
					}else if (returnCode == 120) {
						App.getInstance().getKey();
	        		}else if(returnCode==101){
						ErrorParser errorParser=new ErrorParser();
						ToastUtils.makeText(PublicTaskRobGoodsMain.this, errorParser.parseJSON(result));
					}else{
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
			
			
			
			// A network failure is only logged; the page keeps its empty layout.
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}
	
	/**
	 * Request 1 comes from the grab dialog; a returned flag of 1 opens GuidePage. Request 10 comes
	 * from the closed-shop dialog and opens MyStoreSet. Only RESULT_OK is acted on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				int flag = data.getExtras().getInt("flag");
				if (flag == 1) {
					startActivity(new Intent(this, GuidePage.class));
				}
				
				
			} else if (requestCode == 10) {
				startActivity(new Intent(this, MyStoreSet.class));
			}
		}
		
	}
	
	
	
	//获取时间差
		public int sum(String as,String bs){
			int sum=0;
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
			java.util.Date a = df.parse(as);
			java.util.Date b = df.parse(bs);
			long diff = b.getTime() - a.getTime();
			long sec = diff/1000%60;
			long min = diff/60000%60;
			long hour = diff/3600000%24;
			long day = diff/86400000;
			// The long is converted to int through its string form; a value outside int range
			// throws NumberFormatException, which the catch below absorbs.
			sum=Integer.parseInt(day+"");
			minuts = Integer.parseInt(min + "");
			hours = Integer.parseInt(hour + "");
			secondes = Integer.parseInt(sec + "");
			System.out.print("两个时间相差：");
			System.out.print(day + " 天, ");
			System.out.print(hour + " 小时, ");
			System.out.print(min + " 分钟, ");
			System.out.print(sec + " 秒.");
			LogTool.i("两个时间相差：");
			LogTool.i(day + " 天, ");
			LogTool.i(hour + " 小时, ");
			LogTool.i(min + " 分钟, ");
			LogTool.i(sec + " 秒.");
			} catch (Exception e) {
			e.printStackTrace();
			}
			return sum;
		} 
	//商品配送触发抢活动(用户的帮助)
			public void getIsTaskId(int taskid) {
				pd=new ProgressDialog(this);
				pd.setCancelable(true);
				pd.setMessage("请稍等...");
				pd.show();
				RequestParams params = new RequestParams();
				params.put("taskid", "" + taskid);
				Http.post(this, Urls.IS_TASK_VAILD, params,new AsyncHttpResponseHandler() {

					
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("判断任务是否有效" + result);
						StateParser stateParser = new StateParser();
						try {
							Integer returnCode = stateParser.parseJSON(result);
							if (returnCode == 100) {
								JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
								int isvalid = jsonObject.getInt("isvalid");
								int taskstatus = jsonObject.getInt("taskstatus");
								LogTool.i("isvalid" + isvalid);
								// For example, isvalid 1 with taskstatus 3 counts as invalid and
								// opens the "任务已经失效" dialog.
								istaskvaild = isvalid == 1&&(taskstatus == 1 || taskstatus == 2);
								if (istaskvaild) {
									// The dialog stays up here; getMyShopStatus dismisses it.
									getMyShopStatus();
								}else {
									pd.dismiss();
									Intent intent = new Intent(PublicTaskRobGoodsMain.this, DialogActivity.class)
									.putExtra("istitle", false)
									.putExtra("msg", "任务已经失效");
									startActivity(intent);
									
								}
								
						}else if (returnCode == 120) {
							// Every branch other than the valid one dismisses the dialog,
							// including parse and network failures.
							pd.dismiss();
							App.getInstance().getKey();
		        		}else if(returnCode==101){
		        			pd.dismiss();
							ErrorParser errorParser=new ErrorParser();
							ToastUtils.makeText(PublicTaskRobGoodsMain.this, errorParser.parseJSON(result));
						}else{
							pd.dismiss();
							ToastUtils.makeTextError(getApplicationContext());
						}
						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}
						
						
					}
					
					
					
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
			}
			
			//开店//歇业
		
			public void getMyShopStatus() {
				RequestParams params = new RequestParams();
				params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
				Http.post(this, Urls.GET_MY_SHOP_STATUS, params,new AsyncHttpResponseHandler() {

					
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("查询附近人小店状态-->" + result);
						StateParser stateParser = new StateParser();
						new GetNearUserInfoDao();
						try {
							Integer returnCode = stateParser.parseJSON(result);
							if (returnCode == 100) {
								JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
								// The value of iscloseshop is stored as isopen; 1 leads to the
								// add-info screens and any other value to the reopen prompt.
								int isopen = jsonObject.getInt("iscloseshop");
								LogTool.i("isvalid" + isopen);
								
								// Dismissed before branching, because every path below leaves this
								// screen.
								pd.dismiss();
								if (isopen == 1) {
									// Type 1 and 2 open the goods add-info screen with different
									// "type" labels, type 3 opens the special add-info screen, and
									// any other type opens nothing.
									if (getNearTaskById.getTasktypeid() == 1) {
										startActivity(new Intent(PublicTaskRobGoodsMain.this,PublicTaskRobGoodsAddInfo.class).putExtra("type", "添加商品").putExtra("taskid", getNearTaskById.getApptaskinfoid()));
									}
									if (getNearTaskById.getTasktypeid() == 2) {
										startActivity(new Intent(PublicTaskRobGoodsMain.this,PublicTaskRobGoodsAddInfo.class).putExtra("type", "添加服务").putExtra("taskid", getNearTaskById.getApptaskinfoid()));
									}
									if (getNearTaskById.getTasktypeid() == 3) {
										startActivity(new Intent(PublicTaskRobGoodsMain.this,PublicTaskRobSpecialAddInfo.class).putExtra("taskid", getNearTaskById.getApptaskinfoid()));
									}
								}else {
									// The answer returns through onActivityResult under request
									// code 10.
									startActivityForResult(new Intent(PublicTaskRobGoodsMain.this, DialogActivity.class)
									.putExtra("istitle", false)
									.putExtra("msg", "帮城闭店中,是否开店?"),10);
								}
						}else if (returnCode == 120) {
							pd.dismiss();
							App.getInstance().getKey();
		        		}else if(returnCode==101){
		        			pd.dismiss();
							ErrorParser errorParser=new ErrorParser();
							ToastUtils.makeText(PublicTaskRobGoodsMain.this, errorParser.parseJSON(result));
						}else{
							pd.dismiss();
							ToastUtils.makeTextError(PublicTaskRobGoodsMain.this);
						}
						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}
					}
					
					// Failure ends the chain, so the dialog closes and a generic error appears.
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						pd.dismiss();
						ToastUtils.makeTextError(PublicTaskRobGoodsMain.this);
					}
				});
			}
	
}
