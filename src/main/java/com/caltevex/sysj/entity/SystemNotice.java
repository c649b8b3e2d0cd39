/*
 * Holds a title, content and createtime, all as Strings with no formatting or parsing.
 */
package com.caltevex.sysj.entity;

/**
 * 系统公告
 */
public class SystemNotice {
    private String title;
    private String content;
    /**
     * createtime is text, not a number, so sorting by time needs it parsed first.
     */
    private String createtime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
