/*
 * Fetches the publishing user's task history from the server and lists it. onCreate reads the user
 * id from the launching intent, sets up the title and list view, then calls getTaskHistory, which
 * shows a progress dialog and posts the id. The response handler first reads a state code; on
 * state 100 it parses the same JSON into TaskHistory items and binds them through
 * HistoryLvAdapter. Other states either ask App for a key, show the server's error message, or
 * show a generic error toast.
 */
package com.caltevex.sysj.ui.home.task;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.TaskHistory;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.TaskHistoryDao;
import com.caltevex.sysj.ui.home.task.adapter.HistoryLvAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *发布者任务历史
 */
public class TaskSearchHistory extends BaseActivity{
	private ListView historyLv;
	private HistoryLvAdapter adapter;
	/**
	 * Read from the launching intent's extras under "userid"; if that key is absent, Bundle.getInt
	 * gives 0.
	 */
	private int userid;
	private List<TaskHistory> historyList;
	/**
	 * Created anew on each getTaskHistory call and dismissed in every branch of both response
	 * callbacks.
	 */
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_search_history);
		initTitle();
		userid = getIntent().getExtras().getInt("userid");
		LogTool.i("userid"+userid);
		setHideMenu();
		setBaseTitle("任务历史");
		initView();
		// Must run after initView, because the success callback sets the adapter on historyLv.
		getTaskHistory();
	}
	//初始化各控件
	private void initView(){
		historyLv = (ListView) findViewById(R.id.history_lv);
	}
	//获取任务历史
	public void getTaskHistory(){
		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		pd.setMessage("请稍等...");
		// Cancelable, so the user can close it with back while the request goes on; the callbacks
		// still call dismiss later.
		pd.show();
		RequestParams params = new RequestParams();
		// Sent as a string form field, so an id of 42 is posted as "42".
		params.put("userid", userid + "");
		LogTool.i("userid"+userid);
		Http.post(this, Urls.GET_TASK_HISTORY, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				TaskHistoryDao dao = new TaskHistoryDao();
				LogTool.i("历史任务"+json);
				StateParser parser = new StateParser();
				Integer state;
				try {
					// The state code and the task list are both parsed from this one response
					// string.
					state = parser.parseJSON(json);
					if(state.intValue() == 100){
						pd.dismiss();
						//解析任务列表
						historyList = dao.parseJSON(json);
						// Each successful call builds a fresh adapter, replacing any earlier one.
						adapter = new HistoryLvAdapter(TaskSearchHistory.this, historyList);
						historyLv.setAdapter(adapter);
					}else if(state.intValue() == 120) {
						pd.dismiss();
						// State 120 shows no list; the only action is App's getKey call.
						App.getInstance().getKey();
					} else if (state.intValue() == 101) {
						pd.dismiss();
						ErrorParser errorParser = new ErrorParser();
						// State 101 takes the server's own message through ErrorParser and shows
						// it as a toast.
						String errorMsg = errorParser.parseJSON(json);
						ToastUtils.makeText(TaskSearchHistory.this, errorMsg);
					} else {
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					pd.dismiss();
					e.printStackTrace();
					ToastUtils.makeTextError(getApplicationContext());
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pd.dismiss();
				ToastUtils.makeTextError(getApplicationContext());
				LogTool.i("ComeHelpMe", error.toString());
			}
			
		});
	}
}
