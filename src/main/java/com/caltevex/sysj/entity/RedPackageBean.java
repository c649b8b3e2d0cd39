package com.caltevex.sysj.entity;

/**
 * Whole reply (gson) of the red packet share: the picture url in data
 */
public class RedPackageBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
