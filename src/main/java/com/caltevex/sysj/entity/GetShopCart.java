/*
 * Holds one seller's group of goods in a shopping cart, with seller details and counts, as plain
 * fields with getters and setters.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 购物车中一个卖家的一行
 */
public class GetShopCart {
    /**
     * goodslistnum and goodsnum are stored counts, not computed from goodslist, so they can differ
     * from its size. goodslistnum is a boxed Integer and may be null.
     */
    private Integer goodslistnum;
    private List<GoodsList> goodslist;
    private int goodsnum;
    private String nickname;
    private String headimg;
    /**
     * isflag and iscloseshop are boxed Integers that are null until set, and unboxing a null one
     * throws a NullPointerException.
     */
    private Integer isflag;
    private Integer iscloseshop;
    private int userid;

    public Integer getGoodslistnum() {
        return goodslistnum;
    }

    public void setGoodslistnum(Integer goodslistnum) {
        this.goodslistnum = goodslistnum;
    }

    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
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

    public Integer getIsflag() {
        return isflag;
    }

    public void setIsflag(Integer isflag) {
        this.isflag = isflag;
    }

    public Integer getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(Integer iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
