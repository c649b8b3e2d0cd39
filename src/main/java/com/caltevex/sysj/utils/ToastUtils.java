/*
 * Shows short toasts built from the newtoast layout, and can make a view hide the soft keyboard
 * when touched. Each makeText variant builds a new Toast, shows it at once and returns it, so
 * callers need not call show.
 */
package com.caltevex.sysj.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.R;

public class ToastUtils extends Toast {

	/**
	 * Plain constructor; the static helpers below build plain Toast objects rather than instances
	 * of this class.
	 */
	public ToastUtils(Context context) {
		super(context);
	}

	/**
	 * Sets only the text. toast_image keeps the layout's own state, while the two variants below
	 * make it visible with an icon.
	 */
	public static Toast makeText(Context context, CharSequence text) {
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.newtoast, null);
		TextView tv = (TextView)v.findViewById(R.id.toast_text);
		tv.setText(text);
		result.setView(v);
		result.setDuration(Toast.LENGTH_SHORT);
		result.show();
		return result;
		
	}
	public static Toast makeTextWifi(Context context) {
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.newtoast, null);
		ImageView iv = (ImageView) v.findViewById(R.id.toast_image);
		TextView tv = (TextView)v.findViewById(R.id.toast_text);
		iv.setVisibility(View.VISIBLE);
		tv.setText("无法连接到网络");
		iv.setImageResource(R.drawable.toast_wifi);
		result.setView(v);
		result.setDuration(Toast.LENGTH_SHORT);
		result.show();
		return result;
		
	}
	public static Toast makeTextError(Context context) {
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.newtoast, null);
		ImageView iv = (ImageView) v.findViewById(R.id.toast_image);
		TextView tv = (TextView)v.findViewById(R.id.toast_text);
		iv.setVisibility(View.VISIBLE);
		tv.setText("您已长时间后台运行，未验证身份。请退出重新登录");
		iv.setImageResource(R.drawable.toast_error);
		result.setView(v);
		result.setDuration(Toast.LENGTH_SHORT);
		result.show();
		return result;
		
	}

	// 让 软键盘隐藏
	public static void setOnTouch(View view,final Activity context) throws Exception {		
		// Returning true consumes the touch. That happens only when hideSoftInputFromWindow
		// reports the keyboard was hidden; with no focused view, or nothing to hide, it returns
		// false so the view handles the touch as usual.
		view.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				InputMethodManager imm = ( InputMethodManager)context.getSystemService(Context. INPUT_METHOD_SERVICE);   
                View currentFocus = context.getCurrentFocus();
                if(currentFocus == null)    return false;
                return imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
				
			}			
		});
	}
}
