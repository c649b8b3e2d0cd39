/*
 * Mutable holder for one new product in a small shop, with the same fields as GetHotGoods in a
 * different order: id, image, name, price, cost price, logistics type and distance.
 */
package com.caltevex.sysj.entity;

/**
 * 小店新品
 */
public class GetMyShopNewGoods {
    private int id;
    private String img;
    private String name;
    /**
     * Price is text while cost price is a double, so the two cannot be compared without parsing.
     */
    private String price;
    private double costprice;
    /**
     * Raw int code; it reads 0 until set and is never range-checked.
     */
    private int logisticstype;
    private double gooddistance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public double getCostprice() {
        return costprice;
    }

    public void setCostprice(double costprice) {
        this.costprice = costprice;
    }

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
}
