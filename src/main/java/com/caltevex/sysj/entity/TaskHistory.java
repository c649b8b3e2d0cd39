/*
 * Plain holder for an int id, a String name, two long time values and an int status, each with a
 * getter and setter. The primitive fields read 0 until set, so an unset time or status looks the
 * same as 0, while the name stays null.
 */
package com.caltevex.sysj.entity;

public class TaskHistory {

    private int apptaskinfoid;
    private String taskname;
    private long taskvalidtime;
    private long publishtime;
    private int taskstatus;

    public int getApptaskinfoid() {
        return apptaskinfoid;
    }

    public void setApptaskinfoid(int apptaskinfoid) {
        this.apptaskinfoid = apptaskinfoid;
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

    public int getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(int taskstatus) {
        this.taskstatus = taskstatus;
    }
}
