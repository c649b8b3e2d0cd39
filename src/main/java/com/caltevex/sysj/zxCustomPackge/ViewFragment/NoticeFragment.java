package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.InputManager;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.customview.IMMListenerRelativeLayout;
import com.caltevex.sysj.zxCustomPackge.customview.InputWindowListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商家通知系统
 */
public class NoticeFragment extends BaseActivity implements
		 TextWatcher, View.OnClickListener, ViewPager.OnPageChangeListener{

	private View view;
	private String[] TITLE={"回复我的","商家通知"};
	private ViewPager mViewPager;
	public LinearLayout redrainll,luckredll;
	private TextView mTextSend;
	public EditText mEditChat;
	private IMMListenerRelativeLayout noticell;
	public InputManager imm;
	public static NoticeFragment instance;
	public LinearLayout editll;
	private TextView raintv,lucktv;
	private View rainV,luckV;
	private RedInfoTabAdapter adapter;
	private TextView fenxiangTv;
	private TextView nullredTv;
	private String plnm;
	private String noticenm;
	private String[] sArrTv;
	private TextView redUnmTv;
	private TextView bangxiaoTiemTv1;
	private TextView bangxiaoTiemTv2;
	private String plnr;
	private String inputAfterText;
	private boolean resetText;
	private int cursorPos;
	private Notice_AskMeFragment notice_askMeFragment;
	public String[] myData;
	ArrayList<String[][]> funNub400;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticelayout);
		App.getInstance().addActivity(this);
		try{
			
			
			new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("520"), "520", "");
			instance=this;
			analysis520();
			initTitle();
			setHideMenu();
			setBaseTitle("商家通知中心");
		}catch(Exception e){
			e.printStackTrace();
		}
}
	
	public void setfun520(){
		new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("520"), "520", "");
	}
	
	/**
	 * 初始化
	 * @throws Exception
	 */
private void analysis520() throws Exception{
	try{
		
		imm=InputManager.getInstances(this);
		noticell=(IMMListenerRelativeLayout) findViewById(R.id.noticell);
		noticell.setListener(new InputWindowListener() {
			
			@Override
			public void show() {
				
			}
			
			@Override
			public void hidden() {
				if(editll!=null)
					editll.setVisibility(View.GONE);
			}
		});
		mEditChat = (EditText) findViewById(R.id.edt_home_serch);
		mTextSend = (TextView) findViewById(R.id.chat_send);
		mTextSend.setOnClickListener(this);
		
		mEditChat.setOnClickListener(this);
		mEditChat.addTextChangedListener(this);
		editll=(LinearLayout) findViewById(R.id.editll);
		mViewPager=(ViewPager) findViewById(R.id.viewPager);
		redrainll=(LinearLayout) findViewById(R.id.redrainll);
		raintv=(TextView) findViewById(R.id.rainnTv);
		lucktv=(TextView) findViewById(R.id.luckTv);
		luckV=findViewById(R.id.luckview);
		rainV=findViewById(R.id.rainview);
		luckredll=(LinearLayout) findViewById(R.id.luckredll);
		redrainll.setOnClickListener(this);
		luckredll.setOnClickListener(this);
	
		initDatas();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		noticell.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideALlSoftInput();
				editll.setVisibility(View.GONE);
				return false;
			}
		});
	}catch(Exception e){
		e.printStackTrace();
	}
}

private void initDatas() {
	adapter=new RedInfoTabAdapter(getSupportFragmentManager());
}

