/*
 * Mutable holder for one favorited merchant: an integer type code, image and logo paths, goods and
 * category text, a name and an id. Every accessor reads or replaces one field with no validation.
 */
package com.caltevex.sysj.entity;

/**
 * 收藏的商家
 */
public class GetCollectionByShop {
    /**
     * A raw int code with no range check; it reads 0 when never set.
     */
    private int helptype;
    private String imgpath;
    private String logo;
    /**
     * Goods and category are free-form strings; nothing here splits or checks them.
     */
    private String goods;
    private String name;
    private String category;
    private int id;

    public int getHelptype() {
        return helptype;
    }

    public void setHelptype(int helptype) {
        this.helptype = helptype;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
