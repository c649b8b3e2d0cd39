/*
 * Holds an int id and a String name with plain getters and setters. id defaults to 0.
 */
package com.caltevex.sysj.entity;

/**
 * 二级分类
 */
public class SubClassify {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
