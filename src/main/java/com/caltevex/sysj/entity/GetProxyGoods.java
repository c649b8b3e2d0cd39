/*
 * Holds one goods row for a proxy seller as plain mutable fields, each with a getter and setter.
 * Nothing is computed, checked or copied, so each getter returns what its setter last stored, or
 * the field default (0 for ints, null for strings) if it was never set.
 */
package com.caltevex.sysj.entity;

/**
 * 代理商商品
 */
public class GetProxyGoods {
    private int saleflag;
    private int id;
    private String name;
    /**
     * num, money and price are held as text, so any arithmetic or comparison needs parsing by the
     * caller. Null and empty strings pass through untouched.
     */
    private String num;
    private String money;
    private String classify;
    private String price;
    private int salenum;
    private String img;

    public int getSaleflag() {
        return saleflag;
    }

    public void setSaleflag(int saleflag) {
        this.saleflag = saleflag;
    }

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
