/*
 * Wraps a list of FilterListData so a filter selection can travel as one Parcelable. Unlike
 * typed-list parceling, the list is written with writeList and read back through FilterListData's
 * class loader.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：附近的人筛选器数据
 */

public class NearPeopleFilterData implements Parcelable {

    private List<FilterListData> filterListDataList;

    public List<FilterListData> getFilterListDataList() {
        return filterListDataList;
    }

    public void setFilterListDataList(List<FilterListData> filterListDataList) {
        this.filterListDataList = filterListDataList;
    }

    public NearPeopleFilterData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element with its type tag via writeValue, so every element must be
        // a type that Parcel can write.
        dest.writeList(this.filterListDataList);
    }

    protected NearPeopleFilterData(Parcel in) {
        // readList appends into the list it is given, so a fresh ArrayList is created first; the
        // class loader lets it resolve FilterListData entries.
        this.filterListDataList = new ArrayList<FilterListData>();
        in.readList(this.filterListDataList, FilterListData.class.getClassLoader());
    }

    public static final Parcelable.Creator<NearPeopleFilterData> CREATOR = new Parcelable.Creator<NearPeopleFilterData>() {
        @Override
        public NearPeopleFilterData createFromParcel(Parcel source) {
            return new NearPeopleFilterData(source);
        }

        @Override
        public NearPeopleFilterData[] newArray(int size) {
            return new NearPeopleFilterData[size];
        }
    };
}
