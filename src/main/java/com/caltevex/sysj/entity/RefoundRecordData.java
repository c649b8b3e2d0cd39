/*
 * Holds one refund record: its id, creation time, whether the buyer's record is valid, its status
 * and its refund type, each behind a plain getter and setter.
 */
package com.caltevex.sysj.entity;

public class RefoundRecordData {

    /**-----------------------------------退款记录表属性--------------------------------------*/

    // 退款记录表的id
    private Integer returngoodsid;
    // 退款时间
    private long  createdate;
    // 买家记录是否有效
    private Integer customeruserisvalid;
    // 退款状态
    private Integer status;
    // 退款类型
    private Integer refundrequest;

    /**
     * The Integer fields can be null when unset; assigning a getter result to an int unboxes it
     * and throws NullPointerException in that case.
     */
    public Integer getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(Integer returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    /**
     * createdate is a primitive long, so an unset value reads as 0 rather than null.
     */
    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public Integer getCustomeruserisvalid() {
        return customeruserisvalid;
    }

    public void setCustomeruserisvalid(Integer customeruserisvalid) {
        this.customeruserisvalid = customeruserisvalid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRefundrequest() {
        return refundrequest;
    }

    public void setRefundrequest(Integer refundrequest) {
        this.refundrequest = refundrequest;
    }
}
