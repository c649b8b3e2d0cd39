/*
 * Holds title, text, url and imageUrl Strings plus an int SJid, each stored and returned
 * unchanged.
 */
package com.caltevex.sysj.entity;

/**
 * 分享的内容
 */
public class ShareModel {
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    /**
     * SJid is an int that starts at 0. Its accessors keep the capitalized names getSJid and
     * setSJid.
     */
    private int SJid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSJid() {
        return SJid;
    }

    public void setSJid(int SJid) {
        this.SJid = SJid;
    }
}
