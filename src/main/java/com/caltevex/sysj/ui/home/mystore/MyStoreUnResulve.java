/*
 * Loads a list for the logged-in user once, in onCreate, by posting to an endpoint with the user
 * id appended, and shows it in a ListView when the response status is 100. Otherwise, status 120
 * calls App's getKey, 101 shows the server's error text, and any other status shows a generic
 * error toast. Parse errors and network failures are only logged.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.UnresulveRecruitment;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UnresulveRecruitDao;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreUnResulvLvAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 小店营业统计//未处理
 * 
 */
public class MyStoreUnResulve extends BaseActivity {
	/**
	 * Set from the status-100 response before initView builds the adapter from it.
	 */
	private List<UnresulveRecruitment> unresulveRecruitmentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystore_unresulv);
		initTitle();
		setBaseTitle("未处理");
		getUnresulve();

	}
	
	/**
	 * Builds a new adapter around unresulveRecruitmentList on each call, so it must run after that
	 * list is assigned.
	 */
	private void initView(){
		ListView lv = (ListView) findViewById(R.id.unresulv_lv);
		lv.setAdapter(new MyStoreUnResulvLvAdapter(this, unresulveRecruitmentList));
	}
	
	/**
	 * 未处理 招聘总条数
	 */
	public void getUnresulve() {
		Http.post(this, Urls.GET_UNRESULVE_RECRUITMENTLIST+PrefUtils.getInstance().getUserId(),new RequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String json = new String(responseBody);
			LogTool.i("获取未处理条数"+json);
						UnresulveRecruitDao unresulveRecruitDao = new UnresulveRecruitDao();
						StateParser stateParser = new StateParser();
						Integer success;
						try {
							success = stateParser.parseJSON(json);
							if(success == 100){
								unresulveRecruitmentList = unresulveRecruitDao.parseJSON(json);
								initView();
							}else if(success == 120){
								App.getInstance().getKey();
							}else if(success == 101){
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(MyStoreUnResulve.this, errorParser.parseJSON(json));
							}else{
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// No message is shown to the user on failure; the list stays empty.
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}
}
