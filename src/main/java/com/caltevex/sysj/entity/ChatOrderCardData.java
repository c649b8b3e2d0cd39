/*
 * Holds the data for one order card as mutable fields with getters and setters, and lets that data
 * pass between Android components as a Parcelable. writeToParcel writes a fixed subset of the
 * fields in a set order. The Parcel constructor reads them back in exactly that order, and CREATOR
 * is how the platform rebuilds an instance from a Parcel. The wrapper fields (Integer, Double) may
 * be null and travel through writeValue/readValue, while the int fields are never null and default
 * to 0.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * No field is validated or derived: each setter stores its argument as given, and each getter
 * returns the stored value or reference unchanged.
 */
public class ChatOrderCardData implements Parcelable{


    /**
     * The four shop fields have accessors but are neither written to the parcel nor printed by
     * toString. A copy rebuilt through CREATOR therefore has all four null.
     */
    private String shopaddress;
    private String shopmainbusiness;
    private String shopname;
    private String shopregion;

    public String getShopaddress() {
        return shopaddress;
    }

    public void setShopaddress(String shopaddress) {
        this.shopaddress = shopaddress;
    }

    public String getShopmainbusiness() {
        return shopmainbusiness;
    }

    public void setShopmainbusiness(String shopmainbusiness) {
        this.shopmainbusiness = shopmainbusiness;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopregion() {
        return shopregion;
    }

    public void setShopregion(String shopregion) {
        this.shopregion = shopregion;
    }

    /**
     * The ps-prefixed strings are parceled last, in the order pstitle, psdetailinfo, pseventid,
     * psredpacketid, psoverduetime, psuserid, pstype, psorderno. That order differs from the order
     * of their declarations and accessors, so follow writeToParcel rather than this file's layout
     * when adding one.
     */
    private String psorderno;

    public String getPsorderno() {
        return psorderno;
    }

    public void setPsorderno(String psorderno) {
        this.psorderno = psorderno;
    }

    public String getPstype() {
        return pstype;
    }

    public void setPstype(String pstype) {
        this.pstype = pstype;
    }

    private String pstype;



    /**
     * This pair and getReturnMoney/setReturnMoney read and write the same returnmoney field.
     * Either spelling sees the other's changes, and the value may be null.
     */
    public Double getReturnmoney() {
        return returnmoney;
    }

    public void setReturnmoney(Double returnmoney) {
        this.returnmoney = returnmoney;
    }

    /**
     * Not written by writeToParcel, so it is null after a parcel round trip, although toString
     * still prints it.
     */
    private Double returnmoney;


    public String getPsuserid() {
        return psuserid;
    }

    public void setPsuserid(String psuserid) {
        this.psuserid = psuserid;
    }

    public String getPsoverduetime() {
        return psoverduetime;
    }

    public void setPsoverduetime(String psoverduetime) {
        this.psoverduetime = psoverduetime;
    }

    public String getPsredpacketid() {
        return psredpacketid;
    }

    public void setPsredpacketid(String psredpacketid) {
        this.psredpacketid = psredpacketid;
    }

    public String getPseventid() {
        return pseventid;
    }

    public void setPseventid(String pseventid) {
        this.pseventid = pseventid;
    }

    public String getPsdetailinfo() {
        return psdetailinfo;
    }

    public void setPsdetailinfo(String psdetailinfo) {
        this.psdetailinfo = psdetailinfo;
    }

    public String getPstitle() {
        return pstitle;
    }

    public void setPstitle(String pstitle) {
        this.pstitle = pstitle;
    }

    private String pstitle;
    private String psdetailinfo;
    private String pseventid;
    private String psredpacketid;
    private String psoverduetime;
    private String psuserid;
    public String getIsbuyer() {
        return isbuyer;
    }

    public void setIsbuyer(String isbuyer) {
        this.isbuyer = isbuyer;
    }

    private String isbuyer;
    /**
     * goodsnum is the first value in the parcel. It is a primitive, so it reads as 0 when never
     * set.
     */
    private int goodsnum;
    /**
     * totalprice has accessors and appears in toString but is not parceled, so a rebuilt copy has
     * it null.
     */
    private Double totalprice;
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(Double totalprice) {
        this.totalprice = totalprice;
    }

    public Double getTotalcommission() {
        return totalcommission;
    }

    public void setTotalcommission(Double totalcommission) {
        this.totalcommission = totalcommission;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     * It may be null, including after the round trip of a null list.
     */
    public List<GoodsArray> getGoodsArray() {
        return goodsArray;
    }

    public void setGoodsArray(List<GoodsArray> goodsArray) {
        this.goodsArray = goodsArray;
    }

    private Double totalcommission;
    /**
     * The element type must be Parcelable: it is written with writeTypedList and rebuilt through
     * GoodsArray.CREATOR.
     */
    private List<GoodsArray> goodsArray;

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    /**
     * The fields from size down to skuValues are parceled in declaration order, right after
     * goodsnum. Of these, returnid, commission and price are wrappers that may be null; the int
     * fields cannot be null.
     */
    private int size;
    private String hxacount;
    private Integer returnid;
    private int consumptiontype;
    private String orderno;
    private String orderstate;
    private String returnstate;
    private Double commission;
    private int goodsid;
    private int inventoryid;
    private String status;
    private String img;
    private String name;
    private Double price;
    private int type;
    /**
     * The capitalised name is used as it stands in the accessors, toString and the parcel code.
     * Its setter can assign without this because the parameter name differs in case.
     */
    private int DistributionMode;
    private String skuValues;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getHxacount() {
        return hxacount;
    }

    public void setHxacount(String hxacount) {
        this.hxacount = hxacount;
    }

    public Integer getReturnid() {
        return returnid;
    }

    public void setReturnid(Integer returnid) {
        this.returnid = returnid;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getReturnstate() {
        return returnstate;
    }

    public void setReturnstate(String returnstate) {
        this.returnstate = returnstate;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(int inventoryid) {
        this.inventoryid = inventoryid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDistributionMode() {
        return DistributionMode;
    }

    public void setDistributionMode(int distributionMode) {
        DistributionMode = distributionMode;
    }

    public String getSkuValues() {
        return skuValues;
    }

    public void setSkuValues(String skuValues) {
        this.skuValues = skuValues;
    }



    /**
     * This pair is a second name for the returnmoney field shared with
     * getReturnmoney/setReturnmoney; neither pair keeps state of its own.
     */
    public Double getReturnMoney() {
        return returnmoney;
    }

    public void setReturnMoney(Double returnmoney) {
        this.returnmoney = returnmoney;
    }

    /**
     * Leaves the reference fields null and the int fields 0; callers fill the object through the
     * setters.
     */
    public ChatOrderCardData() {
    }


    /**
     * Returns 0, the Parcelable flag value that marks no special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes here is the wire format: each write must match the read in the same
     * position of the Parcel constructor. For example, moving writeInt(size) above
     * writeInt(goodsnum) without changing the reader would swap those two values on the receiving
     * side. A mismatch between int and string slots would misread every field after it. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.goodsnum);
        dest.writeInt(this.size);
        dest.writeString(this.hxacount);
        // writeValue stores a type tag before the value, so a null returnid is written and read
        // back as null instead of failing on unboxing. commission, price and totalcommission go
        // through the same path.
        dest.writeValue(this.returnid);
        dest.writeInt(this.consumptiontype);
        dest.writeString(this.orderno);
        dest.writeString(this.orderstate);
        dest.writeString(this.returnstate);
        dest.writeValue(this.commission);
        dest.writeInt(this.goodsid);
        dest.writeInt(this.inventoryid);
        dest.writeString(this.status);
        dest.writeString(this.img);
        dest.writeString(this.name);
        dest.writeValue(this.price);
        dest.writeInt(this.type);
        dest.writeInt(this.DistributionMode);
        dest.writeString(this.skuValues);
        dest.writeString(this.isbuyer);
        // writeTypedList writes the size first (-1 for a null list) and then each element through
        // its own writeToParcel. createTypedArrayList in the reader mirrors this.
        dest.writeTypedList(this.goodsArray);
        dest.writeValue(this.totalcommission);
        dest.writeString(this.pstitle);
        dest.writeString(this.psdetailinfo);
        dest.writeString(this.pseventid);
        dest.writeString(this.psredpacketid);
        dest.writeString(this.psoverduetime);
        dest.writeString(this.psuserid);
        dest.writeString(this.pstype);
        dest.writeString(this.psorderno);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. It is protected and is
     * reached through CREATOR rather than by callers.
     */
    protected ChatOrderCardData(Parcel in) {
        this.goodsnum = in.readInt();
        this.size = in.readInt();
        this.hxacount = in.readString();
        // The cast holds because writeValue stored an Integer or null in this slot. The class
        // loader argument is what readValue needs to resolve the tagged type.
        this.returnid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consumptiontype = in.readInt();
        this.orderno = in.readString();
        this.orderstate = in.readString();
        this.returnstate = in.readString();
        this.commission = (Double) in.readValue(Double.class.getClassLoader());
        this.goodsid = in.readInt();
        this.inventoryid = in.readInt();
        this.status = in.readString();
        this.img = in.readString();
        this.name = in.readString();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.type = in.readInt();
        this.DistributionMode = in.readInt();
        this.skuValues = in.readString();
        this.isbuyer = in.readString();
        // Builds a new ArrayList through GoodsArray.CREATOR, or returns null when the writer
        // stored a null list.
        this.goodsArray = in.createTypedArrayList(GoodsArray.CREATOR);
        this.totalcommission = (Double) in.readValue(Double.class.getClassLoader());
        this.pstitle = in.readString();
        this.psdetailinfo = in.readString();
        this.pseventid = in.readString();
        this.psredpacketid = in.readString();
        this.psoverduetime = in.readString();
        this.psuserid = in.readString();
        this.pstype = in.readString();
        this.psorderno = in.readString();
    }

    /**
     * Parcelable needs this public static field. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of the requested size with every slot
     * null.
     */
    public static final Creator<ChatOrderCardData> CREATOR = new Creator<ChatOrderCardData>() {
        public ChatOrderCardData createFromParcel(Parcel source) {
            return new ChatOrderCardData(source);
        }

        public ChatOrderCardData[] newArray(int size) {
            return new ChatOrderCardData[size];
        }
    };

    /**
     * Concatenates the field values for logging. Null fields print as null, and goodsArray is
     * printed through the list's own toString.
     */
    @Override
    public String toString() {
        return "ChatOrderCardData{" +
                "size=" + size +
                ", hxacount='" + hxacount + '\'' +
                ", returnid=" + returnid +
                ", consumptiontype=" + consumptiontype +
                ", orderno='" + orderno + '\'' +
                ", orderstate='" + orderstate + '\'' +
                ", returnstate='" + returnstate + '\'' +
                ", commission=" + commission +
                ", goodsid=" + goodsid +
                ", inventoryid=" + inventoryid +
                ", status='" + status + '\'' +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", type=" + type +
                ", DistributionMode=" + DistributionMode +
                ", skuValues='" + skuValues + '\'' +
                ", returnmoney=" + returnmoney +
                ", goodsnum=" + goodsnum +
                ", totalprice=" + totalprice +
                ", totalcommission=" + totalcommission +
                ", goodsArray=" + goodsArray +
                ", isbuyer='" + isbuyer + '\'' +
                ", pstitle='" + pstitle + '\'' +
                ", psdetailinfo='" + psdetailinfo + '\'' +
                ", pseventid='" + pseventid + '\'' +
                ", psredpacketid='" + psredpacketid + '\'' +
                ", psoverduetime='" + psoverduetime + '\'' +
                ", psuserid='" + psuserid + '\'' +
                ", pstype='" + pstype + '\'' +
                ", psorderno='" + psorderno + '\'' +
                '}';
    }
}
