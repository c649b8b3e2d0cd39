/*
 * Shows the phone token opening screen with the menu hidden. When onclick receives the view with
 * id wallet_open_baoling_btn, it inflates password_dialog into a new AlertDialog. getScreenWidth
 * is a static helper that returns the default display's width in pixels.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * 开通手机宝令
 */
public class WalletOpenBaoLing extends BaseActivity{
	private LinearLayout mLayoutCash, mLayoutDetail, mLayoutRecharge;
	View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_open_baoling);
		initTitle();
		setBaseTitle("手机宝令");
		setHideMenu();
	}
	
	public void onclick(View v){
		switch (v.getId()) {
		case R.id.wallet_open_baoling_btn:
			view = LayoutInflater.from(this).inflate(R.layout.password_dialog, null);
			Button btnVertify = (Button) view.findViewById(R.id.btn_confirm);
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			// Content is set after show(), so the inflated layout replaces what the dialog put in
			// its window when shown.
			dialog.getWindow().setContentView(view);
			// let the dialog's input fields bring up the soft keyboard
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		    
		    break;
		default:
			break;
		}
	}
	
	// Get screen width
    public static int getScreenWidth(Context context) {   
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);   
        return wm.getDefaultDisplay().getWidth();   
    }   
	
}
