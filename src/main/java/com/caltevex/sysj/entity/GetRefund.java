/*
 * Holds one refund or after-sales row as plain fields with getters and setters. Nothing is
 * computed or validated, so getters return what was last set.
 */
package com.caltevex.sysj.entity;

/**
 * 退款/售后
 */
public class GetRefund {
    private String nickname;
    /**
     * customeruserisvalid is an int flag that is 0 when unset, and the class attaches no meaning
     * to its values.
     */
    private int customeruserisvalid;
    /**
     * complaintsid is a boxed Integer and may be null, so callers must null-check it before
     * unboxing or they get a NullPointerException.
     */
    private Integer complaintsid;
    /**
     * cstatus, type and status are three independent int codes, with no link enforced between
     * them.
     */
    private int cstatus;
    private int type;
    private int status;
    /**
     * commission, price and amount are text, so any sum or comparison needs parsing by the caller.
     */
    private String commission;
    private String img;
    private String name;
    private String price;
    private String amount;
    /**
     * skuvalues is a single string, and no splitting into separate values happens here.
     */
    private String skuvalues;
    private int returngoodsid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getCustomeruserisvalid() {
        return customeruserisvalid;
    }

    public void setCustomeruserisvalid(int customeruserisvalid) {
        this.customeruserisvalid = customeruserisvalid;
    }

    public Integer getComplaintsid() {
        return complaintsid;
    }

    public void setComplaintsid(Integer complaintsid) {
        this.complaintsid = complaintsid;
    }

    public int getCstatus() {
        return cstatus;
    }

    public void setCstatus(int cstatus) {
        this.cstatus = cstatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }

    public int getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(int returngoodsid) {
        this.returngoodsid = returngoodsid;
    }
}
