/*
 * Holds one image path String behind a getter and setter.
 */
package com.caltevex.sysj.entity;

/**
 * 退货图片
 */
public class ReturnGoodsImage {
    private String imgpath;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
