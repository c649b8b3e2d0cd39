/*
 * Wraps a list of MakeOrderData so the whole batch can travel as one Parcelable. The list is
 * written as a typed list and rebuilt with MakeOrderData.CREATOR.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MakeOrder implements Parcelable {

    private List<MakeOrderData> orderDataList;

    public List<MakeOrderData> getOrderDataList() {
        return orderDataList;
    }

    public void setOrderDataList(List<MakeOrderData> orderDataList) {
        this.orderDataList = orderDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as a -1 length, which createTypedArrayList on the
        // reading side turns back into null.
        dest.writeTypedList(orderDataList);
    }

    public MakeOrder() {
    }

    protected MakeOrder(Parcel in) {
        this.orderDataList = in.createTypedArrayList(MakeOrderData.CREATOR);
    }

    public static final Creator<MakeOrder> CREATOR = new Creator<MakeOrder>() {
        @Override
        public MakeOrder createFromParcel(Parcel source) {
            return new MakeOrder(source);
        }

        @Override
        public MakeOrder[] newArray(int size) {
            return new MakeOrder[size];
        }
    };
}
