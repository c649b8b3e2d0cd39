/*
 * Pairs an integer delivery-mode code with a money amount held as a double, so summed amounts can
 * carry binary rounding error.
 */
package com.caltevex.sysj.entity;

/**
 * 订单配送的方式
 */
public class GetDistributeMode {
    private int mode;
    private double money;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
