/*
 * Holds text fields for a download link, version values and a description, plus a numeric
 * createtime. Nothing here compares or parses versions.
 */
package com.caltevex.sysj.entity;

/**
 * app版本信息
 */
public class SystemAppVersion {
    private String downloadlink;
    private String versioncontroller;
    /**
     * versionno is text, and comparing two versions as Strings orders "10" before "9", so a
     * numeric check must parse it first.
     */
    private String versionno;
    private String updatedes;
    /**
     * createtime is a long here, while SystemNotice keeps its createtime as a String.
     */
    private long createtime;

    public String getDownloadlink() {
        return downloadlink;
    }

    public void setDownloadlink(String downloadlink) {
        this.downloadlink = downloadlink;
    }

    public String getVersioncontroller() {
        return versioncontroller;
    }

    public void setVersioncontroller(String versioncontroller) {
        this.versioncontroller = versioncontroller;
    }

    public String getVersionno() {
        return versionno;
    }

    public void setVersionno(String versionno) {
        this.versionno = versionno;
    }

    public String getUpdatedes() {
        return updatedes;
    }

    public void setUpdatedes(String updatedes) {
        this.updatedes = updatedes;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
