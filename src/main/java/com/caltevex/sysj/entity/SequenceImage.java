/*
 * Holds five String fields for one image entry, each stored and returned exactly as given.
 */
package com.caltevex.sysj.entity;

/**
 * 首页轮播图
 */
public class SequenceImage {
    /**
     * ltype is text, so callers compare it as a String.
     */
    private String ltype;
    private String link;
    private String title;
    /**
     * ishaveRP is a String, not a boolean, so any check on it compares text. It is null until set.
     */
    private String ishaveRP;
    private String imgpath;

    public String getLtype() {
        return ltype;
    }

    public void setLtype(String ltype) {
        this.ltype = ltype;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIshaveRP() {
        return ishaveRP;
    }

    public void setIshaveRP(String ishaveRP) {
        this.ishaveRP = ishaveRP;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
