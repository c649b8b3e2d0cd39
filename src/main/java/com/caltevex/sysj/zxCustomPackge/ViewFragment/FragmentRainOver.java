/*
 * Shows the result screen after a red-packet round: the number caught, a title chosen from that
 * number with three progress bars, and a button that opens them. onActivityCreated splits the
 * count and a serial number out of sArrData, builds the view and the leave-confirmation popup, and
 * requests the value the next screen needs. The open and leave actions both submit request 335
 * with count, serial and title; its reply, handled in funThreadNoticNowData, either switches to
 * the next form or is ignored once the user chose to leave. Replies 150 and 360 open a share
 * sheet, and a finished 260 text request refreshes the bottom text.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.view.MyProgressBar;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.Arrays;

public class FragmentRainOver extends PageFragment implements InfaceFragmentSon , View.OnClickListener{

	private TextView hongbaoyutv , pk_tv;
	private PopupWindow popupWindow;
	private TextView chenhaotv;
	private TextView leavetv;
	private TextView cancletv;
	private TextView chaitv;
	private TextView numtv;
	private TextView tb;
	private TextView k1tv;
	private TextView k2tv;
	private TextView k3tv;
	private MyProgressBar p1;
	private MyProgressBar p2;
	private MyProgressBar p3;
	/**
	 * 红包个数
	 */
	String rednub;

	/**
	 * 是否选择离开
	 */
	private boolean isLeave = false;

	/**
	 * 判断排名的个数
	 */
	private int mynum;
	/**
	 * Second field of sArrData[3], sent back with every 335 request.
	 */
	private String serialNumber;
	private ProgressBar hideProgressBar;
	/**
	 * Filled from the locally stored 10/230 value when a 335 reply arrives; if it is empty the
	 * form switch is abandoned.
	 */
	private String nextPageString;
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {

			// The fourth element holds count and serial separated by the character with code 1; an
			// empty count becomes "0" so the parse below lands in the zero tier.
			String msg  = sArrData[3];
			String[] ss = clsBase.funSplitBychar(msg, 1);
			rednub = ss[0];
			serialNumber = ss[1];
			if(TextUtils.isEmpty(rednub)){
				rednub = "0";
			}
			String s = "紅包個數";
			LogTool.d(s,rednub+"哈哈");
				//获取个数
			mynum = Integer.parseInt(rednub);
			// If the count is not an integer the parse above throws, the catch skips funLoadView
			// and initpop, and popupWindow stays null so showPop does nothing.
			funLoadView();
			
			initpop();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	

	@Override
	public void funThreadNoticeLoadView(String funName) {
	
	}

	@Override
	public void funThreadNoticNowData(String funName, boolean isSuccess,
                                      String[] sArr) {
		try {
			//335一键拆开红包
			if (funName.equals("335")){
				if (isSuccess){
					// After the user chose to leave, the screen has already gone back, so the
					// reply is dropped instead of switching forms.
					if (isLeave){
						return;
					}
					sArr = clsBase.funSplitBychar(sArr[1], 1);
                    LogTool.d("335返回", Arrays.toString(sArr));
                    clsDataBase base = new clsDataBase();
					nextPageString = base.getLocalTextValue(ctx, "10", "230");
                    LogTool.d("下个界面", nextPageString);
                    // The next-screen value requested by loadNextPageData is read from local
                    // storage; if it has not arrived, the switch stops with a toast and the
                    // spinner is hidden.
                    if (TextUtils.isEmpty(nextPageString)){
                        Toast.makeText(ctx, "获取数据失败", Toast.LENGTH_SHORT).show();
                        hideProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    hideProgressBar.setVisibility(View.GONE);
					 //拆开红包
					String states = "";
					String ms = System.currentTimeMillis()+"";
					// Fields are joined with '^': a count of "12", the current time in
					// milliseconds, the next-screen value and the reply's first field give
					// "12^<ms>^<next>^<field>"; states is "1" for a positive count and "0"
					// otherwise.
					String nodingdan = rednub+"^"+ms+"^"+nextPageString+"^"+sArr[0];
					int redNum = clsBase.funStrToint(rednub);
					if(redNum>0){
						states="1";
					}else{
						states="0";
					}
					// The six-element array is handed to the page controller as the next form's
					// parameters, and its first element names the form to switch to.
					String[] s = new String[]{"335", "0", states, nodingdan, "拆红包",null};
					cPd.SetNextParam(s);
					cPd.setReType("1");
					cPd.getPageAct().funFormSwitch(s[0]);
				}else{
					Toast.makeText(ctx, "获取数据失败", Toast.LENGTH_SHORT).show();
					hideProgressBar.setVisibility(View.GONE);
				}
			}else if (funName.equals("150")){
				if (isSuccess){
				sArr = clsBase.funSplitBychar(sArr[1], 1);
                    LogTool.d("150返回", Arrays.toString(sArr));
                    ShareModel shareModel = new ShareModel();
					// Reply fields are read by position as title, text, image URL and link; an
					// empty title is replaced before the share sheet opens.
					shareModel.setUrl(sArr[3]);
					shareModel.setImageUrl(sArr[2]);
					shareModel.setText(sArr[1]);
                    if (TextUtils.isEmpty(sArr[0])){
                        sArr[0] = "哈哈哈哈";
                    }
					shareModel.setTitle(sArr[0]);
					try {
						LogTool.d("查看主标题",sArr[0]);
						MainActivity.getInstance().showShare(chaitv, shareModel, PageActivity.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(ctx, "获取数据失败", Toast.LENGTH_SHORT).show();
					hideProgressBar.setVisibility(View.GONE);
				}
			}else if (funName.equals("360")){
				if (isSuccess){
					sArr = clsBase.funSplitBychar(sArr[1], 1);
					LogTool.d("360返回", Arrays.toString(sArr));
					ShareModel shareModel = new ShareModel();
					shareModel.setUrl(sArr[3]);
					shareModel.setImageUrl(sArr[2]);
					shareModel.setText(sArr[1]);
					if (TextUtils.isEmpty(sArr[0])){
						sArr[0] = "哈哈哈哈";
					}
					shareModel.setTitle(sArr[0]);
					LogTool.d("查看主标题",sArr[0]);
					MainActivity.getInstance().showShare(chaitv, shareModel, PageActivity.getInstance());
				}else{
					Toast.makeText(ctx, "获取数据失败", Toast.LENGTH_SHORT).show();
					hideProgressBar.setVisibility(View.GONE);
				}
			}else{
				// Any other function name is treated as a failed request.
				Toast.makeText(ctx, "获取数据失败", Toast.LENGTH_SHORT).show();
				hideProgressBar.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置底部显示的
	 */
	private void setLocalText() {
		try {
			clsDataBase base = new clsDataBase();
			// This local array hides the inherited sArrData; only its fourth element is shown, and
			// a null result leaves pk_tv unchanged.
			String[] sArrData = base.getLocalTextArr(ctx,"10","260");
			if(sArrData==null) return;
	
			pk_tv.setText(sArrData[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void funThreadNoticImagview(String sImgagview, String sReturnPath, String Tag) {
		
	}

	@Override
	public void funThreadNoticTextview(TextView textView, String sFlag, String sNa,
			String sFunNm) {
		try {
			// Runs when the 260 text request finishes, so the bottom text is reloaded from local
			// storage.
			if (sFunNm.equals("260")){
				setLocalText();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void funThreadNoticThreadEnd(clsConnectBean clsc) {
		
	}

	private void funLoadView() throws Exception {

		View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_rain_over,null);

		hongbaoyutv = (TextView) view.findViewById(R.id.hongbaoyutv);//红包雨


		chaitv = (TextView) view.findViewById(R.id.chaitv);

		numtv = (TextView) view.findViewById(R.id.hongbao_numtv);

		chenhaotv = (TextView) view.findViewById(R.id.chenhaotv);

		pk_tv = (TextView) view.findViewById(R.id.pk_tv);
		setLocalText();
		p1 = (MyProgressBar) view.findViewById(R.id.p1);
		p2 = (MyProgressBar) view.findViewById(R.id.p2);
		p3 = (MyProgressBar) view.findViewById(R.id.p3);
		// Bar maxima match the tier widths: 60 for counts 1 to 60, 40 for 61 to 100, 50 for 101 to
		// 150.
		p1.setMax(60);
		p2.setMax(40);
		p3.setMax(50);

		k1tv = (TextView) view.findViewById(R.id.k1_numtv);
		k2tv = (TextView) view.findViewById(R.id.k2_numtv);
		k3tv = (TextView) view.findViewById(R.id.k3_numtv);

		tb = (TextView) view.findViewById(R.id.tb);

		hideProgressBar = (ProgressBar) view.findViewById(R.id.hide_progressbar);
		hideProgressBar.setVisibility(View.GONE);
		numtv.setText(rednub);

		tb.setText("本轮共抢到"+rednub+"个红包，获得称谓：");

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0,0,0,0);
		lymain.addView(view,lp);

		chaitv.setOnClickListener(this);


		// Counts map to tiers: 0 dims all three markers; 1 to 60 fill p1; 61 to 100 fill p1 and
		// give p2 the excess over 60; above 100 every marker lights. For 120, p1 gets 60, p2 60
		// and p3 20; above 150 p3 is held at 50. A negative count matches no branch, so the bars
		// stay empty and this code sets no title.
		if (mynum == 0){
			k1tv.setAlpha(0.2f);
			k2tv.setAlpha(0.2f);
			k3tv.setAlpha(0.2f);
			chenhaotv.setText("手残党");
		}else if (mynum<=60&&mynum>0){
			p1.setProgress(mynum);
			k1tv.setAlpha(1f);
			k2tv.setAlpha(0.2f);
			k3tv.setAlpha(0.2f);
			chenhaotv.setText("手残党");
		}else if (mynum > 60&&mynum<=100){
			p1.setProgress(60);
			p2.setProgress(mynum-60);
			k1tv.setAlpha(1f);
			k2tv.setAlpha(1f);
			k3tv.setAlpha(0.2f);
			chenhaotv.setText("匀速党");
		}else if (mynum >100){
			k1tv.setAlpha(1f);
			k2tv.setAlpha(1f);
			k3tv.setAlpha(1f);
			chenhaotv.setText("开挂党");
			if (mynum>150){
				p1.setProgress(60);
				p2.setProgress(mynum-60);
				p3.setProgress(50);
			}else{
				p1.setProgress(60);
				p2.setProgress(mynum-60);
				p3.setProgress(mynum-100);
			}
		}

		// The next-screen value is requested as soon as the view is built; the 335 handler later
		// reads it from local storage.
		loadNextPageData();

	}

	private void loadNextPageData() {
		//加载下个界面数据
		funSetTextValueByService(null, "next", "10", "230");
	}


	@Override
	public boolean funOnKeyDown(int nKeyCode, KeyEvent event) {
		// Only the first back event opens the confirmation popup; repeats from a held key are
		// ignored.
		if (nKeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            myKeyCode = nKeyCode;
            myEvent = event;
			showPop();
		}
		return false;
	}


	private int myKeyCode;
	private KeyEvent myEvent;
	@Override
	public void funHeadRightBtnFunction() {
		// Submits 360 with the current title; its reply opens the share sheet.
		funSubmitDataToService("360",chenhaotv.getText().toString(),0, "");
	}

	@Override
	public boolean funHeadLeftBtnFunction() {
		showPop();
		return false;
	}
	private void showPop() {
		if (popupWindow == null) return;
		popupWindow.showAtLocation(hongbaoyutv, Gravity.BOTTOM, 0, 0);
	}
	private void CanclePop(){
		if (popupWindow != null){
			popupWindow.dismiss();
		}
	}

	private void initpop() {
		View view = LayoutInflater.from(ctx).inflate(R.layout.rain_over_pop,null);
		leavetv = (TextView) view.findViewById(R.id.leave_tv);
		cancletv = (TextView) view.findViewById(R.id.cancle_tv);
		cancletv.setOnClickListener(this);
		leavetv.setOnClickListener(this);
		// The popup is focusable and fills the screen; a background drawable is set so touches
		// outside it and the back key can dismiss it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	
	@Override
	public void onClick(View v) {
		
		
	   switch (v.getId()){
	   case R.id.chaitv: // 拆开
		   try {
				// Clearing isLeave lets the 335 reply switch to the next form; the spinner shown
				// below stays until that reply hides it.
				isLeave = false;

		   String s = chenhaotv.getText().toString();//称号
			//请求
			funSubmitDataToService("335", rednub+"\01"+serialNumber+"\01"+s, 0, null);
			   hideProgressBar.setVisibility(View.VISIBLE);
			}catch (Exception e){
				e.printStackTrace();
			}
		   
		
		break;
	   case R.id.leave_tv:
		   {
			   // The same 335 request is sent, but with isLeave set its reply is ignored, and the
			   // screen goes back at once instead of waiting.
			   isLeave = true;
				String s = chenhaotv.getText().toString();//称号
				//请求
				funSubmitDataToService("335", rednub+"\01"+serialNumber+"\01"+s, 0, null);
				CanclePop();
				cPd.getPageAct().funFanhuiBtn();
			}
			
		   break;
	// Dismisses the popup and stays on this screen without sending anything.
	case R.id.cancle_tv:
		//退回
		CanclePop();
		break;

	default:
		break;
	}
	
	}

	
}
