/*
 * Plain data holder for one grabbed-task record; it has no logic beyond getters and setters and
 * implements no interface. Besides the grab record's own id and time, it repeats the task's fields
 * (task id, type, name, validity and publish times, reward text, status, hot) along with a user
 * id, nickname and head image. Every field keeps its Java default, 0 or null, until a setter runs.
 */
package com.caltevex.sysj.entity;

/**
 * 类说明：抢的任务
 */

public class MyGrabTasks {
    private int appgrabtasksid;
    private int userid ;
    private String nickname ;
    private String headimg ;
    private int apptaskinfoid ;
    private int tasktypeid ;
    private String taskname ;
    /**
     * The three time fields are longs while the ids and status are ints, so assigning a time to an
     * int variable needs an explicit narrowing cast.
     */
    private long taskvalidtime;
    private long publishtime ;
    /**
     * The reward setting is stored as text, not as a number, and is returned unparsed.
     */
    private String moneyrewardset ;
    private int taskstatus ;
    private long gradtasktime;
    private int hot;

    public long getGradtasktime() {
        return gradtasktime;
    }

    public void setGradtasktime(long gradtasktime) {
        this.gradtasktime = gradtasktime;
    }

    public int getAppgrabtasksid() {
        return appgrabtasksid;
    }

    public void setAppgrabtasksid(int appgrabtasksid) {
        this.appgrabtasksid = appgrabtasksid;
    }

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
}
