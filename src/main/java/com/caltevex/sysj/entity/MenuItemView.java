/*
 * Pairs a name with an int resId; they start as null and 0 until their setters run.
 */
package com.caltevex.sysj.entity;

/**
 * 主菜单的一项
 */
public class MenuItemView {
    private String name;
    private int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
