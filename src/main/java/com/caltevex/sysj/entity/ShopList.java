/*
 * Carries one shop's data, including a list of GoodsList items, and can be flattened into an
 * Android Parcel and rebuilt from it, so it can be passed wherever a Parcelable is accepted.
 * writeToParcel and the protected Parcel constructor form a matched pair: each handles the
 * nineteen fields in the same order and with the same type. CREATOR is the entry point Android
 * uses to reach that constructor. Prices and goodscount are held as text, while ids and sale
 * numbers are ints.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 店铺 (in a cart, a search or a brand list) with its goods
 */
public class ShopList implements Parcelable {
    private int shopid;
    private String name;
    private String address;
    private String logo;
    /**
     * Written with writeTypedList and read with createTypedArrayList(GoodsList.CREATOR), which
     * requires GoodsList to be Parcelable. A null list is written as a length of -1 and comes back
     * as null; an empty list comes back as a new empty ArrayList.
     */
    private List<GoodsList> goodslist;
    /**
     * totalPrices and price are Strings, so any sum or comparison must parse them first.
     */
    private String totalPrices;
    private String price;
    private int wuliuId;
    private String yunfei;
    private int mode;
    private String typeName;
    /**
     * Parcel is given no boolean here, so writeToParcel stores this as byte 1 or 0, and the Parcel
     * constructor turns any nonzero byte back into true.
     */
    private boolean zhuant;
    private long lasttime;
    private double distance;
    private String goodscount;
    private String imgpath;
    private int id;
    private int salenum;
    private int salegoodsnum;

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

    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

    public String getTotalPrices() {
        return totalPrices;
    }

    public void setTotalPrices(String totalPrices) {
        this.totalPrices = totalPrices;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getWuliuId() {
        return wuliuId;
    }

    public void setWuliuId(int wuliuId) {
        this.wuliuId = wuliuId;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isZhuant() {
        return zhuant;
    }

    public void setZhuant(boolean zhuant) {
        this.zhuant = zhuant;
    }

    public long getLasttime() {
        return lasttime;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getGoodscount() {
        return goodscount;
    }

    public void setGoodscount(String goodscount) {
        this.goodscount = goodscount;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public int getSalegoodsnum() {
        return salegoodsnum;
    }

    public void setSalegoodsnum(int salegoodsnum) {
        this.salegoodsnum = salegoodsnum;
    }

    /**
     * The public no-argument constructor leaves every field at its default (0, 0.0, false or null)
     * for code that fills the shop through setters.
     */
    public ShopList() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these nineteen writes is the layout. Adding, removing or reordering a field
        // here without the same change in the Parcel constructor shifts every later read onto the
        // wrong bytes.
        dest.writeInt(this.shopid);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.logo);
        dest.writeTypedList(this.goodslist);
        dest.writeString(this.totalPrices);
        dest.writeString(this.price);
        dest.writeInt(this.wuliuId);
        dest.writeString(this.yunfei);
        dest.writeInt(this.mode);
        dest.writeString(this.typeName);
        dest.writeByte(this.zhuant ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lasttime);
        dest.writeDouble(this.distance);
        dest.writeString(this.goodscount);
        dest.writeString(this.imgpath);
        dest.writeInt(this.id);
        dest.writeInt(this.salenum);
        dest.writeInt(this.salegoodsnum);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, so shopid is the first int read and
     * salegoodsnum the last. A field added to one method must be added at the same position in the
     * other.
     */
    protected ShopList(Parcel in) {
        this.shopid = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.logo = in.readString();
        this.goodslist = in.createTypedArrayList(GoodsList.CREATOR);
        this.totalPrices = in.readString();
        this.price = in.readString();
        this.wuliuId = in.readInt();
        this.yunfei = in.readString();
        this.mode = in.readInt();
        this.typeName = in.readString();
        this.zhuant = in.readByte() != 0;
        this.lasttime = in.readLong();
        this.distance = in.readDouble();
        this.goodscount = in.readString();
        this.imgpath = in.readString();
        this.id = in.readInt();
        this.salenum = in.readInt();
        this.salegoodsnum = in.readInt();
    }

    /**
     * Android finds this public static final field by its exact name CREATOR to rebuild ShopList
     * objects. newArray only allocates an array of the given size, filled with nulls.
     */
    public static final Creator<ShopList> CREATOR = new Creator<ShopList>() {
        @Override
        public ShopList createFromParcel(Parcel source) {
            return new ShopList(source);
        }

        @Override
        public ShopList[] newArray(int size) {
            return new ShopList[size];
        }
    };
}