class RedInfoTabAdapter extends FragmentPagerAdapter {
	Fragment[] FragmentArr =new Fragment[2];
	String[] sArrBoolean=new String[2];
	FragmentManager fm;
	public RedInfoTabAdapter(FragmentManager fm) {
        super(fm);
        this.fm=fm;
    }
	  @Override
	        public Fragment getItem(int position) {
		  try{
			  Fragment fragment=null;
			  if(position==0){
				  fragment= new Notice_ShopNoticeFragment(instance);
				  sArrBoolean[0]="1";
			  }
			  if(fragment==null&&position==1){
				  fragment = new Notice_AskMeFragment(instance);
				  notice_askMeFragment=(Notice_AskMeFragment) fragment;
				  sArrBoolean[1]="1";
			  }
	           return fragment;
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		return null;
	        }
	  @Override
	  public CharSequence getPageTitle(int position) {
	             return TITLE[position % TITLE.length].toUpperCase();
	        }
	        
	  @Override
	        public int getCount() {
	      return TITLE.length;
	        }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	  Fragment fragment=(Fragment) super.instantiateItem(container, position);
	  String tag=fragment.getTag();
		if(!"1".equals(sArrBoolean[position])) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.remove(fragment);
			if(position==0){
				fragment= new Notice_ShopNoticeFragment(instance);
			}
			if(position==1){
				fragment = new Notice_AskMeFragment(instance);
			}
			transaction.add(container.getId(), fragment,
					tag);
			transaction.attach(fragment);
			transaction.commit();
		}
		return fragment;
}
}
public void setNubData(boolean flag){
	if(!flag){
		myData[1]=0+"";
		setTitRed(myData[1], "回复我的", raintv);
	}else{
		int i=Integer.valueOf(myData[0])-1;
		myData[0]=i+"";
		setTitRed(myData[0], "商家通知", lucktv);
	}
}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.redrainll:
			try{
			luckV.setVisibility(View.GONE);
			rainV.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(1);
			setTitRed("0", "回复我的", raintv);
			setTitHui(myData[0], "商家通知", lucktv);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.luckredll:
			try{
			if(imm!=null){
				imm.hideALlSoftInput();
				if(editll.getVisibility()==View.VISIBLE){
					editll.setVisibility(View.GONE);
				}
			}
			setTitRed(myData[0], "商家通知", lucktv);
			setTitHui("0", "回复我的", raintv);
			rainV.setVisibility(View.GONE);
			luckV.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(0);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.chat_send:
			try{
				final String str=mEditChat.getText().toString();
					
				StringBuilder stoken = new StringBuilder();
				StringBuilder str_Entity1 = new StringBuilder();
				stoken.append(noticenm);
				stoken.append('\u0001');
				str_Entity1.append(plnm);
				str_Entity1.append('\u0001');
				String strZze=str;
				if(getNub(strZze)>1){
					//去掉所有回车
					strZze=strZze.replaceAll("\\r|\\n"," ");
					strZze=replaceBlank(strZze);
					strZze=strZze.replaceAll(" ","\n");
				}else{
					strZze=replaceBlank(strZze);
				}
				str_Entity1.append(strZze);
				new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("550"), "550",stoken.toString()+str_Entity1.toString());
				mEditChat.setText("");
				mEditChat.setFocusable(false);
				mEditChat.setFocusableInTouchMode(false);
				mEditChat.requestFocus();
				imm.hideSoftInput(mEditChat);
				editll.setVisibility(View.GONE);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}
	}
	
/**
 * 自动替换空
 * @param src
 * @return
 * @throws Exception
 */
	public static String replaceBlank(String src) throws Exception {  
		StringBuffer strBuffer=new StringBuffer();
		for(int i=0;i<src.length();i++){
			char c=src.charAt(i);
			if(c!=' '){
				strBuffer.append(src.charAt(i));
			}
			try{
			if(src.charAt(i)==' '&&src.charAt(i+1)!=' '){
				strBuffer.append(' ');
			}
			}catch(Exception e){
				// trailing blank has no following character
			}
		}
		return strBuffer.toString();
	}  
