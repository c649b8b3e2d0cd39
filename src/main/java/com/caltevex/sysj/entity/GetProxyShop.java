/*
 * Carries one proxy shop's data and lets Android pass it between components as a Parcelable.
 * Getters and setters store fields as given. writeToParcel flattens every field into a Parcel in a
 * fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The two boxed Integer fields go through writeValue/readValue so that null
 * survives the trip, while int fields default to 0.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 代理商
 */
public class GetProxyShop implements Parcelable {
    /**
     * Boxed Integer, so it can be null; a caller unboxing a null value to int gets a
     * NullPointerException.
     */
    private Integer appsaleandshoprefid;
    private int shopid;
    private String name;
    private String logo;
    private String address;
    private int distance;
    private String tel;
    private Integer enterprisetype;
    private String category;
    private int descscore;
    private int appmyshopid;
    private String adressStatu;
    private String province;
    private String city;
    private String area;
    /**
     * The goods counters are separate ints that this class never sums or reconciles, so sellgoods
     * plus notsellgoods need not equal goods.
     */
    private int goods;
    private int notproxygoods;
    private int recommendgoods;
    private int sellgoods;
    private int notsellgoods;
    private String imgpath;
    private int sumshop;

    public Integer getAppsaleandshoprefid() {
        return appsaleandshoprefid;
    }

    public void setAppsaleandshoprefid(Integer appsaleandshoprefid) {
        this.appsaleandshoprefid = appsaleandshoprefid;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Integer getEnterprisetype() {
        return enterprisetype;
    }

    public void setEnterprisetype(Integer enterprisetype) {
        this.enterprisetype = enterprisetype;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getDescscore() {
        return descscore;
    }

    public void setDescscore(int descscore) {
        this.descscore = descscore;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public String getAdressStatu() {
        return adressStatu;
    }

    public void setAdressStatu(String adressStatu) {
        this.adressStatu = adressStatu;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getGoods() {
        return goods;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public int getNotproxygoods() {
        return notproxygoods;
    }

    public void setNotproxygoods(int notproxygoods) {
        this.notproxygoods = notproxygoods;
    }

    public int getRecommendgoods() {
        return recommendgoods;
    }

    public void setRecommendgoods(int recommendgoods) {
        this.recommendgoods = recommendgoods;
    }

    public int getSellgoods() {
        return sellgoods;
    }

    public void setSellgoods(int sellgoods) {
        this.sellgoods = sellgoods;
    }

    public int getNotsellgoods() {
        return notsellgoods;
    }

    public void setNotsellgoods(int notsellgoods) {
        this.notsellgoods = notsellgoods;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public int getSumshop() {
        return sumshop;
    }

    public void setSumshop(int sumshop) {
        this.sumshop = sumshop;
    }

    /**
     * This no-arg constructor leaves every int at 0 and every reference field null for the setters
     * to fill in.
     */
    public GetProxyShop() {
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special marshalling flags are
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the wire format. Each field must be read back by the Parcel constructor
     * at the same position and with the matching call, or every later field shifts and decodes as
     * the wrong value. Adding a field means adding it at the same position in both methods. flags
     * is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike writeInt, writeValue writes a type tag before the value and accepts null, which
        // keeps the nullable Integer intact.
        dest.writeValue(this.appsaleandshoprefid);
        dest.writeInt(this.shopid);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.address);
        dest.writeInt(this.distance);
        dest.writeString(this.tel);
        dest.writeValue(this.enterprisetype);
        dest.writeString(this.category);
        dest.writeInt(this.descscore);
        dest.writeInt(this.appmyshopid);
        dest.writeString(this.adressStatu);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeInt(this.goods);
        dest.writeInt(this.notproxygoods);
        dest.writeInt(this.recommendgoods);
        dest.writeInt(this.sellgoods);
        dest.writeInt(this.notsellgoods);
        dest.writeString(this.imgpath);
        dest.writeInt(this.sumshop);
    }

    /**
     * Mirrors writeToParcel step for step. For example, shopid is the second field written, so it
     * is the second value read here.
     */
    protected GetProxyShop(Parcel in) {
        // readValue takes a class loader for rebuilding the tagged value, and the cast yields null
        // when null was written.
        this.appsaleandshoprefid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopid = in.readInt();
        this.name = in.readString();
        this.logo = in.readString();
        this.address = in.readString();
        this.distance = in.readInt();
        this.tel = in.readString();
        // This is the second nullable field, read with the same tagged call it was written with,
        // between tel and category as in writeToParcel.
        this.enterprisetype = (Integer) in.readValue(Integer.class.getClassLoader());
        this.category = in.readString();
        this.descscore = in.readInt();
        this.appmyshopid = in.readInt();
        this.adressStatu = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.goods = in.readInt();
        this.notproxygoods = in.readInt();
        this.recommendgoods = in.readInt();
        this.sellgoods = in.readInt();
        this.notsellgoods = in.readInt();
        this.imgpath = in.readString();
        this.sumshop = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling. createFromParcel
     * delegates to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<GetProxyShop> CREATOR = new Creator<GetProxyShop>() {
        @Override
        public GetProxyShop createFromParcel(Parcel source) {
            return new GetProxyShop(source);
        }

        @Override
        public GetProxyShop[] newArray(int size) {
            return new GetProxyShop[size];
        }
    };
}
