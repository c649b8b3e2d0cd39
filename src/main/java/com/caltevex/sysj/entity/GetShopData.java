/*
 * Holds a small shop's summary numbers and owner display data as plain fields with getters and
 * setters, with no computation or checks.
 */
package com.caltevex.sysj.entity;

/**
 * 小店数据
 */
public class GetShopData {
    /**
     * shelves, num and saleshop are separate stored ints that are 0 until set, and the class does
     * not relate them to each other.
     */
    private int shelves;
    private int num;
    private int saleshop;
    /**
     * recommendgoods is a String here, unlike the int recommendgoods in GetProxyShop, so callers
     * needing a number must parse it.
     */
    private String recommendgoods;
    private int appmyshopid;
    private String nickname;
    private String headimg;

    public int getShelves() {
        return shelves;
    }

    public void setShelves(int shelves) {
        this.shelves = shelves;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSaleshop() {
        return saleshop;
    }

    public void setSaleshop(int saleshop) {
        this.saleshop = saleshop;
    }

    public String getRecommendgoods() {
        return recommendgoods;
    }

    public void setRecommendgoods(String recommendgoods) {
        this.recommendgoods = recommendgoods;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
