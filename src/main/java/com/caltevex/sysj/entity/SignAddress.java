/*
 * Holds one address entry with a contact name, a phone, region parts and ids, and lets it be
 * flattened into an Android Parcel and rebuilt, so it can be passed wherever a Parcelable is
 * accepted. writeToParcel and the protected Parcel constructor must stay in step: both handle the
 * ten fields in the same order, ints with writeInt/readInt and the rest as Strings. CREATOR is how
 * Android reaches the Parcel constructor.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class SignAddress implements Parcelable {
    /**
     * isdefulat is a plain int that reads 0 unless set, and it is the first value written to the
     * Parcel.
     */
    private int isdefulat;
    private String name;
    private String tel;
    private String address;
    private String detailedaddress;
    private int id;
    private String province;
    private String city;
    private String county;
    /**
     * userid is text while id and isdefulat are ints. Both kinds round-trip through the Parcel
     * unchanged, including null Strings.
     */
    private String userid;

    public int getIsdefulat() {
        return isdefulat;
    }

    public void setIsdefulat(int isdefulat) {
        this.isdefulat = isdefulat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailedaddress() {
        return detailedaddress;
    }

    public void setDetailedaddress(String detailedaddress) {
        this.detailedaddress = detailedaddress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * The no-argument constructor leaves ints at 0 and Strings null, for filling through setters.
     */
    public SignAddress() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout. The Parcel constructor reads isdefulat, name,
        // tel, address, detailedaddress, id, province, city, county and userid in this same
        // sequence, and any mismatch assigns values to the wrong fields.
        dest.writeInt(this.isdefulat);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeString(this.address);
        dest.writeString(this.detailedaddress);
        dest.writeInt(this.id);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.userid);
    }

    protected SignAddress(Parcel in) {
        this.isdefulat = in.readInt();
        this.name = in.readString();
        this.tel = in.readString();
        this.address = in.readString();
        this.detailedaddress = in.readString();
        this.id = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.userid = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR to rebuild SignAddress instances.
     * newArray returns an array of nulls of the requested length.
     */
    public static final Creator<SignAddress> CREATOR = new Creator<SignAddress>() {
        @Override
        public SignAddress createFromParcel(Parcel source) {
            return new SignAddress(source);
        }

        @Override
        public SignAddress[] newArray(int size) {
            return new SignAddress[size];
        }
    };
}
