/*
 * Maps a reply into a state and a list of DataEntity goods, each with name, price, image,
 * logisticstype, distance, id, modelCode and cost price. Unlike the matching item in BeanTestT,
 * price here is a String while costprice stays a double. The two cannot be compared or subtracted
 * until price is parsed.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (gson) of the "find more" list: state and the goods
 */
public class FindMeLoveBean {
    private int state;
    /**
     * Null until set, so check it before iterating.
     */
    private List<FindMeLoveBean.DataEntity> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<FindMeLoveBean.DataEntity> getData() {
        return data;
    }

    public void setData(List<FindMeLoveBean.DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        private String name;
        /**
         * A String, so "9.90" stays text. new BigDecimal(price) turns it into a number but throws
         * on an empty string or null.
         */
        private String price;
        private String img;
        private int logisticstype;
        /**
         * Primitive double, so a missing distance reads 0.0, the same as a real zero.
         */
        private double gooddistance;
        private int id;
        /**
         * Must keep this exact spelling for a name-based mapper to fill it.
         */
        private int modelCode;
        private double costprice;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getLogisticstype() {
            return logisticstype;
        }

        public void setLogisticstype(int logisticstype) {
            this.logisticstype = logisticstype;
        }

        public double getGooddistance() {
            return gooddistance;
        }

        public void setGooddistance(double gooddistance) {
            this.gooddistance = gooddistance;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getModelCode() {
            return modelCode;
        }

        public void setModelCode(int modelCode) {
            this.modelCode = modelCode;
        }

        public double getCostprice() {
            return costprice;
        }

        public void setCostprice(double costprice) {
            this.costprice = costprice;
        }
    }
}
