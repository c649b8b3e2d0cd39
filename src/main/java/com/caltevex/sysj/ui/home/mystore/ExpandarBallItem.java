/*
 * Holds one record (id, name, money amount, count, a flag and three szx strings) and moves it
 * between Android components as a Parcelable. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must handle the fields in the same order. CREATOR is what Android
 * uses to rebuild items from a Parcel.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpandarBallItem implements Parcelable {

    private int id;
    private String name;
    private String money;
    private int number;
    private String szxConfirmTime;
    private boolean flag;
    private String szxPayNumber;
    private String szxSellerNumber;

    public String getSzxConfirmTime() {
        return szxConfirmTime;
    }

    public void setSzxConfirmTime(String szxConfirmTime) {
        this.szxConfirmTime = szxConfirmTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSzxPayNumber() {
        return szxPayNumber;
    }

    public void setSzxPayNumber(String szxPayNumber) {
        this.szxPayNumber = szxPayNumber;
    }

    public String getSzxSellerNumber() {
        return szxSellerNumber;
    }

    public void setSzxSellerNumber(String szxSellerNumber) {
        this.szxSellerNumber = szxSellerNumber;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }


    /**
     * 默认
     */
    public ExpandarBallItem() {
    }


    /**
     * Leaves id, number and flag at their defaults of 0, 0 and false.
     */
    public ExpandarBallItem(String szxConfirmTime, String szxPayNumber, String szxSellerNumber, String name, String money) {
        this.szxPayNumber = szxPayNumber;
        this.name = name;
        this.money = money;
        this.szxSellerNumber = szxSellerNumber;
        this.szxConfirmTime = szxConfirmTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A second name for money: getWugong and getMoney read the same field, and setWugong
     * overwrites it.
     */
    public String getWugong() {
        return money;
    }

    public void setWugong(String wugong) {
        this.money = wugong;
    }

    @Override
    public String toString() {
        // Shows only id, name and money; for id 3, name "Ball" and money "9.5" it returns "Item[3,
        // Ball, 9.5]".
        return "Item[" + this.id + ", " + this.name + ", " + this.money + "]";
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.money);
        dest.writeInt(this.number);
        // The flag is written as one byte, 1 for true and 0 for false; the Parcel constructor
        // reads any non-zero byte as true.
        dest.writeByte(flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.szxConfirmTime);
        dest.writeString(this.szxPayNumber);
        dest.writeString(this.szxSellerNumber);
    }


    //下面是Parcelable实现

    public static final Parcelable.Creator<ExpandarBallItem> CREATOR = new Parcelable.Creator<ExpandarBallItem>() {
        @Override
        public ExpandarBallItem createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor.
            return new ExpandarBallItem(in);
        }

        @Override
        public ExpandarBallItem[] newArray(int size) {
            // Returns an array of the requested size with every element null.
            return new ExpandarBallItem[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: id, name, money, number, flag, confirm
     * time, pay number, seller number. A new field must go at the same place in both methods.
     */
    protected ExpandarBallItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.money = in.readString();
        this.number = in.readInt();
        this.flag = in.readByte() != 0;
        this.szxConfirmTime = in.readString();
        this.szxPayNumber = in.readString();
        this.szxSellerNumber = in.readString();
    }
}
