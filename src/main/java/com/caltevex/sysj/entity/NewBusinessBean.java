/*
 * Holds a decoded reply as plain mutable objects: an int state plus a list of CommonEntity
 * entries. Each entry carries text fields, a pair of coordinates and its own list of DataEntity
 * items, each with an image, a name and a count. Nothing is computed here, and every getter
 * returns the stored reference, so a change made through a returned list shows in the bean. Fields
 * that are never set keep Java defaults: null for references, 0 for state and 0.0 for lon and lat.
 */
package com.caltevex.sysj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Whole reply (gson) of a shop's detail modules: state and the modules
 */
public class NewBusinessBean {
    /**
     * state is a primitive, so a value that was never set reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int state;
    /**
     * Declared as a List of entries, while each entry keeps its items in an ArrayList. datas may
     * be null, so callers check it before iterating.
     */
    private List<NewBusinessBean.CommonEntity> datas;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<NewBusinessBean.CommonEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<NewBusinessBean.CommonEntity> datas) {
        this.datas = datas;
    }

    /**
     * A static nested type, so instances need no enclosing NewBusinessBean; each one is an element
     * of datas.
     */
    public static class CommonEntity {
        /**
         * Typed as ArrayList rather than List, so setList accepts only an ArrayList and getList
         * hands back that same instance.
         */
        private ArrayList<NewBusinessBean.CommonEntity.DataEntity> list;
        /**
         * The fifteen String fields from mego to wifi are stored exactly as given, with no parsing
         * or trimming, so any check on them compares text, not numbers.
         */
        private String mego;
        private String address;
        private String album;
        private String business;
        private String remark;
        private String baby;
        private String card;
        private String cassette;
        private String outer;
        private String park;
        private String perform;
        private String pet;
        private String room;
        private String smoking;
        private String wifi;
        /**
         * lon and lat are primitive doubles, so a missing coordinate reads as 0.0. That is also a
         * valid position, and the class cannot tell the two cases apart.
         */
        private double lon;
        private double lat;

        public ArrayList<NewBusinessBean.CommonEntity.DataEntity> getList() {
            return list;
        }

        public void setList(ArrayList<NewBusinessBean.CommonEntity.DataEntity> list) {
            this.list = list;
        }

        public String getMego() {
            return mego;
        }

        public void setMego(String mego) {
            this.mego = mego;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBaby() {
            return baby;
        }

        public void setBaby(String baby) {
            this.baby = baby;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getCassette() {
            return cassette;
        }

        public void setCassette(String cassette) {
            this.cassette = cassette;
        }

        public String getOuter() {
            return outer;
        }

        public void setOuter(String outer) {
            this.outer = outer;
        }

        public String getPark() {
            return park;
        }

        public void setPark(String park) {
            this.park = park;
        }

        public String getPerform() {
            return perform;
        }

        public void setPerform(String perform) {
            this.perform = perform;
        }

        public String getPet() {
            return pet;
        }

        public void setPet(String pet) {
            this.pet = pet;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getSmoking() {
            return smoking;
        }

        public void setSmoking(String smoking) {
            this.smoking = smoking;
        }

        public String getWifi() {
            return wifi;
        }

        public void setWifi(String wifi) {
            this.wifi = wifi;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        /**
         * A static nested item type stored in CommonEntity.list, holding an image, a name and a
         * count.
         */
        public static class DataEntity {
            private String image;
            private String name;
            /**
             * A boxed Integer, unlike the int fields elsewhere. It can be null, and auto-unboxing
             * getNum() into an int then throws NullPointerException.
             */
            private Integer num;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getNum() {
                return num;
            }

            public void setNum(Integer num) {
                this.num = num;
            }
        }
    }
}
