/*
 * Holds one affiliate goods reply: an int state and a DataEntity with the card's pictures, names,
 * price, commission and an int NLogisType; only getters and setters, no logic.
 */
package com.caltevex.sysj.entity;

/**
 * Whole reply (gson) of the affiliate goods card: state and the goods shown
 */
public class AffiliateBean {
    /**
     * An int left at 0 when never set, so a missing state and a state of 0 look the same.
     */
    private int state;
    /**
     * Null until set; check it before reading the goods fields.
     */
    private AffiliateBean.DataEntity data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AffiliateBean.DataEntity getData() {
        return data;
    }

    public void setData(AffiliateBean.DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String shoplogo;
        private String goodimg;
        private String SFacoryName;
        private String SGoodname;
        /**
         * The price is text, not a number, so it is shown as given or parsed by the caller.
         */
        private String SPrice;
        private String helpcommion;
        /**
         * The only number in the card; like state, it reads 0 when never set.
         */
        private int NLogisType;

        public String getShoplogo() {
            return shoplogo;
        }

        public void setShoplogo(String shoplogo) {
            this.shoplogo = shoplogo;
        }

        public String getGoodimg() {
            return goodimg;
        }

        public void setGoodimg(String goodimg) {
            this.goodimg = goodimg;
        }

        /**
         * Getter and setter names follow the field names as they stand, capital S included.
         */
        public String getSFacoryName() {
            return SFacoryName;
        }

        public void setSFacoryName(String SFacoryName) {
            this.SFacoryName = SFacoryName;
        }

        public String getSGoodname() {
            return SGoodname;
        }

        public void setSGoodname(String SGoodname) {
            this.SGoodname = SGoodname;
        }

        public String getSPrice() {
            return SPrice;
        }

        public void setSPrice(String SPrice) {
            this.SPrice = SPrice;
        }

        public String getHelpcommion() {
            return helpcommion;
        }

        public void setHelpcommion(String helpcommion) {
            this.helpcommion = helpcommion;
        }

        public int getNLogisType() {
            return NLogisType;
        }

        public void setNLogisType(int NLogisType) {
            this.NLogisType = NLogisType;
        }
    }
}
