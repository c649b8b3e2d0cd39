/*
 * Maps a reply that groups an order's shops by delivery way. The top level holds a state and a
 * list of DataBean; each DataBean names its way in consumetype and lists ShoplistBean entries.
 * Each shop in turn lists GoodslistBean items that carry only an id and an image. A reader walks
 * data, then shoplist, then goodslist, and any of these lists is null if it was never set.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (fastjson) of the delivery ways: one entry per way (consumetype 1 logistics, 2 drop-in), each with its shops and their goods
 */
public class DistributionWaysBean {
    private List<DistributionWaysBean.DataBean> data;
    private int state;

    public List<DistributionWaysBean.DataBean> getData() {
        return data;
    }

    public void setData(List<DistributionWaysBean.DataBean> data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class DataBean {
        /**
         * Kept as a String, so compare it as text, for example "1".equals(consumetype). Using ==
         * compares references, not contents.
         */
        private String consumetype;
        private List<DistributionWaysBean.DataBean.ShoplistBean> shoplist;

        public String getConsumetype() {
            return consumetype;
        }

        public void setConsumetype(String consumetype) {
            this.consumetype = consumetype;
        }

        public List<DistributionWaysBean.DataBean.ShoplistBean> getShoplist() {
            return shoplist;
        }

        public void setShoplist(List<DistributionWaysBean.DataBean.ShoplistBean> shoplist) {
            this.shoplist = shoplist;
        }

        public static class ShoplistBean {
            /**
             * Primitive int, so a shop without an id reads 0.
             */
            private int shopid;
            private List<DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean> goodslist;
            /**
             * date and time are separate raw strings and are neither parsed nor checked here.
             */
            private String date;
            private String time;
            /**
             * total, lon and lat are boxed Doubles and can be null, unlike shopid. Unboxing a null
             * one, as in double t = getTotal(), throws NullPointerException.
             */
            private Double total;
            private String logo;
            private String name;
            private String address;
            /**
             * Longitude and latitude are independent fields, so one can be set without the other.
             * Check both before using them as a position.
             */
            private Double lon;
            private Double lat;

            public int getShopid() {
                return shopid;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
            }

            public List<DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean> getGoodslist() {
                return goodslist;
            }

            public void setGoodslist(List<DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean> goodslist) {
                this.goodslist = goodslist;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public Double getTotal() {
                return total;
            }

            public void setTotal(Double total) {
                this.total = total;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Double getLon() {
                return lon;
            }

            public void setLon(Double lon) {
                this.lon = lon;
            }

            public Double getLat() {
                return lat;
            }

            public void setLat(Double lat) {
                this.lat = lat;
            }

            /**
             * Goods at this level hold only an id and an image.
             */
            public static class GoodslistBean {
                private int id;
                private String img;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }
        }
    }
}
