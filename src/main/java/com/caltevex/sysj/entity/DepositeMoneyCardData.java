/*
 * Holds four strings (prisBankCardType, prisBankLastFour, prisBankName and realName) with
 * accessors, and parcels them so that DepositeCardData can carry a list of them. writeToParcel and
 * the Parcel constructor handle the strings in that order. Because all four slots are strings, a
 * mismatched order would silently swap values rather than throw.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DepositeMoneyCardData implements Parcelable {

    private String prisBankCardType;
    private String prisBankLastFour;
    private String prisBankName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    private String realName;
    public String getPrisBankCardType() {
        return prisBankCardType;
    }

    public void setPrisBankCardType(String prisBankCardType) {
        this.prisBankCardType = prisBankCardType;
    }

    public String getPrisBankLastFour() {
        return prisBankLastFour;
    }

    public void setPrisBankLastFour(String prisBankLastFour) {
        this.prisBankLastFour = prisBankLastFour;
    }

    public String getPrisBankName() {
        return prisBankName;
    }

    public void setPrisBankName(String prisBankName) {
        this.prisBankName = prisBankName;
    }

    public DepositeMoneyCardData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are allowed here: writeString marks them, and readString returns null for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prisBankCardType);
        dest.writeString(this.prisBankLastFour);
        dest.writeString(this.prisBankName);
        dest.writeString(this.realName);
    }

    /**
     * Reads the four strings in the write order. realName comes last in the parcel even though its
     * accessors appear first in the class.
     */
    protected DepositeMoneyCardData(Parcel in) {
        this.prisBankCardType = in.readString();
        this.prisBankLastFour = in.readString();
        this.prisBankName = in.readString();
        this.realName = in.readString();
    }

    /**
     * DepositeCardData's Parcel constructor uses this when rebuilding its moneyBankCard list.
     * newArray only allocates an array of the given size with every slot null.
     */
    public static final Creator<DepositeMoneyCardData> CREATOR = new Creator<DepositeMoneyCardData>() {
        @Override
        public DepositeMoneyCardData createFromParcel(Parcel source) {
            return new DepositeMoneyCardData(source);
        }

        @Override
        public DepositeMoneyCardData[] newArray(int size) {
            return new DepositeMoneyCardData[size];
        }
    };
}
