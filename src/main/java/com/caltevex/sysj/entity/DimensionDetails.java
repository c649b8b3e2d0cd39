/*
 * Maps a reply into a state and a DataBean whose rows list holds one RowsBean per order line.
 * Every money value in a row (orderPrices, commission, closeMoney) is a String. The text from the
 * reply is therefore kept as is and must be parsed before any arithmetic.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (gson) of the first dimension query: state and one page of rows
 */
public class DimensionDetails {
    private int state;
    /**
     * Null when the reply carries no data object, so guard against null before calling getRows.
     */
    private DimensionDetails.DataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DimensionDetails.DataBean getData() {
        return data;
    }

    public void setData(DimensionDetails.DataBean data) {
        this.data = data;
    }

    /**
     * Holds nothing but the rows list, which is itself null until set.
     */
    public static class DataBean {
        private List<DimensionDetails.DataBean.RowsBean> rows;

        public List<DimensionDetails.DataBean.RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<DimensionDetails.DataBean.RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            private String orderNumber;
            private String commodityName;
            /**
             * Amounts are Strings, so "12.50" stays text. Parse with care: Double.parseDouble
             * throws on an empty string or null.
             */
            private String orderPrices;
            private String commission;
            private String closeMoney;

            public String getOrderNumber() {
                return orderNumber;
            }

            public void setOrderNumber(String orderNumber) {
                this.orderNumber = orderNumber;
            }

            public String getCommodityName() {
                return commodityName;
            }

            public void setCommodityName(String commodityName) {
                this.commodityName = commodityName;
            }

            public String getOrderPrices() {
                return orderPrices;
            }

            public void setOrderPrices(String orderPrices) {
                this.orderPrices = orderPrices;
            }

            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public String getCloseMoney() {
                return closeMoney;
            }

            public void setCloseMoney(String closeMoney) {
                this.closeMoney = closeMoney;
            }
        }
    }
}
