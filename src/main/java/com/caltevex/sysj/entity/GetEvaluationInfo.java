/*
 * Mutable holder for one evaluation's details, read and written only through getters and setters,
 * with no checks. It holds order and goods ids, the roles and user ids on both sides, text fields,
 * an int score and an int latitude, two long timestamps, and images as a list of string maps.
 * Unlike Evaluation it does not implement Parcelable, so it cannot be passed where a Parcelable is
 * required.
 */
package com.caltevex.sysj.entity;

import java.util.List;
import java.util.Map;

public class GetEvaluationInfo {
    private int id;
    private int order_listid;
    private String orderno;
    private String name;
    private String goodsname;
    private int goodsid;
    private int inventoryid;
    /**
     * role and byrole each pair with a user id field that is set separately, so nothing here keeps
     * a role and its user id consistent.
     */
    private int role;
    private int roleuserid;
    private int byrole;
    private int byroleuserid;
    private String content;
    private String suppcontent;
    private int latitude;
    private String replay;
    private String additionalreplay;
    /**
     * Any int is accepted; no range is enforced by this class.
     */
    private int score;
    /**
     * Both timestamps are longs that default to 0 when unset; this class does not fix their unit.
     */
    private long createtime;
    private long supptime;
    /**
     * Each image is a Map from String to String rather than a plain string as in Evaluation, so
     * readers look values up by key. The list and its maps are stored and returned as given by the
     * setter and getter.
     */
    private List<Map<String, String>> evaluationimages;
    private String goodsimg;

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(String goodsimg) {
        this.goodsimg = goodsimg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder_listid() {
        return order_listid;
    }

    public void setOrder_listid(int order_listid) {
        this.order_listid = order_listid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(int inventoryid) {
        this.inventoryid = inventoryid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getByrole() {
        return byrole;
    }

    public void setByrole(int byrole) {
        this.byrole = byrole;
    }

    public int getRoleuserid() {
        return roleuserid;
    }

    public void setRoleuserid(int roleuserid) {
        this.roleuserid = roleuserid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSuppcontent() {
        return suppcontent;
    }

    public void setSuppcontent(String suppcontent) {
        this.suppcontent = suppcontent;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getSupptime() {
        return supptime;
    }

    public void setSupptime(long supptime) {
        this.supptime = supptime;
    }

    public String getAdditionalreplay() {
        return additionalreplay;
    }

    public void setAdditionalreplay(String additionalreplay) {
        this.additionalreplay = additionalreplay;
    }

    public int getByroleuserid() {
        return byroleuserid;
    }

    public void setByroleuserid(int byroleuserid) {
        this.byroleuserid = byroleuserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<Map<String, String>> getEvaluationimages() {
        return evaluationimages;
    }

    public void setEvaluationimages(List<Map<String, String>> evaluationimages) {
        this.evaluationimages = evaluationimages;
    }
}
