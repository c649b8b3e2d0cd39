/*
 * Lets a user compose and publish a task of one of three types, read from the launching intent
 * along with a position and a sender location. Details and a receiving address come back from
 * other screens through onActivityResult, the validity deadline comes from a popup date and time
 * picker, and the reward comes from a horizontal picker. Readiness flags in booleans gate the send
 * button for the goods-detail, address and time steps. Sending first posts the task form through
 * releaseTask, which stores the returned task id, then uploads the chosen images one at a time,
 * each upload success posting a Handler message that starts the next. After the last image is
 * accepted, the local image files are deleted and a success screen replaces this one.
 */
package com.caltevex.sysj.ui.home.task;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.TaskHorizontalPicker;
import com.caltevex.sysj.entity.TaskInputData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.UserAdressManager;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the reward picker callback, so this one
 * instance is registered with each.
 */
@SuppressWarnings("deprecation")
public class PublicTaskActivity extends BaseActivity implements
		View.OnClickListener, TaskHorizontalPicker.OnItemSelected {
	private LinearLayout mLayoutMoney;
	private LinearLayout mLayoutSend;
	private LinearLayout mLayoutReceive;
	private TextView mTextTimePicker;
	private LinearLayout setGoodsTaskTime;
	private Button goodsSendTask;
	private TextView sendDate2;
	private TextView sendDate1;
	private TextView sendTime;
	private LinearLayout showGoodsTime;
	private TaskHorizontalPicker monyPicker;
	/**
	 * Starts as "1" and is replaced only by a goods-detail result, so service and custom tasks
	 * post it unchanged as tasknum.
	 */
	private String number = "1";// 货物数量
	/**
	 * Reward as posted in moneyrewardset; the empty string is both the starting value and the
	 * no-reward choice, and onItemSelected sets it.
	 */
	private String mony = "";
	private String locationName;// 发件地址
	/**
	 * Kept as Object straight from the intent extras and turned into text by string concatenation
	 * in releaseTask, so a missing extra is posted as "null".
	 */
	private Object lon;// 地址经度
	private Object lat;// 地址纬度

	private TextView mTxtResultName;
	private TextView mTxtResultDiscript;
	private LinearLayout mLayoutResult1;
	private LinearLayout mLayoutResult2;
	private String name;// 货物名称
	private String brand;// 品牌
	private String memo;// 货物描述

	private int typeId;
	private TextView mTextType;

	private TextView mTextAddressType;// 地址类型
	private TextView mTxtSend;// 发件地址
	private TextView mTextReceive;// 收货地址
	/**
	 * Passed to the detail screen when the filled summary row is clicked, so editing starts from
	 * the current values; only onActivityResult fills it.
	 */
	private TaskInputData taskInputData = new TaskInputData();

	/**
	 * Request codes that onActivityResult uses to tell which screen is returning; each one must
	 * stay distinct.
	 */
	private int GET_GOODS_INFO = 1;// 物品详情
	private int GET_LIFE_INFO = 2;// 服务详情
	private int GET_SPEC_INFO = 3;// 任务详情
	private int GET_ADDRESS_INFO = 4;// 地址

	/**
	 * Rebuilt from the returned image paths on each detail result; releaseTask reads its size to
	 * decide whether to upload, and upImage reads it by index and deletes its files at the end.
	 */
	private List<File> fileList;
	private List<String> deletefile;
	/**
	 * Address id from the address screen, posted as takedeliveryaddress.
	 */
	private String taskAddressid;

	/**
	 * Written only by sum as the hour and minute parts of the last computed gap, and read right
	 * after sum calls to judge the chosen deadline.
	 */
	private int hours;
	private int minuts;
	/**
	 * Date part of the deadline as year-month-day without zero padding, shared by both picker
	 * listeners so that each can rebuild taskvalidtime.
	 */
	private String time;
	/**
	 * Day count from DateFormat.convert in the date listener; it keeps its previous value when
	 * that call throws.
	 */
	private int timeLimits;

	/**
	 * One-based counter of the image being uploaded; upImage shows it, posts it as sort and
	 * advances it after each accepted upload.
	 */
	private int sort = 1;// 上传图片序号
	private int taskid;// 发布任务成功的id
	/**
	 * Deadline string in the form date, space, hour:minute:second, with no zero padding; it is
	 * posted as taskvalidtime and compared against now through sum.
	 */
	private String taskvalidtime;// 任务有效时间

	private ImageView taskGoodsAddDetail;
	/**
	 * Seconds part of the last gap computed by sum.
	 */
	private int secondes;

	private ProgressDialog pd;// 进度条弹窗
	/**
	 * Index 0 is set by a goods-detail result, index 1 by an address result and index 2 once the
	 * time picker has been opened; the send button is enabled when a scan finds all three true.
	 */
	private Boolean[] booleans = { false, false, false };

	/**
	 * Maps picker position to reward: 0 gives no reward and 1 to 5 give 5 to 25 in steps of 5, so
	 * position 3 gives "15"; any other position leaves mony unchanged.
	 */
	@Override
	public void onItemSelected(int pos) {
		switch (pos) {
		case 0:
			mony = "";
			break;
		case 1:
			mony = "5";
			break;
		case 2:
			mony = "10";
			break;
		case 3:
			mony = "15";
			break;
		case 4:
			mony = "20";
			break;
		case 5:
			mony = "25";
			break;
		}
	}

	/**
	 * Drives the image uploads by message code: codes 1, 2 and 3 upload fileList entries 0, 1 and
	 * 2, the first with ismainly 1 and the others with 2. upImage's success handler sends the next
	 * code, so uploads run strictly one after another; other codes do nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 第一张图片作为主图
				upImage(0, 1);
				break;

			case 2:
				upImage(1, 2);
				break;
			case 3:
				upImage(2, 2);
				break;
			}
		};
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_publish_task);
		// getExtras() must be non-null; the launching intent is expected to carry tasktype, lat,
		// lon and location.
		typeId = getIntent().getExtras().getInt("tasktype");
		lat = getIntent().getExtras().get("lat");
		lon = getIntent().getExtras().get("lon");
		locationName = getIntent().getExtras().getString("location");
		// init runs after the default title is set, so types 2 and 3 can overwrite that title.
		initTitle();
		setBaseTitle("购物商品");
		init();
	}

	/**
	 * Binds views and listeners, then adapts labels, hints and title to typeId; type 3 also hides
	 * the reward section, and type 1 keeps the layout's own detail label.
	 */
	@SuppressLint("NewApi")
	private void init() {
		mTextType = (TextView) findViewById(R.id.txt_add_task_type);
		mLayoutMoney = (LinearLayout) findViewById(R.id.layout_task_money);
		mTextAddressType = (TextView) findViewById(R.id.txt_task_address_type);
		monyPicker = (TaskHorizontalPicker) findViewById(R.id.task_goods_money_picker);
		monyPicker.setOnItemSelectedListener(this);

		mTxtResultName = (TextView) findViewById(R.id.task_txt_result_name);
		mTxtResultDiscript = (TextView) findViewById(R.id.task_txt_result_discript);
		mLayoutResult1 = (LinearLayout) findViewById(R.id.task_goods_layout_result1);
		mLayoutResult2 = (LinearLayout) findViewById(R.id.task_goods_layout_result);
		mLayoutResult2.setOnClickListener(this);
		mTextTimePicker = (TextView) findViewById(R.id.send_time);

		mTxtSend = (TextView) findViewById(R.id.txt_send_address);
		mTxtSend.setText(locationName);
		mTextReceive = (TextView) findViewById(R.id.txt_receive_address);
		mLayoutSend = (LinearLayout) findViewById(R.id.send_address);
		mLayoutReceive = (LinearLayout) findViewById(R.id.receive_address);
		mLayoutSend.setOnClickListener(this);
		mLayoutReceive.setOnClickListener(this);

		sendDate1 = (TextView) findViewById(R.id.send_date1);
		sendDate2 = (TextView) findViewById(R.id.send_date2);
		sendTime = (TextView) findViewById(R.id.send_time);
		showGoodsTime = (LinearLayout) findViewById(R.id.show_goods_task_time);
		// Once the time row is shown, clicking it reopens the picker popup.
		showGoodsTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWindow();
			}
		});
		goodsSendTask = (Button) findViewById(R.id.goods_send_task);
		goodsSendTask.setOnClickListener(this);
		setGoodsTaskTime = (LinearLayout) findViewById(R.id.set_goods_task_time);
		// The first click swaps the set-time prompt for the time display and opens the picker.
		setGoodsTaskTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setGoodsTaskTime.setVisibility(View.GONE);
				showGoodsTime.setVisibility(View.VISIBLE);
				showWindow();
			}
		});
		taskGoodsAddDetail = (ImageView) findViewById(R.id.task_goods_add_detail);
		taskGoodsAddDetail.setOnClickListener(this);

		// Starts empty so it is non-null before any detail result replaces it.
		deletefile = new ArrayList<String>();
		switch (typeId) {
		case 1:
			mTextAddressType.setText("收货地址");
			mTextReceive.setHint("请添加收货地址");
			break;
		case 2:
			mTextAddressType.setText("服务地址");
			mTextType.setText("填写服务详情");
			mTextReceive.setHint("请添加服务地址");
			setBaseTitle("生活服务");
			break;
		case 3:
			mTextAddressType.setText("任务地址");
			mLayoutMoney.setVisibility(View.GONE);
			mTextType.setText("填写任务详情");
			mTextReceive.setHint("请添加接受地址");
			setBaseTitle("个性需求");
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK)
					.intValue();
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/**
	 * Opens a bottom popup with date and time pickers, fills in a default deadline of now plus two
	 * hours and five minutes, and installs listeners that pull out-of-range picks back. Each call
	 * builds a new popup and marks the time step ready in booleans[2].
	 */
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@SuppressWarnings("static-access")
	private void showWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dataView = inflater.inflate(R.layout.data_time_picker, null);
		final DatePicker dp = (DatePicker) dataView.findViewById(R.id.date);
		/** 获取时间选择器 */
		final TimePicker tp = (TimePicker) dataView.findViewById(R.id.time);

		// The picker works in 24-hour values, matching the HH field of the pattern sum uses to
		// parse the deadline.
		tp.setIs24HourView(true);
		/** 窗口的生成 */
		PopupWindow pop = new PopupWindow(dataView, ViewGroup.LayoutParams.FILL_PARENT,
				App.screenH / 4);
		// Being focusable, having a background and accepting outside touches lets a touch outside
		// close the popup, which takes a quarter of the screen height.
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAtLocation(setGoodsTaskTime, Gravity.BOTTOM, 0, 0);
		pop.setContentView(dataView);
		// The first label reads today, and time takes the picker's date, which at this point is
		// the current date.
		sendDate1.setText("今天");
		sendDate2.setText((dp.getMonth() + 1) + "月" + dp.getDayOfMonth() + "日");
		time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-"
				+ dp.getDayOfMonth();
		// mmc captures the moment the popup opens; its seconds end every deadline built by the
		// time listener, and its hour and minute are the fallback for a pick two days out.
		final Calendar mmc = Calendar.getInstance();
		Calendar mc = Calendar.getInstance();
		// Default deadline is now plus five minutes and two hours, so 9:58 becomes 12:03, just
		// past the two-hour minimum that the send check enforces.
		mc.add(Calendar.MINUTE, 5);
		mc.add(Calendar.HOUR_OF_DAY, 2);
		tp.setCurrentMinute(mc.get(Calendar.MINUTE));
		tp.setCurrentHour(mc.get(Calendar.HOUR_OF_DAY));
		String HouMs = tp.getCurrentHour() + ":" + tp.getCurrentMinute() + ":"
				+ mmc.get(Calendar.SECOND);
		taskvalidtime = time + " " + HouMs;
		mTextTimePicker.setText(tp.getCurrentHour() + ":"
				+ tp.getCurrentMinute());
		// On each time change, rebuilds the deadline from time and the new hour and minute, then
		// measures it from now with sum.
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				String HouMs = tp.getCurrentHour() + ":"
						+ tp.getCurrentMinute() + ":"
						+ mmc.get(Calendar.SECOND);
				taskvalidtime = time + " " + HouMs;// 有效期限

				mTextTimePicker.setText(view.getCurrentHour() + ":"
						+ view.getCurrentMinute());

				String s = DateFormat.getStringDate(DateFormat.getNow()
						.getTime());
				sum(s, taskvalidtime);
				// A same-day deadline under two hours ahead snaps back to now plus two hours and
				// five minutes. Because sum truncates toward zero, a time earlier than now on the
				// same day also gives 0 days with hours at most 0, so it snaps forward too.
				if (sum(s, taskvalidtime) == 0 && hours < 2) {
					Calendar mc = Calendar.getInstance();
					mc.add(Calendar.MINUTE, 5);
					mc.add(Calendar.HOUR_OF_DAY, 2);
					tp.setCurrentMinute(mc.get(Calendar.MINUTE));
					tp.setCurrentHour(mc.get(Calendar.HOUR_OF_DAY));
				}
				// Exactly two whole days ahead resets the picker to the hour and minute at which
				// the popup opened.
				if (sum(s, taskvalidtime) == 2 && hours >= 0) {
					tp.setCurrentHour(mmc.get(Calendar.HOUR_OF_DAY));// 设置小时数
					tp.setCurrentMinute(mmc.get(Calendar.MINUTE));// 分钟数
				}
			}
		});

		// 按系统版本隐藏日期选择器中的第一个字段
		int SDKVersion = getSDKVersionNumber();
		// The SDK level picks which nested child of the date picker is hidden: one level deep
		// below 11, two levels deep above 14, and nothing for 11 to 14.
		System.out.println("SDKVersion = " + SDKVersion);
		if (dp != null) {
			if (SDKVersion < 11) {
				((ViewGroup) dp.getChildAt(0)).getChildAt(0).setVisibility(
						View.GONE);
			} else if (SDKVersion > 14) {
				((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
						.getChildAt(0).setVisibility(View.GONE);
			}
		}
		/** 日期的设置 */
		dp.init(mmc.get(Calendar.YEAR), mmc.get(Calendar.MONTH),
				mmc.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {

					// Rebuilds the date part and the deadline, clamps the time the same way the
					// time listener does, then limits the date, returning the picker to today when
					// it is more than two days out or not after now.
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar c = Calendar.getInstance();
						time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-"
								+ dp.getDayOfMonth();
						String HouMs = tp.getCurrentHour() + ":"
								+ tp.getCurrentMinute() + ":"
								+ c.get(Calendar.SECOND);
						taskvalidtime = time + " " + HouMs;// 有效期限
						// now is the current moment and publish is the picked date, both in
						// DateFormat's string form; DateFormat.convert compares them to give
						// timeLimits.
						String now = DateFormat.getStringDate(DateFormat
								.getNow().getTime());
						String publish = DateFormat.getStringDate(DateFormat
								.strToDateShort(time).getTime());
						sum(now, taskvalidtime);
						if (sum(now, taskvalidtime) == 0) {
							Calendar mc = Calendar.getInstance();
							mc.add(Calendar.MINUTE, 5);
							mc.add(Calendar.HOUR_OF_DAY, 2);
							tp.setCurrentMinute(mc.get(Calendar.MINUTE));
							tp.setCurrentHour(mc.get(Calendar.HOUR_OF_DAY));
						}
						if (sum(now, taskvalidtime) == 2) {
							// c is read when this change happens, so a pick two days out resets to
							// the current hour and minute.
							tp.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));// 设置小时数
							tp.setCurrentMinute(c.get(Calendar.MINUTE));// 分钟数
						}

						// An exception here is swallowed, leaving timeLimits at the value from the
						// previous change for the checks below.
						try {
							timeLimits = DateFormat.convert(publish, now);
						} catch (Exception e) {
						}
						LogTool.i("timeLimits" + timeLimits);
						// Re-initialising with this same listener keeps the picker's behaviour
						// after the reset to today.
						if (timeLimits > 2) {
							Calendar s = Calendar.getInstance();
							view.init(s.get(Calendar.YEAR),
									s.get(Calendar.MONTH),
									s.get(Calendar.DAY_OF_MONTH), this);
						}

						// A pick that is not after today resets the picker to today.
						if (!isDateAfter(view)) {
							Calendar s = Calendar.getInstance();
							view.init(s.get(Calendar.YEAR),
									s.get(Calendar.MONTH),
									s.get(Calendar.DAY_OF_MONTH), this);
						}
						// A reset above leaves the picker on today, so the date is read again.
						time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-"
								+ dp.getDayOfMonth();
						taskvalidtime = time + " " + HouMs;// 有效期限
						sendDate2.setText((dp.getMonth() + 1) + "月"
								+ dp.getDayOfMonth() + "日");
						// Only counts 0 to 2 get a label; any other count keeps the last one.
						switch (timeLimits) {
						case 0:
							sendDate1.setText("今天");
							break;
						case 1:
							sendDate1.setText("明天");
							break;
						case 2:
							sendDate1.setText("后天");
							break;
						}
					}

					// Compares midnight of the picked day with now. cab is two days earlier than
					// tempDate, so cab being after now implies tempDate is too, and the result
					// equals tempDate.after(now); picking today gives false because today's
					// midnight has passed.
					private boolean isDateAfter(DatePicker view) {
						Calendar now = Calendar.getInstance();
						Calendar tempDate = Calendar.getInstance();
						Calendar cab = Calendar.getInstance();
						// 要设置的时间
						tempDate.set(view.getYear(), view.getMonth(),
								view.getDayOfMonth(), 0, 0, 0);
						cab.set(view.getYear(), view.getMonth(),
								view.getDayOfMonth() - 2, 0, 0, 0);
						return tempDate.after(now) || cab.after(now);
					}
				});
		// Opening the picker marks the time step ready; the loop ANDs all the flags, stops at the
		// first false, and the button is enabled and restyled only when every flag is true.
		booleans[2] = true;
		boolean and = true;
		for (int i = 0; i < booleans.length; i++) {
			and = and && booleans[i];
			if (!and) {
				break;
			} else {
				continue;
			}
		}
		if (and == true) {
			goodsSendTask.setEnabled(true);
			goodsSendTask
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.btn_red_small_corners_selector));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicking the filled summary passes the current taskInputData so the detail screen starts
		// from it, while the add icon below opens the same screen with no data.
		case R.id.task_goods_layout_result:// 详情列表
			switch (typeId) {
			case 1:
				startActivityForResult(
						new Intent(this, PublishTaskAddGoodInfo.class)
								.putExtra("taskData", taskInputData),
						GET_GOODS_INFO);
				break;
			case 2:
				startActivityForResult(
						new Intent(this, PublishTaskAddLifeInfo.class)
								.putExtra("taskData", taskInputData),
						GET_LIFE_INFO);
				break;
			case 3:
				startActivityForResult(
						new Intent(this, PublishTaskAddSpecialInfo.class)
								.putExtra("taskData", taskInputData),
						GET_SPEC_INFO);
				break;
			}
			break;
		case R.id.task_goods_add_detail:
			switch (typeId) {
			case 1:
				startActivityForResult(new Intent(this,
						PublishTaskAddGoodInfo.class), GET_GOODS_INFO);
				break;
			case 2:
				startActivityForResult(new Intent(this,
						PublishTaskAddLifeInfo.class), GET_LIFE_INFO);
				break;
			case 3:
				startActivityForResult(new Intent(this,
						PublishTaskAddSpecialInfo.class), GET_SPEC_INFO);
				break;
			}
			break;
		// flag true goes to the address screen, whose result must carry address and taskid.
		case R.id.receive_address:
			startActivityForResult(
					new Intent(this, UserAdressManager.class).putExtra("flag",
							true), GET_ADDRESS_INFO);
			break;
		case R.id.goods_send_task:// 发布任务
			// Checks run in order: sender text, receiver text, time text, then the deadline gap. A
			// failing check shows a toast and stops before any request.
			if (TextUtils.isEmpty(mTxtSend.getText().toString())) {
				ToastUtils.makeText(this, "发布地址不能为空");
				return;
			}
			if (TextUtils.isEmpty(mTextReceive.getText().toString())) {
				ToastUtils.makeText(this, "收货地址不能为空");
				return;
			}
			if (TextUtils.isEmpty(mTextTimePicker.getText().toString())) {
				ToastUtils.makeText(this, "请选择时间");
				return;
			}
			String nowDate = DateFormat.getStringDate(DateFormat.getNow()
					.getTime());
			sum(nowDate, taskvalidtime);
			LogTool.i("hour" + hours);
			LogTool.i("munitte" + minuts);
			LogTool.i("day" + sum(nowDate, taskvalidtime));
			// Refuses a same-day deadline under the minimum. For example, 1 h 30 min ahead gives
			// days 0, hours 1, minuts 30 and is refused, while 1 h 59 min has minuts 59 and
			// passes; hours and minuts are the values the sum calls above just set.
			if (sum(nowDate, taskvalidtime) == 0 && hours < 2 && minuts < 59) {
				ToastUtils.makeText(this, "任务有效期最小不能低于2小时，请修改任务有效期");
				return;
			}
			// The dialog stays up through releaseTask and any image uploads, and whichever
			// response ends the chain dismisses it.
			pd = new ProgressDialog(this);
			pd.setMessage("正在发布请稍等..");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			releaseTask();
			break;
		}
	}

	/**
	 * Acts only on RESULT_OK, storing each screen's data and updating the summary views. Goods and
	 * address results set their flag and enable the send button only when all flags are true,
	 * while service and task results enable it at once.
	 */
	@SuppressWarnings({ "unchecked", "unused", "null" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == GET_ADDRESS_INFO) {
				mTextReceive.setText(data.getExtras().getString("address"));
				// String concatenation turns the taskid extra into text, so a missing extra
				// becomes "null".
				taskAddressid = data.getExtras().get("taskid") + "";
				booleans[1] = true;
				boolean and = true;
				for (int i = 0; i < booleans.length; i++) {
					and = and && booleans[i];
					if (!and) {
						break;
					} else {
						continue;
					}
				}
				if (and == true) {
					goodsSendTask.setEnabled(true);
					goodsSendTask
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.btn_red_small_corners_selector));
				}

			}
			if (requestCode == GET_GOODS_INFO) {
				Bundle bundle = data.getExtras();
				// Each of these extras must be present because toString is called on it; an empty
				// brand shortens the summary, so name pen with number 2 shows "pen,数量2".
				name = bundle.get("name").toString();
				number = bundle.get("number").toString();
				brand = bundle.get("brand").toString();
				memo = bundle.get("memo").toString();
				if (TextUtils.isEmpty(brand)) {
					mTxtResultName.setText(name + ",数量" + number);
				} else {
					mTxtResultName.setText(name + ",数量" + number + ",品牌" + brand);
				}
				taskInputData.setName(name);
				taskInputData.setNum(number);
				taskInputData.setBrand(brand);
				taskInputData.setDiscription(memo);
				mTxtResultDiscript.setText(memo);
				// fileList is replaced rather than appended on every result, so it mirrors the
				// latest path list; pathlist must be non-null for the loop below.
				fileList = new ArrayList<File>();
				ArrayList<String> pathlist = (ArrayList<String>) bundle
						.get("file");
				taskInputData.setPaths(pathlist);
				LogTool.i("lisetapasth" + taskInputData.getPaths());
				deletefile = (ArrayList<String>) bundle.get("deletefile");
				for (String string : pathlist) {
					fileList.add(new File(string));
				}
				// Swaps the empty prompt for the filled summary row, which can be clicked to edit.
				mLayoutResult1.setVisibility(View.GONE);
				mLayoutResult2.setVisibility(View.VISIBLE);
				booleans[0] = true;
				boolean and = true;
				for (int i = 0; i < booleans.length; i++) {
					and = and && booleans[i];
					if (!and) {
						break;
					} else {
						continue;
					}
				}
				if (and == true) {
					goodsSendTask.setEnabled(true);
					goodsSendTask
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.btn_red_small_corners_selector));
				}
			}
			// Service details carry no number or brand, so those fields keep their previous values
			// and are posted as they are; paths are not copied into taskInputData here.
			if (requestCode == GET_LIFE_INFO) {
				Bundle bundle = data.getExtras();
				name = bundle.get("name").toString();
				memo = bundle.get("memo").toString();
				taskInputData.setName(name);
				taskInputData.setDiscription(memo);
				mTxtResultName.setText(bundle.get("name").toString());
				mTxtResultDiscript.setText(memo);
				fileList = new ArrayList<File>();
				ArrayList<String> pathlist = (ArrayList<String>) bundle
						.get("file");
				deletefile = (ArrayList<String>) bundle.get("deletefile");
				for (String string : pathlist) {
					fileList.add(new File(string));
				}
				mLayoutResult1.setVisibility(View.GONE);
				mLayoutResult2.setVisibility(View.VISIBLE);
				goodsSendTask.setEnabled(true);
				goodsSendTask
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.btn_red_small_corners_selector));
			}
			// Same handling as the service result, for type 3 tasks.
			if (requestCode == GET_SPEC_INFO) {
				Bundle bundle = data.getExtras();
				name = bundle.get("name").toString();
				memo = bundle.get("memo").toString();
				taskInputData.setName(name);
				taskInputData.setDiscription(memo);
				mTxtResultName.setText(bundle.get("name").toString());
				mTxtResultDiscript.setText(memo);
				fileList = new ArrayList<File>();
				ArrayList<String> pathlist = (ArrayList<String>) bundle
						.get("file");
				deletefile = (ArrayList<String>) bundle.get("deletefile");
				for (String string : pathlist) {
					fileList.add(new File(string));
				}
				mLayoutResult1.setVisibility(View.GONE);
				mLayoutResult2.setVisibility(View.VISIBLE);
				goodsSendTask.setEnabled(true);
				goodsSendTask
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.btn_red_small_corners_selector));

			}
		}

	}

	/**
	 * Posts the form to the release endpoint with the user id appended; on state 100 it stores the
	 * returned task id, then either starts the image uploads or goes straight to the success
	 * screen.
	 */
	public void releaseTask() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("publishaddress", locationName);// 发件地址string
		requestParams.put("moneyrewardset", mony);// 赏金String
		requestParams.put("taskvalidtime", taskvalidtime);// 任务有效期String
		requestParams.put("tasktypeid", typeId + "");// 任务类型String
		requestParams.put("lon", lon + "");
		requestParams.put("lat", lat + "");
		requestParams.put("taskname", name);
		requestParams.put("tasknum", number);
		requestParams.put("taskbrand", brand);
		requestParams.put("memo", memo);
		requestParams.put("takedeliveryaddress", taskAddressid);
		Http.post(this, Urls.RELEASE_TASK + PrefUtils.getInstance().getUserId(),
				requestParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						super.onSuccess(statusCode, headers, response);
						String result = new String(response);
						LogTool.i("发布任务"+result);
						StateParser stateParser = new StateParser();
						Integer state;
						try {
							state = stateParser.parseJSON(result);
							// State codes: 100 is success with the new task id in data, 120
							// dismisses and calls App.getKey, 101 shows the server's error text,
							// and anything else shows a generic error.
							if (state == 100) {
								JSONObject data = new JSONObject(result);
								taskid = data.getInt("data");
								// A non-empty image list starts the chain with message 1, which
								// uploads the first image as the main one.
								if (fileList.size() > 0) {
									handler.sendEmptyMessage(1);
								} else {
									pd.dismiss();
									startActivity(new Intent(
											PublicTaskActivity.this,
											TaskSendSucsess.class));
									PublicTaskActivity.this.finish();
								}
							} else if (state == 120) {
								pd.dismiss();
								App.getInstance().getKey();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(PublicTaskActivity.this,
										errorParser.parseJSON(result));
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							// On a parse error only the stack trace is printed; this path does not
							// dismiss the progress dialog.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// A network or HTTP failure closes the dialog and shows a generic error.
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
						LogTool.i("ComeHelpMe", error.toString());
					}
				});

	}

	/**
	 * Uploads fileList entry i for the current task, with pic as the ismainly flag and sort as its
	 * order; if building the request fails, it dismisses the dialog and ends the chain.
	 */
	public void upImage(int i, int pic) {
		pd.setMessage("正在上传第" + sort + "张图片");
		RequestParams requestParams = new RequestParams();
		requestParams.put("taskid", taskid + "");
		requestParams.put("Imagetype", "1");
		try {
			// Any exception here, such as an index past the end of fileList, is caught below and
			// shown as the missing or damaged image toast.
			File file = new File(fileList.get(i).getPath());
			if (file != null) {
				requestParams.put("file", file);// 图片
			}
		} catch (Exception e) {
			pd.dismiss();
			ToastUtils.makeText(this, "图片不存在或损坏");
			return;
		}
		requestParams.put("ismainly", pic + "");
		requestParams.put("sort", sort + "");
		Http.post(this, Urls.ADD_TASKIMG, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						super.onSuccess(statusCode, headers, response);
						String result = new String(response);
						LogTool.i("发布任务图片"+result);
						StateParser stateParser = new StateParser();
						Integer state;
						try {
							state = stateParser.parseJSON(result);
							if (state == 100) {
								// 上传下一张，全部完成后删除本地图片
								sort++;
								// Trace for two files: sort goes from 1 to 2, and 2 >= 2 sends
								// message 2 for the second file. After that upload sort is 3, 2 >=
								// 3 fails, so the files are deleted and the success screen opens.
								if (fileList.size() >= sort) {
									handler.sendEmptyMessage(sort);
								} else {
									// Local files are removed only after every upload succeeds; a
									// failure anywhere leaves them in place.
									for (File src : fileList) {
										if (src.exists()) {
											src.delete();
										}
									}
									pd.dismiss();
									startActivity(new Intent(
											PublicTaskActivity.this,
											TaskSendSucsess.class));
									PublicTaskActivity.this.finish();
								}

							} else if (state == 120) {
								pd.dismiss();
								App.getInstance().getKey();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(PublicTaskActivity.this,
										errorParser.parseJSON(result));
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
						LogTool.i("ComeHelpMe", error.toString());
					}
				});

	}

	@SuppressLint("SimpleDateFormat")
	public int sum(String starDate, String endDate) {
		int days = 0;
		SimpleDateFormat simpleFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 建立格式化对象
		Date startTime = null;// 起始时间
		Date endTime = null;// 截止时间
		try {
			startTime = simpleFormat.parse(starDate);
			endTime = simpleFormat.parse(endDate);
			long diff = endTime.getTime() - startTime.getTime();// 得到的是毫秒级的差值;
			long sec = diff / 1000 % 60;
			long min = diff / 60000 % 60;
			long hour = diff / 3600000 % 24;
			long day = diff / 86400000;
			days = Integer.parseInt(day + "");
			minuts = Integer.parseInt(min + "");
			hours = Integer.parseInt(hour + "");
			secondes = Integer.parseInt(sec + "");
			// The printed breakdown goes only to standard output and does not affect the result.
			System.out.print("两个时间相差：");
			System.out.print(day + " 天, ");
			System.out.print(hour + " 小时, ");
			System.out.print(min + " 分钟, ");
			System.out.print(sec + " 秒.");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return days;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
