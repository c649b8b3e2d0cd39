/*
 * Bundles four collections in one object: a map of Boolean flags keyed by Integer, a list of such
 * maps, and two Integer-to-Integer maps. Every field starts as an empty collection, so a getter
 * returns non-null unless a setter has stored null. Getters return the live collections and
 * setters keep the caller's reference without copying, so edits made on either side are shared.
 */
package com.caltevex.sysj.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车的原始Map数据
 */
public class ShopCartMapData {

    /**
     * 店铺的选取状态，即选中为true，没选中为false
     */
    private Map<Integer, Boolean> main = new HashMap<Integer, Boolean>();
    /**
     * 商品的选取状态，即选中为true，没选中为false
     */
    private List<Map<Integer, Boolean>> second = new ArrayList<Map<Integer, Boolean>>();

    /**
     * 存放选中的商品的数量
     */
    private Map<Integer, Integer> TotalNum = new HashMap<Integer, Integer>();

    /**
     * 存放选中的商品的价格
     */
    private Map<Integer, Integer> TotalPrice = new HashMap<Integer, Integer>();

    public Map<Integer, Boolean> getMain() {
        return main;
    }

    public void setMain(Map<Integer, Boolean> mains) {
        this.main = mains;
    }

    public List<Map<Integer, Boolean>> getSecond() {
        return second;
    }

    public void setSecond(List<Map<Integer, Boolean>> list) {
        this.second = list;
    }

    public Map<Integer, Integer> getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(Map<Integer, Integer> totalNum) {
        TotalNum = totalNum;
    }

    public Map<Integer, Integer> getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(Map<Integer, Integer> totalPrice) {
        TotalPrice = totalPrice;
    }
}
