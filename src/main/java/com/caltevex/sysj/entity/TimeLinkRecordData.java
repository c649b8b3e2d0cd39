/*
 * Plain mutable holder for one operation record on a state timeline: a row of ids, status codes,
 * amounts, texts and an image list. Fields are filled one by one through setters and read back
 * through getters, with no validation, conversion or defaults, and no order of calls is needed.
 * Every numeric field except the time is a boxed Integer or Double, so any of them may be null.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 各个状态的操作记录信息实体
 */

public class TimeLinkRecordData {
    private Integer returngoodstimelineid;  //时间轴id
    private Integer returngoodsid;          //投诉售后单号
    private Integer complaintsid;           //投诉表ID或者维权表ID
    private Integer appealid;               //申诉表ID
    private Integer linestatus;             //时间轴状态
    private Integer linetype;               //时间轴类型，为商户或买家立场（中立不显示），1、商户2、买家
    /**
     * This is a primitive long, unlike the boxed numbers around it, so an unset time reads as 0
     * rather than null and setStatustime cannot take null.
     */
    private long statustime;              //发生时间
    private Integer createby;               //操作人
    private Integer createrole;             //用户角色 1--用户，2--卖家，3--服务商
    private String reasonName;              //不通过原因
    private String contradictMessage;       //不通过申诉理由
    private String statusexplain;           //状态说明表（备注）
    /**
     * A boxed Double that stays null until it is set, so code that unboxes it into a double must
     * check for null first.
     */
    private Double realityrefundamount;     //退款金额
    private Integer refundrequest;          //是否需要退款
    private Integer customeruserisvalid;    //买家是否有效 1--有效，0--无效
    private String judgereason;             //判决理由
    private String message;                 //留言内容
    /**
     * The list is stored and returned as the same reference, so changes made through the caller's
     * list also show in this record.
     */
    private List<ReturnGoodsImage> images;  //图片集合
    private Integer status;                 //状态 0--不通过 1--通过


    /**
     * Each Integer getter returns null when its setter was never called, and unboxing that null
     * into an int throws NullPointerException.
     */
    public Integer getCustomeruserisvalid() {
        return customeruserisvalid;
    }

    public void setCustomeruserisvalid(Integer customeruserisvalid) {
        this.customeruserisvalid = customeruserisvalid;
    }

    public String getStatusexplain() {
        return statusexplain;
    }

    public void setStatusexplain(String statusexplain) {
        this.statusexplain = statusexplain;
    }

    public Integer getReturngoodstimelineid() {
        return returngoodstimelineid;
    }

    public void setReturngoodstimelineid(Integer returngoodstimelineid) {
        this.returngoodstimelineid = returngoodstimelineid;
    }

    public Integer getLinetype() {
        return linetype;
    }

    public void setLinetype(Integer linetype) {
        this.linetype = linetype;
    }

    public Integer getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(Integer returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    public Integer getComplaintsid() {
        return complaintsid;
    }

    public void setComplaintsid(Integer complaintsid) {
        this.complaintsid = complaintsid;
    }

    public Integer getAppealid() {
        return appealid;
    }

    public void setAppealid(Integer appealid) {
        this.appealid = appealid;
    }

    public Integer getLinestatus() {
        return linestatus;
    }

    public void setLinestatus(Integer linestatus) {
        this.linestatus = linestatus;
    }

    /**
     * Returns 0 when setStatustime was never called, so 0 cannot be told apart from a time that
     * was really set to 0.
     */
    public long getStatustime() {
        return statustime;
    }

    public void setStatustime(long statustime) {
        this.statustime = statustime;
    }

    public Integer getCreateby() {
        return createby;
    }

    public void setCreateby(Integer createby) {
        this.createby = createby;
    }

    public Integer getCreaterole() {
        return createrole;
    }

    public void setCreaterole(Integer createrole) {
        this.createrole = createrole;
    }

    public Double getRealityrefundamount() {
        return realityrefundamount;
    }

    public void setRealityrefundamount(Double realityrefundamount) {
        this.realityrefundamount = realityrefundamount;
    }

    public Integer getRefundrequest() {
        return refundrequest;
    }

    public void setRefundrequest(Integer refundrequest) {
        this.refundrequest = refundrequest;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContradictMessage() {
        return contradictMessage;
    }

    public void setContradictMessage(String contradictMessage) {
        this.contradictMessage = contradictMessage;
    }

    public String getJudgereason() {
        return judgereason;
    }

    public void setJudgereason(String judgereason) {
        this.judgereason = judgereason;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns null until setImages is called.
     */
    public List<ReturnGoodsImage> getImages() {
        return images;
    }

    public void setImages(List<ReturnGoodsImage> images) {
        this.images = images;
    }
}
