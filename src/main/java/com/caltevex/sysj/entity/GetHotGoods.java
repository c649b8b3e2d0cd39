/*
 * Mutable holder for one of a merchant's best-selling products: id, name, image and price, plus a
 * logistics type code, a distance and a cost price. Every accessor reads or replaces its field
 * without checks.
 */
package com.caltevex.sysj.entity;

/**
 * 商家热销商品
 */
public class GetHotGoods {
    /**
     * Raw int code; no values are defined or checked here.
     */
    private int logisticstype;
    /**
     * Distance and cost price are doubles while price is a String, so comparing price with cost
     * price needs a parse first.
     */
    private double gooddistance;
    private double costprice;
    private String img;
    private String name;
    private String price;
    private int id;

    public int getLogisticstype() {
        return logisticstype;
    }

    public void setLogisticstype(int logisticstype) {
        this.logisticstype = logisticstype;
    }

    public double getGooddistance() {
        return gooddistance;
    }

    public void setGooddistance(double gooddistance) {
        this.gooddistance = gooddistance;
    }

    public double getCostprice() {
        return costprice;
    }

    public void setCostprice(double costprice) {
        this.costprice = costprice;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
