/*
 * Holds one bank's name in its single field, bank_nm.
 */
package com.caltevex.sysj.entity;

/**
 * 银行
 */
public class Banks {
    private String bank_nm;

    public String getBank_nm() {
        return bank_nm;
    }

    public void setBank_nm(String bank_nm) {
        this.bank_nm = bank_nm;
    }
}
