/*
 * Holds two int flags with plain accessors; as primitives, both read 0 until set, so a missing
 * value cannot be told apart from 0.
 */
package com.caltevex.sysj.entity;

/**
 * 从购物车结算检测时的数据结构
 */
public class ShopCartForCheck {

    private int iscloseshop;

    private int isflag;

    public int getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(int iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public int getIsflag() {
        return isflag;
    }

    public void setIsflag(int isflag) {
        this.isflag = isflag;
    }
}
