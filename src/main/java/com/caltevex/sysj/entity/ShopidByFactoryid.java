/*
 * Holds a reply with an int state and one DataBean carrying two text values and an int shopid.
 * getData may return null, so reading the shop id needs a null check first.
 */
package com.caltevex.sysj.entity;

/**
 * Whole reply (gson) of the shop found by factory id
 */
public class ShopidByFactoryid {
    /**
     * state is a primitive int and reads 0 when never set.
     */
    private int state;
    private ShopidByFactoryid.DataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ShopidByFactoryid.DataBean getData() {
        return data;
    }

    public void setData(ShopidByFactoryid.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * isopenpay and isred are Strings, so checks on them compare text rather than numbers or
         * booleans.
         */
        private String isopenpay;
        private String isred;
        /**
         * shopid is 0 until set, and callers cannot tell that from a real 0.
         */
        private int shopid;

        public String getIsopenpay() {
            return isopenpay;
        }

        public void setIsopenpay(String isopenpay) {
            this.isopenpay = isopenpay;
        }

        public String getIsred() {
            return isred;
        }

        public void setIsred(String isred) {
            this.isred = isred;
        }

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }
    }
}
