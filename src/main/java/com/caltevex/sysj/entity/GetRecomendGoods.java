/*
 * Groups one recommendation slot, identified by recommendtype and appgoodsrecommendid, with the
 * goods shown in it. Fields are stored as set, with no checks.
 */
package com.caltevex.sysj.entity;

import java.util.ArrayList;

/**
 * 推荐位 (recommendtype) with its goods
 */
public class GetRecomendGoods {
    /**
     * goods is stored by reference, so changes a caller makes to the returned list show through
     * this object. It is null until set.
     */
    private ArrayList<GetRecomendGoodsMore> goods;
    private String goodsid;
    private int recommendtype;
    private int appgoodsrecommendid;

    public ArrayList<GetRecomendGoodsMore> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GetRecomendGoodsMore> goods) {
        this.goods = goods;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public int getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(int recommendtype) {
        this.recommendtype = recommendtype;
    }

    public int getAppgoodsrecommendid() {
        return appgoodsrecommendid;
    }

    public void setAppgoodsrecommendid(int appgoodsrecommendid) {
        this.appgoodsrecommendid = appgoodsrecommendid;
    }
}
