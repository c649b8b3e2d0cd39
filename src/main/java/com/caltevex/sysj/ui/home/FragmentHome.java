/*
 * Builds the home screen: an auto-scrolling banner from the app-wide image list, three tab pages
 * inside a scrollable header layout, a street label, and buttons for search, map, QR scanning and
 * a red-packet icon. A scan returns in onActivityResult, which pulls a factoryid from the scanned
 * URL and sends it through mHandler. mHandler posts it to the server and opens either quick pay
 * (via getShopInfo) or the business screen. The same scan text is also parsed as JSON and routed
 * through scannerFuncation and proxy. Red-packet requests run through clsChildThread with codes
 * "310" and "320", and their replies arrive in mDataHandler, which shows, hides or opens the
 * red-packet page. onCreateView must run first, because both handlers and the click paths use the
 * views it binds.
 */
package com.caltevex.sysj.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.AutoViewPager;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.entity.GetShopInfo;
import com.caltevex.sysj.entity.Parameters;
import com.caltevex.sysj.entity.ScannerParameters;
import com.caltevex.sysj.entity.SequenceImage;
import com.caltevex.sysj.entity.ShopidByFactoryid;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.GetShopInfoParser;
import com.caltevex.sysj.jsonparse.ScannerDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.scanner.CaptureActivity;
import com.caltevex.sysj.ui.home.adapter.SequenceImageAdapter;
import com.caltevex.sysj.ui.home.fragment.FindMyLoveFragment;
import com.caltevex.sysj.ui.home.scrollHeader.MyFragmentPagerAdapter;
import com.caltevex.sysj.ui.home.scrollHeader.ScrollAbleFragment;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.home.serchpage.HomeSerch;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Registered as the tab indicator's page listener and as the click listener for every button bound
 * in onCreateView.
 */
