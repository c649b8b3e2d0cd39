/*
 * Read-only screen for one withdrawal record passed as the "data" parcel. onCreate reads the
 * parcel, and initView copies its bank details, times, amount, type and failure text into the
 * layout. The record's state code picks the status label, its colour, the two step images and the
 * step captions.
 */
package com.caltevex.sysj.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.DepositeRecodeData;
import com.caltevex.sysj.utils.CommonUtils;

public class DepositDetail extends BaseActivity {

	private TextView mTextError;
	private TextView mTextStatus1;
	private TextView mTextStatus2;
	private TextView mTextCardInfo;
	private TextView mTextCardFour;
	private TextView mTextDepositMoney;
	private TextView mTextCardType;
	private TextView mTextStartTime;
	private TextView mTextDepositState;
	private DepositeRecodeData depositeRecodeData;
	private ImageView mImage1;
	private ImageView mImage2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_detail);
		initTitle();
		setBaseTitle("详情");
		depositeRecodeData = getIntent().getParcelableExtra("data");
		initView();

	}

	public void initView() {
		mTextError = (TextView) findViewById(R.id.txt_deposit_recode_detail_error);
		mTextStatus1 = (TextView) findViewById(R.id.txt_deposit_recode_detail_status1);
		mTextStatus2 = (TextView) findViewById(R.id.txt_deposit_recode_detail_status2);
		mImage1 = (ImageView) findViewById(R.id.img_deposit_detail_status_1);
		mImage2 = (ImageView) findViewById(R.id.img_deposit_detail_status_2);
		mTextCardInfo = (TextView) findViewById(R.id.txt_deposit_recode_detail_cardinfo);
		mTextCardFour = (TextView) findViewById(R.id.txt_deposit_recode_detail_cardfour);
		mTextDepositMoney = (TextView) findViewById(R.id.txt_deposit_recode_detail_money);
		mTextCardType = (TextView) findViewById(R.id.txt_deposit_recode_detail_cardtype);
		mTextStartTime = (TextView) findViewById(R.id.txt_deposit_recode_detail_starttime);
		mTextDepositState = (TextView) findViewById(R.id.txt_deposit_recode_detail_cardstate);
		mTextCardInfo.setText(depositeRecodeData.getSzxBankinformation());
		mTextStartTime.setText(depositeRecodeData.getSzxPresentstarttime());
		mTextCardFour.setText(depositeRecodeData.getSzxBanktailno());
		// A null state skips the switch, and any code other than -1, 0 or 1 falls to default. In
		// both cases the state label, captions and images keep what the layout defines.
		if (depositeRecodeData.getSzxPresentstate() != null) {
			// 提现状态：-1 提现失败，0 等待处理，1 提现成功
			switch (depositeRecodeData.getSzxPresentstate()) {
			// The failed case changes the texts and colour but leaves both step images as the
			// layout defines them.
			case -1:
				mTextDepositState.setText("提现失败");
				mTextDepositState.setTextColor(getResources().getColor(
						R.color.red));
				mTextStatus1.setText("提现申请成功\n"
						+ depositeRecodeData.getSzxPresentstarttime());
				mTextStatus2.setText("提现失败\n"
						+ depositeRecodeData.getSzxPresentendtime());
				break;
			// While the withdrawal is waiting, the second caption shows only the state and no end
			// time.
			case 0:
				mTextDepositState.setText("等待处理");
				mTextDepositState.setTextColor(getResources().getColor(
						R.color.yellow_lern_more));
				mImage1.setImageResource(R.drawable.deposit_status_wait1);
				mImage2.setImageResource(R.drawable.deposit_status_wait2);
				mTextStatus1.setText("提现申请成功\n"
						+ depositeRecodeData.getSzxPresentstarttime());
				mTextStatus2.setText("等待处理");
				break;
			case 1:
				mTextDepositState.setText("提现成功");
				mTextDepositState.setTextColor(getResources().getColor(
						R.color.green));
				mImage1.setImageResource(R.drawable.deposit_status_success1);
				mImage2.setImageResource(R.drawable.deposit_status_success2);
				mTextStatus1.setText("提现申请成功\n"
						+ depositeRecodeData.getSzxPresentstarttime());
				mTextStatus2.setText("提现到账\n"
						+ depositeRecodeData.getSzxPresentendtime());
				break;

			default:
				break;
			}
		}
		mTextCardType.setText(depositeRecodeData.getSzxType());

		// The amount is passed through Double.valueOf and then formatted by CommonUtils.getDouble
		// behind a currency sign.
		mTextDepositMoney.setText("¥"
				+ CommonUtils.getDouble(Double.valueOf(depositeRecodeData
						.getSzxMoney())));
		// The reason text is always set, but the view is only made visible when the reason is
		// non-empty. A null reason reads as "null" in the text yet stays hidden, and nothing here
		// hides the view again.
		mTextError.setText("失败原因：" + depositeRecodeData.getSzxFailMsg());
		if (!TextUtils.isEmpty(depositeRecodeData.getSzxFailMsg())) {
			mTextError.setVisibility(View.VISIBLE);
		}

	}
}
