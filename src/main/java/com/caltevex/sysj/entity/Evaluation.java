/*
 * Holds one evaluation record and makes it Parcelable. The record has an id, an order number,
 * several text fields, two long timestamps, a list of image strings and SKU strings. A Parcel is
 * read back by position, not by name, so writeToParcel and the protected Parcel constructor must
 * touch the fields in exactly the same order with matching types. CREATOR connects that
 * constructor to the platform when an instance is rebuilt.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Evaluation implements Parcelable {
    private int id;
    private String orderno;
    private String content;
    private String suppcontent;
    private String skuvalues;
    private String replay;
    /**
     * Both timestamps are longs written with writeLong and read with readLong, so they keep their
     * full 64-bit range across a Parcel.
     */
    private long createtime;
    private String additionalreplay;
    private long supptime;
    private String skuremark;
    private String nickname;
    private String headimg;
    /**
     * Parceled with writeStringList and rebuilt with createStringArrayList, so the receiver gets a
     * new ArrayList; a list written as null comes back as null.
     */
    private List<String> evaluationimages;
    private String sku;



    /**
     * Leaves every field at its default: 0 for the int and the two longs, and null for the strings
     * and the list.
     */
    public Evaluation() {
    }

    public String getAdditionalreplay() {
        return additionalreplay;
    }

    public void setAdditionalreplay(String additionalreplay) {
        this.additionalreplay = additionalreplay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSuppcontent() {
        return suppcontent;
    }

    public void setSuppcontent(String suppcontent) {
        this.suppcontent = suppcontent;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getSupptime() {
        return supptime;
    }

    public void setSupptime(long supptime) {
        this.supptime = supptime;
    }

    public String getSkuremark() {
        return skuremark;
    }

    public void setSkuremark(String skuremark) {
        this.skuremark = skuremark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public List<String> getEvaluationimages() {
        return evaluationimages;
    }

    public void setEvaluationimages(List<String> evaluationimages) {
        this.evaluationimages = evaluationimages;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: skuvalues first, then id, and so on down to sku. Adding,
        // removing or reordering a field here means changing the Parcel constructor in the same
        // way. Otherwise every later read lands on the wrong bytes; for example, swapping id and
        // orderno on one side only would make readInt consume part of a string.
        dest.writeString(this.skuvalues);
        dest.writeInt(this.id);
        dest.writeString(this.orderno);
        dest.writeString(this.content);
        dest.writeString(this.suppcontent);
        dest.writeString(this.replay);
        dest.writeLong(this.createtime);
        dest.writeString(this.additionalreplay);
        dest.writeLong(this.supptime);
        dest.writeString(this.skuremark);
        dest.writeString(this.nickname);
        dest.writeString(this.headimg);
        dest.writeStringList(this.evaluationimages);
        dest.writeString(this.sku);
    }

    /**
     * Reads mirror writeToParcel one for one, type for type; a string written as null by
     * writeString is read back as null by readString.
     */
    protected Evaluation(Parcel in) {
        this.skuvalues = in.readString();
        this.id = in.readInt();
        this.orderno = in.readString();
        this.content = in.readString();
        this.suppcontent = in.readString();
        this.replay = in.readString();
        this.createtime = in.readLong();
        this.additionalreplay = in.readString();
        this.supptime = in.readLong();
        this.skuremark = in.readString();
        this.nickname = in.readString();
        this.headimg = in.readString();
        this.evaluationimages = in.createStringArrayList();
        this.sku = in.readString();
    }

    public static final Parcelable.Creator<Evaluation> CREATOR = new Parcelable.Creator<Evaluation>() {
        @Override
        public Evaluation createFromParcel(Parcel source) {
            return new Evaluation(source);
        }

        @Override
        public Evaluation[] newArray(int size) {
            return new Evaluation[size];
        }
    };
}
