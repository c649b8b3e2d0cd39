/*
 * Maps only the data.isRedPacket field of an answer; getData returns null until a parser sets the
 * private data field.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

/**
 * 招聘详情应答（Gson 解析）中与红包有关的部分：{"state":..,"data":{"isRedPacket":1,..}}
 */
public class MyEnterty {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 1 为带红包的招聘 */
        private int isRedPacket;

        public int getIsRedPacket() {
            return isRedPacket;
        }

        public void setIsRedPacket(int isRedPacket) {
            this.isRedPacket = isRedPacket;
        }
    }
}
