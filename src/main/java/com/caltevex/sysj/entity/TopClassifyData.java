/*
 * Parcelable pair of a category name and its id, so it can be passed between Android components.
 * writeToParcel and the Parcel constructor write and read the same two strings in the same order.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 顶类分类信息实体
 */

public class TopClassifyData implements Parcelable {
    private String name;      //类目名字
    private String topid;     //类目ID

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, then topid must match the reads in the Parcel constructor, or the two
        // values come back swapped.
        dest.writeString(this.name);
        dest.writeString(this.topid);
    }

    public TopClassifyData() {
    }

    protected TopClassifyData(Parcel in) {
        this.name = in.readString();
        this.topid = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, and
     * also uses it for typed lists such as the one in TopMainData.
     */
    public static final Parcelable.Creator<TopClassifyData> CREATOR = new Parcelable.Creator<TopClassifyData>() {
        @Override
        public TopClassifyData createFromParcel(Parcel source) {
            return new TopClassifyData(source);
        }

        @Override
        public TopClassifyData[] newArray(int size) {
            return new TopClassifyData[size];
        }
    };
}
