/*
 * Pairs a shop classification name with its list of subclassifications. The list is stored and
 * returned as the same reference and is null until set.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 店铺分类 with its subclassifications
 */
public class GetShopClassify {
    private String name;
    private List<SubClassify> subclassify;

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
