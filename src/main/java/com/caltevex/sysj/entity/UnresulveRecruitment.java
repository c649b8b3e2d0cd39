/*
 * Holds four String fields, name, title, createtime and logo, each with a plain getter and setter
 * and no conversion.
 */
package com.caltevex.sysj.entity;

/**
 * 待招募
 */
public class UnresulveRecruitment {
    private String name;
    private String title;
    /**
     * createtime is kept as text, so sorting by time needs it parsed first.
     */
    private String createtime;
    private String logo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
