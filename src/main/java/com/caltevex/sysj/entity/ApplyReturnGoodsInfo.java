/*
 * Holds one goods line of an order and makes it a Parcelable, so Android can pass it between
 * components. writeToParcel and the protected Parcel constructor must stay in step: both handle
 * the fourteen fields in the same order and with matching calls. CREATOR is the entry point the
 * platform uses to rebuild an instance from that stream. Boxed Integer fields go through
 * writeValue/readValue, so a null survives the trip; the two int fields go through
 * writeInt/readInt and can never be null.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请退货退款中的订单信息 (one ordered goods item)
 */
public class ApplyReturnGoodsInfo implements Parcelable {
    /**
     * Boxed Integer, like goodsid, shopid, inventoryid, serviceguarantee and custervice, so each
     * may be null when absent. Code that unboxes one of them into an int must check for null
     * first.
     */
    private Integer ruserid;
    private String orderno;
    private Integer goodsid;
    private Integer shopid;
    private Integer inventoryid;
    private Integer serviceguarantee;
    /**
     * Primitive, unlike the Integer ids, so it reads 0 when never set and is written with
     * writeInt.
     */
    private int consumptiontype;
    private Integer custervice;
    private String custervicetel;
    private String custerviceadd;
    private String name;
    private String custervicetime;
    private String img;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int amount;

    public Integer getRuserid() {
        return ruserid;
    }

    public void setRuserid(Integer ruserid) {
        this.ruserid = ruserid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public Integer getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(Integer goodsid) {
        this.goodsid = goodsid;
    }

    public Integer getShopid() {
        return shopid;
    }

    public void setShopid(Integer shopid) {
        this.shopid = shopid;
    }

    public Integer getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(Integer inventoryid) {
        this.inventoryid = inventoryid;
    }

    public Integer getServiceguarantee() {
        return serviceguarantee;
    }

    public void setServiceguarantee(Integer serviceguarantee) {
        this.serviceguarantee = serviceguarantee;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    public Integer getCustervice() {
        return custervice;
    }

    public void setCustervice(Integer custervice) {
        this.custervice = custervice;
    }

    public String getCustervicetel() {
        return custervicetel;
    }

    public void setCustervicetel(String custervicetel) {
        this.custervicetel = custervicetel;
    }

    public String getCusterviceadd() {
        return custerviceadd;
    }

    public void setCusterviceadd(String custerviceadd) {
        this.custerviceadd = custerviceadd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustervicetime() {
        return custervicetime;
    }

    public void setCustervicetime(String custervicetime) {
        this.custervicetime = custervicetime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Empty public constructor: it lets callers build an instance field by field through the
     * setters, with every field starting as null or 0.
     */
    public ApplyReturnGoodsInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only case the
        // CONTENTS_FILE_DESCRIPTOR flag marks.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the wire format, since the Parcel carries no field names.
        // Adding, removing or reordering a field here needs the same change in the Parcel
        // constructor, or every later field is read from the wrong slot. writeValue tags each
        // Integer with its type, so a null id round-trips as null.
        dest.writeValue(this.ruserid);
        dest.writeString(this.orderno);
        dest.writeValue(this.goodsid);
        dest.writeValue(this.shopid);
        dest.writeValue(this.inventoryid);
        dest.writeValue(this.serviceguarantee);
        // Written with writeInt to match readInt in the constructor; pairing it with readValue
        // instead would misread the rest of the stream.
        dest.writeInt(this.consumptiontype);
        dest.writeValue(this.custervice);
        dest.writeString(this.custervicetel);
        dest.writeString(this.custerviceadd);
        dest.writeString(this.name);
        dest.writeString(this.custervicetime);
        dest.writeString(this.img);
        dest.writeInt(this.amount);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. readValue gives back null
     * where a null was written, and the Integer cast matches what writeValue stored.
     */
    protected ApplyReturnGoodsInfo(Parcel in) {
        this.ruserid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderno = in.readString();
        this.goodsid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.inventoryid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serviceguarantee = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consumptiontype = in.readInt();
        this.custervice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.custervicetel = in.readString();
        this.custerviceadd = in.readString();
        this.name = in.readString();
        this.custervicetime = in.readString();
        this.img = in.readString();
        this.amount = in.readInt();
    }

    /**
     * Android looks up this static field, named exactly CREATOR, when unparcelling.
     * createFromParcel only delegates to the protected Parcel constructor.
     */
    public static final Creator<ApplyReturnGoodsInfo> CREATOR = new Creator<ApplyReturnGoodsInfo>() {
        @Override
        public ApplyReturnGoodsInfo createFromParcel(Parcel source) {
            return new ApplyReturnGoodsInfo(source);
        }

        @Override
        public ApplyReturnGoodsInfo[] newArray(int size) {
            // Returns a typed array of nulls of the requested size, used when a whole array of
            // these is read from a Parcel.
            return new ApplyReturnGoodsInfo[size];
        }
    };
}
