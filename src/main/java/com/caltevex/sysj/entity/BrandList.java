/*
 * Holds one brand's name with saletime, agentnum and distance. Every field but brand is a
 * primitive and reads 0 until set.
 */
package com.caltevex.sysj.entity;

/**
 * 品牌
 */
public class BrandList {
    private String brand;
    /**
     * A long, so values past the int limit of 2147483647 still fit.
     */
    private long saletime;
    private int agentnum;
    private double distance;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public long getSaletime() {
        return saletime;
    }

    public void setSaletime(long saletime) {
        this.saletime = saletime;
    }

    public int getAgentnum() {
        return agentnum;
    }

    public void setAgentnum(int agentnum) {
        this.agentnum = agentnum;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
