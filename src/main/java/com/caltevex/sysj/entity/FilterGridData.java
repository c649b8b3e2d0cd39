/*
 * One selectable cell of a filter grid. values is the cell's text and checked its selection state;
 * supid and tag are plain ints, and lastColums is a flag the caller sets. Nothing here changes
 * checked by itself, so toggling is up to the caller.
 */
package com.caltevex.sysj.entity;

/**
 * 筛选条件的一项
 */
public class FilterGridData {
    private String values;
    private boolean lastColums;
    private boolean checked;
    private int supid;
    private int tag;

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public boolean isLastColums() {
        return lastColums;
    }

    public void setLastColums(boolean lastColums) {
        this.lastColums = lastColums;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSupid() {
        return supid;
    }

    public void setSupid(int supid) {
        this.supid = supid;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
