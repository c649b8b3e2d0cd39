/*
 * Holds one entry in the nearby-task list: publisher nickname and avatar, task name, memo, image,
 * a hot marker and a reward setting, plus publish and validity times, a distance and type and task
 * ids. Every accessor simply reads or replaces its field. GetNearTaskById carries the same fields
 * plus more for a single task.
 */
package com.caltevex.sysj.entity;

/**
 * 附近任务
 */
public class GetNearTask {
    /**
     * Both time fields are longs with no unit or time zone enforced; each reads 0 if never set.
     */
    private long publishtime;
    /**
     * An int distance, so any fraction is lost before it gets here.
     */
    private int distance;
    private long taskvalidtime;
    /**
     * Type code as a raw int; no values are defined or checked here.
     */
    private int tasktypeid;
    private String nickname;
    private String taskname;
    private String memo;
    private String headimg;
    private String img;
    /**
     * A hot marker kept as text, not a boolean or number.
     */
    private String hot;
    /**
     * The reward setting is an unparsed String; any amount must be parsed from it.
     */
    private String moneyrewardset;
    /**
     * The task's id; the same name holds the id in GetNearTaskById.
     */
    private int apptaskinfoid;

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

    public long getTaskvalidtime() {
        return taskvalidtime;
    }

    public void setTaskvalidtime(long taskvalidtime) {
        this.taskvalidtime = taskvalidtime;
    }

    public int getTasktypeid() {
        return tasktypeid;
    }

    public void setTasktypeid(int tasktypeid) {
        this.tasktypeid = tasktypeid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getMoneyrewardset() {
        return moneyrewardset;
    }

    public void setMoneyrewardset(String moneyrewardset) {
        this.moneyrewardset = moneyrewardset;
    }

    public int getApptaskinfoid() {
        return apptaskinfoid;
    }

    public void setApptaskinfoid(int apptaskinfoid) {
        this.apptaskinfoid = apptaskinfoid;
    }
}
