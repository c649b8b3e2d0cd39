/*
 * Carries one goods record between Android components as a Parcelable: its name, price, image,
 * address, logo, shop id, shop name and its own id. writeToParcel writes the eight fields in a
 * fixed order. The protected Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two lists must always change together. The price stays a string, so nothing
 * here parses or rounds it.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抢单用户的商品
 */
public class Goods implements Parcelable {
    private String name;
    /**
     * Held as text exactly as set, with no check. A null or non-numeric value passes through
     * parcelling unchanged.
     */
    private String price;
    private String img;
    private String address;
    private String logo;
    private int shopid;
    private String shopname;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Goods() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format. The two ints come sixth and eighth among the strings, and
     * reading them in any other position would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.img);
        dest.writeString(this.address);
        dest.writeString(this.logo);
        dest.writeInt(this.shopid);
        dest.writeString(this.shopname);
        dest.writeInt(this.id);
    }

    protected Goods(Parcel in) {
        this.name = in.readString();
        this.price = in.readString();
        this.img = in.readString();
        this.address = in.readString();
        this.logo = in.readString();
        this.shopid = in.readInt();
        this.shopname = in.readString();
        this.id = in.readInt();
    }

    /**
     * Android looks this up by the exact name CREATOR when it unmarshals, so it must stay public
     * static final. newArray only allocates an array of nulls for typed array reads.
     */
    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
