/*
 * Task-center screen with two tabs, for grabbed tasks and for published tasks, in a ViewPager
 * linked to a TabPageIndicator, plus the confirm-then-delete flow that their rows use. A fragment
 * calls alertDeleteTask or alertDeleteGrabTask, which store the ids and the row view in fields and
 * open DialogActivity for a result. onActivityResult then reads those fields and either re-enables
 * the row or shows the progress dialog and posts the deletion. On status 100 the matching entry is
 * removed from the owning fragment's list, reached through that fragment's static getInstance, and
 * its adapter is notified.
 */
package com.caltevex.sysj.ui.home.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;

import org.apache.http.Header;
import org.json.JSONException;

public class PublicCenterTask  extends BaseActivity implements ViewPager.OnPageChangeListener{

	/**
	 * Set at the end of onCreate and never cleared by this class, so it keeps the most recently
	 * created instance.
	 */
	private static PublicCenterTask instance;

	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private static final String[] TITLE = new String[] { "我抢的任务", "我发布的任务"};
	public String goodsId;
	/**
	 * Pending deletion state: taskid, grabId, appTaskId and mLayoutDelte are written by the alert
	 * methods and read back in onActivityResult, so only one deletion can be pending at a time; a
	 * second alert overwrites the first.
	 */
	private int taskid;
    private ProgressDialog pd;
    private int grabId;
    private int appTaskId;
    LinearLayout mLayoutDelte;
	/**
	 * Request codes for the confirmation dialog; onActivityResult uses them to tell the two kinds
	 * of deletion apart.
	 */
	private final int DELETE_TASK = 0x001;   // 删除任务

	private final int DELETE_GRAB_TASK = 0x002;   // 删除抢的任务

	private final int REFRESH_TASK = 0x003;

