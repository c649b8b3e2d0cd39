/*
 * Holds ten string fields for one goods item, namely a count, sku values, name, sku id, price,
 * commission, image and two other ids, and parcels them for transfer between Android components.
 * Every field is a String, the count and ids included, so a null survives parcelling as null and
 * nothing is parsed. CREATOR rebuilds an instance through the protected Parcel constructor, which
 * mirrors writeToParcel read for write.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天订单卡片中的商品
 */
public class GoodsArray implements Parcelable {
    /**
     * Kept as text even though GoodsList stores its goodsnum as an int. Copying between the two
     * needs an explicit parse that copes with null or non-digit values.
     */
    private String goodsnum;
    private String skuvalues;
    /**
     * A String, not a boolean, and this class never interprets it. Compare it as text.
     */
    private String isAirLines;
    private String name;
    private String skuid;
    private String price;
    private String commission;
    private String img;
    private String goodid;
    private String inventoryid;

    public String getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }

    public String getIsAirLines() {
        return isAirLines;
    }

    public void setIsAirLines(String isAirLines) {
        this.isAirLines = isAirLines;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGoodid() {
        return goodid;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public String getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(String inventoryid) {
        this.inventoryid = inventoryid;
    }

    public GoodsArray() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten strings in declaration order. A Parcel stores no field names, so swapping two
     * writes would not fail; it would quietly exchange values such as price and commission on the
     * reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsnum);
        dest.writeString(this.skuvalues);
        dest.writeString(this.isAirLines);
        dest.writeString(this.name);
        dest.writeString(this.skuid);
        dest.writeString(this.price);
        dest.writeString(this.commission);
        dest.writeString(this.img);
        dest.writeString(this.goodid);
        dest.writeString(this.inventoryid);
    }

    /**
     * Used by CREATOR. Each readString returns null wherever null was written, so unset fields
     * stay unset.
     */
    protected GoodsArray(Parcel in) {
        this.goodsnum = in.readString();
        this.skuvalues = in.readString();
        this.isAirLines = in.readString();
        this.name = in.readString();
        this.skuid = in.readString();
        this.price = in.readString();
        this.commission = in.readString();
        this.img = in.readString();
        this.goodid = in.readString();
        this.inventoryid = in.readString();
    }

    /**
     * Must keep the exact name CREATOR for Android to unmarshal this type. newArray only allocates
     * an empty typed array.
     */
    public static final Creator<GoodsArray> CREATOR = new Creator<GoodsArray>() {
        @Override
        public GoodsArray createFromParcel(Parcel source) {
            return new GoodsArray(source);
        }

        @Override
        public GoodsArray[] newArray(int size) {
            return new GoodsArray[size];
        }
    };
}
