/*
 * Carries one merchant's detail and makes it Parcelable so it can be passed between Android
 * components. Getters and setters store values as given. writeToParcel writes every field in a
 * fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * that order. All fields are Strings or primitive ints, so strings may round-trip as null, while
 * ints come back as 0 if they were never set.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商家详情
 */
public class GetShopInfo implements Parcelable {
    private String province;
    private String city;
    private String area;
    private String logo;
    private String address;
    private String category;
    private String name;
    private int id;
    private int factoryid;
    /**
     * personfavoritesid is a plain int, so an absent id cannot be told apart from 0.
     */
    private int personfavoritesid;
    /**
     * iscollection, isopenpay, ishaveshop and isAirlines are int flags rather than booleans. The
     * class assigns no meaning to their values, and each reads 0 when unset.
     */
    private int iscollection;
    private int distance;
    private int helptype;
    private int isopenpay;
    /**
     * recruitmentId is a String while id and factoryid are ints, so a caller comparing it with an
     * int id must convert one of them.
     */
    private String recruitmentId;
    private int ishaveshop;
    private int isAirlines;
    /**
     * theRest and beTakeAway are free strings that this class neither parses nor checks.
     */
    private String theRest;
    private String beTakeAway;
    private String tel;
    private int personcount;
    private String adressStatu;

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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(int factoryid) {
        this.factoryid = factoryid;
    }

    public int getPersonfavoritesid() {
        return personfavoritesid;
    }

    public void setPersonfavoritesid(int personfavoritesid) {
        this.personfavoritesid = personfavoritesid;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getHelptype() {
        return helptype;
    }

    public void setHelptype(int helptype) {
        this.helptype = helptype;
    }

    public int getIsopenpay() {
        return isopenpay;
    }

    public void setIsopenpay(int isopenpay) {
        this.isopenpay = isopenpay;
    }

    public String getRecruitmentId() {
        return recruitmentId;
    }

    public void setRecruitmentId(String recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

    public int getIshaveshop() {
        return ishaveshop;
    }

    public void setIshaveshop(int ishaveshop) {
        this.ishaveshop = ishaveshop;
    }

    public int getIsAirlines() {
        return isAirlines;
    }

    public void setIsAirlines(int isAirlines) {
        this.isAirlines = isAirlines;
    }

    public String getTheRest() {
        return theRest;
    }

    public void setTheRest(String theRest) {
        this.theRest = theRest;
    }

    public String getBeTakeAway() {
        return beTakeAway;
    }

    public void setBeTakeAway(String beTakeAway) {
        this.beTakeAway = beTakeAway;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getPersoncount() {
        return personcount;
    }

    public void setPersoncount(int personcount) {
        this.personcount = personcount;
    }

    public String getAdressStatu() {
        return adressStatu;
    }

    public void setAdressStatu(String adressStatu) {
        this.adressStatu = adressStatu;
    }

    /**
     * This no-arg constructor builds an instance to be filled through setters, with strings
     * starting null and ints starting at 0.
     */
    public GetShopInfo() {
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel stores bare values with no field names, so this sequence is the format. The
     * strings province through name come first, then the ints, with recruitmentId, theRest,
     * beTakeAway, tel and adressStatu interleaved. The constructor below must read the same types
     * at the same positions. For example, id is the eighth value written, so the eighth read must
     * be readInt into id. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeString(this.logo);
        dest.writeString(this.address);
        dest.writeString(this.category);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeInt(this.factoryid);
        dest.writeInt(this.personfavoritesid);
        dest.writeInt(this.iscollection);
        dest.writeInt(this.distance);
        dest.writeInt(this.helptype);
        dest.writeInt(this.isopenpay);
        dest.writeString(this.recruitmentId);
        dest.writeInt(this.ishaveshop);
        dest.writeInt(this.isAirlines);
        dest.writeString(this.theRest);
        dest.writeString(this.beTakeAway);
        dest.writeString(this.tel);
        dest.writeInt(this.personcount);
        dest.writeString(this.adressStatu);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Swapping two reads of the same
     * type, such as city and area, would silently exchange their values, while a type mismatch
     * corrupts every later field.
     */
    protected GetShopInfo(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.logo = in.readString();
        this.address = in.readString();
        this.category = in.readString();
        this.name = in.readString();
        this.id = in.readInt();
        this.factoryid = in.readInt();
        this.personfavoritesid = in.readInt();
        this.iscollection = in.readInt();
        this.distance = in.readInt();
        this.helptype = in.readInt();
        this.isopenpay = in.readInt();
        this.recruitmentId = in.readString();
        this.ishaveshop = in.readInt();
        this.isAirlines = in.readInt();
        this.theRest = in.readString();
        this.beTakeAway = in.readString();
        this.tel = in.readString();
        this.personcount = in.readInt();
        // This is the last field read, matching the last write, so a field appended to
        // writeToParcel has to be read after this line.
        this.adressStatu = in.readString();
    }

    /**
     * Android locates this static CREATOR by name when unparceling. createFromParcel hands the
     * Parcel to the protected constructor, and newArray returns an array of nulls.
     */
    public static final Creator<GetShopInfo> CREATOR = new Creator<GetShopInfo>() {
        @Override
        public GetShopInfo createFromParcel(Parcel source) {
            return new GetShopInfo(source);
        }

        @Override
        public GetShopInfo[] newArray(int size) {
            return new GetShopInfo[size];
        }
    };
}
