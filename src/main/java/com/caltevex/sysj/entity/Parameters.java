/*
 * Holds a single int shop id behind one getter and setter.
 */
package com.caltevex.sysj.entity;

/**
 * 扫码参数
 */
public class Parameters {
    private int shopid;

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }
}
