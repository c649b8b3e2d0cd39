/*
 * Gathers one goods item's details into a single object that can be handed to another component in
 * one piece. These are an address, several int ids, two image strings, a logo, names, two int
 * flags, a sku, a comision string and a nested GetShopCartByUser object. writeToParcel writes the
 * fifteen fields in declaration order, and the protected Parcel constructor reads them back in the
 * same order. The nested object goes through writeParcelable, which records its class name before
 * its contents, so its own write and read pair must also stay in step.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品信息 sent to chat
 */
public class Goodsinfo implements Parcelable {
    private String address;
    /**
     * Stored apart from skugoodsid. Both are plain ints that default to 0, and nothing here
     * derives one from the other or checks that they agree.
     */
    private int goodsid;
    private String goodsImage;
    private String img;
    private int isrun;
    private int isservice;
    private String logo;
    private String name;
    private String shopname;
    private int skugoodsid;
    private int shopid;
    /**
     * Held independently of shopid, and nothing here compares the two.
     */
    private int myshopid;
    /**
     * May be null. writeParcelable writes a null marker for it, and readParcelable then returns
     * null, so an absent object round-trips as absent.
     */
    private GetShopCartByUser getShopCartByUser2;
    private String sku;
    private String comision;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getSkugoodsid() {
        return skugoodsid;
    }

    public void setSkugoodsid(int skugoodsid) {
        this.skugoodsid = skugoodsid;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public int getMyshopid() {
        return myshopid;
    }

    public void setMyshopid(int myshopid) {
        this.myshopid = myshopid;
    }

    public GetShopCartByUser getGetShopCartByUser2() {
        return getShopCartByUser2;
    }

    public void setGetShopCartByUser2(GetShopCartByUser getShopCartByUser2) {
        this.getShopCartByUser2 = getShopCartByUser2;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getComision() {
        return comision;
    }

    public void setComision(String comision) {
        this.comision = comision;
    }

    public Goodsinfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fifteen writes in declaration order. Adding, removing or reordering any of them requires the
     * identical change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeInt(this.goodsid);
        dest.writeString(this.goodsImage);
        dest.writeString(this.img);
        dest.writeInt(this.isrun);
        dest.writeInt(this.isservice);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.shopname);
        dest.writeInt(this.skugoodsid);
        dest.writeInt(this.shopid);
        dest.writeInt(this.myshopid);
        // Passes this call's flags on to the nested object. Its payload sits between myshopid and
        // sku, so any change to how GetShopCartByUser parcels itself shifts sku and comision too.
        dest.writeParcelable(this.getShopCartByUser2, flags);
        dest.writeString(this.sku);
        dest.writeString(this.comision);
    }

    protected Goodsinfo(Parcel in) {
        this.address = in.readString();
        this.goodsid = in.readInt();
        this.goodsImage = in.readString();
        this.img = in.readString();
        this.isrun = in.readInt();
        this.isservice = in.readInt();
        this.logo = in.readString();
        this.name = in.readString();
        this.shopname = in.readString();
        this.skugoodsid = in.readInt();
        this.shopid = in.readInt();
        this.myshopid = in.readInt();
        // Uses GetShopCartByUser's class loader so the class name recorded by writeParcelable can
        // be resolved to its CREATOR. A null written earlier comes back as null.
        this.getShopCartByUser2 = in.readParcelable(GetShopCartByUser.class.getClassLoader());
        this.sku = in.readString();
        this.comision = in.readString();
    }

    /**
     * Required under exactly this name for Android to rebuild Goodsinfo from a parcel.
     */
    public static final Creator<Goodsinfo> CREATOR = new Creator<Goodsinfo>() {
        @Override
        public Goodsinfo createFromParcel(Parcel source) {
            return new Goodsinfo(source);
        }

        @Override
        public Goodsinfo[] newArray(int size) {
            return new Goodsinfo[size];
        }
    };
}
