/*
 * Shows one after-sales return request. It posts returngoodsid to the info endpoint, parses the
 * reply into a ReturnGoodsInfo, and setData fills the header, clock and bottom buttons from either
 * the complaint state (cstatus, when complaintsid is set) or the plain return status. A single
 * Handler drives both a once-per-second countdown and the delayed network actions, and the same
 * int constants serve as message codes and as startActivityForResult request codes. Button taps
 * open other screens or a confirmation DialogActivity, and onActivityResult shows a progress
 * dialog and posts the matching action. A successful action leads to REFRESH_PAGE, which resets
 * the views and reloads the data.
 */
package com.caltevex.sysj.ui.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.ApplyReturnGoodsInfo;
import com.caltevex.sysj.entity.ReturnGoodsInfo;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.ReturnGoodsInfoParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.order.adapter.RefundImageAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * @des 售后详情
 */
public class ActivityReturnGoodsDetail extends BaseActivity implements
		View.OnClickListener {
	private TextView mTextHeadBtn1, mTextHeadBtn2, mTextHeadBtn3, mTextTimeClock;// 底部3个按钮

	private TextView mTextReceiveAddress, mTextReceivePhone, mTextReceiveInfo;// 退货地址

	private LinearLayout mLayoutHeadBotom, mLayoutHead, mLayoutReceiveBox;// 布局

	private LinearLayout mLayoutHeadBox, mLayoutReturnGoodsDetail;
	private LinearLayout mLayoutCall,mLayoutComplets;

	private TextView mTextHeadBoxMemo1, mTextHeadBoxMemo2, mTextHeadMemo,
			mTextHeadBoxMemo3, mTextHeadBoxMemo4;

	private TextView mTextReturnCode, mTextApplicationTime, mTextReturnReson, mTextRefundAmount,
			mTextDiscription, mTextTitle;

	private ExpandGridView mGridImage, mGridTopImg,mGridTopImg2;// 退货图片

	private LinearLayout mLayoutNum,mLayoutNegotiateDetail;

	private ImageView mImageRefund;

	private TextView mTextOverSaleType, mTextRefundPrice, mTextImageFlag,
			mTextBottomMemo, mTextBoxTopMemo, mTextBusinessName, mTextPhone,
			mTextTopRedBox,mTextOrderNo,mTextCompleId;

	private LinearLayout mLayoutHeadMain;

	private String saleType;// 售后类型

	/**
	 * Built from the loaded return in setData and passed as the "data" extra whenever
	 * SubmitAfterSales is opened.
	 */
	private ApplyReturnGoodsInfo goodsInfo;

	/**
	 * Read from the intent in onCreate and sent as the returngoodsid parameter in every request
	 * and in several extras.
	 */
	private int returngoodsid;

	/**
	 * Last parsed server reply; null until the first successful load and replaced on each reload.
	 */
	private ReturnGoodsInfo getReturnGoodsInfo;

	/**
	 * HTML that getDate places before and after the clock figures. countDown sets both before it
	 * posts the first tick, so headMemoBack is never read while still null.
	 */
	private String headMemoFront = "", headMemoBack;

	/**
	 * Shared progress dialog. It is created either by getEvaluations or by the code that posts a
	 * delayed action, and the network callbacks dismiss whichever one is current.
	 */
	private ProgressDialog pd;

	/**
	 * Remaining time in milliseconds; each MOMENT_TIME tick draws it and then subtracts 1000.
	 */
	private long moments;// 时间

	/**
	 * These codes are Handler message what values, and CANCEL_RETURN, AGREE and RETURN_CODE are
	 * also startActivityForResult request codes, so onActivityResult posts the message that
	 * carries the same number as the request.
	 */
	private final int MOMENT_TIME = 0;

	private final int MOMENT_SCROLL = 1;

	private final int CANCEL_RETURN = 2;

	private final int AGREE = 3;

	private final int REFRESH_PAGE = 4;

	private final int RETURN_CODE = 5;

	private String returncode = "";

	/**
	 * Static flag checked in onResume: when it is true the page clears it and reloads once.
	 */
	public static boolean isChange = false;
	
	/**
	 * Set from the isHelper extra; when true, setData ends by hiding the bottom button bar and the
	 * red box.
	 */
	private boolean isHelper = false;
	
	// 售后请求类型为4时置为true
	public static boolean comeTheDoor = false;
	
	/**
	 * Gate for the countdown: while false, MOMENT_TIME neither redraws nor schedules the next
	 * tick, so the clock stops. setData sets it true on each fill, and the finished states set it
	 * false again.
	 */
	private boolean scallBle=true;


	/**
	 * Runs on the main thread, so view updates and network starts from here touch the UI directly.
	 * onDestroy clears all its pending messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A tick draws the current remaining time and asks for the next one through
			// MOMENT_SCROLL, which posts MOMENT_TIME again after 1000 ms. Once moments drops below
			// zero no further tick is scheduled and the last drawn value stays on screen. Example:
			// moments 2500 draws 2 s, then 1 s, then 0 s, then becomes -500 and stops.
			case MOMENT_TIME:
				if (moments >= 0&&scallBle) {
					mTextTimeClock.setText(Html.fromHtml(getDate(moments)));
					handler.sendEmptyMessage(MOMENT_SCROLL);
				}
				// The subtraction also runs when nothing was drawn, so moments keeps falling on
				// the final tick.
				moments = moments - 1000;
				break;
			case MOMENT_SCROLL:
				if(scallBle){
				handler.sendEmptyMessageDelayed(MOMENT_TIME, 1000);
				}
				break;
			
			// Posted with a 1000 ms delay after a progress dialog is shown; the request itself
			// starts here.
			case CANCEL_RETURN:
				cancleReturn();
				break;
			case AGREE:
				agreeReturnGoods();
				break;
			// Reload in three steps: initDefault returns the views to the base button layout with
			// the optional boxes hidden, initView looks the views up again and re-attaches
			// listeners, and getEvaluations fetches fresh data that setData then applies on top.
			case REFRESH_PAGE:
				initDefault();
				initView();
				getEvaluations();
				break;
			// Uses the returncode field that onActivityResult stored before posting this message.
			case RETURN_CODE:
				confirmReceipt();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Resets the head and bottom area before a new setData: two bottom buttons visible with the
	 * second in red-border style, the third button and the optional boxes, grids and memos hidden,
	 * and the clock shown. It reads the view fields, so initView must have run once; here it is
	 * reached only through REFRESH_PAGE, after onCreate has done so.
	 */
	public void initDefault() {
		mTextHeadBtn1.setVisibility(View.VISIBLE);
		mTextHeadBtn2.setVisibility(View.VISIBLE);
		mTextHeadBtn2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.border_coners_red));
		mTextHeadBtn2.setTextColor(getResources().getColor(R.color.red));
		mTextHeadBtn3.setVisibility(View.GONE);
		mTextHeadBoxMemo1.setText("物流信息填写");
		mTextHeadBtn1.setText("物流信息填写");
		mTextHeadBtn2.setText("取消售后");
		mTextHeadBtn3.setText("投诉");
		mLayoutNum.setVisibility(View.GONE);
		mTextImageFlag.setVisibility(View.GONE);
		mTextTopRedBox.setVisibility(View.GONE);
		mLayoutReceiveBox.setVisibility(View.GONE);
		mTextBottomMemo.setVisibility(View.GONE);
		mLayoutHeadBotom.setVisibility(View.GONE);
		mTextHeadBtn3.setVisibility(View.GONE);
		mLayoutHead.setVisibility(View.GONE);
		mTextHeadMemo.setVisibility(View.GONE);
		mTextBoxTopMemo.setVisibility(View.GONE);
		mGridTopImg.setVisibility(View.GONE);
		mTextHeadBoxMemo3.setVisibility(View.GONE);
		mTextHeadBoxMemo4.setVisibility(View.GONE);
		mGridTopImg2.setVisibility(View.GONE);
		mTextTimeClock.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds every view field with findViewById and registers this activity as click listener for
	 * the three bottom buttons, the red box, the call row and the negotiate row. Calling it again
	 * rebinds the same views from the current content view.
	 */
	public void initView() {
		mLayoutComplets = (LinearLayout) findViewById(R.id.layout_complets);
		mTextCompleId = (TextView) findViewById(R.id.txt_return_detail_compleid);
		mTextOrderNo = (TextView) findViewById(R.id.txt_return_detail_order_no);
		
		mLayoutHeadMain = (LinearLayout) findViewById(R.id.layout_return_head_main);
		mTextBoxTopMemo = (TextView) findViewById(R.id.txt_order_detail_head_box_top);
		mTextBottomMemo = (TextView) findViewById(R.id.txt_order_detail_top_light);
		
		mLayoutNegotiateDetail = (LinearLayout) findViewById(R.id.layout_negotiate_item);
		
		mGridTopImg = (ExpandGridView) findViewById(R.id.grid_order_detail_top);
		mGridTopImg2 = (ExpandGridView) findViewById(R.id.grid_order_detail_top2);
		mTextHeadBoxMemo3 = (TextView) findViewById(R.id.txt_order_detail_head_box_3);
		mTextHeadBoxMemo4 = (TextView) findViewById(R.id.txt_order_detail_head_box_4);

		mLayoutReturnGoodsDetail = (LinearLayout) findViewById(R.id.layout_return_goods_detail);

		mGridImage = (ExpandGridView) findViewById(R.id.grid_return_img);
		mTextReturnCode = (TextView) findViewById(R.id.txt_return_detail_code);
		mTextDiscription = (TextView) findViewById(R.id.txt_refund_discription);
		mTextApplicationTime = (TextView) findViewById(R.id.txt_return_detail_apply_time);
		mTextReturnReson = (TextView) findViewById(R.id.txt_refund_return_reson);
		mImageRefund = (ImageView) findViewById(R.id.img_consumer_order_detail_head_flag);
		mTextTitle = (TextView) findViewById(R.id.txt_consumer_order_detail_head_flag);
		mTextOverSaleType = (TextView) findViewById(R.id.txt_over_sale_type);
		mTextRefundPrice = (TextView) findViewById(R.id.txt_refund_price);
		mTextRefundAmount = (TextView) findViewById(R.id.txt_refund_ammount);
		mTextImageFlag = (TextView) findViewById(R.id.txt_return_img_flag);

		mTextBusinessName = (TextView) findViewById(R.id.txt_return_detail_business_name);

		mTextPhone = (TextView) findViewById(R.id.txt_return_detail_phone);
		mLayoutCall = (LinearLayout) findViewById(R.id.layout_return_detail_call);

		mTextTopRedBox = (TextView) findViewById(R.id.txt_order_detail_top_red_corners);
		mTextTimeClock = (TextView) findViewById(R.id.clock_consumer_order_detail);
		mLayoutReceiveBox = (LinearLayout) findViewById(R.id.layout_come_address);
		mTextReceivePhone = (TextView) findViewById(R.id.txt_order_detail_come_tel);
		mTextReceiveAddress = (TextView) findViewById(R.id.txt_order_detail_come_address);
		mTextReceiveInfo = (TextView) findViewById(R.id.txt_order_detail_come_info);

		mLayoutHeadBotom = (LinearLayout) findViewById(R.id.layout_order_head_bottom_btn);
		mTextHeadBtn1 = (TextView) findViewById(R.id.txt_order_head_botom_btn1);
		mTextHeadBtn2 = (TextView) findViewById(R.id.txt_order_head_botom_btn2);
		mTextHeadBtn3 = (TextView) findViewById(R.id.txt_order_head_botom_btn3);

		mLayoutHead = (LinearLayout) findViewById(R.id.layout_order_detail_head);
		mLayoutHeadBox = (LinearLayout) findViewById(R.id.layout_order_detail_head_box);
		mTextHeadBoxMemo1 = (TextView) findViewById(R.id.txt_order_detail_head_box_1);
		mTextHeadBoxMemo2 = (TextView) findViewById(R.id.txt_order_detail_head_box_2);
		mTextHeadMemo = (TextView) findViewById(R.id.txt_order_detail_head_memo);
		// On a reload initView runs after initDefault, so this leaves the head memo visible even
		// though initDefault hid it.
		mTextHeadMemo.setVisibility(View.VISIBLE);

		mLayoutNum = (LinearLayout) findViewById(R.id.layout_order_refund_detail_num);
		
		mTextHeadBtn1.setOnClickListener(this);
		mTextHeadBtn2.setOnClickListener(this);
		mTextHeadBtn3.setOnClickListener(this);
		// 底部区域界面
		mTextTopRedBox.setOnClickListener(this);
		mLayoutCall.setOnClickListener(this);
		mLayoutNegotiateDetail.setOnClickListener(this);

	}

	/**
	 * Fills the screen from getReturnGoodsInfo. The header is chosen in priority order: a closed
	 * request when customeruserisvalid is 1, otherwise the complaint flow keyed on cstatus when
	 * complaintsid is not null, otherwise the return flow keyed on status. States that still wait
	 * on someone start the clock through countDown; finished states clear scallBle and put a fixed
	 * message in the clock view. Values outside the handled cases leave the views as initDefault
	 * or the layout set them.
	 */
	public void setData() {
		scallBle = true;
		// Refund request codes 1 to 4 pick the sale type label; 3 and 4 share the
		// return-and-refund label and both show the quantity row, and code 4 also sets comeTheDoor
		// below.
		if (getReturnGoodsInfo.getRefundrequest() == 1) {
			saleType = "全额退款";
		} else if (getReturnGoodsInfo.getRefundrequest() == 2) {
			saleType = "仅退款";

		} else if (getReturnGoodsInfo.getRefundrequest() == 3) {
			saleType = "退货退款";
			mLayoutNum.setVisibility(View.VISIBLE);

		} else if (getReturnGoodsInfo.getRefundrequest() == 4) {
			saleType = "退货退款";
			mLayoutNum.setVisibility(View.VISIBLE);
		}

		// A fresh request object holding this order's user, order, goods, shop, inventory and
		// guarantee values, so the reapply screens opened from the buttons start from the same
		// order.
		goodsInfo = new ApplyReturnGoodsInfo();
		goodsInfo.setRuserid(getReturnGoodsInfo.getRuserid());
		goodsInfo.setOrderno(getReturnGoodsInfo.getOrderno());
		goodsInfo.setGoodsid(getReturnGoodsInfo.getGoodsid());
		goodsInfo.setShopid(getReturnGoodsInfo.getShopid());
		goodsInfo.setInventoryid(getReturnGoodsInfo.getInventoryID());
		goodsInfo.setServiceguarantee(getReturnGoodsInfo.getServiceguarantee());

		if (getReturnGoodsInfo.getRefundrequest() == 4) {
			comeTheDoor = true;
		}

		mTextOverSaleType.setText(saleType);

		mLayoutReturnGoodsDetail.setVisibility(View.VISIBLE);
		// Each image cell is App.screenW / 3 - 20 wide; with screenW 1080 that is 340. The images
		// label appears only when the list is non-null and non-empty.
		mGridImage.setAdapter(new RefundImageAdapter(this,
				getReturnGoodsInfo.getReturngoodsimages(), App.screenW / 3 - 20));

		if (null != getReturnGoodsInfo.getReturngoodsimages()
				&& getReturnGoodsInfo.getReturngoodsimages().size() > 0) {
			mTextImageFlag.setVisibility(View.VISIBLE);
		}

		mTextReturnCode.setText(getReturnGoodsInfo.getReturngoodsno());
		mTextRefundPrice.setText("¥" + getReturnGoodsInfo.getRealityrefundamount());
		mTextReturnReson.setText(getReturnGoodsInfo.getBasename());
		mTextDiscription.setText(getReturnGoodsInfo.getMego());
		mTextRefundAmount.setText(getReturnGoodsInfo.getReturnnum() + "");
		mTextApplicationTime.setText(DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo
				.getCreatedate())));
		mTextBusinessName.setText(getReturnGoodsInfo.getName());
		
		// The call row is hidden when there is no customer service number; onClick checks the same
		// condition again before dialing.
		if(TextUtils.isEmpty(getReturnGoodsInfo.getCustervicetel())){
			mLayoutCall.setVisibility(View.GONE);
		}
		
		mTextOrderNo.setText(getReturnGoodsInfo.getOrderno());
		mTextPhone.setText(getReturnGoodsInfo.getCustervicetel());

		mTextCompleId.setText(getReturnGoodsInfo.getComplaintsorderno());
		
		// The complaint number row appears only when a complaint number exists.
		if(!TextUtils.isEmpty(getReturnGoodsInfo.getComplaintsorderno())){
			mLayoutComplets.setVisibility(View.VISIBLE);
		}
		
		LogTool.i("customeruserisvalid------"+getReturnGoodsInfo.getCustomeruserisvalid());
		LogTool.i("complaintsid------"+getReturnGoodsInfo.getComplaintsid());
		LogTool.i("cstatus------"+getReturnGoodsInfo.getCstatus());
		LogTool.i("status------"+getReturnGoodsInfo.getStatus());
		
		// A value of 1 closes the request outright. This branch wins over any complaint or status,
		// writes the close time into the clock view and starts no countdown.
		if(getReturnGoodsInfo.getCustomeruserisvalid()==1){
			mImageRefund.setImageResource(R.drawable.order_state_close);
			mTextTitle.setText("售后申请已关闭");
			
			mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>消费者取消售后申请<br/>关闭时间 "+DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime()))+"</font>"));
		}else if(getReturnGoodsInfo.getComplaintsid()!=null){
			// Remaining time is the timeout minus the server time, both formatted to strings and
			// diffed by sum at one-second resolution. Example: server time 10:00:00 and timeout
			// 10:30:00 on the same day give 1800000 ms, drawn as 0 days 0 hours 30 minutes 0
			// seconds. The complaint flow reads getTimeout, while the plain flow below reads
			// getTimeouttime.
			moments = sum(
					DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getServiceTime())),
					DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getTimeout())));
			// cstatus 1 is an open complaint whose layout depends on type. Type 1 shows the shop's
			// images and asks the user to upload evidence against a running clock; type 2 shows
			// the user's images and hides the clock while the platform decides.
			switch (getReturnGoodsInfo.getCstatus()) {
			case 1:
				if(getReturnGoodsInfo.getType()==1){
					// Shop images go in the top grid, each cell App.screenW / 3 - 85 wide.
					mGridTopImg.setAdapter(new RefundImageAdapter(this, getReturnGoodsInfo.getComplaintsShopImages(),App.screenW / 3 - 85));
					mGridTopImg.setVisibility(View.VISIBLE);
					mImageRefund.setImageResource(R.drawable.order_state_3);
					mTextTitle.setText("商家拒收货物");
					
					countDown(moments, "若在", "内未上传凭证平台将根据商家凭证做出裁定。");
					
					mLayoutHeadBotom.setVisibility(View.VISIBLE);
					mTextHeadBtn1.setText("上传凭证");
					
					mLayoutHead.setVisibility(View.VISIBLE);
					mTextHeadBoxMemo1.setText("投诉理由:" + getReturnGoodsInfo.getReasontext());
					mTextHeadBoxMemo2.setText("投诉说明:" + getReturnGoodsInfo.getMessage());

					mTextHeadMemo.setText("商家投诉时间:"+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getComplaintstime())) 
							+ "\n\n商家拒收货物并发起投诉，请在规定时间内上传凭证，平台将根据双方上传凭证进行裁定。\n");
					
				}else if(getReturnGoodsInfo.getType()==2){
					// For type 2 the top grid holds the user's images at App.screenW / 3 - 100,
					// and the first button is hidden so nothing is left to act on.
					mGridTopImg.setAdapter(new RefundImageAdapter(this, 
							getReturnGoodsInfo.getComplaintsUserImages(),App.screenW / 3 - 100));
					mGridTopImg.setVisibility(View.VISIBLE);
					
					mTextTimeClock.setVisibility(View.GONE);
					mImageRefund.setImageResource(R.drawable.order_state_3);
					mTextTitle.setText("等待平台处理投诉");
					
					mLayoutHeadBotom.setVisibility(View.VISIBLE);
					mTextHeadBtn1.setVisibility(View.GONE);
					mLayoutHead.setVisibility(View.VISIBLE);
					mTextHeadBoxMemo1.setText("消费者投诉凭证\n\n投诉理由："+ getReturnGoodsInfo.getReasontext());
					mTextHeadBoxMemo2.setText("投诉说明：" + getReturnGoodsInfo.getMessage());

					mTextHeadMemo.setText("消费者投诉时间:"+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getComplaintstime())) 
							+ "\n\n平台会根据商家提供的凭证，以平台做出的裁定为最终的售后结果。平台处理时间为48小时内。\n");
				}
				break;
			// cstatus 2: both sides have filed evidence, so both grids show, the shop's images on
			// top and the user's below. Type decides whose reason and message fill the
			// complainant's memo lines and where getContradictMessage goes: type 1 puts the shop
			// first with the counter message in the fourth line, and any other type puts the
			// counter message in the second line.
			case 2:
				mGridTopImg.setVisibility(View.VISIBLE);
				mGridTopImg2.setVisibility(View.VISIBLE);
				

				mGridTopImg.setAdapter(new RefundImageAdapter(this, 
						getReturnGoodsInfo.getComplaintsShopImages(),App.screenW / 3 - 100));

				mGridTopImg2.setAdapter(new RefundImageAdapter(this, 
						getReturnGoodsInfo.getComplaintsUserImages(),App.screenW / 3 - 100));
				
				mTextTimeClock.setVisibility(View.GONE);
				mImageRefund.setImageResource(R.drawable.order_state_3);
				mTextTitle.setText("等待平台处理投诉");

				mLayoutHeadBotom.setVisibility(View.VISIBLE);
				mTextHeadBtn1.setVisibility(View.GONE);
				mLayoutHead.setVisibility(View.VISIBLE);
				mTextHeadBoxMemo3.setVisibility(View.VISIBLE);
				mTextHeadBoxMemo4.setVisibility(View.VISIBLE);
				if(getReturnGoodsInfo.getType()==1){
					mTextHeadBoxMemo1.setText("商家投诉凭证\n\n投诉理由："
							+ getReturnGoodsInfo.getReasontext());
					mTextHeadBoxMemo2.setText("投诉说明：" + getReturnGoodsInfo.getMessage());
					mTextHeadBoxMemo3.setText("消费者投诉凭证\n");
					mTextHeadBoxMemo4.setText("投诉说明："+ getReturnGoodsInfo.getContradictMessage());
					
					mTextHeadMemo.setText("商家投诉时间："+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getComplaintstime())) 
							+ "\n\n平台会根据商家提供的凭证，以平台做出的裁定为最终的售后结果。平台处理时间为48小时内。\n");
					
				}else{
					mTextHeadBoxMemo1.setText("商家投诉凭证\n\n");
					mTextHeadBoxMemo2.setText("投诉说明："+ getReturnGoodsInfo.getContradictMessage());
					mTextHeadBoxMemo3.setText("消费者投诉凭证\n\n投诉理由："+ getReturnGoodsInfo.getReasontext());
					mTextHeadBoxMemo4.setText("投诉说明：" + getReturnGoodsInfo.getMessage());
					
					mTextHeadMemo.setText("消费者投诉时间："+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getComplaintstime())) 
							+ "\n\n平台会根据商家提供的凭证，以平台做出的裁定为最终的售后结果。平台处理时间为48小时内。\n");
				}
				break;
			// cstatus 3 and 4 are platform rulings shown in the ruling box with the handle time
			// and the clock hidden; 3 ends in a refund and 4 cancels the request.
			case 3:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退货退款成功");
				
				mLayoutHead.setVisibility(View.VISIBLE);
				mLayoutHeadBox.setVisibility(View.VISIBLE);
				mTextBoxTopMemo.setVisibility(View.VISIBLE);
				mTextBoxTopMemo.setText("平台裁定信息");
				
				mTextHeadBoxMemo1.setText("处理结果：商家责任");
				mTextHeadBoxMemo2.setText("处理行为：退货退款成功，款项退还消费者。");
				mTextHeadBoxMemo3.setVisibility(View.VISIBLE);
				mTextHeadBoxMemo3.setText("处理说明："
						+ getReturnGoodsInfo.getJudgereason());
				mTextHeadMemo
						.setText(Html
								.fromHtml("<font color=#ff0000> 平台裁定结果：商家责任,商家已默认确认收货</font><br/><br/>平台处理时间:"
										+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo
												.getHandletime()))
										+ "<br/><br/>平台根据所得到的凭证，最终裁定为商家责任，消费者申请退货退款成功，款项将24小时内返还到消费者的钱包余额。"));

				mTextTimeClock.setVisibility(View.GONE);

				break;
			case 4:
				mImageRefund.setImageResource(R.drawable.order_state_close);
				mTextTitle.setText("售后申请已关闭");
				
				mLayoutHead.setVisibility(View.VISIBLE);
				mLayoutHeadBox.setVisibility(View.VISIBLE);
				mTextBoxTopMemo.setVisibility(View.VISIBLE);
				mTextBoxTopMemo.setText("平台裁定信息");
				
				mTextHeadBoxMemo1.setText("处理结果：消费者责任");
				mTextHeadBoxMemo2.setText("处理行为：售后取消。");
				mTextHeadBoxMemo3.setVisibility(View.VISIBLE);
				mTextHeadBoxMemo3.setText("处理说明："
						+ getReturnGoodsInfo.getJudgereason());
				mTextHeadMemo
						.setText(Html
								.fromHtml("<font color=#ff0000> 平台裁定结果：消费者责任</font><br/><br/>平台处理时间:"
										+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo
												.getHandletime()))
										+ "<br/><br/>平台根据所得到的凭证，最终裁定为消费者责任，消费者申请退货退款失败，售后申请取消。<br/>"));

				mTextTimeClock.setVisibility(View.GONE);

				break;
			default:
				break;
			}
		}else {
			// Same remaining-time calculation as the complaint flow, but against getTimeouttime.
			moments = sum(
					DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getServiceTime())),
					DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getTimeouttime())));
			// Status 1 is waiting for the shop: only the second button, relabeled for cancelling,
			// stays in the bottom bar.
			switch (getReturnGoodsInfo.getStatus()) {
			case 1:
				mImageRefund.setImageResource(R.drawable.order_state_1);
				mTextTitle.setText("等待商家处理中");
				countDown(moments, "", "内商家没有处理视为商家默认同意此售后申请");

				mLayoutHeadBotom.setVisibility(View.VISIBLE);
				mTextHeadBtn1.setVisibility(View.GONE);
				mTextHeadBtn2.setText("取消售后申请");

				break;
			// Status 2 means the shop agreed. The clock text is prefixed with the approve time,
			// the return address box is filled, and the first button opens the freight form.
			case 2:
				mImageRefund.setImageResource(R.drawable.order_state_2);
				mTextTitle.setText("商家同意退货退款");

				countDown(
						moments,
						"同意时间："
								+ DateFormat
										.getStringDate(Long.valueOf(getReturnGoodsInfo
												.getApprovetime())) + "<br/><br/>请在",
						"按照以下商家退货信息将货物退回给商家,若在规定时间内未填写物流信息,视为放弃此售后");

				mLayoutReceiveBox.setVisibility(View.VISIBLE);
				mLayoutHeadBotom.setVisibility(View.VISIBLE);
				
				mTextReceiveAddress.setText("退货地址："+ getReturnGoodsInfo.getDetailaddress());

				mTextReceiveInfo.setVisibility(View.VISIBLE);
				mTextReceiveInfo.setText("退货说明："+ getReturnGoodsInfo.getShopmego());
				
				mTextReceivePhone.setText("退货联系人："+ getReturnGoodsInfo.getReceiveruser() + "  "
								+ getReturnGoodsInfo.getReceiverphone());
				
				mTextHeadBtn1.setText("物流信息填写");
				mTextHeadBtn3.setVisibility(View.GONE);
				break;
			// Status 3 waits for the shop to confirm receipt. For door-to-door returns (request
			// type 4) it shows the return address, the red third button for complaints and the
			// first button for entering the shop's receipt code; otherwise it shows the courier
			// name and number, adds the remark only when it is present, and hides the first
			// button.
			case 3:
				mImageRefund.setImageResource(R.drawable.order_state_2);
				mTextTitle.setText("等待商家确认收货");

				mLayoutReceiveBox.setVisibility(View.VISIBLE);
				mLayoutHeadBotom.setVisibility(View.VISIBLE);

				
				if(getReturnGoodsInfo.getRefundrequest()==4){
					mTextReceiveAddress.setText("退货地址："+ getReturnGoodsInfo.getDetailaddress());
					
					mTextReceiveInfo.setVisibility(View.VISIBLE);
					mTextReceiveInfo.setText("退货说明："+ getReturnGoodsInfo.getShopmego());
					mTextReceivePhone.setText("退货联系人："+ getReturnGoodsInfo.getReceiveruser() + " "
									+ getReturnGoodsInfo.getReceiverphone());

					countDown(
							moments,
							"同意时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getReturngoodstime())) + "<br/>请在"
							,"内按照以下商家退货信息将货物退回给商家，若在规定时间内未将货物退换商家，视为放弃此售后。<br/>");
					
					mTextHeadBtn3.setVisibility(View.VISIBLE);
					mTextHeadBtn3.setTextColor(getResources().getColor(R.color.white));
					mTextHeadBtn3
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.btn_red_corners_selector));
					
					mTextBottomMemo.setVisibility(View.VISIBLE);
					mTextBottomMemo
							.setText("将货物退换商家后，将确保商家确认收货或填写商家提供的确认收货码。否则可能财物两空。\n\n"
									+ "若商家拒收货物，可上传相关凭证进行投诉，平台将根据双方凭证进行裁定");
					mTextHeadBtn1.setText("输入商家收货码");
					
				}else{
					countDown(moments, "发货时间:"+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getReturngoodstime()))+ "<br/><br/>请在", "内商家若没有处理视为默认确认收货");
					
					mTextReceiveAddress.setText("物流公司:"+ getReturnGoodsInfo.getLogisticscompany());
					if (!TextUtils.isEmpty(getReturnGoodsInfo.getLogisticsremark())) {
						mTextReceivePhone.setText("物流编号:"
								+ getReturnGoodsInfo.getLogisticsnum()
								+ "\n退货说明："
								+ getReturnGoodsInfo.getLogisticsremark());
					} else {
						mTextReceivePhone.setText("物流编号:"
								+ getReturnGoodsInfo.getLogisticsnum());
					}
					
					mTextHeadBtn1.setVisibility(View.GONE);
				}
				break;
			// This and the other finished states (7, 8, 10, 11 and 13 to 19) set scallBle false,
			// so a tick still queued draws nothing and schedules no more, and the clock view keeps
			// the fixed message written here.
			case 4:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退货退款成功");
				scallBle=false;
				mTextTimeClock.setText("同意退款时间:"
						+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo
								.getEndtime()))
						+ "\n\n商家已同意退货退款,若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中"
						+ "若使用的信用卡支付，款项将原卡返回。");

				break;
			// Status 5 matches the complaint-flow layout for cstatus 1 type 1, but takes its
			// complaint time from getApprovetime and fills its grid with the user's images.
			case 5:
				mImageRefund.setImageResource(R.drawable.order_state_3);
				mTextTitle.setText("商家拒收货物");
				countDown(moments, "若在", "内未上传凭证平台将根据商家凭证做出裁定。");

				mLayoutHeadBotom.setVisibility(View.VISIBLE);
				mTextHeadBtn1.setText("上传凭证");

				mLayoutHead.setVisibility(View.VISIBLE);
				mTextHeadBoxMemo1.setText("投诉理由:" + getReturnGoodsInfo.getReasontext());
				mTextHeadBoxMemo2.setText("投诉说明:" + getReturnGoodsInfo.getMessage());

				mTextHeadMemo.setText("商家投诉时间:"+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getApprovetime())) 
						+ "\n\n商家拒收货物并发起投诉，请在规定时间内上传凭证，平台将根据双方上传凭证进行裁定。\n");
				
				mGridTopImg.setVisibility(View.VISIBLE);
				mGridTopImg.setAdapter(new RefundImageAdapter(this, 
						getReturnGoodsInfo.getComplaintsUserImages(),App.screenW / 3 - 100));
				break;
			// Status 6, the shop refused: the first button label depends on the request type, and
			// type 1 keeps the label initDefault or the layout gave it. The second button becomes
			// a solid red accept button, which onClick turns into a direct cancel request.
			case 6:
				mImageRefund.setImageResource(R.drawable.order_state_error);
				mTextTitle.setText("商家拒绝退货退款");

				countDown(moments, "若在", "内未操作，视为默认同意商家处理结果。");

				mLayoutHeadBotom.setVisibility(View.VISIBLE);
				if (getReturnGoodsInfo.getRefundrequest() == 2) {
					mTextHeadBtn1.setText("退货退款");
				}else if (getReturnGoodsInfo.getRefundrequest() == 3||getReturnGoodsInfo.getRefundrequest() == 4){
					mTextHeadBtn1.setText("投诉商家");
				}
				
				mTextHeadBtn2.setText("同意结果");
				mTextHeadBtn2.setTextColor(getResources().getColor(R.color.white));
				mTextHeadBtn2
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_red_corners_selector));
				break;
			case 7:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退款成功");
				
				scallBle=false;
				mTextTimeClock
						.setText(Html
								.fromHtml("<font color=#919191 size='10sp'>同意退款时间:"
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getReturntime()))
										+ "<br/><br/>商家已同意退款,若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中;"
										+ "若使用的信用卡支付款项将原卡返回。</font>"));
				break;
			case 8:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退款成功");
				
				scallBle=false;
				mTextTimeClock
						.setText(Html
								.fromHtml("<font color=#919191 size='10sp'>同意退款时间:"
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getReturntime()))
										+ "<br/><br/>商家已同意退货退款，款项将退还到钱包余额中。</font>"));
				break;
			case 9:
				// Status 9 shows the original refundamount as the price, while the memo shows
				// realityrefundamount as the amount the shop changed it to. The first button
				// agrees to it and the second reapplies as return-and-refund.
				mTextRefundPrice.setText("¥" + getReturnGoodsInfo.getRefundamount());
				mImageRefund.setImageResource(R.drawable.order_state_4);
				mTextTitle.setText("商家修改退款金额");
				
				mLayoutHead.setVisibility(View.VISIBLE);
				mLayoutHeadBox.setVisibility(View.GONE);
				mTextHeadMemo
						.setText(Html
								.fromHtml("商家修改时间："
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getShopmodifytime()))
										+ "<br/><br/>修改退款金额：<font color='#ff0000'> ¥"
										+ getReturnGoodsInfo
												.getRealityrefundamount()
										+ "</font><br/><br/>若同意商家的退款价格，将退款成功;若对商家修改价格不满意可申请退货退款。"));
				countDown(moments,"若消费者在","内未处理，将视为同意此修改金额，并将退款金额退货到消费者的钱余额当中");
				
				mLayoutHeadBotom.setVisibility(View.VISIBLE);
				mTextHeadBtn1.setText("同意");
				mTextHeadBtn2.setText("退货退款");
				mTextHeadBtn2.setTextColor(getResources().getColor(R.color.white));
				mTextHeadBtn2
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_red_corners_selector));
				break;
			case 10:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退款成功");
				
				scallBle=false;
				mTextTimeClock
						.setText(Html
								.fromHtml("<font color=#919191 size='10sp'>同意退款时间:"
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getEndtime()))
										+ "<br/><br/>消费者已同意商家修改退款金额，已退款成功。请至钱包余额查看。<br/><br/>商家实际退款金额:</font>"
										+ "<font color=#ff0000>¥"
										+ getReturnGoodsInfo
												.getRealityrefundamount()
										+ "</font>"));
				break;
			case 11:
				mImageRefund.setImageResource(R.drawable.order_state_close);
				mTextTitle.setText("售后申请已关闭");
				
				scallBle=false;
				mTextTimeClock
						.setText(Html
								.fromHtml("<font color=#919191 size='10sp'>关闭时间:"
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getApprovetime()))
										+ "<br/><br/>消费者拒绝接受商家修改的退款金额，售后关闭。"
										+ "同时消费者发起退货退款的售后申请。</font>"
										));

				// Only the second button's styling changes here; the bottom bar's visibility is
				// left as it was.
				mTextHeadBtn2.setTextColor(getResources().getColor(R.color.white));
				mTextHeadBtn2.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_red_corners_selector));
				break;
			// Status 12 uses the same layout as status 6, except that the first button always
			// reapplies.
			case 12:
				mImageRefund.setImageResource(R.drawable.order_state_error);
				mTextTitle.setText("商家拒绝退款");

				countDown(moments, "若在", "内未操作，视为默认同意商家处理结果。");

				mLayoutHeadBotom.setVisibility(View.VISIBLE);
				mTextHeadBtn1.setText("退货退款");
				mTextHeadBtn2.setText("同意结果");
				mTextHeadBtn2.setTextColor(getResources().getColor(R.color.white));
				mTextHeadBtn2
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_red_corners_selector));
				break;
			case 13:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退款成功");
				
				scallBle=false;
				mTextTimeClock
						.setText(Html
								.fromHtml("<font color=#919191 size='10sp'>同意退款时间:"
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getEndtime()))
										+ "<br/><br/>商家同意退款，若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中，若使用的信用卡支付金额将原卡返回。</font>"));
				break;
			case 14:
				mImageRefund.setImageResource(R.drawable.order_state_close);
				mTextTitle.setText("售后申请已关闭");
				
				scallBle=false;
				mTextTimeClock
						.setText(Html
								.fromHtml("<font color=#919191 size='10sp'>消费者取消售后申请<br/>关闭时间 "
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getEndtime())) + "</font>"));
				break;
			case 15:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退款成功");
				
				scallBle=false;
				mTextTimeClock
						.setText("同意退款时间:"
								+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo
										.getEndtime()))
								+ "\n\n由于处理时间截止而商家未作出相关操作，结近将视商家同意部分退款。\n"
								+"售后成功，若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中"
								+"若使用的信用卡支付，款项将原卡返回。");
				
				// Status 15, like 19, ends as a refund-only result, so the sale type label is
				// overwritten and the quantity row hidden whatever the request type set above.
				mTextOverSaleType.setText("仅退款");
				mLayoutNum.setVisibility(View.GONE);
				break;
			case 16:
				mImageRefund.setImageResource(R.drawable.order_state_close);
				mTextTitle.setText("售后申请已关闭");
				
				scallBle=false;
				mTextTimeClock
						.setText(Html
								.fromHtml("<font color=#919191 size='10sp'>商家同意退货退款，消费者超时未退货。<br/>关闭时间 "
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getEndtime())) + "</font>"));
				break;
			case 17:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退货退款成功");
				
				scallBle=false;
				mTextTimeClock
						.setText(Html
								.fromHtml("<font color=#919191 size='10sp'>同意退款时间:"
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getEndtime()))
										+ "<br/><br/>由于处理时间截止而商家未作出相关操作，结近将视商家默认收货。<br/><br/>售后成功，若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中"
										+ "若使用的信用卡支付，款项将原卡返回。</font>"));
				break;
			case 18:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退货退款成功");
				
				scallBle=false;
				mTextTimeClock
						.setText(Html
								.fromHtml("<font color=#919191 size='10sp'>同意退款时间:"
										+ DateFormat
												.getStringDate(Long.valueOf(getReturnGoodsInfo
														.getEndtime()))
										+ "<br/><br/>由于处理时间截止而消费者未作出相关操作，结近将视消费者默认同意商家修改的金额。<br/><br/>商家实际退款金额:<font color=#ff0000>¥"
										+ getReturnGoodsInfo
												.getRealityrefundamount() + "</font>"));
				break;
			case 19:
				mImageRefund.setImageResource(R.drawable.order_state_success);
				mTextTitle.setText("退款成功");
				
				scallBle=false;
				mTextTimeClock
						.setText("同意退款时间:"
								+ DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo
										.getEndtime()))
								+ "\n\n由于处理时间截止而商家未作出相关操作，结近将视商家同意部分退款。\n"
								+ "售后成功，若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中"
								+ "若使用的信用卡支付，款项将原卡返回。");
				
				mTextOverSaleType.setText("仅退款");
				mLayoutNum.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		// Runs after every branch, so the helper view never shows the bottom bar or the red box,
		// whatever state was drawn.
		if (isHelper) {
			mLayoutHeadBotom.setVisibility(View.GONE);
			mTextTopRedBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the clock for the current state. memoFront and memoBack are the HTML that getDate
	 * wraps around the red day/hour/minute/second figures. Each call drops the ticks still queued
	 * before it posts its own MOMENT_TIME, so only one clock runs.
	 */
	public void countDown(long time, String memoFront, String memoBack) {
		mTextTimeClock.setVisibility(View.VISIBLE);
		// A deadline already passed gives 0, so the first tick draws zero days, hours, minutes and
		// seconds once and then stops.
		if (time <= 0) {
			time = 0;
		}
		headMemoFront = memoFront;
		headMemoBack = memoBack;
		moments = time;
		// Without these removals a second call while a clock runs would leave two tick chains, and
		// moments would drop by 2000 each second.
		handler.removeMessages(MOMENT_TIME);
		handler.removeMessages(MOMENT_SCROLL);
		handler.sendEmptyMessage(MOMENT_TIME);
	}

	/**
	 * Splits a millisecond span into whole days, hours 0 to 23, minutes 0 to 59 and seconds 0 to
	 * 59, dropping leftover milliseconds, and wraps each figure in a red font tag between
	 * headMemoFront and headMemoBack for Html.fromHtml. Example: 90061000 ms gives 1 day, 1 hour,
	 * 1 minute, 1 second.
	 */
	public String getDate(long time) {
		long s = time / 1000 % 60;
		long m = time / 1000 / 60 % 60;
		long h = time / 1000 / 60 / 60 % 24;
		long d = time / 1000 / 60 / 60 / 24;

		// Each long passes through a string into an int. Every part except the day count stays
		// below 60, and a day count above Integer.MAX_VALUE would make parseInt throw
		// NumberFormatException.
		int day = Integer.parseInt(d + "");
		int minutes = Integer.parseInt(m + "");
		int hours = Integer.parseInt(h + "");
		int seconds = Integer.parseInt(s + "");

		return headMemoFront + "<font color=#ff0000 size='10sp'>" + day
				+ "</font>天<font color=#ff0000 size='10sp'>" + hours
				+ "</font>小时<font color=#ff0000 size='10sp'>" + minutes
				+ "</font>分<font color=#ff0000 size='10sp'>" + seconds
				+ "</font>秒" + headMemoBack;
	}

	/**
	 * Loads the return details. It shows a cancellable progress dialog, posts returngoodsid and
	 * reads the state code from the reply: 100 parses the details and calls setData, 120 calls
	 * App.getInstance().getKey(), and 101 shows the server's error text as a toast. Every path,
	 * including a JSON error or a transport failure, dismisses the dialog.
	 */
	public void getEvaluations() {

		// A dialog still open from a posted action, such as AGREE or RETURN_CODE, is closed here
		// before the field is replaced.
		if (pd != null)
			pd.dismiss();
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();

		params.put("returngoodsid", returngoodsid + "");

		Http.post(App.getInstance(), Urls.GET_RETURN_GOODS_INFO, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						// new String(byte[]) decodes the reply with the platform default charset.
						String s = new String(responseBody);
						ReturnGoodsInfoParser parser = new ReturnGoodsInfoParser();
						LogTool.i("查询售后商品详情" + s);
						StateParser stateParser = new StateParser();
						Integer stateID;
						try {
							stateID = stateParser.parseJSON(s);
							// setData runs before the dialog is dismissed, so the spinner stays up
							// during the redraw.
							if (stateID == 100) {
								getReturnGoodsInfo = parser.parseJSON(s);
								setData();
								if (pd != null) {
									pd.dismiss();
								}
							} else if (stateID == 120) {
								// On state 120 the request is not repeated here; only the key call
								// runs and the dialog closes.
								App.getInstance().getKey();
								if (pd != null)
									pd.dismiss();
							} else if (stateID == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ActivityReturnGoodsDetail.this,error.parseJSON(s));
								if (pd != null) {
									pd.dismiss();
								}
							} else {
								if (pd != null) {
									pd.dismiss();
								}
							}
						} catch (JSONException e) {
							if (pd != null)
								pd.dismiss();
							e.printStackTrace();
						}
					}

					// A transport failure only closes the dialog and logs; the screen keeps
					// whatever it showed before.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						if (pd != null)
							pd.dismiss();
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}

	/**
	 * Posts the cancel request for this return. It opens no dialog of its own and relies on the
	 * caller having set pd. It is reached through the CANCEL_RETURN message, which is posted both
	 * after the cancel confirmation and directly by the accept-result button, so both actions use
	 * this one request.
	 */
	public void cancleReturn() {
		RequestParams params = new RequestParams();
		params.put("returngoodsid", returngoodsid + "");

		Http.post(App.getInstance(), Urls.CANCEL_RETURN_GOODS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						String s = new String(responseBody);
						LogTool.i("取消售后" + s);
						StateParser stateParser = new StateParser();
						Integer stateID;
						try {
							stateID = stateParser.parseJSON(s);
							if (stateID == 100) {
								if (pd != null) {
									pd.dismiss();
								}
								// Stops the clock before the reload posted one second later, and
								// sets the static change flag on OrderReturnGoodsList.
								scallBle=false;
								handler.sendEmptyMessageDelayed(REFRESH_PAGE,1000);
								OrderReturnGoodsList.ischange = true;
							} else if (stateID == 120) {
								App.getInstance().getKey();
								if (pd != null)
									pd.dismiss();
							} else if (stateID == 101) {
								if (pd != null)
									pd.dismiss();

								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ActivityReturnGoodsDetail.this,error.parseJSON(s));
							} else {
								if (pd != null) {
									pd.dismiss();
								}
							}
						} catch (JSONException e) {
							if (pd != null)
								pd.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						if (pd != null)
							pd.dismiss();
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}

	/**
	 * Posts agreement to the shop's modified refund amount (status 9). On success it leaves the
	 * dialog open and posts REFRESH_PAGE at once; getEvaluations then closes that dialog before
	 * showing its own.
	 */
	public void agreeReturnGoods() {
		RequestParams params = new RequestParams();
		params.put("returngoodsid", returngoodsid + "");

		Http.post(App.getInstance(), Urls.AGREE_RETURNGOODS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						String s = new String(responseBody);
						LogTool.i("同意商家修改退款金额" + s);
						StateParser stateParser = new StateParser();
						Integer stateID;
						try {
							stateID = stateParser.parseJSON(s);
							if (stateID == 100) {
								handler.sendEmptyMessage(REFRESH_PAGE);
								OrderReturnGoodsList.ischange = true;
							} else if (stateID == 120) {
								App.getInstance().getKey();
								if (pd != null)
									pd.dismiss();
							} else if (stateID == 101) {
								if (pd != null)
									pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ActivityReturnGoodsDetail.this,error.parseJSON(s));
							} else {
								if (pd != null) {
									pd.dismiss();
								}
							}
						} catch (JSONException e) {
							if (pd != null)
								pd.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						if (pd != null)
							pd.dismiss();
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}

	/**
	 * Sends the receipt code entered on the ReturnCode screen for a door-to-door return. Success
	 * follows the same reload path as agreeReturnGoods.
	 */
	public void confirmReceipt() {
		RequestParams params = new RequestParams();
		params.put("returngoodsid", returngoodsid + "");
		params.put("returncode", returncode);
		// The user id from PrefUtils is appended to the URL rather than sent as a parameter.
		Http.post(App.getInstance(), Urls.CONFIRM_RECEIPT
				+ PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						String s = new String(responseBody);
						LogTool.i("上门自退通过收货码确认收货" + s);
						StateParser stateParser = new StateParser();
						Integer stateID;
						try {
							stateID = stateParser.parseJSON(s);
							if (stateID == 100) {
								handler.sendEmptyMessage(REFRESH_PAGE);
							} else if (stateID == 120) {
								App.getInstance().getKey();
								if (pd != null)
									pd.dismiss();
							} else if (stateID == 101) {
								if (pd != null)
									pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ActivityReturnGoodsDetail.this,error.parseJSON(s));
							} else {
								if (pd != null) {
									pd.dismiss();
								}
							}
						} catch (JSONException e) {
							if (pd != null)
								pd.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						if (pd != null)
							pd.dismiss();
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}

	/**
	 * Returns endTime minus startTime in milliseconds. Both strings must match yyyy-MM-dd HH:mm:ss; if
	 * either fails to parse, the exception is logged and the result is 0. Example: two times two
	 * hours apart give 7200000.
	 */
	public long sum(String startTime, String endTime) {// 计算时间
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		Date mydate = null;
		// Stays 0 when parsing fails, so an unparseable date makes countDown show a zero clock.
		long day = 0;
		try {
			date = myFormatter.parse(startTime);
			mydate = myFormatter.parse(endTime);

			// The result is negative when endTime is earlier than startTime. countDown clamps that to 0.
			day = mydate.getTime() - date.getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogTool.i("diff+++++" + day);
		return day;
	}

	/**
	 * The intent must carry an extras bundle. returngoodsid is read with getInt, which gives 0
	 * when the key is missing, and isHelper with getBoolean, which gives false. Views are bound
	 * before the first load so that setData can fill them when the reply arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_refund);
		initTitle();
		setBaseTitle("售后详情");
		returngoodsid = getIntent().getExtras().getInt("returngoodsid");
		isHelper = getIntent().getExtras().getBoolean("isHelper");
		initView();
		getEvaluations();
	}

	/**
	 * Routes taps. The negotiate row works at any time, and the call row returns early when
	 * nothing is loaded or no number exists. The three bottom buttons read getReturnGoodsInfo and
	 * choose by status or complaint, so they need a loaded reply.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_negotiate_item:
			startActivity(new Intent(this, ActivityNegotiateDetail.class).putExtra("returngoodsid", returngoodsid));
			break;
		case R.id.layout_return_detail_call:
			if(getReturnGoodsInfo == null || TextUtils.isEmpty(getReturnGoodsInfo.getCustervicetel())){
				return;
			}
			// ACTION_DIAL opens the dialer with the number filled in and places no call by itself.
			Intent phoneInten = new Intent(Intent.ACTION_DIAL);
			phoneInten.setData(Uri.parse("tel:"+ getReturnGoodsInfo.getCustervicetel()));
			startActivity(phoneInten);
			break;
		case R.id.txt_order_head_botom_btn1:
			switch (getReturnGoodsInfo.getStatus()) {
			case 2:
				startActivity(new Intent(ActivityReturnGoodsDetail.this,ActivityAddFreightInfo.class).putExtra("returngoodsid", returngoodsid));
				break;
			case 3:
				// The receipt-code screen answers through onActivityResult with RETURN_CODE, which
				// stores the code and posts confirmReceipt.
				startActivityForResult(new Intent(this, ReturnCode.class),RETURN_CODE);
				break;
			case 5:
				// complainBusiness false together with the existing complaintsid lets the user
				// answer the shop's complaint with evidence.
				startActivity(new Intent(this, AddComplain.class)
				.putExtra("complaintsid",getReturnGoodsInfo.getComplaintsid())
				.putExtra("complainBusiness", false)
				.putExtra("returngoodsid", returngoodsid));
				break;
			// Request type 2 reapplies through SubmitAfterSales at position 0, types 3 and 4 open
			// a complaint against the shop, and type 1 does nothing.
			case 6:
				if (getReturnGoodsInfo.getRefundrequest() ==2){
					startActivity(new Intent(ActivityReturnGoodsDetail.this, SubmitAfterSales.class)
					.putExtra("data", goodsInfo).putExtra("position", 0).putExtra("comeTheDoor", comeTheDoor));
				}else if (getReturnGoodsInfo.getRefundrequest() == 3|| getReturnGoodsInfo.getRefundrequest() == 4) {
					startActivity(new Intent(this, AddComplain.class).putExtra("returngoodsid", returngoodsid).putExtra("complainBusiness", true));
				}
				break;
			case 9:
				// Formats realityrefundamount through CommonUtils.getDouble into the confirmation
				// text; a non-numeric amount makes Double.parseDouble throw NumberFormatException.
				// A confirmation returns RESULT_OK under AGREE, which posts agreeReturnGoods.
				String dataString = "商家已修改退款金额为<br/><font color=#ff0000>¥"
						+ CommonUtils
								.getDouble(Double.parseDouble(getReturnGoodsInfo
										.getRealityrefundamount()))
						+ "</font > <br/>是否确定同意?";
				startActivityForResult(
						new Intent(this, DialogActivity.class).putExtra(
								"istitle", false).putExtra("msg", dataString)
								.putExtra("isBlue", true), AGREE);
				break;
			case 12:
				startActivity(new Intent(ActivityReturnGoodsDetail.this, SubmitAfterSales.class)
				.putExtra("data", goodsInfo).putExtra("position", 0).putExtra("comeTheDoor", comeTheDoor));
				break;
			default:
				break;
			}
			break;

		case R.id.txt_order_head_botom_btn2:
			// The second button checks in this order. Any complaint gets the evidence-stage cancel
			// dialog first, whatever the status. Then status 9 reapplies, 6 and 12 accept the
			// shop's result with no dialog, 1 and 2 get the plain cancel dialog, and every other
			// status gets the after-shipping warning.
			if(getReturnGoodsInfo.getComplaintsid()!=null){
				startActivityForResult(
						new Intent(this, DialogActivity.class)
						.putExtra("title", "取消售后")
						.putExtra("msg", "平台在根据所接收到的凭证进行最后的裁定，若在此阶段取消售后申请，可能会财物两空。取消后视为放弃此次售后，在7天无理由/协商退换货周期内可在此申请。")
						.putExtra("isBlue", true),
						CANCEL_RETURN);
				
			}else if(getReturnGoodsInfo.getStatus()==9){
				startActivity(new Intent(ActivityReturnGoodsDetail.this,
						SubmitAfterSales.class).putExtra("data", goodsInfo)
						.putExtra("position", 0).putExtra("comeTheDoor", comeTheDoor));
			}else if(getReturnGoodsInfo.getStatus()==6||getReturnGoodsInfo.getStatus()==12){
				// Accepting the result shows the dialog here and sends the cancel request one
				// second later, the same path onActivityResult takes after a confirmed cancel.
				pd = new ProgressDialog(this);
				pd.setMessage("请稍等...");
				pd.setCancelable(true);
				pd.show();
				handler.sendEmptyMessageDelayed(CANCEL_RETURN, 1000);
			}else if(getReturnGoodsInfo.getStatus()==1||getReturnGoodsInfo.getStatus()==2){
				startActivityForResult(
						new Intent(this, DialogActivity.class)
						.putExtra("title", "取消售后申请")
						.putExtra("msg", "取消后视为放弃此次售后，在7天无理由/协商退换周期内可再次申请。")
						.putExtra("isBlue", true),
						CANCEL_RETURN);
			}else{
				startActivityForResult(
						new Intent(this, DialogActivity.class)
						.putExtra("title", "取消售后")
						.putExtra("msg", "你已将退货发送给商家，若在此阶段取消售后申请，可能会财物两空。取消后视为放弃此次售后，在7天无理由/协商退换货周期内可再次申请。")
						.putExtra("isBlue", true),
						CANCEL_RETURN);
			}
			break;
		case R.id.txt_order_head_botom_btn3:
			// The third button reapplies on status 2 and otherwise opens a complaint against the
			// shop; setData makes it visible only for door-to-door returns in status 3.
			if(getReturnGoodsInfo.getStatus()==2){
				startActivity(new Intent(ActivityReturnGoodsDetail.this,SubmitAfterSales.class)
				.putExtra("data", goodsInfo).putExtra("position", 0).putExtra("comeTheDoor", comeTheDoor));
			}else{
				startActivity(new Intent(this, AddComplain.class)
				.putExtra("returngoodsid", returngoodsid).putExtra("complainBusiness", true));
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is static, so it carries across instances; clearing it first keeps a later
		// resume from reloading again. scallBle is cleared so the old clock stops before setData
		// restarts it.
		if (isChange) {
			isChange = false;
			scallBle = false;
			handler.sendEmptyMessage(REFRESH_PAGE);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops queued ticks and delayed actions so none of them run after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only confirmed results act, and any other result code does nothing. Each confirmed
		// result shows a dialog and posts its action after 1000 ms.
		if (resultCode == RESULT_OK) {
			if (requestCode == CANCEL_RETURN) {
				pd = new ProgressDialog(this);
				pd.setMessage("正在取消...");
				pd.setCancelable(true);
				pd.show();
				handler.sendEmptyMessageDelayed(CANCEL_RETURN, 1000);
			}
			if(requestCode == AGREE){
				pd = new ProgressDialog(this);
				pd.setMessage("请稍等...");
				pd.setCancelable(true);
				pd.show();
				handler.sendEmptyMessageDelayed(AGREE, 1000);
			}
			if (requestCode == RETURN_CODE) {
				pd = new ProgressDialog(this);
				pd.setMessage("请稍等...");
				pd.setCancelable(true);
				pd.show();
				// data must be non-null and carry a returncode extra. The code is kept in a field
				// because confirmReceipt runs later from the handler.
				returncode = data.getStringExtra("returncode");
				handler.sendEmptyMessageDelayed(RETURN_CODE, 1000);
			}
		}
	}
}
