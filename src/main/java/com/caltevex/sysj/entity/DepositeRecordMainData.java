/*
 * Holds a boxed status code and a list of DepositeRecodeData entries, and lets Android move the
 * pair between components through a Parcel. writeToParcel writes the status code first and the
 * list second. The protected constructor reads them back in that same order. CREATOR is the hook
 * the platform calls to rebuild an instance from the Parcel.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DepositeRecordMainData implements Parcelable {

    /**
     * Boxed Integer, so it can be null; writeValue and readValue carry a null across a Parcel as
     * well as a number.
     */
    private Integer statuscode;

    private List<DepositeRecodeData> clsB087;

    public Integer getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(Integer statuscode) {
        this.statuscode = statuscode;
    }

    public List<DepositeRecodeData> getClsB087() {
        return clsB087;
    }

    public void setClsB087(List<DepositeRecodeData> clsB087) {
        this.clsB087 = clsB087;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.statuscode);
        dest.writeList(this.clsB087);
    }

    public DepositeRecordMainData() {
    }

    protected DepositeRecordMainData(Parcel in) {
        this.statuscode = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList appends into the list it is given, so an empty ArrayList is made first; a list
        // written as null comes back empty rather than null.
        this.clsB087 = new ArrayList<DepositeRecodeData>();
        in.readList(this.clsB087, DepositeRecodeData.class.getClassLoader());
    }

    public static final Parcelable.Creator<DepositeRecordMainData> CREATOR = new Parcelable.Creator<DepositeRecordMainData>() {
        @Override
        public DepositeRecordMainData createFromParcel(Parcel source) {
            return new DepositeRecordMainData(source);
        }

        @Override
        public DepositeRecordMainData[] newArray(int size) {
            return new DepositeRecordMainData[size];
        }
    };
}
