/*
 * Holds one personal-center background record: an image path string and an integer id, each stored
 * and returned as is.
 */
package com.caltevex.sysj.entity;

/**
 * 个人中心背景图
 */
public class GetCenterbackground {
    private String imgpath;
    private int id;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
