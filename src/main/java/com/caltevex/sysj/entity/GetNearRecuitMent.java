/*
 * Holds one nearby recruitment entry: shop and entry ids, logo, image, name, title and goods text,
 * a creation time, a distance, a search count and several red-packet fields. Every accessor reads
 * or replaces one field; nothing here validates values or keeps related fields consistent.
 */
package com.caltevex.sysj.entity;

/**
 * 人才招聘
 */
public class GetNearRecuitMent {
    /**
     * Both are Strings, and their accessors keep the underscore spelling, getHB_type and getHB_id.
     */
    private String HB_type;
    private String HB_id;
    private int id;
    /**
     * A boolean whose getter is isRed, following the JavaBean rule for boolean properties.
     */
    private boolean red;
    /**
     * Count as a plain int; reads 0 until set.
     */
    private int searchnum;
    private String logo;
    private String img;
    private String name;
    private String title;
    private String goods;
    /**
     * A long with no unit enforced here; it reads 0 when unset.
     */
    private long createtime;
    /**
     * A double, so fractional distances survive, unlike the int distance in GetNearTask.
     */
    private double distance;
    private int shopid;
    /**
     * Both red-packet fields are Strings, and isRedPacket's getter is getIsRedPacket. Neither one
     * is linked to the boolean red field, so setting one never updates the others.
     */
    private String redPacketGrant;
    private String isRedPacket;

    public String getHB_type() {
        return HB_type;
    }

    public void setHB_type(String HB_type) {
        this.HB_type = HB_type;
    }

    public String getHB_id() {
        return HB_id;
    }

    public void setHB_id(String HB_id) {
        this.HB_id = HB_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public int getSearchnum() {
        return searchnum;
    }

    public void setSearchnum(int searchnum) {
        this.searchnum = searchnum;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getRedPacketGrant() {
        return redPacketGrant;
    }

    public void setRedPacketGrant(String redPacketGrant) {
        this.redPacketGrant = redPacketGrant;
    }

    public String getIsRedPacket() {
        return isRedPacket;
    }

    public void setIsRedPacket(String isRedPacket) {
        this.isRedPacket = isRedPacket;
    }
}
