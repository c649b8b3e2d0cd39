/*
 * Carries myshopid, userid, the flag and isorder booleans, username and hxacount between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle these six values in
 * the same order, and CREATOR rebuilds instances for the platform.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ComonData implements Parcelable {

    private int myshopid;
    private int userid;
    private boolean flag;
    private boolean isorder;
    private String username;
    private String hxacount;
    public int getMyshopid() {
        return myshopid;
    }

    public void setMyshopid(int myshopid) {
        this.myshopid = myshopid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * The getter keeps the field's own name, isorder(), rather than an isIsorder form; callers
     * must use this exact name.
     */
    public boolean isorder() {
        return isorder;
    }

    public void setIsorder(boolean isorder) {
        this.isorder = isorder;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHxacount() {
        return hxacount;
    }

    public void setHxacount(String hxacount) {
        this.hxacount = hxacount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is encoded as a single byte, 1 for true and 0 for false, placed between the two
     * ints and the two strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.myshopid);
        dest.writeInt(this.userid);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isorder ? (byte) 1 : (byte) 0);
        dest.writeString(this.username);
        dest.writeString(this.hxacount);
    }

    public ComonData() {
    }

    /**
     * Reads two ints, two flag bytes and two strings in write order. Any nonzero byte becomes
     * true, so the 1/0 encoding round-trips exactly. A reorder on either side must be mirrored on
     * the other.
     */
    protected ComonData(Parcel in) {
        this.myshopid = in.readInt();
        this.userid = in.readInt();
        this.flag = in.readByte() != 0;
        this.isorder = in.readByte() != 0;
        this.username = in.readString();
        this.hxacount = in.readString();
    }

    /**
     * The platform uses this to rebuild ComonData from a Parcel. newArray only allocates an array
     * of the given size with every slot null.
     */
    public static final Creator<ComonData> CREATOR = new Creator<ComonData>() {
        public ComonData createFromParcel(Parcel source) {
            return new ComonData(source);
        }

        public ComonData[] newArray(int size) {
            return new ComonData[size];
        }
    };
}
