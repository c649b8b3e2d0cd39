package com.caltevex.sysj.ui.imagepick;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image, handed back by ImageViewPick in a list under "data": the path of the file
 * on the device (a photo, a gallery pick or the cropped copy).
 */
public class ImageResultData implements Parcelable {
    private String photoPath;

    public ImageResultData() {
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
    }

    private ImageResultData(Parcel in) {
        photoPath = in.readString();
    }

    public static final Parcelable.Creator<ImageResultData> CREATOR = new Parcelable.Creator<ImageResultData>() {
        @Override
        public ImageResultData createFromParcel(Parcel source) {
            return new ImageResultData(source);
        }

        @Override
        public ImageResultData[] newArray(int size) {
            return new ImageResultData[size];
        }
    };
}
