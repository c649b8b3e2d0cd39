/*
 * Carries nine string fields of a quick-payment form as one Parcelable, with getters and setters
 * that store and return values without checks. writeToParcel and the private Parcel constructor
 * handle the fields in the same fixed order. Because that constructor is private, CREATOR is the
 * only way outside code can build an instance from a Parcel.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenQuiclyPay implements Parcelable {

    private String name;
    private String bankCard;
    /**
     * IdCard and BankCardType start with capitals, so their setters take lower-case parameters and
     * assign without this. Renaming a parameter to match its field would make the assignment write
     * the parameter to itself.
     */
    private String IdCard;
    private String BankCardType;
    private String bankCardName;
    private String salfeNumber;
    private String validity;
    private String phoneNumber;
    private String validateNumber;

    public String getSalfeNumber() {
        return salfeNumber;
    }

    public void setSalfeNumber(String salfeNumber) {
        this.salfeNumber = salfeNumber;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getBankCardType() {
        return BankCardType;
    }

    public void setBankCardType(String bankCardType) {
        BankCardType = bankCardType;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getValidateNumber() {
        return validateNumber;
    }

    public void setValidateNumber(String validateNumber) {
        this.validateNumber = validateNumber;
    }

    public OpenQuiclyPay() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes follow the declaration order of the fields; adding a field means appending it
        // here and reading it at the same spot in the constructor.
        dest.writeString(name);
        dest.writeString(bankCard);
        dest.writeString(IdCard);
        dest.writeString(BankCardType);
        dest.writeString(bankCardName);
        dest.writeString(salfeNumber);
        dest.writeString(validity);
        dest.writeString(phoneNumber);
        dest.writeString(validateNumber);
    }

    /**
     * Each readString consumes the next string in the Parcel, so reordering either side shifts
     * values into neighbouring fields; for example, phoneNumber would receive validity.
     */
    private OpenQuiclyPay(Parcel in) {
        name = in.readString();
        bankCard = in.readString();
        IdCard = in.readString();
        BankCardType = in.readString();
        bankCardName = in.readString();
        salfeNumber = in.readString();
        validity = in.readString();
        phoneNumber = in.readString();
        validateNumber = in.readString();
    }

    public static final Parcelable.Creator<OpenQuiclyPay> CREATOR = new Parcelable.Creator<OpenQuiclyPay>() {
        @Override
        public OpenQuiclyPay createFromParcel(Parcel source) {
            return new OpenQuiclyPay(source);
        }

        @Override
        public OpenQuiclyPay[] newArray(int size) {
            return new OpenQuiclyPay[size];
        }
    };
}
