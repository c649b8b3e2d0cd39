/*
 * Carries a user's real-name check result (a status code plus name, ID number, and front and back
 * ID photo values) and lets Android pass it between components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the five fields in the same order, and the framework uses
 * CREATOR to rebuild instances.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RealNameAuthData implements Parcelable {

    /**
     * szxRealName : 当前用户的真实姓名
     * szxIdentity : 当前用户的身份证号码
     * szxIdentityFront : 当前用户身份证的正面照片
     * szxIdentityBack : 当前用户身份证的背面照片
     */

    private int statuscode;
    private String szxRealName;
    private String szxIdentity;
    private String szxIdentityFront;
    private String szxIdentityBack;

    public int getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public String getSzxRealName() {
        return szxRealName;
    }

    public void setSzxRealName(String szxRealName) {
        this.szxRealName = szxRealName;
    }

    public String getSzxIdentity() {
        return szxIdentity;
    }

    public void setSzxIdentity(String szxIdentity) {
        this.szxIdentity = szxIdentity;
    }

    public String getSzxIdentityFront() {
        return szxIdentityFront;
    }

    public void setSzxIdentityFront(String szxIdentityFront) {
        this.szxIdentityFront = szxIdentityFront;
    }

    public String getSzxIdentityBack() {
        return szxIdentityBack;
    }

    public void setSzxIdentityBack(String szxIdentityBack) {
        this.szxIdentityBack = szxIdentityBack;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the contents; this class writes only an int and
        // strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status code goes first and the four strings follow in a fixed order. The Parcel
        // constructor reads them back in exactly this order, so adding or moving a field means
        // changing both.
        dest.writeInt(this.statuscode);
        dest.writeString(this.szxRealName);
        dest.writeString(this.szxIdentity);
        dest.writeString(this.szxIdentityFront);
        dest.writeString(this.szxIdentityBack);
    }

    /**
     * Empty instance for filling through setters; statuscode starts at 0 and the strings at null.
     */
    public RealNameAuthData() {
    }

    protected RealNameAuthData(Parcel in) {
        this.statuscode = in.readInt();
        this.szxRealName = in.readString();
        this.szxIdentity = in.readString();
        this.szxIdentityFront = in.readString();
        this.szxIdentityBack = in.readString();
    }

    public static final Parcelable.Creator<RealNameAuthData> CREATOR = new Parcelable.Creator<RealNameAuthData>() {
        @Override
        public RealNameAuthData createFromParcel(Parcel source) {
            // Hands the parcel to the protected constructor, which reads from the parcel's current
            // position.
            return new RealNameAuthData(source);
        }

        @Override
        public RealNameAuthData[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new RealNameAuthData[size];
        }
    };
}
