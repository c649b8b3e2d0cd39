/*
 * Holds one product in the user's warehouse list and can be passed between Android components as a
 * Parcelable. The getters and setters only read or replace fields. writeToParcel flattens all
 * nineteen fields in declaration order, and the protected Parcel constructor reads them back in
 * the same sequence. CREATOR ties the two together for the framework. Any field added or reordered
 * must change both methods the same way.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的仓库中的商品
 */
public class GetMyWareHouse implements Parcelable {
    /**
     * Int codes with no defined values here; unset they read 0.
     */
    private int saleflag;
    private int id;
    private int goodsstatus;
    private String name;
    private int num;
    /**
     * Money and price are both unparsed strings, separate from the double cost price.
     */
    private String money;
    private String classify;
    private String price;
    private int salenum;
    private int isrun;
    private int isservice;
    private String img;
    /**
     * A second identifier kept as a String beside the int id; the two are not kept in step here.
     */
    private String goodsId;
    /**
     * Boolean state carried through parceling as one byte.
     */
    private boolean flag;
    private int logisticstype;
    private double gooddistance;
    private double costprice;
    /**
     * Entry and sale times are plain strings; no date format is enforced.
     */
    private String entertime;
    private String saletime;

    public int getSaleflag() {
        return saleflag;
    }

    public void setSaleflag(int saleflag) {
        this.saleflag = saleflag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsstatus() {
        return goodsstatus;
    }

    public void setGoodsstatus(int goodsstatus) {
        this.goodsstatus = goodsstatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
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

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getLogisticstype() {
        return logisticstype;
    }

    public void setLogisticstype(int logisticstype) {
        this.logisticstype = logisticstype;
    }

    public double getGooddistance() {
        return gooddistance;
    }

    public void setGooddistance(double gooddistance) {
        this.gooddistance = gooddistance;
    }

    public double getCostprice() {
        return costprice;
    }

    public void setCostprice(double costprice) {
        this.costprice = costprice;
    }

    public String getEntertime() {
        return entertime;
    }

    public void setEntertime(String entertime) {
        this.entertime = entertime;
    }

    public String getSaletime() {
        return saletime;
    }

    public void setSaletime(String saletime) {
        this.saletime = saletime;
    }

    /**
     * Leaves numbers 0, strings null and the flag false until set.
     */
    public GetMyWareHouse() {
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors or other special objects are in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence runs int, int, int, String, int, three Strings, three ints, two Strings,
        // byte, int, two doubles and two Strings. The Parcel constructor reads this exact order,
        // so one misplaced read corrupts every field after it.
        dest.writeInt(this.saleflag);
        dest.writeInt(this.id);
        dest.writeInt(this.goodsstatus);
        dest.writeString(this.name);
        dest.writeInt(this.num);
        dest.writeString(this.money);
        dest.writeString(this.classify);
        dest.writeString(this.price);
        dest.writeInt(this.salenum);
        dest.writeInt(this.isrun);
        dest.writeInt(this.isservice);
        dest.writeString(this.img);
        dest.writeString(this.goodsId);
        // Parcel has no boolean writer in use here, so true becomes 1 and false becomes 0.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.logisticstype);
        dest.writeDouble(this.gooddistance);
        dest.writeDouble(this.costprice);
        dest.writeString(this.entertime);
        dest.writeString(this.saletime);
    }

    /**
     * Must read each type in the order writeToParcel wrote it; null strings come back as null.
     */
    protected GetMyWareHouse(Parcel in) {
        this.saleflag = in.readInt();
        this.id = in.readInt();
        this.goodsstatus = in.readInt();
        this.name = in.readString();
        this.num = in.readInt();
        this.money = in.readString();
        this.classify = in.readString();
        this.price = in.readString();
        this.salenum = in.readInt();
        this.isrun = in.readInt();
        this.isservice = in.readInt();
        this.img = in.readString();
        this.goodsId = in.readString();
        // Any nonzero byte reads as true, so 1 restores true and 0 restores false.
        this.flag = in.readByte() != 0;
        this.logisticstype = in.readInt();
        this.gooddistance = in.readDouble();
        this.costprice = in.readDouble();
        this.entertime = in.readString();
        this.saletime = in.readString();
    }

    /**
     * The framework reads this public static field by name; createFromParcel delegates to the
     * Parcel constructor, and newArray returns nulls of the requested length.
     */
    public static final Creator<GetMyWareHouse> CREATOR = new Creator<GetMyWareHouse>() {
        @Override
        public GetMyWareHouse createFromParcel(Parcel source) {
            return new GetMyWareHouse(source);
        }

        @Override
        public GetMyWareHouse[] newArray(int size) {
            return new GetMyWareHouse[size];
        }
    };
}
