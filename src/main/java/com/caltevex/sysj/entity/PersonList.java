/*
 * Holds an image path, a nickname and an int sex value with plain getters and setters.
 */
package com.caltevex.sysj.entity;

/**
 * 名人阁用户
 */
public class PersonList {
    private String headimg;
    /**
     * sex is an int and reads 0 when never set; no other values are defined here.
     */
    private int sex;
    private String nickname;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
