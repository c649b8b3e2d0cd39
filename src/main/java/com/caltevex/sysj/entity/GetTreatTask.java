/*
 * Holds two int counts, grabnum and publishnum, each zero until its setter runs. Unlike the
 * Parcelable classes beside it, it has no parcel support.
 */
package com.caltevex.sysj.entity;

/**
 * 任务领取结果
 */
public class GetTreatTask {
    private int grabnum;
    private int publishnum;

    public int getGrabnum() {
        return grabnum;
    }

    public void setGrabnum(int grabnum) {
        this.grabnum = grabnum;
    }

    public int getPublishnum() {
        return publishnum;
    }

    public void setPublishnum(int publishnum) {
        this.publishnum = publishnum;
    }
}
