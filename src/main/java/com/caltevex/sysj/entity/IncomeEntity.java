/*
 * Holds one page of income records: a status code, three paging values kept as strings (total
 * pages, current page, page size) and the IncomeItem rows for that page. Only plain getters and
 * setters exist, so callers must parse the paging strings themselves before doing any arithmetic
 * with them.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/************************
 * 类说明：收入实体类
 ***********************/
public class IncomeEntity
{
    private String statuscode;
    private String szxAllPage;
    private String szxCurPage;
    private String szxPageSize;

    /**
     * Rows of the current page; the field stays null until setPriaryBase is called.
     */
    private List<IncomeItem> priaryBase;

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getSzxAllPage() {
        return szxAllPage;
    }

    public void setSzxAllPage(String szxAllPage) {
        this.szxAllPage = szxAllPage;
    }

    public String getSzxCurPage() {
        return szxCurPage;
    }

    public void setSzxCurPage(String szxCurPage) {
        this.szxCurPage = szxCurPage;
    }

    public String getSzxPageSize() {
        return szxPageSize;
    }

    public void setSzxPageSize(String szxPageSize) {
        this.szxPageSize = szxPageSize;
    }

    public List<IncomeItem> getPriaryBase() {
        return priaryBase;
    }

    public void setPriaryBase(List<IncomeItem> priaryBase) {
        this.priaryBase = priaryBase;
    }

}
