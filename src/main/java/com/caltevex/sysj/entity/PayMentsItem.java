/*
 * Carries one account transaction as text: the merchant and order it belongs to, its type, a
 * remark, when it happened, the amount traded and the balance left afterwards. Each field is a
 * String behind a plain getter and setter with no parsing or checking, so the format is whatever
 * the caller stored.
 */
package com.caltevex.sysj.entity;

public class PayMentsItem {
    private String szxBalance;// 交易完成后的账户金额
    private String szxMerchantsId;//商户id
    private String szxOrderId;//订单id
    private String szxPayType;// 交易类型
    private String szxRemark;//备注
    private String szxTime;// 时间
    /**
     * Both money values stay text here; code that compares or sums them must parse them and cope
     * with null or malformed values.
     */
    private String szxTrademoney;// 交易金额

    public String getSzxBalance() {
        return szxBalance;
    }

    public void setSzxBalance(String szxBalance) {
        this.szxBalance = szxBalance;
    }

    public String getSzxMerchantsId() {
        return szxMerchantsId;
    }

    public void setSzxMerchantsId(String szxMerchantsId) {
        this.szxMerchantsId = szxMerchantsId;
    }

    public String getSzxOrderId() {
        return szxOrderId;
    }

    public void setSzxOrderId(String szxOrderId) {
        this.szxOrderId = szxOrderId;
    }

    public String getSzxPayType() {
        return szxPayType;
    }

    public void setSzxPayType(String szxPayType) {
        this.szxPayType = szxPayType;
    }

    public String getSzxRemark() {
        return szxRemark;
    }

    public void setSzxRemark(String szxRemark) {
        this.szxRemark = szxRemark;
    }

    public String getSzxTime() {
        return szxTime;
    }

    public void setSzxTime(String szxTime) {
        this.szxTime = szxTime;
    }

    public String getSzxTrademoney() {
        return szxTrademoney;
    }

    public void setSzxTrademoney(String szxTrademoney) {
        this.szxTrademoney = szxTrademoney;
    }
}
