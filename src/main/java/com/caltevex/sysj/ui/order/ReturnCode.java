package com.caltevex.sysj.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.ToastUtils;

/**
 * 输入退货收货码: the buyer who brings the goods back in person hands the seller a receipt code.
 * The seller types it here; it goes back to ActivityReturnGoodsDetail as "returncode", which then
 * confirms the receipt with the server.
 */
public class ReturnCode extends BaseActivity implements View.OnClickListener {
    private EditText mEdtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_code);
        initTitle();
        setBaseTitle("输入收货码");
        setHideMenu();
        mEdtCode = (EditText) findViewById(R.id.edt_return_code);
        Button mBtnSure = (Button) findViewById(R.id.btn_return_code_sure);
        mBtnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return_code_sure:
                String code = mEdtCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.makeText(this, "请输入收货码");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("returncode", code));
                finish();
                break;
        }
    }
}
