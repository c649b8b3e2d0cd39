package com.caltevex.sysj.entity;

/**
 * One shop's chosen delivery way while an order is being made
 */
public class DistributionWaysBeanCope {
    private int id;
    private int type;
    private double dDouble;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getdDouble() {
        return dDouble;
    }

    public void setdDouble(double dDouble) {
        this.dDouble = dDouble;
    }
}
