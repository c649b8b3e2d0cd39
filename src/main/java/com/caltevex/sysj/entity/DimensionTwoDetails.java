/*
 * Same shape as DimensionDetails: a state, a DataBean and a rows list. Here, though, each RowsBean
 * describes a business order by its number, payment type, deal money, commission and close money.
 * The two row types are separate classes, so they cannot share one list without conversion.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (gson) of the second dimension query: state and one page of rows
 */
public class DimensionTwoDetails {
    private int state;
    /**
     * Null if the reply has no data object, so check it before reading rows.
     */
    private DimensionTwoDetails.DataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DimensionTwoDetails.DataBean getData() {
        return data;
    }

    public void setData(DimensionTwoDetails.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<DimensionTwoDetails.DataBean.RowsBean> rows;

        public List<DimensionTwoDetails.DataBean.RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<DimensionTwoDetails.DataBean.RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            private String businessOrderNumber;
            /**
             * Payment type is kept as text, and no set of allowed values is enforced here.
             */
            private String paymentType;
            /**
             * dealMoney, commission and closeMoney are Strings. Handle null first, then convert
             * them, for example with new BigDecimal("12.50"), before adding them up.
             */
            private String dealMoney;
            private String commission;
            private String closeMoney;

            public String getBusinessOrderNumber() {
                return businessOrderNumber;
            }

            public void setBusinessOrderNumber(String businessOrderNumber) {
                this.businessOrderNumber = businessOrderNumber;
            }

            public String getPaymentType() {
                return paymentType;
            }

            public void setPaymentType(String paymentType) {
                this.paymentType = paymentType;
            }

            public String getDealMoney() {
                return dealMoney;
            }

            public void setDealMoney(String dealMoney) {
                this.dealMoney = dealMoney;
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
