/*
 * Holds just the name of one sub-category, which is null until set.
 */
package com.caltevex.sysj.entity;

/**
 * 店铺子分类
 */
public class Classifys {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
