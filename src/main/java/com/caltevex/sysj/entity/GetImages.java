/*
 * Wraps a single merchant image path with a plain getter and setter.
 */
package com.caltevex.sysj.entity;

/**
 * 商家图片
 */
public class GetImages {
    private String imgpath;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
