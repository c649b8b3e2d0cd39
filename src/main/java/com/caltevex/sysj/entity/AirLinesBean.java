/*
 * Holds one customer-service list reply: an int state and a list of DataEntity, each with a user
 * id, an account name, a head picture, a name and a time kept as text; only getters and setters.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (gson) of the customer-service list: state and the servers
 */
public class AirLinesBean {
    private int state;
    /**
     * Null until set, so a missing list and an empty one differ.
     */
    private List<AirLinesBean.DataEntity> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<AirLinesBean.DataEntity> getData() {
        return data;
    }

    public void setData(List<AirLinesBean.DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * An int, 0 when never set.
         */
        private int userid;
        private String hxaccount;
        private String headimg;
        private String servicename;
        /**
         * A time held as a String; nothing here parses it.
         */
        private String positiontime;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getHxaccount() {
            return hxaccount;
        }

        public void setHxaccount(String hxaccount) {
            this.hxaccount = hxaccount;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getServicename() {
            return servicename;
        }

        public void setServicename(String servicename) {
            this.servicename = servicename;
        }

        public String getPositiontime() {
            return positiontime;
        }

        public void setPositiontime(String positiontime) {
            this.positiontime = positiontime;
        }
    }
}