	private final int REFRESH_GRAB_TASK = 0x004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_info);

		initTitle();
		setBaseTitle("任务中心");
		setHideMenu();
		initViews();
        pd=new ProgressDialog(this);
        pd.setMessage("正在删除任务请稍等..");
        pd.setCanceledOnTouchOutside(false);

		// Tab to open on start; 0, the first tab, when the intent has none.
		int toTab = getIntent().getIntExtra("tab", 0);
		// The launching intent must carry extras, since getExtras() returns null when it has none.
		goodsId=getIntent().getExtras().getString("goodsid");

		GoodsInfoTabAdapter tabAdapter = new GoodsInfoTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(tabAdapter);

		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
		viewPager.setCurrentItem(toTab);
		instance = this;
	}

	public static PublicCenterTask getInstance(){
		return instance;
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_goods_info);
		// With only two pages, a limit of 1 keeps both fragments alive while either one is shown.
		viewPager.setOffscreenPageLimit(1);
		indicator = (TabPageIndicator) findViewById(R.id.goods_info_indicator);
	}

	class GoodsInfoTabAdapter extends FragmentPagerAdapter {

		public GoodsInfoTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE for any position.
			return TITLE[position % TITLE.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle mBundle=new Bundle();
			mBundle.putString("goodsid",goodsId);
			// Position 0 pairs with the first title and position 1 with the second; getCount is 2,
			// so the pager never reaches the null fallback.
			switch (position) {
				case 0:
					return new TargetCenterSetTarget();

				case 1:
					return new TargetCenterRobed();

			}
			return null;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * 发起Activity的删除任务
	 */
	public void alertDeleteTask(int taskid,LinearLayout mLinyear){
        // Keeps the row so it can be made clickable again if the user cancels or the request
        // fails.
        mLayoutDelte =mLinyear;
        this.taskid=taskid;
		Intent mIntent = new Intent(PublicCenterTask.this, DialogActivity.class);
		mIntent.putExtra("title", "");                  // 标题
		mIntent.putExtra("msg", "你确定要删除此任务吗？");    // 显示内容
		mIntent.putExtra("istitle", false);             // 是否显示标题
		mIntent.putExtra("task_delte",true);
		startActivityForResult(mIntent, DELETE_TASK); // 回传参数
	}
	/**
	 * 发起抢的的Fragment的删除任务
	 */
	public void alertDeleteGrabTask(int grabId,int appTaskId,LinearLayout mLinyear){
        this.grabId=grabId;
        this.appTaskId=appTaskId;
        mLayoutDelte =mLinyear;
		Intent mIntent = new Intent(PublicCenterTask.this, DialogActivity.class);
		mIntent.putExtra("title", "");                  // 标题
		mIntent.putExtra("msg", "你确定要删除此任务吗？");    // 显示内容
		mIntent.putExtra("istitle", false);             // 是否显示标题
		mIntent.putExtra("task_delte",true);
		startActivityForResult(mIntent, DELETE_GRAB_TASK); // 回传参数
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result code leaves the stored row and ids
		// untouched.
		if(resultCode == Activity.RESULT_OK){
			if (requestCode==DELETE_TASK) {
				Bundle b = data.getExtras();
				// A flag of 2 cancels and re-enables the row; any other value, including 0 when
				// the extra is absent, goes ahead with the deletion.
				int flag=b.getInt("flag");
				if(flag==2){
                   mLayoutDelte.setClickable(true);
				}else {
                    pd.show();
					deleteTask(taskid);
				}
			}
			if(requestCode == DELETE_GRAB_TASK){
				Bundle b = data.getExtras();
				int flag=b.getInt("flag");
				if(flag==2){
                    mLayoutDelte.setClickable(true);
				}else {
                    pd.show();
					deleteGrabTask(grabId,appTaskId);
				}
			}

		}
	}
	/**
	 * 删除任务
	 * @param taskid
	 */
	public void deleteTask(int taskid) {
		RequestParams params=new RequestParams();
		params.put("taskid",taskid+"");
		Http.post(PublicCenterTask.this, Urls.DELETE_TASK, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String str=new String(responseBody);
				LogTool.i("删除任务"+str);
                StateParser stateParser=new StateParser();
                // The progress dialog is dismissed before parsing, so it closes on every success
                // path.
                pd.dismiss();
				try {
					Integer integer=stateParser.parseJSON(str);
					if(integer==100){
                        // Removes entries from the published-task fragment's list whose task id
                        // equals taskid, notifying its adapter after each removal.
                        for (int i=0;i<TargetCenterRobed.getInstance().myReleaseTaskList.size();i++){
                             if(TargetCenterRobed.getInstance().myReleaseTaskList.get(i).getApptaskinfoid()==taskid){
                                 TargetCenterRobed.getInstance().myReleaseTaskList.remove(i);
								 TargetCenterRobed.getInstance().adapter.notifyDataSetChanged();
                             }
						}

					}else if(integer==120){
						App.getInstance().getKey();
					}else if(integer==101){
						ErrorParser parser=new ErrorParser();
						String errorStr=parser.parseJSON(str);
						ToastUtils.makeText(PublicCenterTask.this, errorStr);
					}else {
						ToastUtils.makeTextError(PublicCenterTask.this.getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Within this request the row is made clickable again only here and in
					// onFailure.
					mLayoutDelte.setClickable(true);
					ToastUtils.makeTextError(PublicCenterTask.this.getApplicationContext());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A network failure is logged and reported to the user.
				LogTool.i("ComeHelpMe",error.toString());
				pd.dismiss();
				mLayoutDelte.setClickable(true);
				ToastUtils.makeTextError(PublicCenterTask.this.getApplicationContext());
			}
		});

	}
	/**
	 * 删除已抢任务任务
	 * @param grabId
	 * @param taskId
	 */
	public void deleteGrabTask(int grabId,int taskId) {
		RequestParams params=new RequestParams();
		// The server receives both the grab record id and the task id.
		params.put("grabtaskid",grabId+"");
		params.put("taskid",taskId+"");
		Http.post(PublicCenterTask.this, Urls.DELETE_GRAB_TASK, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String str=new String(responseBody);
				LogTool.i("删除已抢任务"+str);
                StateParser stateParser=new StateParser();
                pd.dismiss();
				try {
					Integer integer=stateParser.parseJSON(str);
					if(integer==100){
                        for (int i=0;i<TargetCenterSetTarget.getInstance().myGrabTasksList.size();i++){
                            // Removal from the grabbed-task fragment's list matches on the grab
                            // record id, not on the task id.
                            if(TargetCenterSetTarget.getInstance().myGrabTasksList.get(i).getAppgrabtasksid()==grabId){
								LogTool.i("haha"+taskid+"hehe"+TargetCenterSetTarget.getInstance().myGrabTasksList.get(i).getApptaskinfoid());
								TargetCenterSetTarget.getInstance().myGrabTasksList.remove(i);
								TargetCenterSetTarget.getInstance().adapter.notifyDataSetChanged();
                            }
                        }
					}
					else if(integer==120){
						App.getInstance().getKey();
					}else if(integer==101){
						ErrorParser parser=new ErrorParser();
						String errorStr=parser.parseJSON(str);
						ToastUtils.makeText(PublicCenterTask.this, errorStr);
					}else {
						ToastUtils.makeTextError(PublicCenterTask.this.getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mLayoutDelte.setClickable(true);
					ToastUtils.makeTextError(PublicCenterTask.this.getApplicationContext());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A network failure is logged and reported to the user.
				LogTool.i("ComeHelpMe",error.toString());
				pd.dismiss();
				mLayoutDelte.setClickable(true);
				ToastUtils.makeTextError(PublicCenterTask.this.getApplicationContext());
			}
		});

	}

}
