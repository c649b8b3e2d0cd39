/*
 * Shows the shop's warehouse goods in a grid with pull-to-refresh and load-more, and lets the user
 * pick up to 8 goods when the flag extra is set or 4 otherwise, then returns the picked count to
 * the caller. The refresh and load-more callbacks wait briefly in an AsyncTask, then call intData,
 * which posts the filter parameters to the warehouse endpoint. The response handler removes goods
 * whose ids are already in the comma list sb, then creates or appends to one of two adapters
 * chosen by flags. The confirm button is handed to that adapter, and its label carries the count
 * that is sent back. The running activity is exposed through a static field, so notifys,
 * clearAdapter and intDataAll can be called from outside it.
 */
package com.caltevex.sysj.ui.home.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ClearEditText;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetMyWareHouseDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.sysj.ui.home.task.adapter.PublicTaskRobGoodsSearchAdapter;
import com.caltevex.sysj.ui.home.task.adapter.PublicTaskRobGoodsSearchAdapter2;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class PublicTaskRobGoodsSearch extends BaseActivity implements
		BGARefreshLayout.BGARefreshLayoutDelegate {

	private GridView mGridView;
	public BGARefreshLayout mRefreshLayout;
	private ClearEditText mEdtSearch;
	private Button mBtnSearch;
	private int myshopid;
	/**
	 * One-based page sent with every request; it is reset to 1 on refresh and advanced on
	 * load-more only after a non-empty page.
	 */
	private int page = 1;
	private TextView taskSearchFilter;
	private Button taskRobSerchOk;
	/**
	 * Taken from the search box when search is tapped and sent as namekeyword; intDataAll blanks
	 * it.
	 */
	private String nameKeyWord = "";
	/**
	 * Latest page from the server after already-selected goods are removed; load-more reads its
	 * size to decide whether to advance page.
	 */
	private List<GetMyWareHouse> getMyWareHouseList;
	public PublicTaskRobGoodsSearchAdapter adapter;
	public PublicTaskRobGoodsSearchAdapter2 adapter2;
	public boolean myGoodsSerch = false;
	/**
	 * Sent as classifyid on each request; it is public so it can be set from outside, and
	 * intDataAll blanks it.
	 */
	public String classifyid = "";
    /**
     * True selects adapter, the "/8" label and the 8-goods message; false selects adapter2, "/4"
     * and the 4-goods message.
     */
    private boolean flags = false;
    private int size,num,size2;
    /**
     * Comma-separated ids of goods already chosen; matching goods are removed from every page, and
     * sb is passed to clear2.
     */
    private String sb,sb2;
    /**
     * 3 adds goodsStyle=1 and 4 adds goodsStyle=2; any other value, including the default 0, sends
     * no goodsStyle.
     */
    private int recomendtype;
    private CheckBox cb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_rob_goods_serch);
		initTitle();
		setBaseTitle("我的商品列表");
		size = getIntent().getExtras().getInt("size");
		flags = getIntent().getExtras().getBoolean("flag",false);
		sb = getIntent().getExtras().getString("sb","");
		size2 = size;
		sb2 = sb;
        recomendtype = getIntent().getExtras().getInt("recomendtype", 0);
		// parseInt throws NumberFormatException if the stored shop id is not numeric, so the
		// activity fails before its views are set up.
		myshopid = Integer.parseInt(PrefUtils.getInstance().getAppshopid());
		setHideMenu();
		intentView();
		// The label must keep the form "确认添加(n/m)" with a single-digit n, because the confirm
		// handler reads the count back from it.
		if (flags){
			taskRobSerchOk.setText("确认添加(0/8)");
		}else {
			taskRobSerchOk.setText("确认添加(0/4)");
		}

		instance = PublicTaskRobGoodsSearch.this;
	}

	public static PublicTaskRobGoodsSearch getInstance(){
		return instance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is only cleared while it still points here, so a newer instance created before
		// this one is destroyed stays reachable.
		if (instance == this) {
			instance = null;
		}
	}

    public static PublicTaskRobGoodsSearch instance;
    /**
     * Redraws whichever adapter flags selects; the adapter must already exist, since it is created
     * only by the first successful response.
     */
    public void notifys(){
		if (flags){
			adapter.notifyDataSetChanged();
		}else {
			adapter2.notifyDataSetChanged();
		}
	}

    public void alert() {
        if (flags) {
            startActivity(new Intent(this, DialogActivity.class).putExtra("msg",
                    "最多只能添加8个商品").putExtra("title", "").putExtra("istitle",
                    false));
        } else {
            startActivity(new Intent(this, DialogActivity.class).putExtra("msg",
                    "最多只能添加4个商品").putExtra("title", "").putExtra("istitle",
                    false));
        }
    }
	private void intentView() {
		mBtnSearch = (Button) findViewById(R.id.btn_myshop_goods_search);
		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyword is only stored here; the refresh started below sends it through
				// intData.
				nameKeyWord = mEdtSearch.getText().toString().trim();
                if (flags){
                    if (adapter != null) {
                        adapter.clear2(size,sb);
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    if (adapter2 != null) {
                        adapter2.clear2(size,sb);
                        adapter2.notifyDataSetChanged();
                    }
                }
				// Triggers onBGARefreshLayoutBeginRefreshing, which drops the adapter and reloads
				// from page 1 using the new keyword.
				mRefreshLayout.beginRefreshing();
			}
		});
		mEdtSearch = (ClearEditText) findViewById(R.id.edt_mygoods_search);
		taskSearchFilter = (TextView) findViewById(R.id.task_serch_filter);
		taskSearchFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myGoodsSerch = true;
				// Opens the category filter screen with the shop id and robserch=true, and marks
				// that this search was started.
				startActivity(new Intent(PublicTaskRobGoodsSearch.this,MyStroeSelfGodsSearch.class).putExtra("myshopid",myshopid).putExtra("robserch",true));
			}
		});
		taskRobSerchOk = (Button) findViewById(R.id.task_rob_serch_ok);
		mGridView = (GridView) findViewById(R.id.task_rob_goods_serch);
		// For "确认添加(3/8)", substring(5,6) yields "3", which is returned as the btnText extra
		// before the activity finishes.
		taskRobSerchOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the selected count is the digit at index 5 of "确认添加(n/m)"
				setResult(RESULT_OK, new Intent(PublicTaskRobGoodsSearch.this,PublicTaskRobGoodsAddInfo.class).putExtra("btnText",Integer.parseInt(taskRobSerchOk.getText().toString().substring(5,6))));
				finish();
			}
		});

		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
		// The delegate must be set before beginRefreshing, or the first load would never start.
		mRefreshLayout.setDelegate(this);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
				this, true);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

		mRefreshLayout.beginRefreshing();

	}

	/**
	 * Restarts paging but keeps the adapter, so the next response is appended to the cleared
	 * adapter through addMore.
	 */
	public void clearAdapter(){
		page = 1;
		if (flags){
			adapter.clear2(size,sb);
		}else {
			adapter2.clear2(size,sb);
		}

	}
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

		// When offline, a toast is shown and refreshing is ended at once, so the indicator does
		// not stay spinning.
		if (CommonUtils.isNetWorkConnected(this)) {

			new AsyncTask<      Void, Void, Void>() {
				@Override
				protected Void doInBackground( Void... params) {
					try {
						// The one-second delay runs off the main thread; onPostExecute then runs
						// on the UI thread, where touching the adapter is allowed.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					page = 1;
                    if (flags){
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            // Nulling the adapter makes the response handler build a new one and
                            // call setAdapter, instead of appending to the old rows.
                            adapter = null;
                        }
                    }else {
                        if (adapter2 != null) {
                            adapter2.clear();
                            adapter2.notifyDataSetChanged();
                            adapter2 = null;
                        }
                    }
					intData();
				}
			}.execute();
		} else {
			ToastUtils.makeTextWifi(this);
			mRefreshLayout.endRefreshing();
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		if (CommonUtils.isNetWorkConnected(this)) {

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					// After an empty page, page is not advanced, so the next load-more asks for
					// the same page again.
					if (getMyWareHouseList.size() != 0) {
						page++;
					}
					intData();
				}
			}.execute();
		} else {
			ToastUtils.makeTextWifi(this);
			mRefreshLayout.endRefreshing();
			return false;
		}
		// Returning true tells the refresh layout that loading is in progress; it is ended in the
		// response handler.
		return true;
	}

	/**
	 * Both callbacks end refreshing and loading-more whichever was active, so each request ends
	 * both indicators.
	 */
	private void getMyWareHouse(RequestParams params) {
		Http.post(this, Urls.GET_MY_WAREHOUSE, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String json = new String(responseBody);
						LogTool.i("获取我的商品库-->" + json);
						GetMyWareHouseDao dao = new GetMyWareHouseDao();
						StateParser sp = new StateParser();
						try {
							Integer parseJSON = sp.parseJSON(json);
							// 100 fills the grid, 120 calls getKey without retrying, 101 shows the
							// server's error text, and any other code shows a generic error.
							if (parseJSON == 100) {
								getMyWareHouseList = dao.parseJSON(json);
                                // drop goods that were already selected
                                Iterator<GetMyWareHouse> iterator = getMyWareHouseList.iterator();
                                GetMyWareHouse name;
                                while (iterator.hasNext()) {
                                    name = iterator.next();
                                    // Already-selected ids are matched as whole entries of the
                                    // comma list sb, so id 3 is not taken for a part of 13.
                                    if (("," + sb + ",").contains("," + name.getId() + ",")) {
                                        iterator.remove();
                                    }
                                }
                                // The first page after a refresh finds the adapter null and binds
                                // a new one; later pages are appended with addMore.
                                if (flags){
                                    if (adapter == null) {
                                        adapter = new PublicTaskRobGoodsSearchAdapter(PublicTaskRobGoodsSearch.this,taskRobSerchOk, getMyWareHouseList,size);
                                        mGridView.setAdapter(adapter);
                                    } else {
                                        adapter.addMore(getMyWareHouseList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }else {
                                    if (adapter2 == null) {
                                        adapter2 = new PublicTaskRobGoodsSearchAdapter2(PublicTaskRobGoodsSearch.this,taskRobSerchOk, getMyWareHouseList,size);
                                        mGridView.setAdapter(adapter2);
                                    } else {
                                        adapter2.addMore(getMyWareHouseList);
                                        adapter2.notifyDataSetChanged();
                                    }
                                }

							} else if (parseJSON == 120) {
								App.getInstance().getKey();
							} else if (parseJSON == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(
										PublicTaskRobGoodsSearch.this,
										error.parseJSON(json));
							} else {
								ToastUtils.makeTextError(PublicTaskRobGoodsSearch.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.makeTextError(PublicTaskRobGoodsSearch.this);
						}
						// This runs after every outcome, including a JSONException, so the
						// indicators stop even when no rows were added.
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();
					}
				});
	}

	/**
	 * Clears the keyword and classifyid and sends empty filters, starting again from page 1.
	 */
	public void intDataAll() {
		// Unlike intData, this sends no goodsStyle and uses clear2 rather than dropping the
		// adapter, so it needs an existing adapter.
		page = 1;
        if (flags){
            adapter.clear2(size,sb);
        }else {
            adapter2.clear2(size, sb);
        }
		nameKeyWord = "";
        classifyid = "";
		RequestParams params = new RequestParams();

		// Longitude and latitude are read from App's static fields at call time and sent as
		// strings.
		params.put("lon", App.lontitude + "");

		params.put("lat", App.latitude + "");

		params.put("myshopid", myshopid + "");

		params.put("page", page + "");

		params.put("saleflag", "1");

		params.put("namekeyword", "");

		params.put("classifyid", "");

		params.put("goodsstatus", "1");
		getMyWareHouse(params);
	}

	/**
	 * Shared by refresh and load-more; the page, keyword and classifyid in effect at call time
	 * decide what is fetched.
	 */
	public void intData() {
		RequestParams params = new RequestParams();

		params.put("lon", App.lontitude+"");

		params.put("lat", App.latitude+"");

		params.put("myshopid", myshopid+"");

		params.put("page", page+"");

		params.put("saleflag", "1");

		params.put("namekeyword", nameKeyWord);

		params.put("classifyid", classifyid);

		params.put("goodsstatus", "1");

        // Only recomendtype 3 and 4 narrow the results by goodsStyle.
        if (recomendtype == 3) {
            params.put("goodsStyle", "1");
        } else if (recomendtype == 4) {
            params.put("goodsStyle", "2");
        }
		getMyWareHouse(params);
	}

}
