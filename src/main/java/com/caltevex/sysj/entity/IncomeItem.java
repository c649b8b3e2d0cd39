/*
 * Carries one income record and lets it cross Android component boundaries as a Parcelable. Most
 * getters return stored values unchanged, but the two amount getters parse their stored string and
 * pass it through CommonUtils.getDouble, so they need numeric text. writeToParcel and the Parcel
 * constructor are paired by position: CREATOR calls the constructor, which must read fields in
 * exactly the order and types they were written.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltevex.sysj.utils.CommonUtils;

public class IncomeItem implements Parcelable{

    /**
     * Amount-like values are kept as raw strings as received; only szxMoney and szxTrademoney are
     * converted, and only when read through their getters.
     */
    private String szxBalance;
    private String szxDatetime;
    private String szxMoney;
    private String szxName;
    private String szxPayOrder;
    private int szxMoneyType;
    private String szxPaySjNumber;
    private String szxMerchantsId;
    private String szxOrderId;
    private int szxPayType;
    private String szxRemark;
    private String szxTime;
    private String szxTrademoney;

    public String getSzxBalance() {
        return szxBalance;
    }

    public void setSzxBalance(String szxBalance) {
        this.szxBalance = szxBalance;
    }

    public String getSzxDatetime() {
        return szxDatetime;
    }

    public void setSzxDatetime(String szxDatetime) {
        this.szxDatetime = szxDatetime;
    }

    /**
     * Parses szxMoney with Double.parseDouble, so a null field throws NullPointerException and
     * non-numeric text throws NumberFormatException. The setter accepts any string, so a bad value
     * only fails here. The result of CommonUtils.getDouble becomes the returned string.
     */
    public String getSzxMoney() {
        return CommonUtils.getDouble(Double.parseDouble(szxMoney)).toString();

    }

    public void setSzxMoney(String szxMoney) {
        this.szxMoney = szxMoney;
    }

    public String getSzxName() {
        return szxName;
    }

    public void setSzxName(String szxName) {
        this.szxName = szxName;
    }

    public String getSzxPayOrder() {
        return szxPayOrder;
    }

    public void setSzxPayOrder(String szxPayOrder) {
        this.szxPayOrder = szxPayOrder;
    }

    public int getSzxMoneyType() {
        return szxMoneyType;
    }

    public void setSzxMoneyType(int szxMoneyType) {
        this.szxMoneyType = szxMoneyType;
    }

    public String getSzxPaySjNumber() {
        return szxPaySjNumber;
    }

    public void setSzxPaySjNumber(String szxPaySjNumber) {
        this.szxPaySjNumber = szxPaySjNumber;
    }

    public String getSzxMerchantsId() {
        return szxMerchantsId;
    }

    public void setSzxMerchantsId(String szxMerchantsId) {
        this.szxMerchantsId = szxMerchantsId;
    }

    public String getSzxOrderId() {
        return szxOrderId;
    }

    public void setSzxOrderId(String szxOrderId) {
        this.szxOrderId = szxOrderId;
    }

    public int getSzxPayType() {
        return szxPayType;
    }

    public void setSzxPayType(int szxPayType) {
        this.szxPayType = szxPayType;
    }

    public String getSzxRemark() {
        return szxRemark;
    }

    public void setSzxRemark(String szxRemark) {
        this.szxRemark = szxRemark;
    }

    public String getSzxTime() {
        return szxTime;
    }

    public void setSzxTime(String szxTime) {
        this.szxTime = szxTime;
    }

    /**
     * Follows the same parse-then-format path as getSzxMoney and has the same requirement that
     * szxTrademoney hold a numeric string.
     */
    public String getSzxTrademoney() {
        return CommonUtils.getDouble(Double.parseDouble(szxTrademoney)).toString();

    }

    public void setSzxTrademoney(String szxTrademoney) {
        this.szxTrademoney = szxTrademoney;
    }

    public IncomeItem() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw szxMoney and szxTrademoney strings, not the getter results, so no parsing
        // happens here and null values survive the round trip.
        dest.writeString(this.szxBalance);
        dest.writeString(this.szxDatetime);
        dest.writeString(this.szxMoney);
        dest.writeString(this.szxName);
        dest.writeString(this.szxPayOrder);
        dest.writeString(this.szxMerchantsId);
        dest.writeString(this.szxOrderId);
        // The write order differs from the declaration order: szxPayType follows szxOrderId and
        // szxMoneyType comes last. The Parcel constructor mirrors this order, so a new field must
        // be added at the same position in both.
        dest.writeInt(this.szxPayType);
        dest.writeString(this.szxRemark);
        dest.writeString(this.szxTime);
        dest.writeString(this.szxPaySjNumber);
        dest.writeString(this.szxTrademoney);
        dest.writeInt(this.szxMoneyType);
    }

    /**
     * Reads in the exact sequence writeToParcel used; a mismatch would shift later values into the
     * wrong fields or mix string and int reads.
     */
    protected IncomeItem(Parcel in) {
        this.szxBalance = in.readString();
        this.szxDatetime = in.readString();
        this.szxMoney = in.readString();
        this.szxName = in.readString();
        this.szxPayOrder = in.readString();
        this.szxMerchantsId = in.readString();
        this.szxOrderId = in.readString();
        this.szxPayType = in.readInt();
        this.szxRemark = in.readString();
        this.szxTime = in.readString();
        this.szxPaySjNumber = in.readString();
        this.szxTrademoney = in.readString();
        this.szxMoneyType = in.readInt();
    }

    public static final Parcelable.Creator<IncomeItem> CREATOR = new Parcelable.Creator<IncomeItem>() {
        @Override
        public IncomeItem createFromParcel(Parcel source) {
            return new IncomeItem(source);
        }

        @Override
        public IncomeItem[] newArray(int size) {
            return new IncomeItem[size];
        }
    };
}
