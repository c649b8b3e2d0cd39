/*
 * Holds one member's profile and can travel between Android components as a Parcelable. It keeps
 * ids, an opaque account string, nickname, avatar, birthday, sex, distance, signature, address,
 * mood fields, a position time, apps text, two int markers, a background and an image. Setters and
 * getters only store and return values. writeToParcel flattens all twenty fields in declaration
 * order, the Parcel constructor restores them in that order, and CREATOR hands the constructor to
 * the framework.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员详细信息
 */
public class GetNearUserInfo implements Parcelable {
    private int id;
    private int appmyshopid;
    private String hxaccount;
    private String nickname;
    private String headimg;
    /**
     * Birthday is unparsed text; no date format is checked.
     */
    private String birthday;
    /**
     * Sex is a raw int code with no defined values here.
     */
    private int sex;
    /**
     * Int distance, so fractions cannot be stored.
     */
    private int distance;
    private String account;
    private String signature;
    private String address;
    /**
     * Mood count and mood image code are Strings, while the mood image type is an int.
     */
    private String moodnum;
    private String moodImgCode;
    private int moodImgType;
    /**
     * A long, written with writeLong so that all 64 bits survive parceling.
     */
    private long positiontime;
    private String apps;
    /**
     * Int markers, not booleans; each reads 0 if unset.
     */
    private int isrun;
    private int isservice;
    private String background;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMoodnum() {
        return moodnum;
    }

    public void setMoodnum(String moodnum) {
        this.moodnum = moodnum;
    }

    public String getMoodImgCode() {
        return moodImgCode;
    }

    public void setMoodImgCode(String moodImgCode) {
        this.moodImgCode = moodImgCode;
    }

    public int getMoodImgType() {
        return moodImgType;
    }

    public void setMoodImgType(int moodImgType) {
        this.moodImgType = moodImgType;
    }

    public long getPositiontime() {
        return positiontime;
    }

    public void setPositiontime(long positiontime) {
        this.positiontime = positiontime;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    public int getIsrun() {
        return isrun;
    }

    public void setIsrun(int isrun) {
        this.isrun = isrun;
    }

    public int getIsservice() {
        return isservice;
    }

    public void setIsservice(int isservice) {
        this.isservice = isservice;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Leaves numbers 0 and strings null until the setters run.
     */
    public GetNearUserInfo() {
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is int, int, four Strings, int, int, five Strings, int, long, String,
        // int, int, String, String. The constructor below must read the same types in the same
        // order, or later fields pick up the wrong bytes.
        dest.writeInt(this.id);
        dest.writeInt(this.appmyshopid);
        dest.writeString(this.hxaccount);
        dest.writeString(this.nickname);
        dest.writeString(this.headimg);
        dest.writeString(this.birthday);
        dest.writeInt(this.sex);
        dest.writeInt(this.distance);
        dest.writeString(this.account);
        dest.writeString(this.signature);
        dest.writeString(this.address);
        dest.writeString(this.moodnum);
        dest.writeString(this.moodImgCode);
        dest.writeInt(this.moodImgType);
        // Uses writeLong, not writeInt, so large time values are not truncated.
        dest.writeLong(this.positiontime);
        dest.writeString(this.apps);
        dest.writeInt(this.isrun);
        dest.writeInt(this.isservice);
        dest.writeString(this.background);
        dest.writeString(this.img);
    }

    /**
     * Reads each field in the same order and type that writeToParcel wrote it; null strings come
     * back as null.
     */
    protected GetNearUserInfo(Parcel in) {
        this.id = in.readInt();
        this.appmyshopid = in.readInt();
        this.hxaccount = in.readString();
        this.nickname = in.readString();
        this.headimg = in.readString();
        this.birthday = in.readString();
        this.sex = in.readInt();
        this.distance = in.readInt();
        this.account = in.readString();
        this.signature = in.readString();
        this.address = in.readString();
        this.moodnum = in.readString();
        this.moodImgCode = in.readString();
        this.moodImgType = in.readInt();
        // Must be readLong to match writeLong; reading an int here would shift every later field.
        this.positiontime = in.readLong();
        this.apps = in.readString();
        this.isrun = in.readInt();
        this.isservice = in.readInt();
        this.background = in.readString();
        this.img = in.readString();
    }

    /**
     * Android looks up this public static field by name; createFromParcel calls the Parcel
     * constructor, and newArray gives an array of nulls of the requested size.
     */
    public static final Creator<GetNearUserInfo> CREATOR = new Creator<GetNearUserInfo>() {
        @Override
        public GetNearUserInfo createFromParcel(Parcel source) {
            return new GetNearUserInfo(source);
        }

        @Override
        public GetNearUserInfo[] newArray(int size) {
            return new GetNearUserInfo[size];
        }
    };
}
