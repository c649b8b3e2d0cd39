/*
 * Shows a shop's notice with its comment thread, and lets the user toggle the notice's like flag,
 * post comments or replies, delete a comment and open the shop's pages. Each server exchange is
 * started through clsChildThread with a string key, and the reply comes back to
 * funThreadNoticNowData in the Handler callback, which branches on that same key. The 530 reply
 * fills the header, meaning the title, the HTML body in the WebView, the author and the like
 * count, and when comments are allowed it requests the first 531 comment page. Later pages come
 * from loading more, and a successful 550 post reloads page 1. Shared fields link each click to
 * its reply: page and sArrs drive paging, while ishf, ispl, plnm and item tie a send or a delete
 * to its result.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetProxyShop;
import com.caltevex.sysj.ui.home.mystore.MyStoreSalerDetail;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.utils.InputManager;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.ShopDetailAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.customview.IMMListenerRelativeLayout;
import com.caltevex.sysj.zxCustomPackge.customview.InputWindowListener;

import java.util.ArrayList;

/**
 * Activity that acts as its own text watcher, click listener and BGARefreshLayout delegate, so the
 * comment box, the header buttons and bottom loading all call back into this one class.
 */
public class Notice_ShopDetailFragment extends BaseActivity implements
		TextWatcher, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	private WebView mWebView;
	ArrayList<String[][]> funNub400;
	private LayoutInflater inflater;
	private ImageView head;
	private boolean resetText;
	private int cursorPos;
	private String inputAfterText;
	private EditText mEditChat;
	private TextView mTextSend, title, name, nameone, plnub, plnubone,dangzang,jindianTv;
	private String[] sArrTv;
	private IMMListenerRelativeLayout ll;
	private LinearLayout layout, editll, redrainll, luckredll;
	/**
	 * plnm holds whichever comment id getFocus or setDelect stored last. The reply send and the
	 * delete confirmation both read it. dianlm holds the like flag from the 530 and 540 replies.
	 */
	private String noticenm, item, dianlm,plnubN,plnm,plnr;
	private ListView noticelist;
	private TextView textView;
	public InputManager imm;
	/**
	 * ishf is true while replying to a comment; ispl records whether the last send was a top-level
	 * comment, so the 550 failure dialog can pick its title.
	 */
	private boolean ispl, ishf;
	private View heng, plxt;
	private WebChromeClient webChromeClient;
	private TextView nullredTv, fenxiangTv;
	private RelativeLayout rl, shchurl;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this object, so
	 * destroying an older screen never clears a newer one.
	 */
	public static Notice_ShopDetailFragment instance;
	private String[] myData1,myData2,myData3;
	private TextView jieshi;
	private ShopDetailAdapter adapter;
	private BGARefreshLayout mRefreshLayout;
	private ProgressDialog pdHot;
	/**
	 * Starts as an empty array, so onBGARefreshLayoutBeginLoadingMore refuses to load more before
	 * the first page has arrived.
	 */
	private String[][] sArrs = new String[0][0];
	/**
	 * Comment page currently shown; a 531 reply on page 1 replaces the adapter's rows, while a
	 * reply on any later page appends to them.
	 */
	private int page = 1;
	/**
	 * Stays true until the adapter is first attached to the list, which happens once on whichever
	 * 531 or 530 path finishes first.
	 */
	private boolean bFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_shopdetaillayout);
		App.getInstance().addActivity(this);
		try {
			noticenm = getIntent().getStringExtra("noticenm");
			// Two requests keyed 530 and 535 are started with the notice id taken from the intent.
			// The 530 branch acts only when head is non-null, so it depends on analysis530 having
			// bound the header views.
			new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("530"), "530", noticenm);
			new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("535"), "535", noticenm);
			analysis530();
			instance = this;
			ll = (IMMListenerRelativeLayout) this.findViewById(R.id.detail);

			// Toggles the write icon on the comment box as the soft keyboard appears and
			// disappears, in step with onTextChanged.
			ll.setListener(new InputWindowListener() {

				@Override
				public void show() {
					try{
						// When replying, or when the box already holds text, the icon gets zero
						// bounds, so the box shows text only.
						if(ishf){
							Drawable nav_up = getResources().getDrawable(R.mipmap.write);
							nav_up.setBounds(0,0,0,0);
							mEditChat.setCompoundDrawables(nav_up, null, null, null);
							mEditChat.setPadding(5, 5, 10, 5);
						}
						if(mEditChat!=null){
							String editText = mEditChat.getText().toString().trim();
							if(editText!=null&&!"".equals(editText)){
								Drawable nav_up = getResources().getDrawable(R.mipmap.write);
								nav_up.setBounds(0, 0,0, 0);
								mEditChat.setCompoundDrawables(nav_up, null, null, null);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void hidden() {
					try{
						if(mEditChat!=null){
							Drawable nav_up = getResources().getDrawable(R.mipmap.write);
							nav_up.setBounds(0, 0,nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
							mEditChat.setCompoundDrawables(nav_up, null, null, null);
							mEditChat.setPadding(20, 5, 10, 5);
							// Closing the keyboard abandons a reply: the draft is cleared, reply
							// mode ends and the send button hides, so the next send becomes a
							// top-level comment.
							if(ishf){
								mEditChat.setText("");
								ishf=false;
								mTextSend.setVisibility(View.GONE);
							}
							String editText = mEditChat.getText().toString().trim();
							if(editText!=null){
								if("".equals(editText)){
									mEditChat.setHint("写下您的评论");
								}
							}else{
								mEditChat.setHint("写下您的评论");
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});

			initTitle();
			setHideMenu();
			setBaseTitle("商家通知");
			// Cancelable wait dialog that the 530 reply dismisses; the timer thread below covers
			// the case where that reply never arrives.
			pdHot = new ProgressDialog(this);
			pdHot.setMessage("请稍等...");
			pdHot.setCancelable(true);
			pdHot.show();
			// After 10 seconds, if the dialog is still showing, it is dismissed on the UI thread
			// and a load-failure toast is shown. If the 530 reply came first, nothing happens.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if (pdHot.isShowing()) {
									pdHot.dismiss();
									ToastUtils.makeText(Notice_ShopDetailFragment.this, "数据加载失败，请检查网络重新进入本界面");
								}
							} catch (Exception e) {

								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * @描述 方法描述：初始化View
	 */

	private void analysis530() throws Exception {
		// Binds the comment box and the header views. The header is inflated separately and
		// becomes the list's header view, so its views are found through headView and not through
		// the activity.
		try {
			inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
			View headView = inflater.inflate(R.layout.notice_list_headlayout, null);
			imm = InputManager.getInstances(this);

			editll = (LinearLayout) findViewById(R.id.editll);
			jieshi = (TextView) findViewById(R.id.jieshi);
			mEditChat = (EditText) findViewById(R.id.edt_home_serch);
			mTextSend = (TextView) findViewById(R.id.chat_send);
			mTextSend.setOnClickListener(this);
			mEditChat.setOnClickListener(this);
			mEditChat.addTextChangedListener(this);

			shchurl = (RelativeLayout) findViewById(R.id.shchurl);
			rl = (RelativeLayout) findViewById(R.id.rl);
			head = (ImageView) headView.findViewById(R.id.head_image);
			head.setOnClickListener(this);
			heng = headView.findViewById(R.id.hengview);
			title = (TextView) headView.findViewById(R.id.titlenotic);
			name = (TextView) headView.findViewById(R.id.name);
			nameone = (TextView) headView.findViewById(R.id.name_one);
			jindianTv = (TextView) headView.findViewById(R.id.jindianTv);
			jindianTv.setOnClickListener(this);
			plnub = (TextView) headView.findViewById(R.id.plnub);
			plxt = headView.findViewById(R.id.plxt);
			plnubone = (TextView) headView.findViewById(R.id.plnubone);
			mWebView = (WebView) headView.findViewById(R.id.webview);
			dangzang=(TextView)headView.findViewById(R.id.dangzang);
			dangzang.setOnClickListener(this);
			noticelist = (ListView) this.findViewById(R.id.noticelist);

			// Bottom loading is driven through this delegate; onBGARefreshLayoutBeginRefreshing is
			// empty, and the layout's first child view is hidden.
			mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh_help);
			mRefreshLayout.setDelegate(this);
			BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
			mRefreshLayout.setRefreshViewHolder(viewHolder);
			mRefreshLayout.getChildAt(0).setVisibility(View.GONE);
			// The adapter starts with the empty sArrs, and the 531 replies feed it rows later
			// through clear and addMore.
			adapter = new ShopDetailAdapter(this, sArrs,noticenm);
			// The header is added before setAdapter is called in the callback, which older
			// ListView versions require for header views.
			noticelist.addHeaderView(headView);
			noticelist.setStackFromBottom(false);

			webChromeClient = new WebChromeClient();

			// Any touch on rl hides the keyboard. Returning false lets the touch go on to its
			// normal handling.
			rl.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					imm.hideALlSoftInput();
					return false;
				}
			});
			ToastUtils.setOnTouch(noticelist, Notice_ShopDetailFragment.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chat_send:
				try {
					String content = mEditChat.getText().toString();
					// When getNub reports more than one, line breaks become spaces before
					// replaceBlank runs, and every remaining space is then turned into a newline.
					int count = NoticeFragment.getNub(content);
					if (count > 1) {
						content = NoticeFragment.replaceBlank(content.replaceAll("\\r|\\n", " ")).replaceAll(" ", "\n");
					} else {
						content = NoticeFragment.replaceBlank(content);
					}
					LogTool.d("------" + content);
					// In reply mode, the 550 payload is notice id, plnm and content joined by
					// '\001'. A top-level comment sends "0" in the middle field instead. ispl
					// remembers which kind was sent, for the failure dialog.
					if (ishf) {
						ispl = false;
						new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("550"), "550", noticenm + '\001' + plnm + '\001' + content);
						ishf = false;
					} else {
						ispl = true;
						new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("550"), "550", noticenm + '\001' + "0" + '\001' + content);
					}
					mEditChat.setText("");
					mEditChat.setHint("写下您的评论");
					imm.hideSoftInput(mEditChat);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.head_image:
				try {
					// myData2 comes from the 530 reply; its fourth field is the 532 request
					// argument, and the 532 reply opens the shop detail screen.
					new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("532"), "532", myData2[3]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.dangzang:
				try {
					// An empty like flag is sent as "0". The button stays unclickable until the
					// 540 branch, or the failure path, turns it back on, which blocks a second
					// request while one is in flight.
					if("".equals(dianlm)){
						dianlm="0";
					}
					new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("540"), "540", dianlm+'\001'+noticenm+'\001'+"0");
					dangzang.setClickable(false);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.jindianTv:
				try {
					// myData3 comes from the 530 reply: its first field is the shop id, stored in
					// PrefUtils and passed as an int, and a second field of "1" sets isred to
					// true, while any other value leaves it false. A non-numeric id throws and is
					// caught, so nothing opens.
					if(myData3!=null&&myData3.length>1){
						myData3[0]=myData3[0].trim();
						PrefUtils.getInstance().setPeopleShopid(myData3[0]);
						boolean red = false;
						if("0".equals(myData3[1])){
							red=false;
						}else if("1".equals(myData3[1])){
							red=true;
						}
						startActivity(new Intent(this, BusinessActivity.class).putExtra("shopid",Integer.valueOf(myData3[0])).putExtra("flag", false).putExtra("isred",red));
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;

		}
	}

	private void initSettings() throws Exception {
		mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Returning true for ACTION_MOVE keeps drag moves from reaching the WebView, so its
		// content does not scroll by dragging, while taps still pass through.
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_MOVE) {

					return true;
				}
				return false;
			}
		});
		// The app cache lives in the app-private "cache" directory with a limit of 1024 * 1024 *
		// 10 = 10,485,760 bytes.
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(App.getInstance().getDir("cache", Context.MODE_PRIVATE)
				.getPath());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheMaxSize(1024 * 1024 * 10);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDatabaseEnabled(true);
		// Web databases and geolocation permissions share the app-private "database" directory.
		String dir = App.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(dir);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// These clients replace the plain WebChromeClient that the 530 branch sets just before it
		// calls initSettings.
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.setWebViewClient(mWebViewClient);
	}

	private WebChromeClient mChromeClient = new WebChromeClient() {
		private View myView = null;
		private CustomViewCallback myCallback = null;

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Grants geolocation to every requesting origin for this request only; the false
			// argument means the grant is not remembered.
			callback.invoke(origin, true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
											long currentQuota, long estimatedSize,
											long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Quota is set to twice the estimate, e.g. an estimated 3 MB database gets a 6 MB
			// quota.
			long quota = estimatedSize * 2;
			try {
				quotaUpdater.updateQuota(quota);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
											 WebStorage.QuotaUpdater quotaUpdater) {
			// Same doubling for the app cache: needing 4 MB grants 8 MB.
			long quota = spaceNeeded * 2;
			try {
				quotaUpdater.updateQuota(quota);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			try {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onHideCustomView() {
			try {
				if (myView != null) {
					if (myCallback != null) {
						myCallback.onCustomViewHidden();
						myCallback = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	};

	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				view.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	};

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
	}


	/**
	 * Loading more is refused when no page has loaded or the last page held fewer than 10 rows,
	 * which is taken as the end. For example, a full 10-row page with page at 1 moves page to 2
	 * and sends "id\0012". endLoadingMore runs at the top of the callback, and on failure the page
	 * number is rolled back.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		try {
			if (sArrs == null) {
				return false;
			} else if (sArrs.length == 0) {
				return false;
			} else if (sArrs.length < 10) {
				return false;
			} else {
				page++;
				new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("531"), "531", noticenm + '\001' + page);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Stores the comment to delete, then asks for confirmation through DialogActivity with request
	 * code 1. onActivityResult sends the 546 request, and the 546 branch removes item from the
	 * adapter.
	 */
	public void setDelect(String item, String plnm,String plnr) throws Exception {
		this.plnm=plnm;
		this.plnr=plnr;
		this.item = item;
		startActivityForResult(new Intent(this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "是否删除").putExtra("isnoticeshop", true).putExtra("noticeshopid", plnm).putExtra("item", item + ""), 1);
	}

	/**
	 * Enters reply mode for comment type, showing old in the hint and opening the keyboard. The
	 * next chat_send posts a reply to plnm.
	 */
	public void getFocus(String type,boolean flag,String old) throws Exception{
		this.plnm=type;
		ishf=flag;
		mEditChat.setFocusable(true);
		mEditChat.setFocusableInTouchMode(true);
		mEditChat.requestFocus();
		mEditChat.setHint("回复:"+old);

		imm.totleShowSoftInput();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed dialog with request code 1 sends the delete, and only when a comment id
		// has been stored.
		if (resultCode == RESULT_OK && requestCode == 1) {
			try {
				if (plnm != null) {
					new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("546"), "546", plnm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		try {
			// Whitespace-only text counts as empty, so the send button hides. The icon is changed
			// only outside reply mode, because the keyboard listener manages it while replying.
			if (s.toString().trim().length() > 0) {
				mTextSend.setVisibility(View.VISIBLE);
				if(!ishf){
					Drawable nav_up = getResources().getDrawable(R.mipmap.write);
					nav_up.setBounds(0,0,0,0);
					mEditChat.setCompoundDrawables(nav_up, null, null, null);
					mEditChat.setPadding(2, 5, 10, 5);
				}
			} else {
				mTextSend.setVisibility(View.GONE);
				if(!ishf){
				Drawable nav_up = getResources().getDrawable(R.mipmap.write);
				nav_up.setBounds(0, 0,nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				mEditChat.setCompoundDrawables(nav_up, null, null, null);
				mEditChat.setPadding(20, 5, 10, 5);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Receives every reply; the key it gets matches the key passed to funCurrentDataThreadStart.
	 * The other callbacks are left empty.
	 */
	clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {

		@Override
		public void funThreadNoticImagview(String NoticeID, String oid, String noticeType) {

		}

		@Override
		public void funThreadNoticNowData(String sKey, boolean isSuccess, String[] data) {
			try {
				// Ends the bottom loading indicator for any reply, so it never stays spinning
				// after a failure or a non-531 key.
				if (mRefreshLayout != null) {
					mRefreshLayout.endLoadingMore();
				}

				if (isSuccess) {
					if (("531").equals(sKey)) {
						if (data != null) {
							if (head != null) {
								if (data.length > 1) {
									// A 531 reply is used only when data[0] is "1". data[1] holds
									// the rows, and data[2] holds the total comment count, which
									// also seeds plnubN for deletes.
									if (("1").equals(data[0])) {
										sArrs = clsBase.funConvertNetData(data[1]);
										try {
								    		int subnum = Integer.valueOf(data[2]);
								    		if(subnum==0){
								    			plnubone.setVisibility(View.VISIBLE);
												plnub.setVisibility(View.GONE);
												plxt.setVisibility(View.GONE);
												heng.setVisibility(View.GONE);
								    		}else{
												heng.setVisibility(View.VISIBLE);
								    			plnubone.setVisibility(View.GONE);
								    			plnub.setVisibility(View.VISIBLE);
												plxt.setVisibility(View.VISIBLE);
												plnubN=data[2];
												plnub.setText("评论数（" + data[2] + "）");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (sArrs != null) {
											if (sArrs.length != 0) {
												if (adapter != null) {
													// Page 1 replaces the rows, which also covers the
													// reload after a successful post; later pages append
													// to them.
													if (page == 1) {
														adapter.clear();
													}
													adapter.addMore(sArrs);
													adapter.notifyDataSetChanged();
												}
												// A short page adds the "all loaded" footer once.
												// The footer layout is built on first use and reused
												// after it is removed by a delete.
												if (sArrs.length < 10) {
													if (noticelist.getFooterViewsCount() == 0) {
														if (textView == null) {
															layout = new LinearLayout(Notice_ShopDetailFragment.this);
															textView = new TextView(Notice_ShopDetailFragment.this);
															textView.setText("已经全部加载完毕");
															LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
																	LinearLayout.LayoutParams.FILL_PARENT);
															params.setMargins(0, 20, 0, 10);
															textView.setLayoutParams(params);
															textView.setTextSize(13);
															textView.setGravity(Gravity.CENTER);
															layout.addView(textView);
														}
														noticelist.addFooterView(layout);
													}
												}
											}
										}
									}
								}
							}
						}
						// First 531 reply, even an empty one, attaches the adapter to the list.
						if (bFirst) {
							if (noticelist != null) {
								noticelist.setAdapter(adapter);
								bFirst = false;
							}
						}

					} else if (("532").equals(sKey)) {
						GetProxyShop shop;
						if (data != null) {
							if (data.length > 1) {
								if (("1").equals(data[0])) {
									shop = new GetProxyShop();
									String[] sArrTv = clsBase.funSplitBychar(data[1], 1);
									try {
										// With 14 or fewer fields the shop is passed on without
										// any of these values set. Distance and score are parsed
										// as doubles and truncated, so "3.7" becomes 3.
										if (sArrTv.length > 14) {
											shop.setAppsaleandshoprefid(Integer.valueOf(sArrTv[0]));
											shop.setShopid(Integer.valueOf(sArrTv[1]));
											shop.setName(sArrTv[2]);
											shop.setLogo(sArrTv[3]);
											shop.setAddress(sArrTv[4]);
											shop.setDistance((int) Double.valueOf(sArrTv[5]).doubleValue());
											shop.setTel(sArrTv[6]);
											shop.setEnterprisetype(Integer.valueOf(sArrTv[7]));
											shop.setCategory(sArrTv[8]);
											shop.setDescscore((int) Double.valueOf(sArrTv[9]).doubleValue());
											shop.setAppmyshopid(Integer.valueOf(sArrTv[10]));
											// Address fields are filled only when App.isArea is
											// set and field 11 is "1" or "0".
											if (App.isArea) {
												if ("1".equals(sArrTv[11])) {
													shop.setAdressStatu("1");
													shop.setProvince(sArrTv[12]);
													shop.setCity(sArrTv[13]);
													shop.setArea(sArrTv[14]);
												} else if ("0".equals(sArrTv[11])) {
													shop.setAdressStatu("0");
													shop.setProvince("");
													shop.setCity("");
													shop.setArea("");
												}
											}
									}

										startActivity(new Intent(Notice_ShopDetailFragment.this, MyStoreSalerDetail.class).putExtra("businesDetail", shop).putExtra("isNotice", true)
		);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					} else if (("530").equals(sKey)) {
						if (data != null) {
							if (head != null) {
								if (data.length > 1) {
									try {
										// A 530 reply with usable data dismisses the wait dialog,
										// which stops the timeout toast.
										if (pdHot != null)
											pdHot.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}

									// data[1] splits into title, HTML body, comments-closed flag,
									// like count, like flag, comment-count flag and status. A
									// status of "1" or "2" covers the screen with a message, hides
									// the input and returns early, so nothing below runs.
									myData1 = clsBase.funSplitBychar(data[1], 1);
									 dianlm=myData1[4];
									if("1".equals(myData1[6])){
										shchurl.setVisibility(View.VISIBLE);
										jieshi.setText("该通知已被商家删除");
										editll.setVisibility(View.GONE);
										return;
									}else if("2".equals(myData1[6])){
										shchurl.setVisibility(View.VISIBLE);
										jieshi.setText("你不再是该商家的帮销商无权限查看该通知");
										editll.setVisibility(View.GONE);
										return;
									}
									String str=myData1[3];
									// A flag of "0" gets the outline button style; an empty flag
									// keeps the default look; any other value gets the filled
									// style.
									if("0".equals(dianlm)){
										dangzang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_biankuang));
										Drawable nav_up = getResources().getDrawable(R.mipmap.zangf);
										nav_up.setBounds(0, 0,nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
										dangzang.setCompoundDrawables(nav_up, null, null, null);
										dangzang.setText(str);
										dangzang.setTextColor(getResources().getColor(R.color.near_shop_time_bgff));
									}else if("".equals(dianlm)||"0".equals(dianlm)){

									}else{
										dangzang.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_deep_ff_big));
										Drawable nav_up = getResources().getDrawable(R.mipmap.zangdf);
										nav_up.setBounds(0, 0,nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
										dangzang.setCompoundDrawables(nav_up, null, null, null);
										dangzang.setText(str);
										dangzang.setTextColor(getResources().getColor(R.color.white2));
									}

									myData2 = clsBase.funSplitBychar(data[2], 1);
                                    myData3 = clsBase.funSplitBychar(data[3], 1);
									title.setText(myData1[0]);
									name.setText(myData2[0]);
									nameone.setText(myData2[1]);
									clsDataBase dataBase = new clsDataBase();
									dataBase.funLoadImage(Notice_ShopDetailFragment.this, head, Notice_ShopDetailFragment.this.mUIHandler, "530", "", myData2[2], myData2[3]);

									dangzang.setText(myData1[3]);
									// With comments closed, no 531 request is sent, so the adapter
									// is attached here and the refresh layout shrinks to wrap its
									// content.
									if ("1".equals(myData1[2])) {
										plnubone.setText("该通知商家不允许评论");
										heng.setVisibility(View.GONE);
										plnubone.setVisibility(View.VISIBLE);
										plnub.setVisibility(View.GONE);
										plxt.setVisibility(View.GONE);
										editll.setVisibility(View.GONE);

										if (bFirst) {
											if (noticelist != null) {
												noticelist.setAdapter(adapter);
												bFirst = false;
											}
										}
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										params.setMargins(0, 0, 0, 0);
										mRefreshLayout.setLayoutParams(params);
									} else {
										if ("0".equals(myData1[5])) {
											plnubone.setText("还没有评论，写下第一条评论吧！");
											heng.setVisibility(View.GONE);
											plnubone.setVisibility(View.VISIBLE);
											plnub.setVisibility(View.GONE);
											plxt.setVisibility(View.GONE);
										}
										// When comments are open, page 1 is requested here; the
										// 531 branch then fills the list and the count.
										new clsChildThread().funCurrentDataThreadStart(Notice_ShopDetailFragment.this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("531"), "531", noticenm + '\001' + "1");
									}
									mWebView.loadDataWithBaseURL(null, myData1[1], "text/html", "utf-8", null);
									mWebView.getSettings().setJavaScriptEnabled(true);
									mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕
									mWebView.setWebChromeClient(webChromeClient);
									// initSettings runs after the body is loaded and installs
									// mChromeClient and mWebViewClient.
									initSettings();
								}
							}
						}
					} else if (("540").equals(sKey)) {
						if (data != null) {
							if (head != null) {
								if (data.length > 1) {
									// A returned flag of "0" lowers the shown count by one and
									// sets the outline style; other non-empty values raise it by
									// one with the filled style. For example, "12" becomes "11" or
									// "13". A non-numeric count throws and is caught, but the flag
									// below is still not stored.
									if (("0").equals(data[1])) {
										int num = Integer.valueOf(dangzang.getText().toString());
										num=num-1;
										dangzang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_biankuang));
										Drawable nav_up = getResources().getDrawable(R.mipmap.zangf);
										nav_up.setBounds(0, 0,nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
										dangzang.setCompoundDrawables(nav_up, null, null, null);
										dangzang.setText(num+"");
										dangzang.setTextColor(getResources().getColor(R.color.near_shop_time_bgff));
									}else if("".equals(data[1])||"0".equals(data[1])){

									}else{
										int num = Integer.valueOf(dangzang.getText().toString());
										num=num+1;
										dangzang.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_deep_ff_big));
										Drawable nav_up = getResources().getDrawable(R.mipmap.zangdf);
										nav_up.setBounds(0, 0,nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
										dangzang.setCompoundDrawables(nav_up, null, null, null);
										dangzang.setText(num+"");
										dangzang.setTextColor(getResources().getColor(R.color.white2));
									}
									// The new flag is kept, so the next click sends it as the
									// current state.
									dianlm=data[1];
								}
							}

						}
						// Re-enables the button on every successful 540 reply, even one with no
						// data.
						dangzang.setClickable(true);
					} else if ("546".equals(sKey)) {
						if (data != null) {
							if (head != null) {
								if (data.length > 1) {
									if (("0").equals(data[1])) {
											ToastUtils.makeText(Notice_ShopDetailFragment.this, "删除失败,稍后重试");
									} else if (("1").equals(data[1])) {
										ToastUtils.makeText(Notice_ShopDetailFragment.this, "成功");
										if (adapter != null) {
											// On success the stored item is removed from the
											// adapter and plnubN drops by one. Reaching 0 swaps
											// the count line for the empty-state text, and an
											// empty adapter loses its footer.
											adapter.selectOne(item);
											adapter.notifyDataSetChanged();
											int i=Integer.valueOf(plnubN);
											i=i-1;
											plnubN=i+"";
											if(i==0){
												plnub.setVisibility(View.GONE);
												plxt.setVisibility(View.GONE);
												plnubone.setVisibility(View.VISIBLE);
												heng.setVisibility(View.GONE);
											}else{
												plnub.setText("评论数（" + plnubN + "）");
												heng.setVisibility(View.VISIBLE);
											}
											if (adapter.getCount() == 0) {
												if (noticelist.getFooterViewsCount() > 0) {
													noticelist.removeFooterView(layout);
												}
											}
										}
									}
								}
							}
						}
					}else if ("550".equals(sKey)) {
						if (data != null) {
							if (head != null) {
								if (data.length > 1) {
									// data[1] splits into a status and, on failure, a message that
									// is shown in a dialog titled by ispl.
									String[] snoticeall = clsBase.funSplitBychar(data[1], 1);
									if (("0").equals(snoticeall[0])) {
										if(snoticeall.length>1){
											if(ispl){
												startActivity(new Intent(Notice_ShopDetailFragment.this, DialogActivity.class).putExtra("msg",snoticeall[1]).putExtra("title","评论失败").putExtra("isnoticepl",true));
											}else{
												startActivity(new Intent(Notice_ShopDetailFragment.this, DialogActivity.class).putExtra("msg",snoticeall[1]).putExtra("title","回复失败").putExtra("isnoticepl",true));
											}
										}
									} else if (("1").equals(snoticeall[0])) {
										ToastUtils.makeText(Notice_ShopDetailFragment.this, "成功");
										// After a successful post, paging restarts from page 1, so
										// the list is rebuilt and the new comment appears.
										page=1;
										new clsChildThread().funCurrentDataThreadStart(Notice_ShopDetailFragment.this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("531"), "531", noticenm + '\001' + page);
									}
								}
							}
						}
					}
				} else {
					// Any failed reply shows a network toast. A failed 540 re-enables the button,
					// and a failed 531 steps page back, e.g. 3 to 2, so the next load-more asks
					// for the same page again.
					ToastUtils.makeText(Notice_ShopDetailFragment.this, "网络异常，请重试");
					if (("540").equals(sKey)) {
						dangzang.setClickable(true);
					}
					if (("531").equals(sKey)) {
						if (page > 1) {
							page--;
						}
						if (bFirst) {
							if (noticelist != null) {
								noticelist.setAdapter(adapter);
								bFirst = false;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void funThreadNoticThreadEnd(clsConnectBean connectBean) {

		}

		@Override
		public void funThreadNoticeLoadView(String strHint) {

		}

		@Override
		public void funThreadNoticTextview(TextView mTextView, String strNoticethreadID, String oid, String noticeType) {

		}

	});

	public void setHideSoftInput() throws Exception {
		if (imm != null) {
			imm.hideSoftInput(mEditChat);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points to this activity.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the keyboard whenever the screen leaves the foreground.
		try {
			setHideSoftInput();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true at the first char outside the ranges accepted by isEmojiCharacter. For example,
	 * "ab" returns false, while a char of 0x1 or any surrogate half returns true. An empty string
	 * returns false.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * A char holds at most 0xFFFF, so the last range never matches. Surrogate halves 0xD800 to
	 * 0xDFFF, which encode characters above 0xFFFF, fall outside every range, as do 0xFFFE, 0xFFFF
	 * and most control chars.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) ||
				(codePoint == 0x9) ||
				(codePoint == 0xA) ||
				(codePoint == 0xD) ||
				((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
				((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
				((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
}
