/*
 * Holder for one category row: its id, its name, a goods count and its parent's id, with getters
 * and setters only.
 */
package com.caltevex.sysj.entity;

public class GetClassify {
    private int appproductclassid;
    private String classname;
    private int goodsnum;
    /**
     * Links to a parent only by int id; building any hierarchy means matching this value against
     * appproductclassid of other rows.
     */
    private int parentclassid;

    public int getParentclassid() {
        return parentclassid;
    }

    public void setParentclassid(int parentclassid) {
        this.parentclassid = parentclassid;
    }

    public int getAppproductclassid() {
        return appproductclassid;
    }

    public void setAppproductclassid(int appproductclassid) {
        this.appproductclassid = appproductclassid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }
}
