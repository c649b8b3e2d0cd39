/*
 * Holds one address as six plain fields with getters and setters. Unlike SignAddress it has zip
 * but no id, region parts or userid, and it is not Parcelable, so it cannot be written to a Parcel
 * as it is.
 */
package com.caltevex.sysj.entity;

/**
 * 查看的收货地址
 */
public class SignAddressByAddressId {
    private String name;
    /**
     * zip is kept as a String, so leading zeros survive and no numeric check is applied.
     */
    private String zip;
    private String detailedaddress;
    private String tel;
    /**
     * isdefulat is an int that stays 0 unless set.
     */
    private int isdefulat;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getDetailedaddress() {
        return detailedaddress;
    }

    public void setDetailedaddress(String detailedaddress) {
        this.detailedaddress = detailedaddress;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getIsdefulat() {
        return isdefulat;
    }

    public void setIsdefulat(int isdefulat) {
        this.isdefulat = isdefulat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
