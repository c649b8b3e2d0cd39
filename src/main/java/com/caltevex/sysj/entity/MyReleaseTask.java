/*
 * Holds a published task's fields plus a task count and one GrabUser object, with getters and
 * setters only and no further logic or interface. It shares most task fields with MyGrabTasks but
 * has no grab id or grab time of its own. Unset fields keep Java defaults: 0 for numbers, and null
 * for strings and for grabuser.
 */
package com.caltevex.sysj.entity;

/**
 * 类说明：我发布的任务实体类
 */

public class MyReleaseTask {
    private int apptaskinfoid;
    private int userid;
    private String nickname;
    private String headimg;
    private int tasktypeid;
    private String taskname;
    /**
     * The validity and publish times are longs, and moneyrewardset is plain text returned exactly
     * as it was set.
     */
    private long taskvalidtime;
    private long publishtime;
    private String moneyrewardset;
    private int taskstatus;
    private int hot;
    private int tasknum;

    public int getTasknum() {
        return tasknum;
    }

    public void setTasknum(int tasknum) {
        this.tasknum = tasknum;
    }

    /**
     * This is a single nested object, not a list, so one task holds at most one GrabUser. It stays
     * null until setGrabuser is called, so callers reading its members must check for null first.
     */
    private GrabUser grabuser;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getApptaskinfoid() {
        return apptaskinfoid;
    }

    public void setApptaskinfoid(int apptaskinfoid) {
        this.apptaskinfoid = apptaskinfoid;
    }

    public int getTasktypeid() {
        return tasktypeid;
    }

    public void setTasktypeid(int tasktypeid) {
        this.tasktypeid = tasktypeid;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public long getTaskvalidtime() {
        return taskvalidtime;
    }

    public void setTaskvalidtime(long taskvalidtime) {
        this.taskvalidtime = taskvalidtime;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public String getMoneyrewardset() {
        return moneyrewardset;
    }

    public void setMoneyrewardset(String moneyrewardset) {
        this.moneyrewardset = moneyrewardset;
    }

    public int getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(int taskstatus) {
        this.taskstatus = taskstatus;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public GrabUser getGrabuser() {
        return grabuser;
    }

    public void setGrabuser(GrabUser grabuser) {
        this.grabuser = grabuser;
    }
}
