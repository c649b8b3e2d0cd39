package com.caltevex.sysj.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetProxyShop;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.ui.smo.ManagerActivity;
import com.caltevex.sysj.ui.smo.OpeartorActivity;
import com.caltevex.sysj.ui.smo.ServiceStationActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的店铺 代理商家
 * 
 * 
 */
public class MyStoreSalerDetail extends BaseActivity implements
		View.OnClickListener {

	private TextView mTextType, mTextQuickSale, mTextNewGoodsNum, mTextPhonNumber;
	private int distance;
	private ImageView mImageLogo;
	private RatingBar mRatainBar;
	private TextView mTextAdress, mTextName, mTextCategory, mTextDistance,
			mTextPersonCount, mTextShopcount, mTextGoodsCount,
			mPublicRegulation,mTvWhatRegulation,mTvWhyRegulation,mTvRegulationDesc;
	private String[] sArrTmp ;
	private GetProxyShop getProxyShop;
	private Button mBtnExitProxy;
	private LinearLayout mLayoutCallPhone,areaLid,mBussinessLicense;
	private RelativeLayout mLayoutSalorDetail;
	private LinearLayout sServiceStation,mServiceStation,oServiceStation;//服务站
	private TextView sDuty,sTvCompany,mDuty,mTvCompany,oDuty,oTvCompany;//责任人
	private TextView  district_address,mTvIsJoin;
	private String[] sArr810;
	private int notproxygoods;
	private boolean isNotice;
	private ProgressDialog pd;
	public static boolean ruku=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_mystore_saler_detail);
			getProxyShop = getIntent().getParcelableExtra("businesDetail");
			isNotice=getIntent().getBooleanExtra("isNotice", false);
			initTitle();
			setBaseTitle("商家详情");
			initView();
			initShopData();
			getShopCount();

			//产生新的线程来获取 810的数据
			new clsChildThread().funCurrentDataThreadStart(MyStoreSalerDetail.this, Handler.mUIHandler,
					 App.getInstance(), "", "810", "" + getProxyShop.getShopid() + '\u0001'+"1");

			//读取文本内容
			new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "800");
			new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "810");
			funLoadTextToCtr();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void funLoadTextToCtr(){
		 //读取本地文本内容;
		String mTempValue = new clsDataBase().getLocalTextValue(this,"10", "800");
		//更改文本
		sArrTmp = clsBase.funSplitByString(mTempValue,"^");
		if(sArrTmp!=null){
			mPublicRegulation.setText(sArrTmp[0]);
			mTvRegulationDesc.setText(sArrTmp[1]);
			mTvWhatRegulation.setText(sArrTmp[2]);
			mTvWhyRegulation.setText(sArrTmp[3]);
		}
		//加载 责任人
		mTempValue = new clsDataBase().getLocalTextValue(this,"10","810");
		//拆分数据
		String[] sArrTmp= clsBase.funSplitByString(mTempValue,"^");
		if(sArrTmp!=null){
			sDuty.setText(sArrTmp[0]);
			mDuty.setText(sArrTmp[1]);
			oDuty.setText(sArrTmp[2]);
		}
	}

	/**
	 * 监听 通过回调用来赋值数据
	 */
	clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
		@Override
		public void funThreadNoticImagview(String sType, String sCache,
				String sReson) {
		}

		@Override
		public void funThreadNoticNowData(String sType, boolean IsOK,
				String[] sArr) {
			try {
				if (IsOK && sArr != null) {
					if ("810".equals(sType) && sArr.length > 1) {
						//拆分 主数据
						if(sArr.length>1){
							sArr810 = clsBase.funSplitBychar(sArr[1],'\u0001');
							if(sArr810.length == 7){
								sServiceStation.setVisibility(View.GONE);
								mServiceStation.setVisibility(View.GONE);
								oServiceStation.setVisibility(View.GONE);
								mTvIsJoin.setVisibility(View.VISIBLE);
								mTvIsJoin.setText(sArr810[6]);
							}else if(sArr810.length == 6){
								sServiceStation.setVisibility(View.VISIBLE);
								mServiceStation.setVisibility(View.VISIBLE);
								oServiceStation.setVisibility(View.VISIBLE);
								mTvIsJoin.setVisibility(View.GONE);
								sTvCompany.setText(sArr810[1]);
								mTvCompany.setText(sArr810[3]);
								oTvCompany.setText(sArr810[5]);
							}
						}

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * 刷新Button ,TextView控件数据
		 */
		@Override
		public void funThreadNoticTextview(TextView textProgress,
				String sprogress, String sType, String sCache) {
			funLoadTextToCtr();
		}

		@Override
		public void funThreadNoticThreadEnd(clsConnectBean mConnPO) {
		}

		@Override
		public void funThreadNoticeLoadView(String sType) {
		}
	});



	// 初始化控件
	private void initView() throws Exception {
		mTextType = (TextView) findViewById(R.id.txt_busines_detail_type);
		mTextQuickSale = (TextView) findViewById(R.id.txt_quick_sale);
		mTextNewGoodsNum = (TextView) findViewById(R.id.txt_new_goods_num);
		mRatainBar = (RatingBar) findViewById(R.id.rb_saler_goods);
		mLayoutSalorDetail = (RelativeLayout) findViewById(R.id.layout_toshopdetail);
		mLayoutSalorDetail.setOnClickListener(this);

		mTextPhonNumber = (TextView) findViewById(R.id.txt_busines_detail_phone);
		mLayoutCallPhone = (LinearLayout) findViewById(R.id.layout_call_salor);
		mLayoutCallPhone.setOnClickListener(this);

		Button ml=(Button) findViewById(R.id.gods_ku_btn);
		ml.setOnClickListener(this);
		mBtnExitProxy = (Button) findViewById(R.id.btn_exit_proxy);
		mBtnExitProxy.setOnClickListener(this);
		if(isNotice){
			Button ml2=(Button) findViewById(R.id.gods_ku_btn2);
			ml2.setOnClickListener(this);
			ml.setVisibility(View.GONE);
			ml2.setVisibility(View.VISIBLE);
			mBtnExitProxy.setVisibility(View.GONE);
		}

		mImageLogo = (ImageView) findViewById(R.id.img_busines_detail_logo);
		mTextAdress = (TextView) findViewById(R.id.txt_busines_detail_address);
		mTextCategory = (TextView) findViewById(R.id.txt_busines_detail_category);
		mTextName = (TextView) findViewById(R.id.txt_busines_detail_name);
		mTextDistance = (TextView) findViewById(R.id.txt_busines_detail_distance);
		mTextShopcount = (TextView) findViewById(R.id.txt_busines_detail_shopcount);
		mTextGoodsCount = (TextView) findViewById(R.id.txt_busines_detail_goodscount);
		mTextPersonCount = (TextView) findViewById(R.id.txt_busines_detail_personcount);

		areaLid=(LinearLayout) findViewById(R.id.areaLid);
		district_address=(TextView) findViewById(R.id.district_address);

		mBussinessLicense= (LinearLayout) findViewById(R.id.ll_bussiness_license);
		mBussinessLicense.setOnClickListener(this);
		mTvWhatRegulation = (TextView) findViewById(R.id.what_public_regulation);
		mTvWhatRegulation.setOnClickListener(this);
		mTvWhyRegulation = (TextView) findViewById(R.id.why_public_regulation);
		mTvWhyRegulation.setOnClickListener(this);
		mPublicRegulation = (TextView) findViewById(R.id.public_regulation);
		mTvRegulationDesc = (TextView) findViewById(R.id.tv_regulation_desc);

		sServiceStation = (LinearLayout) findViewById(R.id.s_service_station);
		sDuty = (TextView) findViewById(R.id.s_duty_officer);//服务站责任人
		sServiceStation.setOnClickListener(this);
		sTvCompany= (TextView) findViewById(R.id.s_company);
		mServiceStation = (LinearLayout) findViewById(R.id.m_service_station);
		mDuty = (TextView) findViewById(R.id.m_duty_officer);
		mServiceStation.setOnClickListener(this);
		mTvCompany= (TextView) findViewById(R.id.m_company);
		oServiceStation = (LinearLayout) findViewById(R.id.o_service_station);
		oDuty = (TextView) findViewById(R.id.o_duty_officer);
		oServiceStation.setOnClickListener(this);
		oTvCompany= (TextView) findViewById(R.id.o_company);
		mTvIsJoin = (TextView) findViewById(R.id.tvIsJoin);
	}

	// 初始化商家数据
	public void initShopData() {

		if (getProxyShop.getEnterprisetype() == 1) {
			mTextType.setText("个体工商户");
		} else {
			mTextType.setText("企业公司");
		}

		mRatainBar.setRating(getProxyShop.getDescscore());
		if(!TextUtils.isEmpty(getProxyShop.getLogo())){
			App.getInstance().getImageLoader().displayImage(getProxyShop.getLogo(), mImageLogo,
					UIUtils.getDisplayImageShop());
		}
		mTextName.setText(getProxyShop.getName());
		mTextCategory.setText(getProxyShop.getCategory());

		mTextAdress.setText(getProxyShop.getAddress());
		distance = getProxyShop.getDistance();
		if (distance < 1000) {
			mTextDistance.setText(distance + "米" + "  ");
		} else {
			mTextDistance.setText(distance / 1000.0 + "公里" + "  ");
		}
		LogTool.i("tel::"+getProxyShop.getTel());
		mTextPhonNumber.setText(getProxyShop.getTel());
		try {
			if(App.isArea){
				if(getProxyShop.getAdressStatu()!=null){
					if("1".equals(getProxyShop.getAdressStatu().toString().trim())){
						areaLid.setVisibility(View.VISIBLE);
						district_address.setText(getProxyShop.getProvince()+getProxyShop.getCity()+getProxyShop.getArea());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void intiCountData(String mCounts,String tats,String rukuSum){

	}

	@Override
	protected void onResume() {
		ruku=false;
		getShopCount();
		super.onResume();
	}

	@Override
	protected void onPause() {
		ruku=false;
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (getProxyShop != null) {
			Intent intent;
			switch (v.getId()) {
			case R.id.layout_call_salor:
				if (!TextUtils.isEmpty(mTextPhonNumber.getText().toString())) {
					intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:"
							+ mTextPhonNumber.getText().toString());
					intent.setData(data);
					startActivity(intent);
				}
				break;
			case R.id.txt_quick_sale:
				proxyAllGoods();
				break;
			case R.id.ll_bussiness_license:// 营业执照
				startActivity(new Intent(this, ClauseActivity.class).putExtra(
						"state", 10).putExtra("factoryid",
						getProxyShop.getShopid()));
				break;

			case R.id.what_public_regulation:// 公约
				if (sArrTmp!=null&&sArrTmp.length>4&&sArrTmp[4]!=null&&!"".equals(sArrTmp[4])) {
					startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 11)
							.putExtra("urls", Urls.BASE_URL + sArrTmp[4]).putExtra("title", ""));
				}

				break;
			case R.id.why_public_regulation:// 公约
				if (sArrTmp!=null&&sArrTmp.length>5&&sArrTmp[5]!=null&&!"".equals(sArrTmp[5])) {
					startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 11)
							.putExtra("urls", Urls.BASE_URL + sArrTmp[5]).putExtra("title", ""));
				}

				break;
				/*****************************服务站、责任人********************************/
			case R.id.s_service_station:// 区域服务站
				if (sArr810 != null)
					startActivity(new Intent(this, ServiceStationActivity.class).putExtra("service",sArr810[0]));
				break;
			case R.id.m_service_station:// 区域经理
				if (sArr810 != null)
					startActivity(new Intent(this, ManagerActivity.class).putExtra("manager",sArr810[2]));
				break;
			case R.id.o_service_station:// 市场专员
				if (sArr810 != null)
					startActivity(new Intent(this, OpeartorActivity.class).putExtra("opeartor",sArr810[4]));
				break;
			case R.id.btn_exit_proxy:
				exitProxy();
				break;
			case R.id.gods_ku_btn:
				ruku=true;
				startActivity(new Intent(MyStoreSalerDetail.this, MyStoreGoodsSearch.class).putExtra("ruku", true).putExtra("isCangku", false)
						.putExtra("isShangjia", false).putExtra("shopid", getProxyShop.getShopid()).putExtra("myshopid", getProxyShop.getAppmyshopid()));
				break;
			case R.id.gods_ku_btn2:
				try {
					ruku=true;
					startActivity(new Intent(MyStoreSalerDetail.this, MyStoreGoodsSearch.class).putExtra("ruku", true).putExtra("isCangku", false)
							.putExtra("isShangjia", false).putExtra("shopid", getProxyShop.getShopid()).putExtra("myshopid", getProxyShop.getAppmyshopid()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}

	}

	/** 获取代理商家的统计数据 */
	private void getShopCount() {
		RequestParams params = new RequestParams();
		params.put("shopid", "" + getProxyShop.getShopid());
		params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
		Http.post(this, Urls.GET_SHOP_COUNT, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("获取代理商家统计数据-->" + result);
						StateParser p = new StateParser();
						try {
							Integer state = p.parseJSON(result);
							if (state == 100) {
								JSONObject json = new JSONObject(result).getJSONObject("data");
								String countShop = json.getString("shopcount");
								String countGood = json.getString("goodscount");
								String countPerson = json.getString("personcount");
								notproxygoods=json.getInt("notproxygoods");
								if (!TextUtils.isEmpty(countShop)) {

									mTextShopcount.setText(countShop);
								} else {
									mTextShopcount.setText("暂无");
								}
								if (!TextUtils.isEmpty(countGood)) {

									mTextGoodsCount.setText(countGood);
								} else {
									mTextGoodsCount.setText("暂无");
								}

								if (!TextUtils.isEmpty(countPerson)) {

									mTextPersonCount.setText(countPerson);
								} else {
									mTextPersonCount.setText("暂无");
								}
								if(notproxygoods!=0){
									mTextNewGoodsNum.setText(""+getProxyShop.getNotproxygoods());
									mTextQuickSale.setOnClickListener(MyStoreSalerDetail.this);
								}else {

									mTextNewGoodsNum.setText("无新增商品");
									mTextNewGoodsNum.setBackgroundDrawable(new ColorDrawable(0));
									mTextNewGoodsNum.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
									mTextQuickSale.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_coners_black));
									mTextQuickSale.setTextColor(getResources().getColor(R.color.text_medium_gray_color));

								}
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStoreSalerDetail.this, error.parseJSON(result));
							} else {
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 退出 代理商家
	 */
	private void exitProxy() {
		RequestParams params = new RequestParams();
		params.put("myshopid", "" + getProxyShop.getAppmyshopid());
		params.put("shopid", "" + getProxyShop.getShopid());
		params.put("shoprefid", "" + getProxyShop.getAppsaleandshoprefid());
		Http.post(this, Urls.EXIT_PROXY, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("退出代理商家-->" + result);
						StateParser p = new StateParser();
						try {
							Integer state = p.parseJSON(result);
							if (state == 100) {
								if(MyStoreDaiLiShangJia.getInstance().getProxyShopList!=null&&MyStoreDaiLiShangJia
										.getInstance().getProxyShopList.size()>0){
									for(int i=0;i<MyStoreDaiLiShangJia.
											getInstance().getProxyShopList.size();i++){
										if(MyStoreDaiLiShangJia
												.getInstance().getProxyShopList.get(i)
												.getShopid()==getProxyShop.getShopid()){
											MyStoreDaiLiShangJia
											.getInstance().getProxyShopList.remove(i);
											MyStoreDaiLiShangJia
											.getInstance().adapter.notifyDataSetChanged();
										}
									}
								}
								ToastUtils.makeText(MyStoreSalerDetail.this,
										"已退出帮销");
								MyStoreSalerDetail.this.finish();
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStoreSalerDetail.this,
										error.parseJSON(result));
							} else {
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 上架所有商家商品
	 */
	private void proxyAllGoods() {
		pd=new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("myshopid", "" + getProxyShop.getAppmyshopid());
		params.put("shopid", "" + getProxyShop.getShopid());
		Http.post(this, Urls.PROXY_SHOP_ALL_GOODS, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("上架所有商家的商品-->" + result);
						StateParser p = new StateParser();
						try {
							Integer state = p.parseJSON(result);
							if (state == 100) {
								pd.dismiss();
								if(MyStoreDaiLiShangJia.getInstance()!=null&&MyStoreDaiLiShangJia.getInstance().getProxyShopList!=null&&MyStoreDaiLiShangJia
										.getInstance().getProxyShopList.size()>0){
									for(int i=0;i<MyStoreDaiLiShangJia.
											getInstance().getProxyShopList.size();i++){
										if(MyStoreDaiLiShangJia
												.getInstance().getProxyShopList.get(i)
												.getShopid()==getProxyShop.getShopid()){
											if(notproxygoods!=0){
											MyStoreDaiLiShangJia
											.getInstance().getProxyShopList.get(i)
											.setSellgoods(getProxyShop.getSellgoods()+notproxygoods);
											MyStoreDaiLiShangJia
											.getInstance().getProxyShopList.get(i)
											.setNotproxygoods(0);
											MyStoreDaiLiShangJia
											.getInstance().adapter.notifyDataSetChanged();
											}
										}
									}
								}
								mTextNewGoodsNum.setText("无新增商品");
								mTextNewGoodsNum.setBackgroundDrawable(new ColorDrawable(0));
								mTextNewGoodsNum.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
								mTextQuickSale.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_coners_black));
								mTextQuickSale.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
								ToastUtils.makeText(MyStoreSalerDetail.this,
										"成功新增所有商品");
							} else if (state == 120) {
								pd.dismiss();
								App.getInstance().getKey();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStoreSalerDetail.this,
										error.parseJSON(result));
							} else {
								pd.dismiss();
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}
					}
				});
	}

}