public class FragmentHome extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Index order matches the tab titles, so onPageSelected can pick the scroll container by page
	 * position.
	 */
	private ArrayList<ScrollAbleFragment> fragmentList;
	private TabPageIndicator indicator;

	/******************************** 顶部轮播图------开始 *********************************************/

	private FrameLayout mLayoutTopAuto;// 轮播图所在的布局
	private AutoViewPager vpImage;// 滚动条
	private CirclePageIndicator topIndicator;// 小圆圈

	/**
	 * Taken from App in onCreateView and replaced by an empty list when null, so setImage then
	 * loops zero times.
	 */
	public List<SequenceImage> sequenceImages;// 存放顺序图片的list

	/******************************** 顶部轮播图------结束 *********************************************/
	private ScrollableLayout mScrollLayout;

	private FindMyLoveFragment mFindMyLoveFragment;
	public TextView mTextCity;   //   城市标签
	public ImageView address_image;
	public ImageView more_shop;

	private LinearLayout nearSelectCity;
	private IImageView mScanCode, redpacket;	//	扫码的标志
	/**
	 * Set by each factoryid scan; the what=1 message carries its own reference to the same object.
	 */
	private RequestParams params;// 扫码后接口请求所带的参数
	/**
	 * Recreated by each scan flow; the response callbacks dismiss whichever dialog was assigned
	 * last.
	 */
	private ProgressDialog pd;  //  加载圈

	/**
	 * Matched against requestCode in onActivityResult to recognise the scanner's result.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Holds the server array from a "1"-typed "320" reply before PageActivity is started.
	 */
	public String[] ArrDataTmp; //  存放接口返回的数据

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment, so the
	 * delayed message from setJieDao's worker thread is handled there and can update views. what 0
	 * refreshes the street label and skips a null App.jiedao; what 1 posts a scanned factoryid.
	 */
	protected Handler mHandler = new Handler() {// 处理定位信息的handler
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if(App.jiedao == null) return;
				mTextCity.setText(App.jiedao);
			} else if (msg.what == 1) {// 扫码接口访问
				RequestParams params = (RequestParams) msg.obj;	// 拿出参数

				Http.post(getActivity(), Urls.GET_SHOPID_BY_FACTORYID, params, new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						String text = new String(responseBody);
						LogTool.i("扫码代理商家-->" + text);

						ShopidByFactoryid factory;

						try {
							factory = new Gson().fromJson(text.toString(), ShopidByFactoryid.class);
							// State 100 continues to a shop screen; 120 calls App.getKey; 101 and
							// every other state only close the dialog.
							int result = factory.getState();
							boolean key;
							if (result == 100) {
								Integer isopenpay = Integer.valueOf(factory.getData().getIsopenpay());
								// Only the exact string "1" makes key true, so a value such as "0"
								// gives false; key is passed on as the "isred" extra.
								if (factory.getData().getIsred().equals("1"))
									key = true;
								else
									key = false;
								// When isopenpay is "1", getShopInfo fetches the shop and opens
								// QuickPayActivity. Otherwise BusinessActivity opens at once,
								// carrying the scanned bangUserid.
								if (factory.getData().getIsopenpay().equals("1")) {
									getShopInfo(factory.getData().getShopid() + "");
								} else {
									startActivity(new Intent(getActivity(), BusinessActivity.class).putExtra("shopid", factory.getData().getShopid())
											.putExtra("flag", false).putExtra("isCream", true).putExtra("isred", key).putExtra("bangUserid",bangUserid));
								}
								// getShopInfo's request is asynchronous, so the dialog closes
								// before the shop info has arrived.
								pd.dismiss();
							} else if (result == 120) {
								pd.dismiss();
								App.getInstance().getKey();
							} else if (result == 101) {
								pd.dismiss();
							} else {
								pd.dismiss();
							}
						} catch (Exception e) {
							// Exceptions are printed, the dialog is closed and an error is shown.
							e.printStackTrace();
							pd.dismiss();
							ToastUtils.makeTextError(getActivity());
						}

					}

					// A failed request is logged, the dialog is closed and an error is shown.
					public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("text--->失败了");
						pd.dismiss();
						ToastUtils.makeTextError(getActivity());
					}
				});

			}
		}

		;

	};
    /**
     * Second '&'-separated part of the last scanned text, or empty if there is none; it is
     * forwarded to BusinessActivity.
     */
    String bangUserid = "";
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_near, container, false);

		sequenceImages = App.getInstance().sequenceImages;
		if (sequenceImages == null) {
			sequenceImages = new ArrayList<SequenceImage>();

		}

		// Asks for function "310" only when both App flags are set. The reply goes to
		// mDataHandler, which loads or hides the red-packet icon.
		if(App.isKuanJia && App.isRedPackback){
			new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler, App.getInstance(), "", "310", "");
		}

		vpImage = (AutoViewPager) view.findViewById(R.id.home_auto_pager);
		topIndicator = (CirclePageIndicator) view.findViewById(R.id.home_auto_indicator);
		setImage();

		more_shop = (ImageView) view.findViewById(R.id.more_shop);
		address_image = (ImageView) view.findViewById(R.id.after_image);
		address_image.setOnClickListener(this);
		more_shop.setOnClickListener(this);

		mLayoutTopAuto = (FrameLayout) view.findViewById(R.id.rl_head);
		// Banner height is two fifths of the screen width: 1080 px gives (1080*2)/5 = 432 px.
		mLayoutTopAuto.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (App.screenW * 2) / 5));
		mScrollLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// Two pages are kept alive on each side, so all three tab fragments stay created while the
		// user switches tabs.
		viewPager.setOffscreenPageLimit(2);	//	默认是1
		indicator = (TabPageIndicator) view.findViewById(R.id.near_info_indicator);
		fragmentList = new ArrayList<ScrollAbleFragment>();

		mFindMyLoveFragment = new FindMyLoveFragment();
		fragmentList.add(mFindMyLoveFragment);
		fragmentList.add(NearPeople.newInstance());
		fragmentList.add(NearShop.newInstance());

		List<String> strings = new ArrayList<String>();
		// Titles are listed in the same order as fragmentList; the adapter pairs them by index.
		String[] str = {"找你喜欢", "找人购物", "进店选购"};
		for (int i = 0; i < str.length; i++) {
			strings.add(str[i]);
		}

		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList,
				strings);

		viewPager.setAdapter(myFragmentPagerAdapter);
		// The scroll container starts as the first fragment. onPageSelected switches it to the
		// fragment of whichever tab is chosen.
		mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));

		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);

		// Static reference returned by getInstance; each new view replaces it, and it is null
		// before the first onCreateView.
		instance = this;

		mTextCity = (TextView) view.findViewById(R.id.main_city);
		setJieDao();
		mScanCode = (IImageView) view.findViewById(R.id.main_scan_code);

		// 选择所在附近
		nearSelectCity = (LinearLayout) view.findViewById(R.id.near_select_city);
		nearSelectCity.setOnClickListener(this);
		ImageView search = (ImageView) view.findViewById(R.id.main_serch_text);// 搜索
		search.setOnClickListener(this);
		mScanCode.setOnClickListener(this);

		redpacket = (IImageView) view.findViewById(R.id.red);
		redpacket.setOnClickListener(this);
		// The icon starts hidden when App.isRedPackback is false; mDataHandler may also hide it
		// after a reply.
		if(!App.isRedPackback) redpacket.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Receives clsConnectBean results from clsChildThread and acts only when issReturnChangeType
	 * is true and the access type is 3. Element 0 of the returned array is a type flag. A
	 * one-element array is ignored.
	 */
	public Handler mDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.obj.equals(null)) return;
				clsConnectBean clsData = (clsConnectBean) msg.obj;
				if (clsData.issReturnChangeType()) {
					if (clsData.getnAccessType() == 3) {
						String[] strArrAccessTempRet = clsData.getsReturnArrData();

						// A null array is replaced by a one-element message array, which nothing
						// after this point reads.
						if (strArrAccessTempRet == null) {
							strArrAccessTempRet = new String[1];
							strArrAccessTempRet[0] = "服务器无数据返回";
						} else if (strArrAccessTempRet.length == 1) {

						} else {
							String strType = strArrAccessTempRet[0];
							// Flag "1" with both App flags set: a "320" reply opens the red-packet
							// page, and any other reply (the "310" from onCreateView) loads the
							// icon image.
							if ("1".equals(strType)) {
								if(App.isKuanJia && App.isRedPackback){
									if ("320".equals(clsData.getsFunNm())){

										ArrDataTmp = strArrAccessTempRet;
										// Page data for PageActivity is passed as a string array
										// inside a bundle under "sArrPageData".
										String[] sArrPageData = new String[]{"320", "0", "0", "", "红包雨", ""};
										Bundle bundle = new Bundle();
										bundle.putStringArray("sArrPageData", sArrPageData);
										startActivity(new Intent(getActivity(), PageActivity.class).putExtra("bundle", bundle));
									} else {
										String strhong = strArrAccessTempRet[1];
										// Element 1 is split by clsBase. With two or more parts,
										// the first two are passed to funLoadImage with
										// MainActivity's UI handler; otherwise the icon is hidden.
										String[] str  = clsBase.funSplitBychar(strhong, 1);
										if(str.length > 1)
											new clsDataBase().funLoadImage(MainActivity.getInstance(), redpacket, MainActivity.getInstance().mUIHandler, "", "", str[0], str[1]);
										else{
											redpacket.setVisibility(View.GONE);
										}
									}
								} else{
									redpacket.setVisibility(View.GONE);
								}

							} else {
								// Only a "310" reply with a flag other than "1" hides the icon;
								// other function codes leave it as it is.
								if ("310".equals(clsData.getsFunNm()))
									redpacket.setVisibility(View.GONE);
							}
						}
					}
				}
			}catch(Exception e){
				// Any exception, such as an unexpected msg.obj type, is printed and swallowed, so
				// the icon keeps its current state.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.near_select_city:// 选择买家周围地址
				// Opens the map screen with both "assets" and "helper" set to false.
				startActivity(new Intent(getActivity(), PublicMap.class).putExtra("assets", false).putExtra("helper", false));
				break;
			case R.id.main_serch_text:// 搜索
				startActivity(new Intent(getActivity(), HomeSerch.class));

				break;
			case R.id.main_scan_code:// 扫码

				Intent intent = new Intent();
				intent.setClass(getActivity(), CaptureActivity.class);
				// startActivityForResult lets the scanner's result come back to this fragment's
				// onActivityResult with request code 1.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);

				break;
			case R.id.after_image:// 点击后隐藏
				if (address_image != null)
					address_image.setVisibility(View.GONE);
				break;
			case R.id.red:// 红包雨
				// Requests function "320"; mDataHandler opens PageActivity when the reply's flag
				// is "1".
				if(App.isKuanJia && App.isRedPackback)
					new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler, App.getInstance(), "", "320", "");

				break;
			case R.id.more_shop:// 点击后隐藏
				if (more_shop != null)
					more_shop.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Returns the fragment most recently assigned in onCreateView.
	 */
	public static FragmentHome getInstance() {
		return instance;
	}

	public static FragmentHome instance;

	/**
	 * Shows App.jiedao at once, then a worker thread queues one what=0 message delayed by 3 s.
	 * mHandler then rereads App.jiedao, picking up a value set in the meantime. Only a single
	 * refresh is scheduled per call.
	 */
	private void setJieDao() {
		mTextCity.setText(App.jiedao);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessageDelayed(msg, 3000);
			}
		}).start();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the scrollable header tied to the list of the visible tab; position runs from 0 to
		// 2 across the three fragments.
		mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 设置顶端图片
	 */
	public void setImage() {
		// Builds one ImageView per SequenceImage. If the fragment has no activity, it returns
		// before any adapter is set, so vpImage keeps its previous content. An empty list still
		// gets an adapter and starts auto-scrolling.
		List<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < sequenceImages.size(); i++) {
			SequenceImage shopDetailImage = sequenceImages.get(i);
			if (getActivity() != null) {
				ImageView view = new ImageView(getActivity());
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (App.screenW * 2) / 5));
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The image loader fetches and displays each path asynchronously with the
				// rectangle display options from UIUtils.
				App.getInstance().getImageLoader().displayImage(shopDetailImage.getImgpath(), view, UIUtils.getDisplayImageRectangle());
				Log.e("打印图片地址", "" + shopDetailImage.getImgpath());
				views.add(view);
			} else {
				return;
			}

		}
		SequenceImageAdapter adapter = new SequenceImageAdapter(getActivity(), views, sequenceImages);
		vpImage.setAdapter(adapter);
		// Uses the same two-fifths-of-width height as the banner container.
		vpImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (App.screenW * 2) / 5));
		topIndicator.setViewPager(vpImage);
		// Auto-scroll starts only after the adapter and the dot indicator are attached.
		vpImage.startAutoScroll();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The outer switch lets only RESULT_OK through; the inner switch then checks the request
		// code.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case SCANNIN_GREQUEST_CODE:
						if (resultCode == Activity.RESULT_OK) {
							Bundle bundle = data.getExtras();
							String scanLjs = bundle.getString("result");
                            String result = "";
							LogTool.i("text--->" + scanLjs);
                            if (scanLjs.length() > 0){
                                String[] parts = scanLjs.split("&");
                                result = parts.length > 0 ? parts[0] : "";
                                bangUserid = parts.length > 1 ? parts[1] : "";
							}
							if (result.contains("factoryid")) {

								// Splits at the literal '?'. The query "factoryid=12" is kept only
								// if it has a value after '=', and id then becomes "12".
								String[] urlParts = result.split("\\u003F");
								String factoryid = urlParts.length > 1 && urlParts[1].split("=").length > 1 ? urlParts[1] : null;
								if (factoryid != null && !"".equals(factoryid)) {
									String[] shopid = factoryid.split("=");
									final String id = shopid[1];

									// The dialog is created before the request, so the what=1
									// callbacks have one to dismiss.
									pd = new ProgressDialog(getActivity());
									pd.setMessage("请稍等...");
									pd.setCancelable(true);
									pd.show();

									params = new RequestParams();
									params.put("factoryid", id);
									LogTool.i("text--->" + scanLjs + "====" + id);
									LogTool.i("text--->" + scanLjs + "====" + params);
									// The request is not posted directly; it goes through mHandler
									// as what=1 after 100 ms.
									Message msg = new Message();
									msg.what = 1;
									msg.obj = params;
									mHandler.sendMessageDelayed(msg, 100);
									LogTool.i("text--->Http结束了");

								}
							} else {
								ToastUtils.makeText(getActivity(), "暂不支持结近之外的二维码");
							}

							// The whole scan text is also parsed as JSON, whatever the branch
							// above chose. Parse failures are only logged.
							try {
								ScannerDao scannerDao = new ScannerDao();
								ScannerParameters scannerParameters = null;
								scannerParameters = scannerDao.parseJSON(scanLjs);

								scannerFuncation(scannerParameters);
							} catch (Exception e) {
								LogTool.i("e::" + e.getMessage());
							}

						}
						break;

					default:
						break;
				}
		}
	}

	/**
	 * 扫码功能判断
	 *
	 */
	public void scannerFuncation(ScannerParameters scannerParameters) {
		// A null result shows "结果1为空", and a null parameter shows "结果2为空". Function code 1 opens a
		// shop, and code 2 only logs.
		if (scannerParameters != null) {
			LogTool.i("text--->来到scannerFuncation（）");
			if (scannerParameters.getParameter() != null) {
				LogTool.i("text--->选择");
				switch (scannerParameters.getFunctioncode()) {
					case 1:
						LogTool.i("text--->1");
						// A user with a shop (flag 1) goes straight to BusinessActivity with
						// isScanner false; anyone else gets the proxy request.
						if (PrefUtils.getInstance().getIsHaveShop() == 1) {
							// 有商铺

							// 去商家详细界面
							startActivity(new Intent(getActivity(), BusinessActivity.class).putExtra("shopid", scannerParameters.getParameter().getShopid())
									.putExtra("flag", false).putExtra("isScanner", false));
						} else {
							proxy(scannerParameters.getParameter());
						}

						break;
					case 2:
						LogTool.i("text--->2");

						break;

					default:
						break;
				}

			} else {
				ToastUtils.makeText(getActivity(), "结果2为空");
			}

		} else {
			ToastUtils.makeText(getActivity(), "结果1为空");
		}

	}

	/**
	 * 扫码后请求代理商家信息并进入商家界面
	 */
	private void proxy(final Parameters parameters) {
		// Posts shopid and userid to SCAN_CODE_BY_SHOPGOODS. States 100 and 101 both open
		// BusinessActivity with the raw reply as "data", 120 calls App.getKey, and any other state
		// or a parse error shows the error toast.
		pd = new ProgressDialog(getActivity());
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();

		RequestParams params = new RequestParams();
		params.put("shopid", parameters.getShopid() + "");
		params.put("userid", PrefUtils.getInstance().getUserId() + "");

		Http.post(getActivity(), Urls.SCAN_CODE_BY_SHOPGOODS, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String shopinfo = new String(responseBody);
				LogTool.i("扫码代理商家-->" + shopinfo);

				StateParser stateParser = new StateParser();
				try {
					// StateParser returns only the state code; the full reply text is handed on
					// unparsed.
					Integer result = stateParser.parseJSON(shopinfo);
					if (result == 100) {

						pd.dismiss();

						startActivity(new Intent(getActivity(), BusinessActivity.class).putExtra("shopid", parameters.getShopid())
								.putExtra("flag", false).putExtra("isScanner", true).putExtra("data", shopinfo));

					} else if (result == 120) {
						pd.dismiss();
						App.getInstance().getKey();
					} else if (result == 101) {
						pd.dismiss();
						startActivity(new Intent(getActivity(), BusinessActivity.class).putExtra("shopid", parameters.getShopid())
								.putExtra("flag", false).putExtra("isScanner", true).putExtra("data", shopinfo));
					} else {
						pd.dismiss();
						ToastUtils.makeTextError(getActivity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pd.dismiss();
					ToastUtils.makeTextError(getActivity());
				}
			}

			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pd.dismiss();
				ToastUtils.makeTextError(getActivity());
			}
		});
	}

	/**
	 * Last shop info parsed by getShopInfo, kept as a field after QuickPayActivity is started.
	 */
	private GetShopInfo shopInfo;

	/**
	 * 获取商家信息并进入快捷支付界面
	 */
	public void getShopInfo(String shopId) {
		// Sends the app's current longitude, latitude and the shop id. The user id is appended to
		// the URL itself rather than sent as a parameter.
		RequestParams params = new RequestParams();
		params.put("lon", App.getInstance().lontitude + "");
		params.put("lat", App.getInstance().latitude + "");
		params.put("id", shopId + "");

		Http.post(getActivity(), Urls.GET_SHOP_INFO + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String text = new String(responseBody);
				LogTool.d("获取商家信息-->" + text);
				LogTool.d("shouldOverrideUrlLoading:" + text);
				StateParser stateParser = new StateParser();
				Integer result;
				try {
					result = stateParser.parseJSON(text);
					// Only state 100 parses the full reply and opens quick pay. The logo, ids, the
					// parsed object and its isopenpay value travel as extras.
					if (result == 100) {
						GetShopInfoParser shopInfoParser = new GetShopInfoParser();
						shopInfo = shopInfoParser.parseJSON(text);
						startActivity(new Intent(getActivity(), QuickPayActivity.class).putExtra("shopImg", shopInfo.getLogo())
								.putExtra("shopid", shopInfo.getId()).putExtra("recruitmentId", shopInfo.getRecruitmentId())
								.putExtra("data", shopInfo).putExtra("isCream", true).putExtra("isQuickPay", shopInfo.getIsopenpay())
								.putExtra("modelid", ""));
					} else if (result == 120) {
						App.getInstance().getKey();
					} else {
						result.intValue();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

}
