/*
 * Holds a TextView together with a long moments value through plain getters and setters, with no
 * checks or other logic.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.widget.TextView;

/**
 * @module 数据实体类
 */

public class NearClockData {
	private TextView mTextTime;
	private long moments;

	public NearClockData() {
	}

	public TextView getmTextTime() {
		return mTextTime;
	}

	public void setmTextTime(TextView mTextTime) {
		this.mTextTime = mTextTime;
	}

	public long getMoments() {
		return moments;
	}

	public void setMoments(long moments) {
		this.moments = moments;
	}
}
