/*
 * Pairs an int id with a name string and makes the pair Parcelable. writeToParcel writes the int
 * and then the string. The protected constructor reads them back in that same order, and CREATOR
 * calls it when the platform rebuilds an instance.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExcommiTments implements Parcelable {
    private int platbasevalueid;
    private String basename;

    public int getPlatbasevalueid() {
        return platbasevalueid;
    }

    public void setPlatbasevalueid(int platbasevalueid) {
        this.platbasevalueid = platbasevalueid;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.platbasevalueid);
        dest.writeString(this.basename);
    }

    /**
     * Leaves platbasevalueid at 0 and basename null until the setters run.
     */
    public ExcommiTments() {
    }

    protected ExcommiTments(Parcel in) {
        this.platbasevalueid = in.readInt();
        this.basename = in.readString();
    }

    public static final Parcelable.Creator<ExcommiTments> CREATOR = new Parcelable.Creator<ExcommiTments>() {
        @Override
        public ExcommiTments createFromParcel(Parcel source) {
            return new ExcommiTments(source);
        }

        @Override
        public ExcommiTments[] newArray(int size) {
            return new ExcommiTments[size];
        }
    };
}
