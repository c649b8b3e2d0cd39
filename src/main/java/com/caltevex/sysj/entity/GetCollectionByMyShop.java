/*
 * Mutable holder for one favorited small shop: avatar image, nickname and creation date as
 * strings, plus two integer ids. Every accessor simply reads or replaces its field.
 */
package com.caltevex.sysj.entity;

/**
 * 收藏的小店
 */
public class GetCollectionByMyShop {
    private String headimg;
    private String nickname;
    /**
     * The date stays unparsed text; no format is enforced.
     */
    private String createdate;
    /**
     * Both ids are primitives that read 0 until set, so an unset id looks the same as a real id of
     * 0.
     */
    private int appmyshopid;
    private int userid;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
