/*
 * Holds a large set of mutable user fields, covering names, images, phone, int status values,
 * location values and a message count, with one getter and setter per field and no logic between
 * them. Setting one field never updates another, so nick and nickname, or headimg, header and
 * avatar, can hold different values, and each must be set on its own. equals and hashCode are not
 * overridden, so two User objects with the same id are different keys in sets and maps.
 */
package com.caltevex.sysj.entity;

/**
 * 用户: the logged-in user (login and user info replies) and the chat contacts built from it
 */
public class User {
    /**
     * nick and nickname are independent. getNick returns nick only and never falls back to
     * nickname.
     */
    private String nick;
    private String username;
    private String nickname;
    /**
     * headimg, header and avatar are separate Strings with no copying between them, so code that
     * shows an image has to pick one and cope with null.
     */
    private String headimg;
    private String header;
    private String phone;
    /**
     * id is a primitive int, so it reads 0 when never set.
     */
    private int id;
    /**
     * istip, isauth, ishaveshop, isactivation, isAirlines, isrun and isservice are ints, not
     * booleans. Tests on them compare numbers, and each starts at 0 until set.
     */
    private int istip;
    private int isauth;
    private int ishaveshop;
    /**
     * appmyshopid is held as text, unlike the int id.
     */
    private String appmyshopid;
    private String interkey;
    private int isactivation;
    private String account;
    private String hxaccount;
    private String hxpasswd;
    private String apps;
    private int sex;
    private String birthday;
    private String address;
    private String signature;
    private String qrcode;
    private String avatar;
    private int isAirlines;
    private String commission;
    private String sapploginuuid;
    /**
     * iscloseshop is a String, unlike the int is-prefixed fields, so checks on it compare text.
     */
    private String iscloseshop;
    private String goodsid;
    private String goodsimg;
    /**
     * distance and shopdistance are independent doubles that start at 0.0. Neither is computed
     * here from positiontime or any other field.
     */
    private double distance;
    private int isrun;
    private int isservice;
    private double shopdistance;
    /**
     * positiontime is a long and is 0 when never set.
     */
    private long positiontime;
    /**
     * unreadMsgCount starts at 0 and changes only through setUnreadMsgCount; nothing here
     * increments it.
     */
    private int unreadMsgCount;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIstip() {
        return istip;
    }

    public void setIstip(int istip) {
        this.istip = istip;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getIshaveshop() {
        return ishaveshop;
    }

    public void setIshaveshop(int ishaveshop) {
        this.ishaveshop = ishaveshop;
    }

    public String getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(String appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public String getInterkey() {
        return interkey;
    }

    public void setInterkey(String interkey) {
        this.interkey = interkey;
    }

    public int getIsactivation() {
        return isactivation;
    }

    public void setIsactivation(int isactivation) {
        this.isactivation = isactivation;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public String getHxpasswd() {
        return hxpasswd;
    }

    public void setHxpasswd(String hxpasswd) {
        this.hxpasswd = hxpasswd;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsAirlines() {
        return isAirlines;
    }

    public void setIsAirlines(int isAirlines) {
        this.isAirlines = isAirlines;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getSapploginuuid() {
        return sapploginuuid;
    }

    public void setSapploginuuid(String sapploginuuid) {
        this.sapploginuuid = sapploginuuid;
    }

    public String getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(String iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(String goodsimg) {
        this.goodsimg = goodsimg;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getIsrun() {
        return isrun;
    }

    public void setIsrun(int isrun) {
        this.isrun = isrun;
    }

    public int getIsservice() {
        return isservice;
    }

    public void setIsservice(int isservice) {
        this.isservice = isservice;
    }

    public double getShopdistance() {
        return shopdistance;
    }

    public void setShopdistance(double shopdistance) {
        this.shopdistance = shopdistance;
    }

    public long getPositiontime() {
        return positiontime;
    }

    public void setPositiontime(long positiontime) {
        this.positiontime = positiontime;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
