/*
 * Holds one record of szx-prefixed fields and passes it between components as a Parcelable: string
 * bank details, two times, a type and a failure message, plus a double amount and an Integer
 * state. writeToParcel and the Parcel constructor use the same order, with szxFailMsg last even
 * though its accessors come first. CREATOR rebuilds instances.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DepositeRecodeData implements Parcelable {

    private String szxBankinformation;
    private String szxBanktailno;
    /**
     * szxMoney is a primitive double and reads as 0.0 when unset. szxPresentstate, by contrast, is
     * an Integer and can stay null.
     */
    private double szxMoney;
    /**
     * Both time fields are kept as plain strings. Nothing here parses them or checks that the
     * start time precedes the end time.
     */
    private String szxPresentendtime;
    private String szxPresentstarttime;
    private Integer szxPresentstate;
    private String szxType;
    private String szxFailMsg;

    public String getSzxFailMsg() {
        return szxFailMsg;
    }

    public void setSzxFailMsg(String szxFailMsg) {
        this.szxFailMsg = szxFailMsg;
    }

    public String getSzxBankinformation() {
        return szxBankinformation;
    }

    public void setSzxBankinformation(String szxBankinformation) {
        this.szxBankinformation = szxBankinformation;
    }

    public String getSzxBanktailno() {
        return szxBanktailno;
    }

    public void setSzxBanktailno(String szxBanktailno) {
        this.szxBanktailno = szxBanktailno;
    }

    public double getSzxMoney() {
        return szxMoney;
    }

    public void setSzxMoney(double szxMoney) {
        this.szxMoney = szxMoney;
    }

    public String getSzxPresentendtime() {
        return szxPresentendtime;
    }

    public void setSzxPresentendtime(String szxPresentendtime) {
        this.szxPresentendtime = szxPresentendtime;
    }

    public String getSzxPresentstarttime() {
        return szxPresentstarttime;
    }

    public void setSzxPresentstarttime(String szxPresentstarttime) {
        this.szxPresentstarttime = szxPresentstarttime;
    }

    public Integer getSzxPresentstate() {
        return szxPresentstate;
    }

    public void setSzxPresentstate(Integer szxPresentstate) {
        this.szxPresentstate = szxPresentstate;
    }

    public String getSzxType() {
        return szxType;
    }

    public void setSzxType(String szxType) {
        this.szxType = szxType;
    }

    public DepositeRecodeData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is bank information, tail number, amount, end time, start time, state, type,
     * failure message. The end time is written before the start time, and the reader follows that
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.szxBankinformation);
        dest.writeString(this.szxBanktailno);
        dest.writeDouble(this.szxMoney);
        dest.writeString(this.szxPresentendtime);
        dest.writeString(this.szxPresentstarttime);
        // writeValue stores a type tag, so a null state is written and read back as null.
        dest.writeValue(this.szxPresentstate);
        dest.writeString(this.szxType);
        dest.writeString(this.szxFailMsg);
    }

    /**
     * Mirrors writeToParcel slot by slot. Swapping the two time reads would exchange the start and
     * end values without any error, because both slots are strings.
     */
    protected DepositeRecodeData(Parcel in) {
        this.szxBankinformation = in.readString();
        this.szxBanktailno = in.readString();
        this.szxMoney = in.readDouble();
        this.szxPresentendtime = in.readString();
        this.szxPresentstarttime = in.readString();
        // The cast holds because this slot was written from an Integer or null.
        this.szxPresentstate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.szxType = in.readString();
        this.szxFailMsg = in.readString();
    }

    /**
     * The platform uses this to rebuild DepositeRecodeData from a Parcel. newArray only allocates
     * an array of the given size with every slot null.
     */
    public static final Creator<DepositeRecodeData> CREATOR = new Creator<DepositeRecodeData>() {
        @Override
        public DepositeRecodeData createFromParcel(Parcel source) {
            return new DepositeRecodeData(source);
        }

        @Override
        public DepositeRecodeData[] newArray(int size) {
            return new DepositeRecodeData[size];
        }
    };
}
