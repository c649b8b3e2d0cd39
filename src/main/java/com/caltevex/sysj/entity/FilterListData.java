/*
 * Holds a value string with a list of FilterGridData and moves both through an Android Parcel. The
 * string is written and read first and the list second.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FilterListData implements Parcelable {

    private String value;
    private List<FilterGridData> filterGridDataList;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<FilterGridData> getFilterGridDataList() {
        return filterGridDataList;
    }

    public void setFilterGridDataList(List<FilterGridData> filterGridDataList) {
        this.filterGridDataList = filterGridDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        // writeList writes each element according to its runtime type. Elements must therefore be
        // types a Parcel can write, such as Parcelable objects, or the write throws at runtime.
        dest.writeList(this.filterGridDataList);
    }

    public FilterListData() {
    }

    protected FilterListData(Parcel in) {
        this.value = in.readString();
        // readList fills this fresh list, using FilterGridData's class loader to rebuild
        // Parcelable elements; a list written as null comes back empty, not null.
        this.filterGridDataList = new ArrayList<FilterGridData>();
        in.readList(this.filterGridDataList, FilterGridData.class.getClassLoader());
    }

    public static final Parcelable.Creator<FilterListData> CREATOR = new Parcelable.Creator<FilterListData>() {
        @Override
        public FilterListData createFromParcel(Parcel source) {
            return new FilterListData(source);
        }

        @Override
        public FilterListData[] newArray(int size) {
            return new FilterListData[size];
        }
    };
}
