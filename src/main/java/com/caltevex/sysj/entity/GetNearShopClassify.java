/*
 * Describes one nearby-shop category: a name, an id and its subcategories.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 附近商铺分类 with its subclassifications
 */
public class GetNearShopClassify {
    private String name;
    private int id;
    /**
     * Spelled subClassify with a capital C, unlike subclassify in GetMyShopClassify, so code that
     * works with both classes cannot assume one spelling. The list is held by reference and is
     * null until set.
     */
    private List<SubClassify> subClassify;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<SubClassify> getSubClassify() {
        return subClassify;
    }

    public void setSubClassify(List<SubClassify> subClassify) {
        this.subClassify = subClassify;
    }
}
