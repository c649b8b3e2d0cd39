/*
 * Describes one small-shop goods category: an id, a name and a list of its subcategories.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 小店商品分类 with its subclassifications
 */
public class GetMyShopClassify {
    private int id;
    private String name;
    /**
     * The list reference is stored and returned as given, so a change made through one holder
     * shows in all of them; it is null until set.
     */
    private List<SubClassify> subclassify;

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

    public List<SubClassify> getSubclassify() {
        return subclassify;
    }

    public void setSubclassify(List<SubClassify> subclassify) {
        this.subclassify = subclassify;
    }
}
