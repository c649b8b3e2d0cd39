/*
 * Holds one reply: the total as text and a list of DayItem entries, each with a date, an amount
 * and a ClsServerMain120 object; there is no logic, only getters and setters.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 预收款: the total (szxYsyMoney) and one entry per day with that day's payments
 */
public class AdvanceRecived {
    /**
     * Kept as text, so a caller parses it before any arithmetic.
     */
    private String szxYsyMoney;
    /**
     * Null until set, e.g. when the reply carries no list.
     */
    private List<AdvanceRecived.DayItem> priaryBase;

    public String getSzxYsyMoney() {
        return szxYsyMoney;
    }

    public void setSzxYsyMoney(String szxYsyMoney) {
        this.szxYsyMoney = szxYsyMoney;
    }

    public List<AdvanceRecived.DayItem> getPriaryBase() {
        return priaryBase;
    }

    public void setPriaryBase(List<AdvanceRecived.DayItem> priaryBase) {
        this.priaryBase = priaryBase;
    }

    public static class DayItem {
        private String szxDate;
        /**
         * Text, like the total above.
         */
        private String szxAllMoney;
        private ClsServerMain120 clsServerMain120;

        public String getSzxDate() {
            return szxDate;
        }

        public void setSzxDate(String szxDate) {
            this.szxDate = szxDate;
        }

        public String getSzxAllMoney() {
            return szxAllMoney;
        }

        public void setSzxAllMoney(String szxAllMoney) {
            this.szxAllMoney = szxAllMoney;
        }

        public ClsServerMain120 getClsServerMain120() {
            return clsServerMain120;
        }

        public void setClsServerMain120(ClsServerMain120 clsServerMain120) {
            this.clsServerMain120 = clsServerMain120;
        }
    }
}
