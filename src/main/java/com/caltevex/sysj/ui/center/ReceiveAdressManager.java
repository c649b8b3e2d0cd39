/*
 * Shows a form that either edits an existing shipping address or creates a new one, chosen by the
 * intent's "flag" extra. In edit mode, init fetches the address by its id. The fetch callback
 * parses the address into signAddresByAddressId, copies the province, city and county codes, and
 * posts message 1 so the handler fills the form. The city picker popup writes its pick into
 * addressText and the three code fields. The confirm button checks the form and posts either an
 * update or an add, and delete posts the id; each of these three requests finishes the activity
 * when the server state is 100. State 120 calls App.getKey, and state 101 shows the server's error
 * text in a toast.
 */
package com.caltevex.sysj.ui.center;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.citypicker.CityPicker;
import com.caltevex.sysj.entity.SignAddress;
import com.caltevex.sysj.entity.SignAddressByAddressId;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.SignAddressByAddIdPareser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.service.StartDbService;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveAdressManager extends BaseActivity implements View.OnClickListener {
	private EditText recevieName;
	private EditText postcode;
	private EditText addressDetail;
	private EditText recevieTel;
	private CheckBox setDefault; //设为默认地址
	private int defaultCode = 1; //判断是否设置为默认地址（1/2）
	private List<SignAddress> signListInfo =new ArrayList<SignAddress>();
	/**
	 * Holds the address parsed from the fetch response; the handler reads it to fill the form, and
	 * until a fetch succeeds it is an empty object.
	 */
	private SignAddressByAddressId signAddresByAddId=new SignAddressByAddressId();

	private TextView addressText;
	private PopupWindow mPopupWindow;
	/**
	 * flag true means edit mode: the delete button is shown, the address is fetched, and confirm
	 * sends an update instead of an add. When isdefulat is false, both add and update send "2"
	 * whatever the checkbox says.
	 */
	private boolean flag,isdefulat;
	/**
	 * Read from the extras only in edit mode; otherwise it stays 0.
	 */
	private int addressId;
	/** Region codes of the address text shown: the loaded address's, or the picker's last confirmed pick. */
	private String provinceCode = "", cityCode = "", countyCode = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recieve_adress_manager);
		initTitle();
		setBaseTitle("收货地址管理");
		setHideMenu();
		init();
	}

	private void init() {
		recevieName = (EditText) findViewById(R.id.receive_name);
		postcode = (EditText) findViewById(R.id.postcode);
		addressDetail = (EditText) findViewById(R.id.address_detail);
		recevieTel = (EditText) findViewById(R.id.receive_tel);
		setDefault = (CheckBox) findViewById(R.id.set_default);
		addressText = (TextView) findViewById(R.id.address_text);
		Button deletAdress = (Button) findViewById(R.id.adress_delete);
		deletAdress.setOnClickListener(this);
		Button AddAdress=(Button) findViewById(R.id.add_ok);
		AddAdress.setOnClickListener(this);
		// The default is true, so an intent without this extra opens edit mode, which reads
		// "addressid" from the extras.
		flag = getIntent().getBooleanExtra("flag",true);
		isdefulat=getIntent().getBooleanExtra("isdefulat", false);
		if(flag){
			deletAdress.setVisibility(View.VISIBLE);
			addressId =getIntent().getExtras().getInt("addressid");
			Log.i("AddrLog",addressId+":::::addressID");
			signAddressByAddressId(addressId);
		}else {
			deletAdress.setVisibility(View.GONE);
		}
		LinearLayout addCityInfo=(LinearLayout) findViewById(R.id.add_city_info);
		addCityInfo.setOnClickListener(this);
		// Maps the checkbox to defaultCode: checked gives 2, unchecked gives 1. The handler's
		// setChecked(true) for a loaded default address also fires this listener, so defaultCode
		// becomes 2 without a tap.
		setDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					defaultCode = 2;
					Log.i("AddrLog",""+ defaultCode);
				} else {
					defaultCode = 1;
					Log.i("AddrLog",""+ defaultCode);
				}
			}
		});
	}

	/**
	 * Each call inflates a new picker layout and replaces mPopupWindow. The picker's confirm
	 * button is wired to this activity's onClick, where the add_info_btn case copies the pick and
	 * dismisses this popup.
	 */
	public void showCityPicker() {
		View inflateView = LayoutInflater.from(this).inflate(R.layout.activity_city_picker, null);
		Button mButton = (Button) inflateView.findViewById(R.id.add_info_btn);
		mButton.setOnClickListener(this);
		// Full width and a third of the screen height, for example 640 pixels on a 1920-pixel
		// screen; the last argument makes it focusable.
		mPopupWindow = new PopupWindow(inflateView, LayoutParams.MATCH_PARENT, App.screenH / 3, true);
		mPopupWindow.setFocusable(true);
		// A background drawable is set so that touches outside the popup can dismiss it together
		// with setOutsideTouchable.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		mPopupWindow.showAtLocation(inflateView, Gravity.BOTTOM, 0, 10);
		// 添加pop窗口关闭事件
		mPopupWindow.setOnDismissListener(new poponDismissListener());

	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Starts StartDbService on every resume until its static isSaveFinish field equals 3.
		if (StartDbService.isSaveFinish != 3) {
			Intent intent = new Intent(ReceiveAdressManager.this,
					StartDbService.class);
			startService(intent);
		}
	}


	@Override
	public void onClick(View view) {
		// An exception thrown in any branch is caught and printed, so the click then has no
		// further effect.
		try {
			switch (view.getId()) {
				case R.id.add_city_info:
					showCityPicker();
					break;
				case R.id.add_info_btn:
					// The display text and the province, city and county codes sent later are
					// taken together from CityPicker's static fields.
					addressText.setText(CityPicker.getCity_string());
					provinceCode = CityPicker.selectProvinceCode;
					cityCode = CityPicker.selectCityCode;
					countyCode = CityPicker.selectAreaCode;

					Log.i("AddrLog",CityPicker.selectAreaCode+"area");
					Log.i("AddrLog",CityPicker.selectCityCode+"city");
					Log.i("AddrLog",CityPicker.selectProvinceCode+"province");
					// The popup is dismissed only after the text and codes are copied, so the
					// fields always match the confirmed pick.
					mPopupWindow.dismiss();
					break;
				case R.id.adress_delete:
					// Reads the id again from the intent extras; in edit mode this is the same
					// value as addressId.
					int addressIdDelet =getIntent().getExtras().getInt("addressid");
					signAddressDelete(addressIdDelet);
					break;
				case R.id.add_ok:
					// The checks run in order: region text, detailed address, name, then phone.
					// The first empty field shows a toast and stops. The postcode is not checked.
					// Appending "" turns the Editable into a String.
					if (TextUtils.isEmpty(addressText.getText() + "")) {
						ToastUtils.makeText(getApplicationContext(),
								"收货地址不能为空");
						return;
					}
					if (TextUtils.isEmpty(addressDetail.getText() + "")) {
						ToastUtils.makeText(getApplicationContext(),
								"详细地址不能为空");
						return;
					}
					if (TextUtils.isEmpty(recevieName.getText() + "")) {
						ToastUtils.makeText(getApplicationContext(),
								"收货人姓名不能为空");
						return;
					}
					if (TextUtils.isEmpty(recevieTel.getText() + "")) {
						ToastUtils.makeText(getApplicationContext(),
								"联系方式不能为空");
						return;
					} else if (!CommonUtils.checkPhoneNumber(recevieTel.getText().toString())) {
						ToastUtils.makeText(getApplicationContext(),
								"联系方式格式不正确");
						return;
					}
					if(flag){
						signAddressUpdate(addressId);
					}else {
						AddSignAddress();
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加地址
	 * */
	public void AddSignAddress(){
		// The request uses the current form values plus the region codes from the last picker
		// confirmation; with no pick they are empty strings.
		RequestParams params=new RequestParams();
		params.put("address", addressText.getText().toString());
		params.put("name", recevieName.getText().toString());
		params.put("tel", recevieTel.getText().toString());
		// The zip is sent as typed, even when empty, whereas the update sends null for a blank
		// zip.
		params.put("zip", postcode.getText().toString());
		// Example: if isdefulat is true and the box is unchecked, defaultCode is 1 and "1" is
		// sent; if isdefulat is false, "2" is sent.
		if(!isdefulat){
			params.put("isdefulat", "2");
		}else{
			params.put("isdefulat",""+ defaultCode);
		}
		// The codes are those of the pick confirmed with addressText.
		params.put("province", provinceCode);
		params.put("city", cityCode);
		params.put("county", countyCode);
		params.put("detailedaddress", addressDetail.getText().toString());
		// The user id from PrefUtils is appended to the add URL.
		Http.post(ReceiveAdressManager.this, Urls.SIGN_ADDRESS_ADD
						+ PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String s = new String(responseBody);
						LogTool.i("增加-->" + s);
						StateParser stpr = new StateParser();
						try {
							// Here 100 finishes the screen, 120 calls App.getKey, 101 shows
							// ErrorParser's message, and any other state shows a generic error
							// toast.
							Integer state = stpr.parseJSON(s);
							if (state==100) {
								ReceiveAdressManager.this.finish();
							} else if (state==120) {
								App.getInstance().getKey();
							} else if (state==101) {
								ErrorParser ers = new ErrorParser();
								ToastUtils.makeText(
										ReceiveAdressManager.this, ers.parseJSON(s));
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
	 * 删除地址
	 * */
	public void  signAddressDelete(int  id){
		RequestParams params=new RequestParams();
		// The address id is appended to the delete URL and the params are empty; the response
		// states are handled the same way as for an add.
		Http.post(ReceiveAdressManager.this, Urls.SIGN_ADDRESS_DELETE
						+ id, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String s = new String(responseBody);
						LogTool.i("删除-->" + s);
						StateParser stpr = new StateParser();
						try {
							Integer state = stpr.parseJSON(s);
							if (state==100) {
								ReceiveAdressManager.this.finish();
							} else if (state==120) {
								App.getInstance().getKey();
							} else if (state==101) {
								ErrorParser ers = new ErrorParser();
								ToastUtils.makeText(
										ReceiveAdressManager.this, ers.parseJSON(s));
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
	 * 根据地址ID查地址
	 * */
	public void  signAddressByAddressId(int id){
		RequestParams params=new RequestParams();
		// The address id is appended to the fetch URL; a success fills the form instead of
		// finishing the screen.
		Http.post(ReceiveAdressManager.this, Urls.SIGN_ADDRESS_GET
						+ id, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String s = new String(responseBody);
						LogTool.i("根据地址查询-->" + s);
						StateParser stpr = new StateParser();
						try {
							Integer state = stpr.parseJSON(s);
							if (state==100) {
								SignAddressByAddIdPareser   sigAdd=new SignAddressByAddIdPareser();
								// The entity comes from the parser, while the region codes are
								// read separately from the "data" object. optString yields "" for
								// a missing key instead of throwing.
								signAddresByAddId=sigAdd.parseJSON(s);
								JSONObject data = new JSONObject(s).getJSONObject("data");
								provinceCode = data.optString("province");
								cityCode = data.optString("city");
								countyCode = data.optString("county");
								// The form is filled by the handler for what == 1, and only after
								// the entity and the codes are set.
								handler.sendEmptyMessage(1);
							} else if (state==120) {
								App.getInstance().getKey();
							} else if (state==101) {
								ErrorParser ers = new ErrorParser();
								ToastUtils.makeText(
										ReceiveAdressManager.this, ers.parseJSON(s));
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
	 * Created in a field initializer while the activity is being constructed, so it is bound to
	 * that thread's looper.
	 */
	private Handler  handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				recevieName.setText(signAddresByAddId.getName());
				postcode.setText(signAddresByAddId.getZip());
				addressDetail.setText(signAddresByAddId.getDetailedaddress());
				recevieTel.setText(signAddresByAddId.getTel());
				// Like defaultCode, 2 marks the default address.
				if(signAddresByAddId.getIsdefulat()==2){
					setDefault.setChecked(true);
				}else{
					setDefault.setChecked(false);
				}
				// The codes were already set from the same response, so confirming without
				// reopening the picker resends the loaded province, city and county.
				addressText.setText(signAddresByAddId.getAddress());
			}
		}
	};

	/**
	 * 地址修改
	 * */
	public void  signAddressUpdate(int id){
		RequestParams params=new RequestParams();
		params.put("address", addressText.getText().toString());
		params.put("name", recevieName.getText().toString());
		params.put("tel", recevieTel.getText().toString());
		// The zip is trimmed, and a blank or whitespace-only zip becomes null instead of "".
		params.put("zip", postcode.getText().toString().trim().equals("")?
				null:postcode.getText().toString().trim());
		if(!isdefulat){
			params.put("isdefulat", "2");
		}else{
			params.put("isdefulat",""+ defaultCode);
		}
		params.put("province",provinceCode);
		params.put("city",cityCode);
		params.put("county", countyCode);
		params.put("detailedaddress", addressDetail.getText().toString());
		// The address id goes in the params, while the URL carries the user id.
		params.put("id", id+"");
		// Logs the params and the target URL before posting.
		Log.d("signAddressUpdate",params.toString()+"    " +Urls.SIGN_ADDRESS_UPDATE
				+ PrefUtils.getInstance().getUserId());
		Http.post(ReceiveAdressManager.this, Urls.SIGN_ADDRESS_UPDATE
						+ PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String s = new String(responseBody);
						LogTool.i("修改地址-->" + s);
						StateParser stpr = new StateParser();
						try {
							Integer state = stpr.parseJSON(s);
							if (state==100) {
								ReceiveAdressManager.this.finish();
							} else if (state==120) {
								App.getInstance().getKey();
							} else if (state==101) {
								ErrorParser ers = new ErrorParser();
								ToastUtils.makeText(
										ReceiveAdressManager.this, ers.parseJSON(s));
							} else {
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
