/*
 * Describes one option through plain fields: an int mode, a price, two name strings, an int id, a
 * string value and a checked flag. It is not Parcelable, so it travels only as an object
 * reference.
 */
package com.caltevex.sysj.entity;

/**
 * 配送方式/快递公司
 */
public class Logistics {
    private int mode;
    /**
     * A boxed Double, while setPrice takes a primitive double. getPrice therefore returns null
     * until setPrice is called, and unboxing that result into a double before then throws
     * NullPointerException.
     */
    private Double price;
    private String name;
    private int platbasevalueid;
    private String szxQuickNumerical;
    /**
     * Starts false on every new instance and changes only through setIschecked.
     */
    private boolean ischecked;
    private String basename;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlatbasevalueid() {
        return platbasevalueid;
    }

    public void setPlatbasevalueid(int platbasevalueid) {
        this.platbasevalueid = platbasevalueid;
    }

    public String getSzxQuickNumerical() {
        return szxQuickNumerical;
    }

    public void setSzxQuickNumerical(String szxQuickNumerical) {
        this.szxQuickNumerical = szxQuickNumerical;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }
}
