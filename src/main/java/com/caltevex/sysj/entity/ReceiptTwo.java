/*
 * Holds a reply in which data is one DataBean wrapping a rows list, so rows are reached as
 * getData().getRows(), and either step may be null. Each RowsBean keeps a nickname and three
 * amount fields, all as Strings with no parsing.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (gson) of the second receipt query: one page of rows
 */
public class ReceiptTwo {
    /**
     * Unlike ReceiptOne, data here is a single object, not a list, so the rows sit one level
     * deeper.
     */
    private ReceiptTwo.DataBean data;

    public ReceiptTwo.DataBean getData() {
        return data;
    }

    public void setData(ReceiptTwo.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * getRows returns the stored list itself, so a change to it changes this DataBean.
         */
        private List<ReceiptTwo.DataBean.RowsBean> rows;

        public List<ReceiptTwo.DataBean.RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<ReceiptTwo.DataBean.RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            private String nickname;
            /**
             * totalprice, totalcommission and amount are stored as text, so each row must be
             * parsed before summing. For example, "12.50" and "3" give 15.5 once parsed as
             * doubles.
             */
            private String totalprice;
            private String totalcommission;
            private String amount;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTotalprice() {
                return totalprice;
            }

            public void setTotalprice(String totalprice) {
                this.totalprice = totalprice;
            }

            public String getTotalcommission() {
                return totalcommission;
            }

            public void setTotalcommission(String totalcommission) {
                this.totalcommission = totalcommission;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }
}
