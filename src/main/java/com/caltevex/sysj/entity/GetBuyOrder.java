/*
 * Mutable holder for one order's fields: identifiers, status and type codes, price and freight
 * strings, several user ids, a payment order number, an account string and a list of GoodsList
 * items. It has one getter and one setter per field and no logic or validation.
 */
package com.caltevex.sysj.entity;

import java.util.List;

public class GetBuyOrder {
    private String orderno;
    private String nickname;
    /**
     * Status and consumption type are raw ints; this class gives the codes no meaning and accepts
     * any value, including an unset 0.
     */
    private int orderstatus;
    /**
     * Totals are kept as Strings, so they are returned exactly as stored and must be parsed before
     * any arithmetic or comparison.
     */
    private String totalprice;
    private String totalfreight;
    private int id;
    private int consumptiontype;
    private int returngoodsid;
    /**
     * Null until setGoodslist runs; getGoodslist returns the stored list itself, so a caller that
     * changes it changes this order's list.
     */
    private List<GoodsList> goodslist;
    private int ruserid;
    private int customeruserid;
    private String payorderno;
    private String hxaccount;

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public String getPayorderno() {
        return payorderno;
    }

    public void setPayorderno(String payorderno) {
        this.payorderno = payorderno;
    }

    public int getCustomeruserid() {
        return customeruserid;
    }

    public void setCustomeruserid(int customeruserid) {
        this.customeruserid = customeruserid;
    }

    public int getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(int returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getRuserid() {
        return ruserid;
    }

    public void setRuserid(int ruserid) {
        this.ruserid = ruserid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getTotalfreight() {
        return totalfreight;
    }

    public void setTotalfreight(String totalfreight) {
        this.totalfreight = totalfreight;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }
}
