/*
 * Wraps a list of GetClassify rows together with a separate int count, notclassifynum, and exposes
 * both through plain accessors with no checks.
 */
package com.caltevex.sysj.entity;

import java.util.List;

public class GetClassifyList {
    private int notclassifynum;
    private List<GetClassify> classifylist;

    public int getNotclassifynum() {
        return notclassifynum;
    }

    public void setNotclassifynum(int notclassifynum) {
        this.notclassifynum = notclassifynum;
    }

    public List<GetClassify> getClassifylist() {
        return classifylist;
    }

    public void setClassifylist(List<GetClassify> classifylist) {
        this.classifylist = classifylist;
    }
}
