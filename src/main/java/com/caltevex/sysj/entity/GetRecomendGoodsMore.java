/*
 * Holds one recommended goods item as plain settable fields, with no validation or derived values.
 */
package com.caltevex.sysj.entity;

/**
 * 推荐的商品
 */
public class GetRecomendGoodsMore {
    private String img;
    /**
     * price is text while costprice is a double, so comparing or subtracting them needs the caller
     * to parse price first. A null or unparseable price is not handled here.
     */
    private String price;
    private String name;
    private int id;
    private double costprice;
    private int logisticstype;
    /**
     * gooddistance is a double with no unit fixed by this class.
     */
    private double gooddistance;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
