/*
 * Holds one int flag, 0 until set, behind a getter and setter.
 */
package com.caltevex.sysj.entity;

/**
 * 收货地址是否已满
 */
public class SignAddressIsFull {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
