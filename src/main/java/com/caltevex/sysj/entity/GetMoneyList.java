/*
 * Holds one setting made of five int fields and implements Parcelable. writeToParcel writes the
 * five values in declaration order, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order. Because every field is an int, swapping two calls on one side would
 * not fail; it would silently exchange the two values.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMoneyList implements Parcelable {
	public int getAppmoneyrewardsetid() {
		return appmoneyrewardsetid;
	}
	public void setAppmoneyrewardsetid(int appmoneyrewardsetid) {
		this.appmoneyrewardsetid = appmoneyrewardsetid;
	}
	public int getStartdistance() {
		return startdistance;
	}
	public void setStartdistance(int startdistance) {
		this.startdistance = startdistance;
	}
	public int getEnddistance() {
		return enddistance;
	}
	public void setEnddistance(int enddistance) {
		this.enddistance = enddistance;
	}
	public int getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
	public int getRewardmoney() {
		return rewardmoney;
	}
	public void setRewardmoney(int rewardmoney) {
		this.rewardmoney = rewardmoney;
	}
	private int appmoneyrewardsetid;
	private int startdistance;
	private int enddistance;
	private int isdefault;
	private int rewardmoney;

	/**
	 * createFromParcel delegates to the protected constructor, and newArray returns an array of
	 * nulls of the requested size.
	 */
	public static final Creator<GetMoneyList> CREATOR = new Creator<GetMoneyList>() {
		@Override
		public GetMoneyList createFromParcel(Parcel in) {
			return new GetMoneyList(in);
		}

		@Override
		public GetMoneyList[] newArray(int size) {
			return new GetMoneyList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Values are copied exactly as given, with no check between them. For example, a
		// startdistance of 500 and an enddistance of 100 round-trip unchanged.
		dest.writeInt(this.appmoneyrewardsetid);
		dest.writeInt(this.startdistance);
		dest.writeInt(this.enddistance);
		dest.writeInt(this.isdefault);
		dest.writeInt(this.rewardmoney);
	}

	/**
	 * All five values stay at zero until the setters run.
	 */
	public GetMoneyList() {
	}

	protected GetMoneyList(Parcel in) {
		this.appmoneyrewardsetid = in.readInt();
		this.startdistance = in.readInt();
		this.enddistance = in.readInt();
		this.isdefault = in.readInt();
		this.rewardmoney = in.readInt();
	}
}
