/*
 * Carries one product entry of the pending or completed evaluation list, and can cross Android
 * component boundaries as a Parcelable. writeToParcel flattens the six fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR is what the framework
 * calls to rebuild instances.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待评价/已评价的商品
 */
public class GetEvaluationList implements Parcelable {
    private String img;
    private String name;
    /**
     * A plain int flag; this class gives its values no meaning.
     */
    private int isflag;
    private int id;
    private int shopid;
    private int evaluationid;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsflag() {
        return isflag;
    }

    public void setIsflag(int isflag) {
        this.isflag = isflag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public int getEvaluationid() {
        return evaluationid;
    }

    public void setEvaluationid(int evaluationid) {
        this.evaluationid = evaluationid;
    }

    /**
     * Leaves strings null and ints 0 until the setters run.
     */
    public GetEvaluationList() {
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire contract: two strings, then four ints. The Parcel constructor
        // must read in exactly this order, or every later field shifts.
        dest.writeString(this.img);
        dest.writeString(this.name);
        dest.writeInt(this.isflag);
        dest.writeInt(this.id);
        dest.writeInt(this.shopid);
        dest.writeInt(this.evaluationid);
    }

    /**
     * Mirrors writeToParcel field by field. A string written as null comes back as null.
     */
    protected GetEvaluationList(Parcel in) {
        this.img = in.readString();
        this.name = in.readString();
        this.isflag = in.readInt();
        this.id = in.readInt();
        this.shopid = in.readInt();
        this.evaluationid = in.readInt();
    }

    /**
     * Android finds this public static field by name to unparcel the class; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Creator<GetEvaluationList> CREATOR = new Creator<GetEvaluationList>() {
        @Override
        public GetEvaluationList createFromParcel(Parcel source) {
            return new GetEvaluationList(source);
        }

        @Override
        public GetEvaluationList[] newArray(int size) {
            return new GetEvaluationList[size];
        }
    };
}
