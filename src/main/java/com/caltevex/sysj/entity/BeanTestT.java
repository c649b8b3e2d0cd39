/*
 * Maps a full page reply into objects: an int state and a list of CommonEntity modules. Each
 * module carries display settings (title and subtitle text and colours, type, flag, rule, sign,
 * code) and its own list of DataEntity items. DataEntity is one flat class holding goods fields
 * (price, cost, sales, distance) and user fields (nickname, head image, sex, vip), so an item may
 * fill only some of them and leave the rest at null or 0. Nothing here checks or converts values;
 * every getter returns exactly what was set.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (gson) of the "find my love" page: state and its modules
 */
public class BeanTestT {
    /**
     * Reply status code; it reads 0 if never set.
     */
    private int state;
    /**
     * Null until set, which a caller must treat apart from an empty list before iterating.
     */
    private List<BeanTestT.CommonEntity> datas;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<BeanTestT.CommonEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<BeanTestT.CommonEntity> datas) {
        this.datas = datas;
    }

    /**
     * One module of the page. type, modelid, flag and rule are plain ints with no range check
     * here, so whatever value the reply carries is kept as is.
     */
    public static class CommonEntity {
        /**
         * A String rather than a boolean, so the value stays text and the caller has to compare
         * it; it is null when absent.
         */
        private String isjumpmore;
        private String code;
        private int flag;
        private int modelid;
        private int rule;
        private String sign;
        private String subtitle;
        /**
         * Colours are kept as raw strings. Turning them into colour ints, and handling a null or
         * malformed value, is left to the code that reads them.
         */
        private String subtitlecolor;
        private String title;
        private String titlecolor;
        private int type;
        /**
         * Each module owns its own item list, which is null if the module carried none.
         */
        private List<BeanTestT.CommonEntity.DataEntity> list;

        public String getIsjumpmore() {
            return isjumpmore;
        }

        public void setIsjumpmore(String isjumpmore) {
            this.isjumpmore = isjumpmore;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getModelid() {
            return modelid;
        }

        public void setModelid(int modelid) {
            this.modelid = modelid;
        }

        public int getRule() {
            return rule;
        }

        public void setRule(int rule) {
            this.rule = rule;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSubtitlecolor() {
            return subtitlecolor;
        }

        public void setSubtitlecolor(String subtitlecolor) {
            this.subtitlecolor = subtitlecolor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitlecolor() {
            return titlecolor;
        }

        public void setTitlecolor(String titlecolor) {
            this.titlecolor = titlecolor;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<BeanTestT.CommonEntity.DataEntity> getList() {
            return list;
        }

        public void setList(List<BeanTestT.CommonEntity.DataEntity> list) {
            this.list = list;
        }

        /**
         * One item in a module. The same class serves goods items and user items, so an item may
         * fill only one group of fields and leave the others at 0, 0.0 or null.
         */
        public static class DataEntity {
            private int logisticstype;
            private int agentnum;
            private String classify;
            /**
             * Primitive double, so a missing distance reads 0.0 and cannot be told apart from a
             * real zero.
             */
            private double gooddistance;
            private int id;
            private String img;
            private String name;
            private int num;
            /**
             * Money values are doubles, so sums can pick up binary rounding: 0.1 + 0.2 gives
             * 0.30000000000000004. Round or format before showing a total.
             */
            private double price;
            private double realmoney;
            private int salenum;
            private String picture;
            /**
             * The only camelCase field in this class. A name-based mapper fills it only if the key
             * matches this spelling exactly, so renaming it breaks the mapping.
             */
            private int modelCode;
            /**
             * Plain int, so a fractional value cannot be held here.
             */
            private int ratio;
            private double costprice;
            private String background;
            /**
             * Stored as an int, not a date type, so whatever unit the reply uses is kept
             * unconverted.
             */
            private int birthday;
            private String headimg;
            private String label;
            private String nickname;
            /**
             * Plain int with no range check, so any number passed in is stored unchanged.
             */
            private int sex;
            private int vip;
            /**
             * userid and appmyshopid are primitive ints, so an item with no user or shop reads 0
             * rather than null.
             */
            private int userid;
            private int appmyshopid;

            public int getLogisticstype() {
                return logisticstype;
            }

            public void setLogisticstype(int logisticstype) {
                this.logisticstype = logisticstype;
            }

            public int getAgentnum() {
                return agentnum;
            }

            public void setAgentnum(int agentnum) {
                this.agentnum = agentnum;
            }

            public String getClassify() {
                return classify;
            }

            public void setClassify(String classify) {
                this.classify = classify;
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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getRealmoney() {
                return realmoney;
            }

            public void setRealmoney(double realmoney) {
                this.realmoney = realmoney;
            }

            public int getSalenum() {
                return salenum;
            }

            public void setSalenum(int salenum) {
                this.salenum = salenum;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getModelCode() {
                return modelCode;
            }

            public void setModelCode(int modelCode) {
                this.modelCode = modelCode;
            }

            public int getRatio() {
                return ratio;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }

            public double getCostprice() {
                return costprice;
            }

            public void setCostprice(double costprice) {
                this.costprice = costprice;
            }

            public String getBackground() {
                return background;
            }

            public void setBackground(String background) {
                this.background = background;
            }

            public int getBirthday() {
                return birthday;
            }

            public void setBirthday(int birthday) {
                this.birthday = birthday;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public int getAppmyshopid() {
                return appmyshopid;
            }

            public void setAppmyshopid(int appmyshopid) {
                this.appmyshopid = appmyshopid;
            }
        }
    }
}
