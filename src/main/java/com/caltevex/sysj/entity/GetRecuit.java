/*
 * Holds one recruitment list entry (title, image, id and creation time) as plain fields with no
 * checks.
 */
package com.caltevex.sysj.entity;

/**
 * 招聘
 */
public class GetRecuit {
    /**
     * createtime is a long, so a caller gets a numeric value to format rather than ready text. It
     * is 0 when unset.
     */
    private long createtime;
    private String title;
    private String img;
    private int id;

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
