/*
 * Holds one affiliate share reply: an int state and a DataEntity with the share's titles, picture,
 * promote URL and some ids and status values; only getters and setters, no logic.
 */
package com.caltevex.sysj.entity;

/**
 * Whole reply (gson) of the affiliate share: state and what the share carries
 */
public class AffiliateShareBean {
    /**
     * 0 when never set, so a missing state reads as 0.
     */
    private int state;
    /**
     * Null until set; check it before reading the share fields.
     */
    private AffiliateShareBean.DataEntity data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AffiliateShareBean.DataEntity getData() {
        return data;
    }

    public void setData(AffiliateShareBean.DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String factoryid;
        /**
         * A status kept as a String, so compare it as text, not as a number.
         */
        private String redstatus;
        private String spreadnm;
        /**
         * Kept as given; nothing here checks that it is a URL.
         */
        private String promoteUrl;
        private String imgurl;
        private String subtitle;
        private String maintitle;
        /**
         * An int like state, 0 when never set, while factoryid above is text.
         */
        private int SJid;

        public String getFactoryid() {
            return factoryid;
        }

        public void setFactoryid(String factoryid) {
            this.factoryid = factoryid;
        }

        public String getRedstatus() {
            return redstatus;
        }

        public void setRedstatus(String redstatus) {
            this.redstatus = redstatus;
        }

        public String getSpreadnm() {
            return spreadnm;
        }

        public void setSpreadnm(String spreadnm) {
            this.spreadnm = spreadnm;
        }

        public String getPromoteUrl() {
            return promoteUrl;
        }

        public void setPromoteUrl(String promoteUrl) {
            this.promoteUrl = promoteUrl;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getMaintitle() {
            return maintitle;
        }

        public void setMaintitle(String maintitle) {
            this.maintitle = maintitle;
        }

        public int getSJid() {
            return SJid;
        }

        public void setSJid(int SJid) {
            this.SJid = SJid;
        }
    }
}
