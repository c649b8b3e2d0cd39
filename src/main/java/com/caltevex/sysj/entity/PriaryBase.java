/*
 * Holds one payment record as text: confirm time, amount, payment number, product name and number,
 * and seller number. Only the amount getter does work: it turns the stored text into a number and
 * hands it to CommonUtils. Every other accessor reads or writes its field as is.
 */
package com.caltevex.sysj.entity;

import com.caltevex.sysj.utils.CommonUtils;

public class PriaryBase {
    // 确认时间
    private String szxConfirmTime;
    // 金额
    private String szxMoney;
    // 付款编号
    private String szxPayNumber;
    // 商品名称
    private String szxProduct;
    // 商品编号
    private String szxProductNumber;
    // 商家编号
    private String szxSellerNumber;

    public String getSzxConfirmTime() {
        return szxConfirmTime;
    }

    public void setSzxConfirmTime(String szxConfirmTime) {
        this.szxConfirmTime = szxConfirmTime;
    }

    // 金额经 CommonUtils 格式化后返回
    public String getSzxMoney() {
        // Double.parseDouble throws NullPointerException if no amount was set and
        // NumberFormatException for non-numeric text, so a numeric string must be set before this
        // is called.
        return CommonUtils.getDouble(Double.parseDouble(szxMoney));
    }

    /**
     * Stores the raw text unchecked; a bad value only fails later, when the getter parses it.
     */
    public void setSzxMoney(String szxMoney) {
        this.szxMoney = szxMoney;
    }

    public String getSzxPayNumber() {
        return szxPayNumber;
    }

    public void setSzxPayNumber(String szxPayNumber) {
        this.szxPayNumber = szxPayNumber;
    }

    public String getSzxProduct() {
        return szxProduct;
    }

    public void setSzxProduct(String szxProduct) {
        this.szxProduct = szxProduct;
    }

    public String getSzxProductNumber() {
        return szxProductNumber;
    }

    public void setSzxProductNumber(String szxProductNumber) {
        this.szxProductNumber = szxProductNumber;
    }

    public String getSzxSellerNumber() {
        return szxSellerNumber;
    }

    public void setSzxSellerNumber(String szxSellerNumber) {
        this.szxSellerNumber = szxSellerNumber;
    }
}
