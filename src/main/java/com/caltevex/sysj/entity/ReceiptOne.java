/*
 * Holds a reply whose data is a flat list of DataBean rows. Each row has three text values and an
 * int goodcount. getData returns the stored list itself, or null until it is set.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (gson) of the first receipt query: the rows
 */
public class ReceiptOne {
    private List<ReceiptOne.DataBean> data;

    public List<ReceiptOne.DataBean> getData() {
        return data;
    }

    public void setData(List<ReceiptOne.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String helpsir;
        /**
         * ordertotal and commission are Strings, so each must be parsed before summing across
         * rows. goodcount is an int and reads 0 when never set.
         */
        private String ordertotal;
        private String commission;
        private int goodcount;

        public String getHelpsir() {
            return helpsir;
        }

        public void setHelpsir(String helpsir) {
            this.helpsir = helpsir;
        }

        public String getOrdertotal() {
            return ordertotal;
        }

        public void setOrdertotal(String ordertotal) {
            this.ordertotal = ordertotal;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public int getGoodcount() {
            return goodcount;
        }

        public void setGoodcount(int goodcount) {
            this.goodcount = goodcount;
        }
    }
}
