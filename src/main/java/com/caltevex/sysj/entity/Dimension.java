/*
 * Three nested data holders with getters and setters and no logic. The outer object carries an int
 * state and a DataBean. DataBean carries a Total string and a list of RowsBean. Each RowsBean
 * holds one row's date string, several double amounts and two int ids. Nothing is validated or
 * computed here, so callers read back exactly what was set.
 */
package com.caltevex.sysj.entity;

import java.util.List;

public class Dimension {

    /**
     * Primitive int, so it reads 0 until set and can never be null, unlike the data reference
     * below.
     */
    private int state;

    private DataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Total is held as a String, not a number, so a caller that sums or compares it must parse
         * it first.
         */
        private String Total;

        /**
         * Null until setRows runs; getRows returns the stored list itself, so changes made through
         * it are seen by this bean.
         */
        private List<RowsBean> Rows;

        public String getTotal() {
            return Total;
        }

        public void setTotal(String Total) {
            this.Total = Total;
        }

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        public static class RowsBean {
            /**
             * The date is kept as a String, and no format is checked or enforced here.
             */
            private String collect_date;
            /**
             * These amounts are doubles, which hold most decimal fractions only approximately: 0.1
             * + 0.2 gives 0.30000000000000004, so a sum of these fields may need rounding before
             * it is shown as money.
             */
            private double collect_amounts;
            private double collect_commission;
            private double collect_unionpay_money;
            /**
             * Both id fields are ints that default to 0 when unset, so a stored 0 cannot be told
             * apart from a value that was never set.
             */
            private int collect_merchant_id;
            private double collect_close_money;
            private double collect_no_close_money;
            private int collect_id;

            public String getCollect_date() {
                return collect_date;
            }

            public void setCollect_date(String collect_date) {
                this.collect_date = collect_date;
            }

            public double getCollect_amounts() {
                return collect_amounts;
            }

            public void setCollect_amounts(double collect_amounts) {
                this.collect_amounts = collect_amounts;
            }

            public double getCollect_commission() {
                return collect_commission;
            }

            public void setCollect_commission(double collect_commission) {
                this.collect_commission = collect_commission;
            }

            public double getCollect_unionpay_money() {
                return collect_unionpay_money;
            }

            public void setCollect_unionpay_money(double collect_unionpay_money) {
                this.collect_unionpay_money = collect_unionpay_money;
            }

            public int getCollect_merchant_id() {
                return collect_merchant_id;
            }

            public void setCollect_merchant_id(int collect_merchant_id) {
                this.collect_merchant_id = collect_merchant_id;
            }

            public double getCollect_close_money() {
                return collect_close_money;
            }

            public void setCollect_close_money(double collect_close_money) {
                this.collect_close_money = collect_close_money;
            }

            public double getCollect_no_close_money() {
                return collect_no_close_money;
            }

            public void setCollect_no_close_money(double collect_no_close_money) {
                this.collect_no_close_money = collect_no_close_money;
            }

            public int getCollect_id() {
                return collect_id;
            }

            public void setCollect_id(int collect_id) {
                this.collect_id = collect_id;
            }
        }
    }
}
