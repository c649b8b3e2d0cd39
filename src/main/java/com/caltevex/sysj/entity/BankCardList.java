/*
 * Describes one bound bank card with six String fields and makes it a Parcelable, so it can be
 * passed between Android components. writeToParcel and the Parcel constructor use the same field
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张绑定的银行卡
 */
public class BankCardList implements Parcelable {
    private String prisBankName;
    /**
     * Kept as a String, so digits with a leading zero, such as "0123", keep that zero.
     */
    private String prisBankLastFour;
    private String prisBankCardType;
    private String prisQuickNumerical;
    private String prisRealName;
    private String prisPhoneNum;

    public String getPrisBankName() {
        return prisBankName;
    }

    public void setPrisBankName(String prisBankName) {
        this.prisBankName = prisBankName;
    }

    public String getPrisBankLastFour() {
        return prisBankLastFour;
    }

    public void setPrisBankLastFour(String prisBankLastFour) {
        this.prisBankLastFour = prisBankLastFour;
    }

    public String getPrisBankCardType() {
        return prisBankCardType;
    }

    public void setPrisBankCardType(String prisBankCardType) {
        this.prisBankCardType = prisBankCardType;
    }

    public String getPrisQuickNumerical() {
        return prisQuickNumerical;
    }

    public void setPrisQuickNumerical(String prisQuickNumerical) {
        this.prisQuickNumerical = prisQuickNumerical;
    }

    public String getPrisRealName() {
        return prisRealName;
    }

    public void setPrisRealName(String prisRealName) {
        this.prisRealName = prisRealName;
    }

    public String getPrisPhoneNum() {
        return prisPhoneNum;
    }

    public void setPrisPhoneNum(String prisPhoneNum) {
        this.prisPhoneNum = prisPhoneNum;
    }

    public BankCardList() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a String written with writeString, which also accepts null. The order
        // here must match the constructor below field for field, because the Parcel carries no
        // field names.
        dest.writeString(this.prisBankName);
        dest.writeString(this.prisBankLastFour);
        dest.writeString(this.prisBankCardType);
        dest.writeString(this.prisQuickNumerical);
        dest.writeString(this.prisRealName);
        dest.writeString(this.prisPhoneNum);
    }

    protected BankCardList(Parcel in) {
        // Reads back in the same six-step order writeToParcel used. Swapping two lines here would,
        // for example, put prisPhoneNum's text into prisRealName without raising any error.
        this.prisBankName = in.readString();
        this.prisBankLastFour = in.readString();
        this.prisBankCardType = in.readString();
        this.prisQuickNumerical = in.readString();
        this.prisRealName = in.readString();
        this.prisPhoneNum = in.readString();
    }

    /**
     * Android reads this static field to unparcel the type. It forwards to the protected
     * constructor and builds arrays for bulk reads.
     */
    public static final Creator<BankCardList> CREATOR = new Creator<BankCardList>() {
        @Override
        public BankCardList createFromParcel(Parcel source) {
            return new BankCardList(source);
        }

        @Override
        public BankCardList[] newArray(int size) {
            return new BankCardList[size];
        }
    };
}
