/*
 * Base fragment for pages. When its view is created it reads the current business code and page
 * parameters from the App object and derives the page code. When the third parameter is "1" it
 * also records a return entry. It then inflates a shared content layout, and its main LinearLayout
 * is cleared once the activity exists. Subclasses start background loads and submits with
 * mUIHandler as the reply target. The handler routes each clsConnectBean reply by access type into
 * view loading or the notifyObserver callbacks. A per-code submit map blocks a second submission
 * until the reply arrives, and a keyboard helper pads and scrolls a ScrollView while the soft
 * keyboard shows.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public abstract class PageFragment extends Fragment implements InfaceFragmentSon 
{
	/**
	 * This holds the fragment that ran onCreateView most recently. It is cleared when that
	 * fragment is destroyed.
	 */
	private static PageFragment instance;
	/**
	 * Root of the inflated content_layout; funRemoveAllView finds lymain inside it.
	 */
	protected View v;
	//存放所有子类碎片布局容器（key 是用来作为一个固定不变的标签存在）
	protected Vector<InfaceFragmentSon> vector = new Vector<InfaceFragmentSon>();
	/**
	 * Set from the App in funLoadFragmentSet and overwritten by funLoadDataToLocal with its first
	 * parameter.
	 */
	protected String sFunNumber;//存放业务逻辑Code
	protected ArrayList<String> Alist;//存放从本地库中查询到的数据
	protected String[] sArrData;//存放页面间跳转的参数
	protected String[] sArrDataTmp;//存放从连接多胎发挥的结构数组
	protected LayoutInflater lyinflater;//所需要使用Inflater
	protected String sYmnm;//页面内码Code，作为唯一标识存在
	protected ImageView KeyboardView;//加载软键盘时，用于占位的视图
	//当前页面下从MainAct获取的总容器
	protected LinearLayout lymain;
	protected Activity Activiy;
	protected App cPd;//存放使用到的Applocation对象
	protected Context ctx;
	
	//用于判断今次操作当前页面下当前业务逻辑单据,已经提交过数据，避免重复提交数据
	private Hashtable mSumbitNumberMap = new Hashtable();
	
	/**
	 * Only one of these two is set per funKeyBoardByEditText call, matching the type of the
	 * ScrollView's first child.
	 */
	LinearLayout lyTmpLayout = null;//用于加载软键盘时，临时存放当前布局
	RelativeLayout ryTmpLayout = null;//用于加载软键盘时,临时存放当前布局
	/**
	 * Scroll offset applied while the keyboard is up, kept so the hide branch can scroll back and
	 * then reset it to 0.
	 */
	int nHeiht = 0;//用于加载软键盘时，临时存储数据
	/**
	 * Decor view and listener currently registered, kept so they can be unregistered before a new
	 * registration or when the view is destroyed.
	 */
	private View mKeyboardRoot;
	private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;
	
	/**
	 * Created in funLoadFragmentSet, shown by route-1 submits and dismissed when a type 3 reply is
	 * handled.
	 */
	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//使Fragment在横竖屏切换时保存当前状态
		this.setRetainInstance(true);
	}
	public static PageFragment getInstance()
	{
		return instance;
	}

	/**
	 * 当Fragment 开始填充视图时调用
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before inflation so that Activiy, ctx, cPd, sYmnm, sArrData and pd are set before
		// any subclass code uses them.
		funLoadFragmentSet();//加载数据

		instance = this;

		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		v = inflater.inflate(R.layout.content_layout, container, false);
		lyinflater = inflater;
		// 返回当前布局
		return v;
	}

	/**
	 * lymain is first assigned here through funRemoveAllView, so every lymain lookup by tag needs
	 * this callback to have run.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		//删除当前产生的所有视图；在转屏时触发，用于之前产生的子视图不因转屏而全部消失现象
		funRemoveAllView();
	}
	
	@Override
	public void onDestroyView() {
		// Unregistering first stops later global-layout passes from scrolling or editing the
		// layouts of this destroyed view.
		funRemoveKeyboardListener();
		new clsImageUse().funDeleteAllViewMery(lymain);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clears the static only if no newer page has taken it since, so a later page stays
		// reachable.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	/**
	 * ******************************本装置封装方法***************************************
	 */
	/**
	 * 删除当前产生的所有视图；在转屏时
	 */
	protected void funRemoveAllView()
	{
		// lymain is looked up from the current v each time, so v must already be inflated.
		lymain = (LinearLayout) v.findViewById(R.id.content_mainly);//获取主内容布局
		// Emptying it drops child views left over from a previous creation of this retained
		// fragment.
		lymain.removeAllViews();
	}
	/**
	 * 从本地SQLite数据库查询数据,只返回单数组数据
	 * @param sArrData
	 */
	protected ArrayList<String> funGetLocalData(String[] sArrData)
	{
		// sArrData needs at least five entries, otherwise an ArrayIndexOutOfBoundsException is
		// thrown before any query.
		return new clsDataBase().funGetCshsj(
				ctx,
				sArrData[0], //今次页面使用到的功能业务逻辑Code
				sArrData[1], //当前页面内码
				sArrData[2], //#1#当前语句是否有下一条语句要执行
				sArrData[3], //开始行数
				sArrData[4]);//结束行数
	}
	protected ArrayList<String[][]> funGetLocalDataArr(String[] sArrData)
	{
		return new clsDataBase().funGetCshsjArr(
				ctx,
				sArrData[0], //今次页面使用到的功能业务逻辑Code
				sArrData[1], //当前页面内码
				sArrData[2], //#1#当前语句是否有下一条语句要执行
				sArrData[3], //开始行数
				sArrData[4]);//结束行数
	}
	/**
	 * 通过委托给线程，开启联多线程，获取图片
	 * @param obj
	 * @param sFlag
	 * @param sNa
	 * @param sNb
	 */
	protected void funGetBitmapByService(ImageView obj, String sFlag, String sNa, String sNb)
	{
		// The original tag is forwarded even when a view is passed in, so the reply can still be
		// matched by tag.
		String sTmpTag = sFlag;
		if (obj == null) {
			// With no view given, the view is looked up by tag in lymain; if neither yields one,
			// no request is started.
			obj = (ImageView) lymain.findViewWithTag(sFlag);
		}
		if (obj == null) return;
		new clsDataBase().funLoadImage(ctx, 
				obj, mUIHandler,
				sYmnm, //当前页面内码，由元素保存，当获取图片时，返回根据当前页面内码区分
				sTmpTag,
				sNa,     //图片类型
				sNb);    //图片内码
		LogTool.d("新框架日志","页面："+sYmnm+" "+"的PageFragment发起线程请求");
	}
	/**
	 * 通过委托给线程，开启联多线程，获取文字显示
	 * @param obj
	 * @param sFlag
	 * @param sNa
	 * @param sNb
	 */
	protected void funSetTextValueByService(TextView obj, String sFlag, String sNa, String sNb)
	{
		String sTmpTag = sFlag;
		// Unlike the image variant, the request is made even when no view is found, so obj may be
		// null here.
		if (obj == null && sFlag != null) {
			obj = (TextView) lymain.findViewWithTag(sFlag);
		}
		new clsDataBase().funLoadText(ctx, 
				obj, mUIHandler,
				sYmnm, //当前页面内码，由元素保存，当获取图片时，返回根据当前页面内码区分
				sTmpTag,
				sNa,     //图片类型
				sNb);    //图片内码
	}
	/**
	 * 数据加载到本地数据库，作为缓存
	 * @param sArrData
	 */
	protected void funLoadDataToLocal(String[] sArrData)
	{
		//将当前传递的数据进行解析，获取现在需要去查询的语句
		sFunNumber = sArrData[0];//获取请求业务逻辑Code
		//开始启用线程去本地库中获取数据
		new clsChildThread().funLocalCacheThreadStart(ctx, 
			mUIHandler,
			cPd, 
			sYmnm, 
			sFunNumber, 
			sArrData);
	}
	/**
	 * 数据加载到服务器
	 * @param sFunNumber
	 * @param sData
	 * @param nRoute
	 * @param sMess
	 */
	protected void funSubmitDataToService(String sFunNumber, 
			String sData, int nRoute, String sMess)
	{
		// Route 1 shows a cancelable dialog; it is shown even when the duplicate check below sends
		// nothing.
		if (nRoute == 1) {
			pd.setMessage(sMess);
			pd.setCancelable(true);
			pd.show();
		}
		// The business code stays marked "T" until the type 3 reply removes it. A second call with
		// the same code before that reply sends no request.
		if (mSumbitNumberMap.get(sFunNumber) == null) 
		{
			//开始启用线程去获取现在的最新数据
			new clsChildThread().funCurrentDataThreadStart(ctx,
				mUIHandler, 
				cPd,
				sYmnm,
				sFunNumber,
				sData);
			mSumbitNumberMap.put(sFunNumber, "T");//存入已经提交通知
		}
	}
	/**
	 * 加载软键盘
	 * @param fs
	 */
	protected void funKeyBoardByEditText(final ScrollView fs)
	{
		// Detaches the placeholder from the previous call's layout so it can be added to the new
		// one.
		if (KeyboardView != null && KeyboardView.getParent() != null) {
			((ViewGroup) KeyboardView.getParent()).removeView(KeyboardView);
		}
		lyTmpLayout = null;
		ryTmpLayout = null;
		// Only the scroll view's first child is used; a child that is neither layout type leaves
		// both fields null and no padding is added.
		if (fs.getChildAt(0) instanceof LinearLayout) {
			lyTmpLayout = (LinearLayout) fs.getChildAt(0);
		}
		if (fs.getChildAt(0) instanceof RelativeLayout) {
			ryTmpLayout = (RelativeLayout) fs.getChildAt(0);
		}
		// One placeholder ImageView is reused across calls.
		if (KeyboardView == null) {
			KeyboardView = new ImageView(ctx);
		}
		final View mRoot = Activiy.getWindow().getDecorView();
		// Each call replaces the listener that the previous call registered on the decor view.
		funRemoveKeyboardListener();
		mKeyboardRoot = mRoot;
		mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();// 提供了关于小部件的大小，以像素为单位的矩形
				mRoot.getWindowVisibleDisplayFrame(r);// 获取当前窗口的可见显示的区域
				int screenHeight = mRoot.getRootView().getHeight();// 获取根视图的当前高度
				// Example: root height 1920 and visible bottom 1100 give 820, above the 100 px
				// threshold, so the keyboard counts as shown; smaller gaps count as hidden.
				int keypadHeight = screenHeight - r.bottom;// 根视图显示高度-Rect显示高度=软键盘位置
				if (keypadHeight > 100) {
					// 软键盘弹出
					LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(cPd.getPageAct().nScreenWidth, keypadHeight);
					// The listener fires on every layout pass, so the placeholder is added only
					// when it is not already attached.
					if (KeyboardView.getParent() == null) {
						if (lyTmpLayout != null) {
							lyTmpLayout.addView(KeyboardView, lpm);
						}
						else if (ryTmpLayout != null) {
							ryTmpLayout.addView(KeyboardView, lpm);
						}
					}
					// Example: r.top 60 plus keypad 820 scrolls the view to y 880.
					nHeiht = r.top + keypadHeight;
					// 将布局向上偏移出键盘的高度
					fs.scrollTo(0, nHeiht);
				} else {
					// 输入法收起
					if (KeyboardView.getParent() != null) {
						// The LinearLayout is checked before the RelativeLayout. Both fields are
						// reset on each call.
						if (lyTmpLayout != null) {
							lyTmpLayout.removeView(KeyboardView);
						}
						else if (ryTmpLayout != null) {
							ryTmpLayout.removeView(KeyboardView);
						}
						// The parent check above means this scroll back and reset run once per
						// hide, not on every later layout pass.
						fs.scrollTo(0, -nHeiht);
						nHeiht = 0;
					}
				}	
			}
		};
		// The listener stays registered until the next call or onDestroyView removes it.
		mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
	}
	/**
	 * ******************************private方法****************************************
	 */
	/**
	 * 移除软键盘布局监听
	 */
	private void funRemoveKeyboardListener()
	{
		if (mKeyboardRoot != null && mKeyboardListener != null) {
			ViewTreeObserver vto = mKeyboardRoot.getViewTreeObserver();
			// Calling an observer that is no longer alive throws IllegalStateException, so a dead
			// one is skipped.
			if (vto.isAlive()) {
				vto.removeGlobalOnLayoutListener(mKeyboardListener);
			}
		}
		// Cleared even when nothing was removed, so a later call starts from a clean state.
		mKeyboardRoot = null;
		mKeyboardListener = null;
	}
	/**
	 * 加载视图数据
	 */
	private void funLoadFragmentSet()
	{
		// getActivity is non-null here because this runs from onCreateView while the fragment is
		// attached.
		Activiy = getActivity();
		ctx = Activiy.getApplicationContext();
		cPd = (App) Activiy.getApplication();
		sFunNumber = cPd.getPageAct().sNowGnqqh;//获取请求业务逻辑Code
		sYmnm = new clsBase().funGetYmnm(sFunNumber);
		cPd.setYmnm(sYmnm);//设置当前页面代号
		sArrData = cPd.getNextParam();//获取现在所需要使用的参数
		// The next-param array must hold at least five entries, because the return entry below
		// reads indexes 1 to 4.
		cPd.setDqymsfbl(sArrData[2]);
		//如果当前语句需要重新跳转至
		if (sArrData[2].equals("1")) {
			// The return entry joins code, page code, a forced "0" flag, start row and end row
			// with char 2, so it is never itself marked to return again.
			String sReturnYmcs = sFunNumber + '\002' + sArrData[1] + '\002' + "0" + '\002' + sArrData[3] + '\002' + sArrData[4];
			cPd.addReturnYmcs(sReturnYmcs);
		}
		// The dialog is built on the page activity held by the App, not on Activiy.
		pd = new ProgressDialog(cPd.getPageAct());
		// 当前进入页面数据日志
		LogTool.d("新框架日志", "已进入页面：" + sYmnm);
	}
	/**
	 * ************************别人调用本类的方法实现********************************************************
	 */
	/**
	 * 页面的左边“返回”按钮事件
	 * 如果本页面需要重写，则返回false
	 */
	public boolean funHeadLeftBtnFunction()
	{
		return true;
	}
	
	/**
	 * 页面右边方法按钮事件
	 * 在子页面添加“视图树监听”来控制当前页面时间
	 * 在本页面的返回键按钮
	 */
	public void funHeadRightBtnFunction()
	{	
	}
	
	/**
	 * 页面“返回”键事件,如果要获得返回事件，则重写并返回false
	 * 如果本页面需要重新拦截事件，则返回false
	 */
	public boolean funOnKeyDown(int keyCode,KeyEvent event)
	{
		return true;
	}
	/***
	 * ********************************消息应答函数********************************************************
	 */
	/**
	 * 接口实现函数：通知服务器返回来的数据Handler
	 * 只用作处理图片或者标题
	 */
	@Override
	public void notifyObserver1s(String sParams) {
		funThreadNoticeLoadView(sParams);
		return;
	}

	/**
	 * 接口实现函数：通知本地返回的数据Handler
	 */
	@Override
	public void notifyObserver3s(String sFunNo, boolean bResult, String[] sArrData) {
		funThreadNoticNowData(sFunNo, bResult, sArrData);
	}

	/**
	 * 接口实现函数：通知加载图片Handler
	 */
	@Override
	public void notifyObserver2s(String sFlag, String sNa, String sNb) {
		// Replies whose tag matches no ImageView in lymain are dropped.
		ImageView obj = (ImageView) lymain.findViewWithTag(sFlag);
		if (obj == null) return;//判断是否有此种实现元素
		new clsDataBase().funLoadPicView(ctx, obj, sNa, sNb);
		LogTool.d("新框架日志", "页面："+sYmnm+" "+"的Image显示图片 "+"图片类型："+sNa+"图片内码："+sNb);
	}

	/**
	 * 接口实现函数：通知加载文字信息Handler
	 */
	@Override
	public void notifyObserver4s(TextView obj, String sFlag, String sNa, String sNb) {
		// When no view is passed it is looked up by tag; the lookup result may be null and is
		// still passed on.
		if (obj == null) {
			obj = (TextView) lymain.findViewWithTag(sFlag);
		}
		new clsDataBase().funLoadTextView(ctx, obj, sNa, sNb);
		LogTool.d("新框架日志", "页面："+sYmnm+" "+"的Image显示图片 "+"图片类型："+sNa+"图片内码："+sNb);
		// After the text is loaded, the subclass hook receives the same view and parameters.
		funThreadNoticTextview(obj, sFlag, sNa, sNb);
	}
	
	/**
	 * 接口实现函数：通知当前线程状态
	 */
	@Override
	public void notifyObserver5s(clsConnectBean cCbean) 
	{
		funThreadNoticThreadEnd(cCbean);
	}
	
	/**
	 * 多线程中请求成功后实现的接口
	 * 通过Handler来实现，多线程Runnable和当前onCreateView主线程之间的交互使用
	 */
	public Handler mUIHandler = new Handler(){

		/**
		 * 当通知主线程更改UI
		 * 当获取到“webservice”返回来的数据，并且重新定向的时候，做一下回调
		 * 1、当前请求如果需要成功返回，则接口返回“跳转”信号，在Fragment层次进行判定
		 * 2、不做处理
		 */
		@Override
		public void handleMessage(Message msg) {
			// Messages without a bean are ignored.
			if (msg.obj == null) {
				return;
			}
			// Any other object type in msg.obj throws ClassCastException here.
			clsConnectBean cCbean = (clsConnectBean)msg.obj;//获得当前传递过来的线程的Bean
			//如果该线程返回后应该需要做页面跳转
			if (cCbean.issReturnChangeType()) 
			{
				//Handler接口调用返回后加载“标题”或者“图片信息”
				//	1 接口：当请求成功后，通过接口，根据返回参数判断如何加载
				if (cCbean.getnAccessType() == 1) {
					sArrDataTmp = cCbean.getsArrParam();
					// Exactly six parameters are required. Index 5 empty or "0" marks the last
					// statement: "0" goes on to notifyObserver1s, while "2" returns and waits.
					if (sArrDataTmp.length != 6) return;//判断当前参数是否足够
					//如果请求下的参数未达上Code和Index
					if (!(TextUtils.isEmpty(sArrDataTmp[5])
						|| sArrDataTmp[5].equals("0")) ) 
					{
						return;//如果当前执行语句不是最终执行的语句，则需要（或者需要等待）
					}
					notifyObserver1s(""+cCbean.getsFunNm());
				}
				//	2 接口：执行当前语句的界面载入过程
				else if (cCbean.getnAccessType() == 2) 
				{
					sArrDataTmp = cCbean.getsArrParam();//获取当前传递的所有参数
					if (sArrDataTmp.length != 6) return;//判定当前传递过来的数据个数是否足够
					// The appended char 1 and space keep a last empty field from being dropped by
					// split. Example: "a\001b\001" becomes four parts instead of two, and exactly
					// four are required.
					sArrDataTmp[3] = sArrDataTmp[3]+'\001'+" ";//处理未填写权限字段之前的字段防止少段异常
					String[] sAdata = sArrDataTmp[3].split(String.valueOf('\001'));//参数赋值给新的数组
					if (sAdata.length != 4) return;
					LogTool.d("新框架日志", "PageFragment页面中的页面内码："+sYmnm
							+"  与线程返回的页面内码："+cCbean.getsYmnm());
					//当前线程的“接口2”，用为获得图片
					if (cCbean.getObjView() instanceof ImageView){
						ImageView iTmp = (ImageView)cCbean.getObjView();
						new clsDataBase().funLoadPicView(ctx, iTmp, sAdata[0], sAdata[1]);
					}
					LogTool.d("新框架日志", "页面："+sYmnm+" "+"的Image显示图片 "+"图片类型："+sAdata[0]+"图片内码："+sAdata[1]);
				}
				//	3 接口：执行一些数据查询
				else if (cCbean.getnAccessType() == 3) 
				{
					//直接通过接口 传递获取统一映射参数的方法调用
					//判断是否最后一条，决定是否需要选择执行src通知“跳转”
					sArrDataTmp = cCbean.getsReturnArrData();
					// A missing reply is reported as a failure carrying a single message string.
					if (sArrDataTmp == null) {
						sArrDataTmp = new String[1];
						sArrDataTmp[0] = "服务器无数据返回";
						notifyObserver3s(cCbean.getsFunNm(), false, sArrDataTmp);
					}
					else if (sArrDataTmp.length == 1) {//如果当前请求返回只有一个参数，则判定Code是否返回错误，接口会自行调用主线程将此数据处理到结构表
						notifyObserver3s(cCbean.getsFunNm(), false, sArrDataTmp);
					}
					else if ("1".equals(sArrDataTmp[0])) {
						notifyObserver3s(cCbean.getsFunNm(), true, sArrDataTmp);
					}
					else {
						notifyObserver3s(cCbean.getsFunNm(), false, sArrDataTmp);
					}
					// Removing the mark lets the same business code be submitted again; the dialog
					// is dismissed whatever the result.
					mSumbitNumberMap.remove(cCbean.getsFunNm());
					pd.dismiss();//关闭数据提交进度显示
				}
				//	4 接口：标题，内容头显示接口	
				else if (cCbean.getnAccessType() == 4) {
					sArrDataTmp = cCbean.getsArrParam();
					if (sArrDataTmp.length != 6) return;
					sArrDataTmp[3] = sArrDataTmp[3]+'\001'+" ";
					String[] sAdata = sArrDataTmp[3].split(String.valueOf('\001'));
					if (sAdata.length != 4) return;
					// A TextView bean is filled directly. Otherwise the view is found by the tag
					// in index 2 through notifyObserver4s.
					if (cCbean.getObjView() instanceof TextView) {
						TextView iTmp = (TextView)cCbean.getObjView();
						new clsDataBase().funLoadTextView(ctx, iTmp, sAdata[0], sAdata[1]);
					}
					else {
						notifyObserver4s(null, sArrDataTmp[2], sAdata[0], sAdata[1]);
					}
				}
			}
			//	5 接口：宣告线程结束，结束该线程
			else{
				// Beans not flagged for return change go to the thread-end hook whatever their
				// access type.
				notifyObserver5s(cCbean);
			}
			return;
		}
		
	};
}
