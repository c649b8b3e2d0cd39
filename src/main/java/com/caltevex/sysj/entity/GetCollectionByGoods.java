/*
 * Mutable holder for one favorited product: an integer goods id plus name, image and price
 * strings, with setters that store values unchanged and do no checks.
 */
package com.caltevex.sysj.entity;

/**
 * 收藏的商品
 */
public class GetCollectionByGoods {
    private int goodsid;
    private String name;
    private String img;
    /**
     * Price is a String, so any arithmetic on it needs a parse first; null or non-numeric text is
     * not rejected here.
     */
    private String price;

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
