/*
 * Keeps an EditText within maxLen characters while showing how many remain. In its button form it
 * also enables or greys a button depending on whether any text is present. Add it to the same
 * EditText it was given: the counter reads s, but the trim reads and rewrites editText.
 */
package com.caltevex.sysj.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.sysj.R;

/**
 * 实现文本框输入字数的提醒
 *
 */
public class TextWatcherUtils implements TextWatcher {
    private int maxLen = 0 ;     //编辑框的最大值
    private EditText editText = null ;   //编辑框
    private TextView txt, txt1; //显示剩余字数
    /**
     * True for the counter-only constructor, false for the button one. It picks which TextView
     * gets the count and whether bt is touched.
     */
    private boolean where = true;
    private Context context;
    private boolean isRob;
    private boolean txtLenth;//为true时 文本的长度大于0 按钮才可以使用
    
    private Button bt;

    public TextWatcherUtils(Context context, int len, EditText editText,
            TextView txt)
    {
        maxLen = len;
        this.editText = editText;
        this.txt = txt;
        where = true;
        this.context = context;
    }
    
    /**
     * With isRob true, the button follows the text only when txtLenth is also true; with isRob
     * false, it always does.
     */
    public TextWatcherUtils(Context context, int len, EditText editText, TextView txt, Button bt,boolean isRob,boolean txtLenth) {
        maxLen = len;
        this.editText = editText;
        this.txt1= txt;
        this.bt = bt;
        where = false;  
        this.context=context;
        this.isRob=isRob;
        this.txtLenth=txtLenth;
        LogTool.i("txtlenth"+txtLenth);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {

    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (where)
        {
            // The count can go negative: maxLen 10 with 12 characters shows -2, until the trim
            // below fires this method again and it shows 0.
            txt.setText("" + (maxLen - s.length()));
        } else
        {
            txt1.setText("" + (maxLen - s.length()));
            if(isRob){
            	LogTool.i("txtlenth"+txtLenth);
            	if(txtLenth){
            		// Any text enables the button with the red background; empty text disables it
            		// with the grey one.
            		if(s.length() > 0){
                        bt.setEnabled(true);
                        bt.setBackground(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                    }else{
                        bt.setEnabled(false);
                        bt.setBackground(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                    }
            	}
            }else{
            	  if(s.length() > 0){
                      bt.setEnabled(true);
                      bt.setBackground(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                  }else{
                      bt.setEnabled(false);
                      bt.setBackground(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                  }
            }
        }

        Editable editable = editText.getText();
        int len = editable.length();

        // Over the limit, the text is cut to its first maxLen characters and the cursor is kept
        // unless it now lies past the end. With maxLen 5, "abcdefg" with the cursor at 7 becomes
        // "abcde" with the cursor at 5, while a cursor at 3 stays at 3.
        if (len > maxLen)
        {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLen);
            // setText re-enters this watcher. The nested call sees exactly maxLen characters, so
            // it does not trim again.
            editText.setText(newStr);
            editable = editText.getText();

            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen)
            {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        }

    }

}
