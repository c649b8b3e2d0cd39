/*
 * Lets the user edit their personal signature. The screen opens with the current text from the
 * "sign" intent extra, limits input by a weighted length, and posts the trimmed text to the server
 * when the publish view is tapped. A TextWatcher shortens over-long input and refreshes the
 * remaining-count label. Both use calculateLength, so the count shown and the limit always agree.
 * When the server reports success, the activity returns RESULT_OK to its caller and closes.
 */
package com.caltevex.sysj.ui.center;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class UserSignatureActivity extends BaseActivity {
    /**
     * The limit is in calculateLength units, not characters, so 50 allows up to 100 ASCII
     * characters, 50 other characters, or any mix that rounds to 50 or less.
     */
    private static final int MAX_NUMBER = 50;
    private TextView mTextPublish;
    private EditText mEditText;

    private String sign;
    private TextView mTextNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_signature);
        initTitle();
        setBaseTitle("个性签名");
        setHideMenu();
        sign=getIntent().getStringExtra("sign");
        LogTool.d(sign+"signAA");
        mTextPublish = (TextView)findViewById(R.id.publish_user_sign);//发表
        mEditText = (EditText)findViewById(R.id.et_user_sign);
        mTextNum = (TextView)findViewById(R.id.tv_sign_num);
        // The watcher is attached before setText below, so loading the passed-in signature also
        // runs afterTextChanged, which shortens it if needed and rewrites the count label.
        mEditText.addTextChangedListener(mTextWatcher);
        //设置光标到文字最后
        mEditText.setSelection(mEditText.length());
        // This count is for the field before the signature is set; the watcher replaces it as soon
        // as setText runs.
        mTextNum.setText(String.valueOf(MAX_NUMBER - getInputCount()));
        mEditText.setText(sign);
        mTextPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSign();
            }
        });
    }

    /**
     * Sends the trimmed field text as the "content" parameter to UPDATE_SIGNATURE with the stored
     * user id appended; the screen then reacts to the state code parsed from the reply.
     */
    public void setSign(){
        final String content=mEditText.getText().toString().trim();
        RequestParams params=new RequestParams();
        params.put("content",content);
        LogTool.d(content+"contentAA");
        Http.post(this, Urls.UPDATE_SIGNATURE + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("修改个性签名-->" + json);
                LogTool.d(content + "contentBB");
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(json);
                    // State 100 closes the screen with RESULT_OK and a toast. State 120 calls
                    // getKey on the App instance and does not resend, so the user has to tap
                    // publish again. State 101 toasts the server's error text. Any other state
                    // shows a generic error. A JSON parse failure is only logged.
                    if (state == 100) {
                        setResult(RESULT_OK);
                        finish();
                        ToastUtils.makeText(UserSignatureActivity.this, "个性签名设置成功！");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String text = errorParser.parseJSON(json);
                        ToastUtils.makeText(UserSignatureActivity.this, text);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }



    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // The watcher removes itself because s.delete changes the text, which would otherwise
            // call this method again from inside the loop; it is re-added once trimming ends.
            mEditText.removeTextChangedListener(mTextWatcher);
            // Each pass deletes the character just before the cursor (plus any selected text). For
            // example, with 51 units of CJK text and the cursor at the end, one pass removes the
            // last character and leaves 50.
            while(calculateLength(s.toString()) > MAX_NUMBER){ //当输入字符个数超过限制的大小时，进行截断操作
                // With the cursor at position 0 there is nothing before it to delete, so trimming
                // moves to the end of the text.
                if (editStart <= 0) {
                    editStart = s.length();
                    editEnd = s.length();
                }
                s.delete(editStart - 1 , editEnd);
                editStart--;
                editEnd--;
            }
            // The cursor is left where the last deletion stopped, or unchanged if nothing was cut.
            mEditText.setSelection(editStart);
            mEditText.addTextChangedListener(mTextWatcher);
            mTextNum.setText(String.valueOf(MAX_NUMBER - getInputCount()));//剩余字数
        }
    };

    private long getInputCount() {
        return calculateLength(mEditText.getText().toString());
    }

    /**
     * Characters with codes 1 to 126 count as half a unit each, and every other character
     * (including 0 and 127) counts as one. The sum is then rounded half up: "ab" gives 1, "abc"
     * gives 1.5 and rounds to 2, and "你好" gives 2.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int)c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);  //进行四舍五入的操作
    }
}
