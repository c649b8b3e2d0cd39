/*
 * Holds statuscode, balance, realName and a list of DepositeMoneyCardData entries, and moves them
 * between components as a Parcelable. The list is written as typed Parcelables and rebuilt through
 * DepositeMoneyCardData.CREATOR, so each entry follows that class's own write and read order.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DepositeCardData implements Parcelable {

    /**
     * statuscode is an Integer and may be null. balance is a primitive double and defaults to 0.0.
     */
    private Integer statuscode;
    private double balance;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    private String realName;

    public Integer getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(Integer statuscode) {
        this.statuscode = statuscode;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public List<DepositeMoneyCardData> getMoneyBankCard() {
        return moneyBankCard;
    }

    public void setMoneyBankCard(List<DepositeMoneyCardData> moneyBankCard) {
        this.moneyBankCard = moneyBankCard;
    }

    private List<DepositeMoneyCardData> moneyBankCard;

    public DepositeCardData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value so that a null statuscode survives. The order statuscode,
        // balance, realName, list must match the constructor below.
        dest.writeValue(this.statuscode);
        dest.writeDouble(this.balance);
        dest.writeString(this.realName);
        // Writes the list size (-1 for null) and then each card through its own writeToParcel.
        dest.writeTypedList(this.moneyBankCard);
    }

    protected DepositeCardData(Parcel in) {
        this.statuscode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.balance = in.readDouble();
        this.realName = in.readString();
        // Yields null when a null list was written; otherwise it yields a new ArrayList of rebuilt
        // entries.
        this.moneyBankCard = in.createTypedArrayList(DepositeMoneyCardData.CREATOR);
    }

    public static final Creator<DepositeCardData> CREATOR = new Creator<DepositeCardData>() {
        @Override
        public DepositeCardData createFromParcel(Parcel source) {
            return new DepositeCardData(source);
        }

        @Override
        public DepositeCardData[] newArray(int size) {
            return new DepositeCardData[size];
        }
    };
}
