/*
 * Shows a success screen whose text depends on the "type" extra. "realname" and "deposit" replace
 * the body text and show the notice line, while other types, such as quiclyPay from FillCheckCode,
 * keep the layout's text. The "title" extra, empty when absent, becomes the heading, and a static
 * flag on DepositeMain is set.
 */
package com.caltevex.sysj.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.LogTool;

/**
 * 开通钱包成功界面
 *
 */
public class OpenQuicklySuccess extends BaseActivity{

	private String type;//跳转页面区分
	private TextView mTextClose;//关闭界面
	private TextView mText;//前两个TextView的数据信息
	private TextView mTextDposit;//提现页面提示语句
	private TextView mTextTitle;//界面标题
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.open_quicly_pay_success);

		type = this.getIntent().getStringExtra("type");
		//获取不同界面的标题数据信息
		title = this.getIntent().getExtras().getString("title","");
		LogTool.d("title____", title);
		// The flag is set on every open, whatever the type.
		DepositeMain.statusIsChange = true;//用于返回时，钱包详情页面刷新
		
		mTextClose = (TextView) findViewById(R.id.txt_wallete_success_close);
		//关闭本界面
		mTextClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenQuicklySuccess.this.finish();
			}
		});
		
		mText = (TextView) findViewById(R.id.txt_wallet_success_01);
		mTextDposit = (TextView) findViewById(R.id.txt_deposit_success);
		mTextTitle = (TextView) findViewById(R.id.txt_wallet_success_title);
		mTextTitle.setText(title);
		
		// type comes from getStringExtra and is dereferenced here, so every caller must pass a
		// type extra.
		if(type.equals("realname")){//实名认证区别跳转页面处理
			mTextDposit.setVisibility(View.VISIBLE);
			mTextClose.setText("完成");
			mText.setText("实名认证已提交");
		}
		else if(type.equals("deposit")){//提现跳转页面处理
			mTextClose.setText("完成");
			mTextClose.setTextColor(getResources().getColor(R.color.red));
			mText.setText("提现成功");
			mTextDposit.setVisibility(View.VISIBLE);
			// Only the deposit case sets the notice text; realname shows the layout's own notice
			// text.
			mTextDposit.setText("提现金额会在2个工作日内（节假日顺延）到账于绑定的提现支付宝账号内。请注意查询。");
		}
	}
}
