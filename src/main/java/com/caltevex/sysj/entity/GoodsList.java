/*
 * Carries one goods entry with twenty-seven fields: sku text, price and commission strings,
 * several int quantities and ids, a cart id, a long saletime, a double distance, return and
 * freight settings, and flags. One type can therefore be filled by different callers and passed
 * between components as a Parcelable. Most fields are primitives that default to zero or false.
 * serviceguarantee and issupportreturn are boxed Integers that may stay null, and the parcel code
 * keeps that null distinct from zero. writeToParcel and the protected Parcel constructor mirror
 * each other field for field, and CREATOR ties them together.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品 (in a cart shop, an order or a list)
 */
public class GoodsList implements Parcelable {
    private String skuvalues;
    private String commission;
    private String img;
    private String name;
    /**
     * price, realmoney, commission and freightprice are all Strings, so this class does no
     * arithmetic or rounding. A caller that totals them must parse each one and handle null.
     */
    private String price;
    private int amount;
    private int goodsnum;
    private int goodsid;
    private String goodsimage;
    private String realmoney;
    /**
     * An int here, while GoodsArray and GoodsData keep inventoryid as a String, so copying between
     * them needs a conversion.
     */
    private int inventoryid;
    private String sku;
    private int isrun;
    private int isservice;
    private int isflag;
    private int tamount;
    private int shopcartid;
    /**
     * Written with writeLong and read with readLong, so the full 64-bit value survives and is
     * never cut down to int.
     */
    private long saletime;
    /**
     * Carried with writeDouble and readDouble, so the exact bits come back unchanged, NaN
     * included.
     */
    private double distance;
    /**
     * Sent over the parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean flag;
    private int id;
    /**
     * Boxed so that "not set" (null) differs from 0. getServiceguarantee can return null, and
     * unboxing that into an int throws NullPointerException.
     */
    private Integer serviceguarantee;
    private int isreturn;
    /**
     * Boxed for the same reason as serviceguarantee, and unboxing a null here throws in the same
     * way.
     */
    private Integer issupportreturn;
    private int salenum;
    private String freighttype;
    private String freightprice;

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsimage() {
        return goodsimage;
    }

    public void setGoodsimage(String goodsimage) {
        this.goodsimage = goodsimage;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public void setRealmoney(String realmoney) {
        this.realmoney = realmoney;
    }

    public int getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(int inventoryid) {
        this.inventoryid = inventoryid;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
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

    public int getIsflag() {
        return isflag;
    }

    public void setIsflag(int isflag) {
        this.isflag = isflag;
    }

    public int getTamount() {
        return tamount;
    }

    public void setTamount(int tamount) {
        this.tamount = tamount;
    }

    public int getShopcartid() {
        return shopcartid;
    }

    public void setShopcartid(int shopcartid) {
        this.shopcartid = shopcartid;
    }

    public long getSaletime() {
        return saletime;
    }

    public void setSaletime(long saletime) {
        this.saletime = saletime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getServiceguarantee() {
        return serviceguarantee;
    }

    public void setServiceguarantee(Integer serviceguarantee) {
        this.serviceguarantee = serviceguarantee;
    }

    public int getIsreturn() {
        return isreturn;
    }

    public void setIsreturn(int isreturn) {
        this.isreturn = isreturn;
    }

    public Integer getIssupportreturn() {
        return issupportreturn;
    }

    public void setIssupportreturn(Integer issupportreturn) {
        this.issupportreturn = issupportreturn;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public String getFreighttype() {
        return freighttype;
    }

    public void setFreighttype(String freighttype) {
        this.freighttype = freighttype;
    }

    public String getFreightprice() {
        return freightprice;
    }

    public void setFreightprice(String freightprice) {
        this.freightprice = freightprice;
    }

    public GoodsList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence is the wire format and must match the constructor read for read. For
     * example, saletime is the eighteenth field and distance the nineteenth. Swapping those two
     * calls would not fail; it would read one field's eight bytes as the other's.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skuvalues);
        dest.writeString(this.commission);
        dest.writeString(this.img);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeInt(this.amount);
        dest.writeInt(this.goodsnum);
        dest.writeInt(this.goodsid);
        dest.writeString(this.goodsimage);
        dest.writeString(this.realmoney);
        dest.writeInt(this.inventoryid);
        dest.writeString(this.sku);
        dest.writeInt(this.isrun);
        dest.writeInt(this.isservice);
        dest.writeInt(this.isflag);
        dest.writeInt(this.tamount);
        dest.writeInt(this.shopcartid);
        dest.writeLong(this.saletime);
        dest.writeDouble(this.distance);
        // A boolean cannot go through writeInt directly here, so it is mapped to a byte, and the
        // constructor maps it back.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        // writeValue tags the payload with its type. A null is written as a null tag, so readValue
        // later returns null rather than 0.
        dest.writeValue(this.serviceguarantee);
        dest.writeInt(this.isreturn);
        dest.writeValue(this.issupportreturn);
        dest.writeInt(this.salenum);
        dest.writeString(this.freighttype);
        dest.writeString(this.freightprice);
    }

    protected GoodsList(Parcel in) {
        this.skuvalues = in.readString();
        this.commission = in.readString();
        this.img = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.amount = in.readInt();
        this.goodsnum = in.readInt();
        this.goodsid = in.readInt();
        this.goodsimage = in.readString();
        this.realmoney = in.readString();
        this.inventoryid = in.readInt();
        this.sku = in.readString();
        this.isrun = in.readInt();
        this.isservice = in.readInt();
        this.isflag = in.readInt();
        this.tamount = in.readInt();
        this.shopcartid = in.readInt();
        this.saletime = in.readLong();
        this.distance = in.readDouble();
        // Any nonzero byte reads back as true, although writeToParcel only ever writes 1 or 0.
        this.flag = in.readByte() != 0;
        this.id = in.readInt();
        // Casts the Object from readValue back to Integer. A null written above comes back as
        // null, so "unset" stays distinct from zero.
        this.serviceguarantee = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isreturn = in.readInt();
        this.issupportreturn = (Integer) in.readValue(Integer.class.getClassLoader());
        this.salenum = in.readInt();
        this.freighttype = in.readString();
        this.freightprice = in.readString();
    }

    /**
     * Android finds this by the name CREATOR when unmarshalling. It must stay public static final
     * for GoodsList extras and lists to be read back.
     */
    public static final Creator<GoodsList> CREATOR = new Creator<GoodsList>() {
        @Override
        public GoodsList createFromParcel(Parcel source) {
            return new GoodsList(source);
        }

        @Override
        public GoodsList[] newArray(int size) {
            return new GoodsList[size];
        }
    };
}
