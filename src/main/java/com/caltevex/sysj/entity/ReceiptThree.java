/*
 * Holds a reply shaped like ReceiptTwo: data is a single DataBean, and its rows list is read as
 * getData().getRows(). Either step can be null. Each RowsBean holds only a nickname and one text
 * total.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (gson) of the third receipt query: one page of rows
 */
public class ReceiptThree {
    /**
     * data is one object rather than a list, so the rows sit one level deeper than in ReceiptOne.
     */
    private ReceiptThree.DataBean data;

    public ReceiptThree.DataBean getData() {
        return data;
    }

    public void setData(ReceiptThree.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ReceiptThree.DataBean.RowsBean> rows;

        public List<ReceiptThree.DataBean.RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<ReceiptThree.DataBean.RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            private String nickname;
            /**
             * totle keeps that exact name and is a String, so it must be parsed before any
             * arithmetic.
             */
            private String totle;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTotle() {
                return totle;
            }

            public void setTotle(String totle) {
                this.totle = totle;
            }
        }
    }
}