/**
 * 获取几行。
 * @param txt
 * @return
 * @throws Exception
 */
	public static int getNub(String txt) throws Exception{
		Pattern p=Pattern.compile("\\r|\\n");
		Matcher m=p.matcher(txt);
		int mun=0;
		while(m.find()){
			mun++;
		}
		return mun;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		try{
		if(position==0){
			setTitRed(myData[0], "商家通知", lucktv);
			setTitHui("0", "回复我的", raintv);
			rainV.setVisibility(View.GONE);
			luckV.setVisibility(View.VISIBLE);
			if(imm!=null){
				imm.hideALlSoftInput();
				if(editll.getVisibility()==View.VISIBLE){
					editll.setVisibility(View.GONE);
				}
			}
		}else{
			setTitRed("0", "回复我的", raintv);
			setTitHui(myData[0], "商家通知", lucktv);
			luckV.setVisibility(View.GONE);
			rainV.setVisibility(View.VISIBLE);
			if(notice_askMeFragment!=null){
				notice_askMeFragment.set522();
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try{
			if(s.toString().trim().length()>0){
				mTextSend.setVisibility(View.VISIBLE);
			}else{
				mTextSend.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	public void getFocus(String nm,String noticeNm,String contxt) throws Exception{
		this.plnm=nm;
		this.noticenm=noticeNm;
		editll.setVisibility(View.VISIBLE);
		mEditChat.setFocusable(true);
		mEditChat.setFocusableInTouchMode(true);
		mEditChat.requestFocus();
		mEditChat.setHint("回复："+contxt);
		imm.totleShowSoftInput();
	}
	private void setTitRed(String nub,String tit,TextView tv){
		if(Integer.valueOf(nub)==0){
			tv.setText(tit);
			tv.setTextColor(getResources().getColor(R.color.brand_sred));
		}else{
			String s=tit+"("+nub+")";
			int nNub=s.length();
			SpannableString spannableString =new SpannableString(s);
			spannableString.setSpan(new TextAppearanceSpan(NoticeFragment.this,
					R.style.style6),0, tit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new TextAppearanceSpan(NoticeFragment.this,
						R.style.style6),tit.length(), nNub, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(spannableString, TextView.BufferType.SPANNABLE);
		
		}
	}
	private void setTitHui(String nub, String tit, TextView tv) {
		if(Integer.valueOf(nub)==0){
			tv.setText(tit);
			tv.setTextColor(getResources().getColor(R.color.textcolor1));
		}else{
			String s=tit+"("+nub+")";
			int nNub=s.length();
			SpannableString spannableString =new SpannableString(s);
			spannableString.setSpan(new TextAppearanceSpan(NoticeFragment.this,
					R.style.style7),0, tit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new TextAppearanceSpan(NoticeFragment.this,
					R.style.style6),tit.length(), nNub, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(spannableString, TextView.BufferType.SPANNABLE);
			
		}
	}

	public static  boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			 if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情 
				 return true;
				 }
			}
		return false;
		}
	
	 private static  boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
				(codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
				((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
		}
	 @Override
	protected void onPause() {
		super.onPause();
		 try {
			setHideSoftInput();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏虚拟键盘
	 * @throws Exception
	 */
	public void setHideSoftInput() throws Exception{
		 if(imm!=null)
			imm.hideSoftInput(mEditChat);
	}
	clsHandler Handler=new clsHandler(this, new clsHandler.HandlderCallBack() {
		
		@Override
		public void funThreadNoticeLoadView(String fsInt5) {
			try {
				NoticeFragment.this.analysis520();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void funThreadNoticImagview(String fsImageType,String fsImageUrl,String fsImageName) {
			
			
		}
		
		@Override
		public void funThreadNoticNowData(String fsInt5, boolean fbRemark,
				String[] fsReturn) {
			if (fbRemark && fsReturn != null)
            {
				try{
					if("520".equals(fsInt5)){
						if(raintv!=null&&fsReturn.length>1){
							myData=clsBase.funSplitBychar(fsReturn[1], 1);
							setTitRed(myData[0], "商家通知", lucktv);
							setTitHui(myData[1], "回复我的", raintv);
						}
					}else if("550".equals(fsInt5)){
						if(fsReturn!=null&&fsReturn.length>1)
						{
							String[] fsReturnZze=clsBase.funSplitBychar(fsReturn[1], 1);
							if("0".equals(fsReturnZze[0])){
								if(fsReturnZze.length>1){
									//提示回复失败
									startActivity(new Intent(NoticeFragment.this, DialogActivity.class)
									.putExtra("msg",fsReturnZze[1]).putExtra("title", "回复失败").putExtra("isnoticepl",true));
								}
							}else if("1".equals(fsReturnZze[0])){
								ToastUtils.makeText(NoticeFragment.this,"成功");
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
            }
			
		}
		
		@Override
		public void funThreadNoticThreadEnd(clsConnectBean fsRunMsgThread) {
			
			
		}
		
		@Override
		public void funThreadNoticTextview(TextView fEdit, String fsUIType,
				String fsColor, String message) {
			
			
		}
	});
}
