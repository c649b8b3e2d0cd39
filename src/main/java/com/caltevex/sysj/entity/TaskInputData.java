/*
 * Holds four text values and a list of path strings, and can be flattened into an Android Parcel
 * and rebuilt with the same fields in the same order. Fields are only stored and returned; nothing
 * is validated or converted.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 发布任务时填写的内容, passed between the publish screens
 */
public class TaskInputData implements Parcelable {
    private String name;
    private String discription;
    /**
     * num is kept as a String, so any numeric use has to parse it and handle text that is not a
     * number.
     */
    private String num;
    private String brand;
    /**
     * getPaths returns this same ArrayList, so adding to it changes the object. writeStringList
     * stores a null list as -1, and createStringArrayList gives null back.
     */
    private ArrayList<String> paths;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public TaskInputData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: name, discription, num, brand, then paths.
        // A mismatch puts values into the wrong fields.
        dest.writeString(this.name);
        dest.writeString(this.discription);
        dest.writeString(this.num);
        dest.writeString(this.brand);
        dest.writeStringList(this.paths);
    }

    protected TaskInputData(Parcel in) {
        this.name = in.readString();
        this.discription = in.readString();
        this.num = in.readString();
        this.brand = in.readString();
        this.paths = in.createStringArrayList();
    }

    /**
     * Named CREATOR, as Android requires, so instances can be rebuilt through the protected Parcel
     * constructor.
     */
    public static final Creator<TaskInputData> CREATOR = new Creator<TaskInputData>() {
        @Override
        public TaskInputData createFromParcel(Parcel source) {
            return new TaskInputData(source);
        }

        @Override
        public TaskInputData[] newArray(int size) {
            return new TaskInputData[size];
        }
    };
}
