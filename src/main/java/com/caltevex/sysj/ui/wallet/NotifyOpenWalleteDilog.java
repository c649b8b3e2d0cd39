/*
 * Shows a dialog-style prompt whose open button finishes with RESULT_OK, while the close icon
 * finishes without setting any result.
 */
package com.caltevex.sysj.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * 未开通相关功能帮帮团提示框
 *
 */
public class NotifyOpenWalleteDilog extends BaseActivity implements View.OnClickListener{
	private Button mBtnOpen;
	private ImageView mImageClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.notify_open_wallete_by_helper);

		mBtnOpen = (Button) findViewById(R.id.btn_notify_open);
		mBtnOpen.setOnClickListener(this);
		
		mImageClose = (ImageView) findViewById(R.id.img_notify_helper_close);
		mImageClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_notify_open:
				// Only this path sets RESULT_OK; closing with the icon or back leaves the default
				// RESULT_CANCELED, so a caller using startActivityForResult can tell the two
				// apart.
				setResult(RESULT_OK);
				this.finish();
				break;
			case R.id.img_notify_helper_close:
				this.finish();
				break;
			default:
				break;
		}
	}
}
