/*
 * Holds the full detail of one recruitment post together with the company that posted it, as plain
 * fields with getters and setters. Nothing is parsed or validated. Dates stay as text, ids and
 * counts stay as ints defaulting to 0, and the people list is kept as the same reference the
 * caller supplies.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 招聘详情
 */
public class GetRecruitmentInfo {
    /**
     * tel and phone are two independent string fields. The class neither links nor prefers either
     * one, so a caller choosing which to show must handle each being null.
     */
    private String tel;
    private int id;
    /**
     * comquota and quota are separate ints, with no relation between them enforced here.
     */
    private int comquota;
    private String logo;
    private String name;
    private String category;
    private int personcount;
    private String address;
    /**
     * adressStatu is kept alongside province, city and area without being combined with them.
     */
    private String adressStatu;
    private String province;
    private String city;
    private String area;
    private int factoryid;
    /**
     * isRedPacket is an int rather than a boolean, so callers test it against a number. It reads 0
     * when unset.
     */
    private int isRedPacket;
    /**
     * personlist is null until set and is returned as stored, not copied. personcount is a
     * separate field and is not derived from this list's size, so the two can disagree.
     */
    private List<PersonList> personlist;
    private String content;
    /**
     * createtime is a String here, unlike the long createtime in GetRecuit, so any date formatting
     * or comparison needs parsing first.
     */
    private String createtime;
    private String phone;
    private String linkman;
    private String title;
    private int quota;
    private String img;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComquota() {
        return comquota;
    }

    public void setComquota(int comquota) {
        this.comquota = comquota;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getPersoncount() {
        return personcount;
    }

    public void setPersoncount(int personcount) {
        this.personcount = personcount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdressStatu() {
        return adressStatu;
    }

    public void setAdressStatu(String adressStatu) {
        this.adressStatu = adressStatu;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(int factoryid) {
        this.factoryid = factoryid;
    }

    public int getIsRedPacket() {
        return isRedPacket;
    }

    public void setIsRedPacket(int isRedPacket) {
        this.isRedPacket = isRedPacket;
    }

    public List<PersonList> getPersonlist() {
        return personlist;
    }

    public void setPersonlist(List<PersonList> personlist) {
        this.personlist = personlist;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
