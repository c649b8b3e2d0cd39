/*
 * Bundles seven string fields of a wallet-opening form, including card details, name, ID and two
 * password strings, into a Parcelable so they can be passed between components. Setters store
 * values without checks. writeToParcel and the private Parcel constructor move the fields in one
 * shared order, and CREATOR is the entry point for rebuilding an instance.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenWallet implements Parcelable {

    private String bankCard;
    private String name;
    private String ID;
    private String loginpwd;
    private String paypwd;
    private String bankCardName;
    private String bankCardType;

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getName() {
        return name;
    }

    public String getLoginpwd() {
        return loginpwd;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public String getID() {
        return ID;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLoginpwd(String loginpwd) {
        this.loginpwd = loginpwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public OpenWallet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matches the field declaration order, and the constructor reads the same
        // sequence. A new field must be appended at the end of both to keep the earlier positions
        // intact.
        dest.writeString(bankCard);
        dest.writeString(name);
        dest.writeString(ID);
        dest.writeString(loginpwd);
        dest.writeString(paypwd);
        dest.writeString(bankCardName);
        dest.writeString(bankCardType);
    }

    /**
     * Strings are read by position; swapping two reads, such as loginpwd and paypwd, would
     * silently exchange their values because both are strings.
     */
    private OpenWallet(Parcel in) {
        bankCard=in.readString();
        name=in.readString();
        ID=in.readString();
        loginpwd=in.readString();
        paypwd=in.readString();
        bankCardName=in.readString();
        bankCardType=in.readString();
    }

    public static final Parcelable.Creator<OpenWallet> CREATOR = new Parcelable.Creator<OpenWallet>() {
        @Override
        public OpenWallet createFromParcel(Parcel source) {
            return new OpenWallet(source);
        }

        @Override
        public OpenWallet[] newArray(int size) {
            return new OpenWallet[size];
        }
    };
}
