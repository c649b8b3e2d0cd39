/*
 * Holds the full detail of one task. It repeats the GetNearTask fields and adds address, brand,
 * quantity, publisher user id, a status code, an opaque account string and a list of task images.
 * Every accessor reads or replaces one field; none copies or checks data.
 */
package com.caltevex.sysj.entity;

import java.util.List;
import java.util.Map;

/**
 * 任务详情
 */
public class GetNearTaskById {
    private String moneyrewardset;
    private String headimg;
    private String memo;
    private String nickname;
    /**
     * Brand and address are plain text stored as given.
     */
    private String taskbrand;
    private String taskname;
    private String address;
    /**
     * Quantity as an int; it reads 0 when unset, and negative values are not rejected.
     */
    private int tasknum;
    /**
     * Validity and publish times are raw longs with no unit enforced.
     */
    private long taskvalidtime;
    private String hot;
    private long publishtime;
    /**
     * An int distance, matching GetNearTask.
     */
    private int distance;
    /**
     * Each image is a map of string keys to string values, but no key names are defined here. The
     * list and its maps are stored and returned by reference, so changes made through the getter
     * affect this object. The list is null until set.
     */
    private List<Map<String,String>> taskimages;
    private int apptaskinfoid;
    /**
     * Publisher's user id, separate from the task id; both read 0 when unset.
     */
    private int userid;
    /**
     * Opaque account string, stored unchanged.
     */
    private String hxaccount;
    private int tasktypeid;
    /**
     * Raw int status code; no values are defined or checked here.
     */
    private int taskstatus;

    public String getMoneyrewardset() {
        return moneyrewardset;
    }

    public void setMoneyrewardset(String moneyrewardset) {
        this.moneyrewardset = moneyrewardset;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTaskbrand() {
        return taskbrand;
    }

    public void setTaskbrand(String taskbrand) {
        this.taskbrand = taskbrand;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTasknum() {
        return tasknum;
    }

    public void setTasknum(int tasknum) {
        this.tasknum = tasknum;
    }

    public long getTaskvalidtime() {
        return taskvalidtime;
    }

    public void setTaskvalidtime(long taskvalidtime) {
        this.taskvalidtime = taskvalidtime;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<Map<String,String>> getTaskimages() {
        return taskimages;
    }

    public void setTaskimages(List<Map<String,String>> taskimages) {
        this.taskimages = taskimages;
    }

    public int getApptaskinfoid() {
        return apptaskinfoid;
    }

    public void setApptaskinfoid(int apptaskinfoid) {
        this.apptaskinfoid = apptaskinfoid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public int getTasktypeid() {
        return tasktypeid;
    }

    public void setTasktypeid(int tasktypeid) {
        this.tasktypeid = tasktypeid;
    }

    public int getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(int taskstatus) {
        this.taskstatus = taskstatus;
    }
}
