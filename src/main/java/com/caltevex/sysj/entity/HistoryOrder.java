/*
 * Carries three strings and a long createtime for one entry. They are parcelled in declaration
 * order and rebuilt through CREATOR with the matching reads in the protected Parcel constructor.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 历史订单
 */
public class HistoryOrder implements Parcelable {
    private String skuvalues;
    private String headimg;
    private String nickname;
    /**
     * Kept as a raw long and never formatted or converted here. writeLong and readLong carry all
     * 64 bits, so values beyond the int range survive parcelling.
     */
    private long createtime;

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public HistoryOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The long goes last, after the three strings. A new field added anywhere must appear at the
     * same spot in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skuvalues);
        dest.writeString(this.headimg);
        dest.writeString(this.nickname);
        dest.writeLong(this.createtime);
    }

    /**
     * Used by CREATOR. If the read order drifts from writeToParcel, the values come back wrong
     * without any exception.
     */
    protected HistoryOrder(Parcel in) {
        this.skuvalues = in.readString();
        this.headimg = in.readString();
        this.nickname = in.readString();
        this.createtime = in.readLong();
    }

    public static final Creator<HistoryOrder> CREATOR = new Creator<HistoryOrder>() {
        @Override
        public HistoryOrder createFromParcel(Parcel source) {
            return new HistoryOrder(source);
        }

        @Override
        public HistoryOrder[] newArray(int size) {
            return new HistoryOrder[size];
        }
    };
}
