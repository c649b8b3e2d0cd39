/*
 * Holds the detail view of one small shop: the owner's nickname, avatar, sign and notice text, the
 * shop and favorite ids, a collected marker, a distance and a popup code. Every accessor reads or
 * replaces one field with no checks or derived values.
 */
package com.caltevex.sysj.entity;

/**
 * 小店详情
 */
public class GetNearMyShopInfo {
    /**
     * Int code; this class gives 0 or other values no meaning.
     */
    private int popup;
    /**
     * Kept as an opaque string and returned unchanged.
     */
    private String hxaccount;
    private int appmyshopid;
    /**
     * Favorite record id, separate from the shop id; both read 0 until set.
     */
    private int personfavoritesid;
    /**
     * A collected marker held as an int, not a boolean, so callers must compare it against
     * whatever codes they use.
     */
    private int iscollection;
    private String nickname;
    /**
     * An int here, unlike the double distance in GetNearRecuitMent, so no fractional part can be
     * stored.
     */
    private int distance;
    /**
     * Sign and notice are free text, stored as given and possibly null.
     */
    private String shopsignset;
    private String headimg;
    private String shopnotice;

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public int getPersonfavoritesid() {
        return personfavoritesid;
    }

    public void setPersonfavoritesid(int personfavoritesid) {
        this.personfavoritesid = personfavoritesid;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getShopsignset() {
        return shopsignset;
    }

    public void setShopsignset(String shopsignset) {
        this.shopsignset = shopsignset;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getShopnotice() {
        return shopnotice;
    }

    public void setShopnotice(String shopnotice) {
        this.shopnotice = shopnotice;
    }
}
