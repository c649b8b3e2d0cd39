/*
 * Bundles one goods item so it can be passed as a Parcelable: its name, two image strings, an int
 * id, a sku, an inventoryid and a price, all as text, plus two int flags. The Parcel constructor,
 * invoked through CREATOR, reads the nine fields in exactly the order writeToParcel writes them.
 * The int fields default to 0, so an object parcelled before its setters run carries zeros, not
 * nulls.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品 passed from the goods screens to service selection
 */
public class GoodsData implements Parcelable {
    private String name;
    /**
     * Stays 0 unless it is set, and a freshly built object parcels that 0.
     */
    private int isrun;
    private int isservice;
    private String img;
    private int id;
    private String goodsimage;
    private String sku;
    /**
     * A String here but an int in GoodsList. Converting between the two needs Integer.parseInt or
     * String.valueOf, and the parse throws on null or non-digit text.
     */
    private String inventoryid;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsimage() {
        return goodsimage;
    }

    public void setGoodsimage(String goodsimage) {
        this.goodsimage = goodsimage;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(String inventoryid) {
        this.inventoryid = inventoryid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public GoodsData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three ints sit second, third and fifth among the strings. A new field must go in at the
     * same position in the Parcel constructor, or every value after it is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.isrun);
        dest.writeInt(this.isservice);
        dest.writeString(this.img);
        dest.writeInt(this.id);
        dest.writeString(this.goodsimage);
        dest.writeString(this.sku);
        dest.writeString(this.inventoryid);
        dest.writeString(this.price);
    }

    /**
     * Reached through CREATOR. A mismatch with writeToParcel does not throw; it yields shifted or
     * garbage values.
     */
    protected GoodsData(Parcel in) {
        this.name = in.readString();
        this.isrun = in.readInt();
        this.isservice = in.readInt();
        this.img = in.readString();
        this.id = in.readInt();
        this.goodsimage = in.readString();
        this.sku = in.readString();
        this.inventoryid = in.readString();
        this.price = in.readString();
    }

    public static final Creator<GoodsData> CREATOR = new Creator<GoodsData>() {
        @Override
        public GoodsData createFromParcel(Parcel source) {
            return new GoodsData(source);
        }

        @Override
        public GoodsData[] newArray(int size) {
            return new GoodsData[size];
        }
    };
}
