/*
 * Holds a nickname, an image string and an int id for one user and makes them Parcelable. It
 * writes the two strings and then the id, and reads them back through CREATOR in that same order.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抢单用户
 */
public class GrabUser implements Parcelable {
    private String nickname;
    private String headimg;
    private int id;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GrabUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Even with only three fields, order matters. Reading the int before the strings would
     * misalign the parcel and hand back wrong values without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.headimg);
        dest.writeInt(this.id);
    }

    /**
     * Mirrors writeToParcel exactly. A null nickname or headimg comes back as null.
     */
    protected GrabUser(Parcel in) {
        this.nickname = in.readString();
        this.headimg = in.readString();
        this.id = in.readInt();
    }

    public static final Creator<GrabUser> CREATOR = new Creator<GrabUser>() {
        @Override
        public GrabUser createFromParcel(Parcel source) {
            return new GrabUser(source);
        }

        @Override
        public GrabUser[] newArray(int size) {
            return new GrabUser[size];
        }
    };
}
