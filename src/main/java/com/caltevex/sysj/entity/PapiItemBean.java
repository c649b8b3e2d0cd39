/*
 * Models a response holding an int state and a two-level list of DataEntity rows, with getters and
 * setters only. DataEntity mixes person-style fields with shop and goods fields, so one row type
 * serves both kinds of record. Fields a row does not use stay at their defaults, 0 or null.
 */
package com.caltevex.sysj.entity;

import java.util.List;

public class PapiItemBean {

    private int state;

    /**
     * The outer list groups rows and each inner list holds DataEntity items. Either level can be
     * null or empty if the setter received that, so callers must check before indexing.
     */
    private List<List<DataEntity>> data;

    public void setState(int state) {
        this.state = state;
    }

    public void setData(List<List<DataEntity>> data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public List<List<DataEntity>> getData() {
        return data;
    }

    /**
     * Declared static so it can be created without an enclosing PapiItemBean instance.
     */
    public static class DataEntity {
        /**
         * Birthday is held as an int rather than a date or string, so its encoding depends on
         * whoever calls setBirthday.
         */
        private int birthday;
        private String headimg;
        private int id;
        private String label;
        private String nickname;
        private int sex;
        private String signature;
        private int vip;

        private String hxaccount;
        private int appmyshopid;
        private String goodsImg;
        private int goodsid;
        /**
         * Price is kept as an unparsed string, unlike goodsid and appmyshopid, which are ints.
         */
        private String price;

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

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getBirthday() {
            return birthday;
        }

        public String getHeadimg() {
            return headimg;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public int getVip() {
            return vip;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
