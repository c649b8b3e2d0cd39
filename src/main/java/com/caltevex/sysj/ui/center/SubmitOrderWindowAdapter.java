/*
 * Shows each Logistics entry as a selectable row and publishes the marked entry's name, price, ids
 * and szxQuickNumerical through static fields of other screens such as SubmitAfterSales,
 * ShopCartOrderMake and AddComplain. The row whose index equals imgTag shows the flag image and
 * writes those fields while it is rendered. A click clears or sets the fields, stores the clicked
 * index in imgTag and calls notifyDataSetChanged, so the next render moves the mark. The flag
 * passed in decides how prices and the last row appear.
 */
package com.caltevex.sysj.ui.center;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.Logistics;
import com.caltevex.sysj.ui.home.mystore.CostSet;
import com.caltevex.sysj.ui.order.ActivityAddFreightInfo;
import com.caltevex.sysj.ui.order.AddComplain;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.ui.order.SubmitAfterSales;
import com.caltevex.sysj.ui.wallet.AddBankCard;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class SubmitOrderWindowAdapter extends BaseAdapter {

	private Context context;

	private List<Logistics> logisticsList;

	private ImageView[] iamges;
	/**
	 * Index of the marked row; it starts at 0, so the first entry is marked and its values
	 * published on the first render without any click.
	 */
	private int imgTag;
	/**
	 * Display mode from the caller: 0 turns the last row into a bank-card link and hides prices,
	 * and 3 only hides prices.
	 */
	private int flag;

	public SubmitOrderWindowAdapter(Context context, List<Logistics> logisticsList, int flag) {
		this.context = context;
		this.logisticsList = logisticsList;
		this.flag=flag;
		iamges = new ImageView[logisticsList.size()];
	}

	@Override
	public int getCount() {
		return logisticsList.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, not the Logistics entry.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.logistics, null);
		TextView logistics_name = (TextView) ViewHolder.get(view, R.id.txt_logistics_name);
		TextView logistics_price = (TextView) ViewHolder.get(view, R.id.txt_logistics_price);
		final ImageView mImageTag = (ImageView) ViewHolder.get(view, R.id.img_logistics_flag);
		iamges[position] = mImageTag;

		if (imgTag == position) {
			mImageTag.setVisibility(View.VISIBLE);
			SubmitAfterSales.reson = logisticsList.get(position).getName();
			SubmitAfterSales.platbasevalueid = logisticsList.get(position).getPlatbasevalueid();
			CostSet.money = logisticsList.get(position).getName();
			ShopCartOrderMake.type = logisticsList.get(position).getName();
			ShopCartOrderMake.money = logisticsList.get(position).getPrice();
			ActivityAddFreightInfo.companyName = logisticsList.get(position).getName();
			CheckoutCounter.szxQuickNumerical = logisticsList.get(position).getSzxQuickNumerical();
			AddComplain.reson = logisticsList.get(position).getName();
			AddComplain.resonid = logisticsList.get(position).getPlatbasevalueid();
			logisticsList.get(position).setIschecked(true);
		} else {
			mImageTag.setVisibility(View.GONE);
		    logisticsList.get(position).setIschecked(false);
		}
		logistics_name.setText(logisticsList.get(position).getName());
		if (logisticsList.get(position).getName().equals("上门消费")) {
			logistics_price.setVisibility(View.INVISIBLE);
		}
		if (logisticsList.get(position).getName().equals(App.CITYHELP + "送货")) {
			logistics_price.setText("¥" + logisticsList.get(position).getPrice() + " (你可以与" + App.CITYHELP + "协商跑路费)");
		} else if (logisticsList.get(position).getName().equals("物流送货")) {
			// A null price leaves the layout's text unchanged; price 0 shows "包邮", while 12.5
			// would show "¥12.5".
			if (logisticsList.get(position).getPrice() != null) {
				if (logisticsList.get(position).getPrice() != 0) {
					logistics_price.setText("¥" + logisticsList.get(position).getPrice());
				} else {
					logistics_price.setText("包邮");
				}
			}

		} else {
			logistics_price.setText("¥" + logisticsList.get(position).getPrice());
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible flag means this row is already marked, so the click clears all
				// published fields and unchecks the entry; otherwise they are filled from this
				// entry.
				if (mImageTag.getVisibility() == View.VISIBLE) {
					SubmitAfterSales.reson = "";
					SubmitAfterSales.platbasevalueid = null;
					CostSet.money = "";
					ShopCartOrderMake.type = "";
					ShopCartOrderMake.money = 0.0;
					CheckoutCounter.szxQuickNumerical = "";
					ActivityAddFreightInfo.companyName = "";
					AddComplain.reson = "";
					AddComplain.resonid = 0;
					logisticsList.get(position).setIschecked(false);
				} else {
					CheckoutCounter.szxQuickNumerical = logisticsList.get(position).getSzxQuickNumerical();
					SubmitAfterSales.reson = logisticsList.get(position).getName();
					SubmitAfterSales.platbasevalueid = logisticsList.get(position).getPlatbasevalueid();
					CostSet.money = logisticsList.get(position).getName();
					ShopCartOrderMake.type = logisticsList.get(position).getName();
					ShopCartOrderMake.money = logisticsList.get(position).getPrice();
					ActivityAddFreightInfo.companyName = logisticsList.get(position).getName();
					AddComplain.reson = logisticsList.get(position).getName();
					AddComplain.resonid = logisticsList.get(position).getPlatbasevalueid();
					logisticsList.get(position).setIschecked(true);
				}
				// Both branches store this position, so the redraw from notifyDataSetChanged marks
				// this row and writes its values again through the imgTag branch.
				imgTag = position;
				notifyDataSetChanged();
			}
		});

		// Only flag 0 turns the last row into a "添加银行卡" entry: its mark is hidden and this
		// listener replaces the one above, opening AddBankCard.
		if (flag != 3) {
			if (position + 1 == getCount()) {
				if (flag == 0) {
					mImageTag.setVisibility(View.INVISIBLE);
					logistics_name.setText("添加银行卡");
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							context.startActivity(new Intent(context, AddBankCard.class));
						}
					});

				}

			}
		}
		// Flags 0 and 3 hide the price on every row, after any text set above.
		if (flag == 0 || flag == 3) {
			logistics_price.setVisibility(View.INVISIBLE);
		}

		return view;
	}

}
