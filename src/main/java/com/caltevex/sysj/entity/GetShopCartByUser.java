/*
 * Carries a seller's cart data, including a nested list of ShopList entries, and makes it
 * Parcelable so Android can pass it between components. Getters and setters store values as given.
 * writeToParcel and the protected Parcel constructor, reached through CREATOR, must handle the
 * fields in the same order, and the nested list is written and rebuilt with ShopList's own
 * CREATOR.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 一个卖家的购物车: the seller and the shops with their goods
 */
public class GetShopCartByUser implements Parcelable {
    private int appmyshopid;
    /**
     * shoplist is kept as the caller's reference. Because writeTypedList needs Parcelable
     * elements, ShopList must stay Parcelable for this class to compile.
     */
    private List<ShopList> shoplist;
    private String tel;
    private int moneyrewardset;
    private String headimg;
    private String nickname;
    private String name;
    private String address;
    private String hxaccount;
    /**
     * goodnum is a stored count and is not recomputed from shoplist.
     */
    private int goodnum;
    private int iscloseshop;
    private int userid;

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public List<ShopList> getShoplist() {
        return shoplist;
    }

    public void setShoplist(List<ShopList> shoplist) {
        this.shoplist = shoplist;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getMoneyrewardset() {
        return moneyrewardset;
    }

    public void setMoneyrewardset(int moneyrewardset) {
        this.moneyrewardset = moneyrewardset;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public int getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(int goodnum) {
        this.goodnum = goodnum;
    }

    public int getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(int iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public GetShopCartByUser() {
    }

    /**
     * Returns 0 since no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly, because the Parcel holds values
     * without names. Moving or adding a field on only one side shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appmyshopid);
        // writeTypedList writes the list size and then each element. For a null list it writes a
        // marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.shoplist);
        dest.writeString(this.tel);
        dest.writeInt(this.moneyrewardset);
        dest.writeString(this.headimg);
        dest.writeString(this.nickname);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.hxaccount);
        dest.writeInt(this.goodnum);
        dest.writeInt(this.iscloseshop);
        dest.writeInt(this.userid);
    }

    protected GetShopCartByUser(Parcel in) {
        this.appmyshopid = in.readInt();
        // Uses ShopList.CREATOR to rebuild each element. This read must come second, right after
        // appmyshopid, as in writeToParcel.
        this.shoplist = in.createTypedArrayList(ShopList.CREATOR);
        this.tel = in.readString();
        this.moneyrewardset = in.readInt();
        this.headimg = in.readString();
        this.nickname = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.hxaccount = in.readString();
        this.goodnum = in.readInt();
        this.iscloseshop = in.readInt();
        this.userid = in.readInt();
    }

    /**
     * Android finds this CREATOR by name when unparceling, and newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<GetShopCartByUser> CREATOR = new Creator<GetShopCartByUser>() {
        @Override
        public GetShopCartByUser createFromParcel(Parcel source) {
            return new GetShopCartByUser(source);
        }

        @Override
        public GetShopCartByUser[] newArray(int size) {
            return new GetShopCartByUser[size];
        }
    };
}
