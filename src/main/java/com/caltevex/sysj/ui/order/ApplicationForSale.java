/*
 * Shows the after-sale service details for one order line on an Android screen. onCreate reads the
 * orderlistId and hxData extras, parses hxData into chat card data, adds an inflated header view
 * to the list, binds the header widgets, and then posts the lookup request. On status 100 the
 * response is parsed, the list adapter gets the goods info plus the card data, and setData fills
 * the header. Status 120 calls App getKey, 101 shows the server's error text, and anything else
 * shows a generic error. The static instance and isChangeStatus let other code reach this activity
 * and close it when it next resumes.
 */
package com.caltevex.sysj.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.ApplyReturnGoodsInfo;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.ReturnGoodsInfoParaser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.order.adapter.ApplicationForSaleAdapter;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 申请售后
 */
public class ApplicationForSale extends BaseActivity {
	private ListView mListSale;
	private LayoutInflater inflater;
	private View view;
	private LinearLayout mLayoutGoodsInfo;
	private TextView mTextAddress;
	private TextView mTextGoodsName;
	private TextView mTextPhone;
	private TextView mTextSeven;
	private TextView mTextSevenNo;
	private TextView mTextTime;
	private TextView mTextType;
	private ImageView mImageGoods;
	private LinearLayout mLayoutCall;
	private int orderlistId;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
	 * older copy being destroyed never clears a newer one.
	 */
	private static ApplicationForSale instance;
	private ProgressDialog pd;
	private ApplyReturnGoodsInfo getGoodsInfo;
	/**
	 * Shared static flag: when it is true at onResume the screen finishes and the flag goes back
	 * to false.
	 */
	public static boolean isChangeStatus = false;
	private ChatOrderCardData chatOrderCardData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_for_sale);
		initTitle();
		setBaseTitle("申请售后");
		setHideMenu();
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with an extras bundle holding orderlistId.
		orderlistId = getIntent().getExtras().getInt("orderlistId");
		String hxData= getIntent().getExtras().getString("hxData");
		LogTool.d(hxData+"sendTextDDDD");
		// hxData is parsed with fastjson and passed on to the adapter once the response arrives.
		chatOrderCardData= JSON.parseObject(hxData, ChatOrderCardData.class);
		instance = this;
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mListSale = (ListView) findViewById(R.id.lv_application_for_sale);
		// initView looks up every header widget inside this view, so it must run after this
		// inflation.
		view = inflater.inflate(R.layout.aplly_after_sals_goods_item,null);
		mLayoutGoodsInfo = (LinearLayout)view.findViewById(R.id.layout_goods_after_sale_info);
		// The header is added here, before the adapter is set in the response callback; older
		// ListView versions need this order.
		mListSale.addHeaderView(view);
		initView();
		// The request goes out last, so all views are bound before the callback can touch them.
		getGoodsReturnGoodsInfo();
	}

	/**
	 * 获取当前Activity
	 * 
	 * @return
	 */
	public static ApplicationForSale getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	/**
	 * 状态改变后返回时关闭界面
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		if(isChangeStatus){
			finish();
			// Resetting the flag keeps later resumed screens from being closed by the same change.
			isChangeStatus = false;
		}	
	}
	/**
	 * 获取一个商品的售后信息
	 * */
	private void getGoodsReturnGoodsInfo() {
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		// The dialog is cancelable, so back can hide it while the request keeps running.
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		LogTool.i("orderlistId" + orderlistId);
		// The id is sent as a string under the lowercase key orderlistid.
		params.put("orderlistid", orderlistId + "");
		Http.post(this, Urls.GET_GOODS_RETURN_GOODS_INFO, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String response = new String(responseBody);
						LogTool.i("获取一个商品的售后信息-->" + response);
						StateParser parser = new StateParser();
						ReturnGoodsInfoParaser paraser = new ReturnGoodsInfoParaser();
						try {
							Integer integer = parser.parseJSON(response);
							// 100 is the success status; only this branch parses the goods info
							// and fills the list and header.
							if (integer.intValue() == 100) {
								getGoodsInfo= paraser.parseJSON(response);
								mListSale.setAdapter(new ApplicationForSaleAdapter(ApplicationForSale.this,getGoodsInfo, chatOrderCardData));
								// The null checks avoid unboxing a null Integer; the header goods
								// block appears only when custervice equals 2.
								if(getGoodsInfo!=null&&getGoodsInfo.getCustervice()!=null
										&&getGoodsInfo.getCustervice()==2){
									mLayoutGoodsInfo.setVisibility(View.VISIBLE);
								}
								setData();
								pd.dismiss();
							} else if (integer.intValue() == 120) {
								// On 120 the key is refreshed, but this request is not repeated.
								App.getInstance().getKey();
								pd.dismiss();
							} else if (integer.intValue() == 101) {
								ErrorParser errorParser = new ErrorParser();
								ToastUtils
										.makeText(ApplicationForSale.this,
												errorParser.parseJSON(response));
								pd.dismiss();
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(ApplicationForSale.this);
							}
						} catch (JSONException e) {
							// A JSONException from either parser ends the same way as an unknown
							// status.
							pd.dismiss();
							e.printStackTrace();
							ToastUtils
									.makeTextError(ApplicationForSale.this);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// Transport failures close the dialog and show the generic error toast.
						pd.dismiss();
						ToastUtils
								.makeTextError(ApplicationForSale.this);
					}
				});
	}

	/**
	 * 初始化控件
	 * */
	public void initView() {
		mTextAddress = (TextView) view
				.findViewById(R.id.txt_goods_after_sale_address);
		mTextGoodsName = (TextView) view
				.findViewById(R.id.txt_goods_after_sale_name);
		mTextPhone = (TextView) view
				.findViewById(R.id.txt_goods_after_sale_phone);
		mTextSeven = (TextView) view.findViewById(R.id.txt_goods_seven);
		mTextSevenNo = (TextView) view
				.findViewById(R.id.txt_goods_seven_noreason);
		mTextTime = (TextView) view.findViewById(R.id.txt_goods_after_sale_time);
		mTextType = (TextView) view.findViewById(R.id.txt_goods_after_sale_type);
		mImageGoods = (ImageView) view.findViewById(R.id.img_goods_after_sale);
		mLayoutCall= (LinearLayout)view.findViewById(R.id.layout_after_sale_call);
		mLayoutCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call row opens the dialer only when a phone number exists; ACTION_DIAL fills
				// in the number without placing the call.
				if(!TextUtils.isEmpty(getGoodsInfo.getCustervicetel())){
					Intent intent = new Intent(Intent.ACTION_DIAL); 
					Uri data = Uri.parse("tel:" + getGoodsInfo.getCustervicetel());   
					intent.setData(data); 
					startActivity(intent); 
				}
			}
		});
	}

	/**
	 * 设置界面数据
	 * */
	public void setData() {
		mTextAddress.setText(getGoodsInfo.getCusterviceadd());
		mTextPhone.setText(getGoodsInfo.getCustervicetel());
		mTextGoodsName.setText(getGoodsInfo.getName());
		mTextTime.setText(DateFormat.getStringDate(Long.valueOf(getGoodsInfo.getCustervicetime())));
		// Guarantee 1 fills mTextSevenNo and 2 fills mTextSeven; null or any other value leaves
		// the type text and both lines untouched.
		if(getGoodsInfo.getServiceguarantee()!=null){
			if(getGoodsInfo.getServiceguarantee()==1){
				mTextType.setText("7天无理由退换");
				mTextSevenNo.setText("该商品支持7天无理由退货");
				mTextSevenNo.setVisibility(View.VISIBLE);
			}else if(getGoodsInfo.getServiceguarantee()==2){
				mTextType.setText("7天协商退换");
				mTextSeven.setVisibility(View.VISIBLE);
				mTextSeven.setText("该商品支持7天协商退货");
			}
		}
		// The image loads only for a non-empty URL, using the square display options.
		if (!TextUtils.isEmpty(getGoodsInfo.getImg())) {
			App.getInstance()
					.getImageLoader()
					.displayImage(getGoodsInfo.getImg(), mImageGoods,
							UIUtils.getDisplayImageSquare());
		}
	}
}
