/*
 * Groups three result lists, holding GoodsList, ShopList and BrandList items, into one object.
 * Each list is null until its setter runs, so callers must check before iterating.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 首页搜索结果: goods, shops and brands
 */
public class HomeSerchData {
    private List<GoodsList> goodslist;
    private List<ShopList> shoplist;
    private List<BrandList> brandlist;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object.
     */
    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

    public List<ShopList> getShoplist() {
        return shoplist;
    }

    public void setShoplist(List<ShopList> shoplist) {
        this.shoplist = shoplist;
    }

    public List<BrandList> getBrandlist() {
        return brandlist;
    }

    public void setBrandlist(List<BrandList> brandlist) {
        this.brandlist = brandlist;
    }
}
