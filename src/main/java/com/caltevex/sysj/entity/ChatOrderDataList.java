/*
 * Plain mutable holder for one set of order fields, with a getter and setter for each field and no
 * validation, parceling or derived values. Its field names match ChatOrderCardData's fields from
 * goodsnum through skuValues plus returnmoney, but nothing here converts between the two classes.
 */
package com.caltevex.sysj.entity;

/**
 * Built through the implicit no-argument constructor, so an instance starts with the int fields at
 * 0 and the reference fields null.
 */
public class ChatOrderDataList {
    private int goodsnum;
    private int size;
    private String hxacount;
    /**
     * returnid, commission, price and returnmoney are wrappers, so a missing value stays null
     * rather than 0. Code that unboxes them into a primitive throws NullPointerException when they
     * are null, so check first.
     */
    private Integer returnid;
    private int consumptiontype;
    private String orderno;
    private String orderstate;
    private String returnstate;
    private Double commission;
    private int goodsid;
    private int inventoryid;
    private String status;
    private String img;
    private String name;
    private Double price;
    private int type;
    /**
     * The capitalised name is used as it stands. Its setter assigns without this because the
     * parameter name differs only in the case of its first letter.
     */
    private int DistributionMode;
    private String skuValues;

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getHxacount() {
        return hxacount;
    }

    public void setHxacount(String hxacount) {
        this.hxacount = hxacount;
    }

    public Integer getReturnid() {
        return returnid;
    }

    public void setReturnid(Integer returnid) {
        this.returnid = returnid;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getReturnstate() {
        return returnstate;
    }

    public void setReturnstate(String returnstate) {
        this.returnstate = returnstate;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(int inventoryid) {
        this.inventoryid = inventoryid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDistributionMode() {
        return DistributionMode;
    }

    public void setDistributionMode(int distributionMode) {
        DistributionMode = distributionMode;
    }

    public String getSkuValues() {
        return skuValues;
    }

    public void setSkuValues(String skuValues) {
        this.skuValues = skuValues;
    }

    /**
     * Reached only through getReturnMoney/setReturnMoney, with a capital M in the accessor names;
     * it may be null.
     */
    private Double returnmoney;

    public Double getReturnMoney() {
        return returnmoney;
    }

    public void setReturnMoney(Double returnmoney) {
        this.returnmoney = returnmoney;
    }
}
