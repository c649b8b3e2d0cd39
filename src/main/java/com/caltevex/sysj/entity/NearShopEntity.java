/*
 * Holds one shop record's display data, namely image and logo strings, a distance, a name and
 * category and goods text, plus several ids, a boolean red flag and two int values, all behind
 * plain getters and setters. It is not Parcelable, so it cannot be placed into an Intent or Bundle
 * as one.
 */
package com.caltevex.sysj.entity;

/**
 * 附近商铺
 */
public class NearShopEntity {
    private String imgpath;
    private String logo;
    /**
     * A double with no unit, rounding or formatting applied here.
     */
    private double distance;
    private String name;
    private String category;
    private String goods;
    /**
     * HB_id and HB_type keep their underscores, so their accessors are getHB_id, setHB_id,
     * getHB_type and setHB_type rather than standard bean names.
     */
    private String HB_id;
    private String HB_type;
    private boolean red;
    private int helptype;
    /**
     * id is an int while recruitmentId is a String. They are stored separately, and nothing here
     * links one to the other.
     */
    private int id;
    private String recruitmentId;
    /**
     * A plain int that defaults to 0 when never set. The class never reads it as a boolean.
     */
    private int ishaveshop;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getHB_id() {
        return HB_id;
    }

    public void setHB_id(String HB_id) {
        this.HB_id = HB_id;
    }

    public String getHB_type() {
        return HB_type;
    }

    public void setHB_type(String HB_type) {
        this.HB_type = HB_type;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public int getHelptype() {
        return helptype;
    }

    public void setHelptype(int helptype) {
        this.helptype = helptype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecruitmentId() {
        return recruitmentId;
    }

    public void setRecruitmentId(String recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

    public int getIshaveshop() {
        return ishaveshop;
    }

    public void setIshaveshop(int ishaveshop) {
        this.ishaveshop = ishaveshop;
    }
}
