/*
 * Holds the data of one generated order and turns it into notification text through getString.
 * getString reads the goods names and, through getTotalprice, parses the stored total, so both
 * must be set before it is called. Writing to and reading from a Parcel use one fixed field order.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltevex.sysj.utils.CommonUtils;

import java.util.List;

/**
 * 类说明：生成订单数据
 */

public class MakeOrderData implements Parcelable {

    private String runnercost;
    private int consumptiontype;
    /**
     * Kept as raw text; getTotalprice parses it each time it is read.
     */
    private String totalprice;
    private String orderno;
    private String customerorderno;
    private List<String> goodsname;


    public String getRunnercost() {
        return runnercost;
    }

    public void setRunnercost(String runnercost) {
        this.runnercost = runnercost;
    }

    public List<String> getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(List<String> goodsname) {
        this.goodsname = goodsname;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    /**
     * Double.parseDouble needs a numeric totalprice: null throws NullPointerException and other
     * text throws NumberFormatException. The value returned comes straight from
     * CommonUtils.getDouble.
     */
    public String getTotalprice() {
        return CommonUtils.getDouble(Double.parseDouble(totalprice));
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getCustomerorderno() {
        return customerorderno;
    }

    public void setCustomerorderno(String customerorderno) {
        this.customerorderno = customerorderno;
    }


    public MakeOrderData() {
    }

    /**
     * Builds the message body. Every goods name is followed by a comma, so ["A", "B"] becomes
     * "A,B," with a trailing comma, and an empty list gives an empty name part. goodsname must be
     * non-null or the loop throws.
     */
    public String getString() {
        StringBuffer sb = new StringBuffer();
        String s = "\n赏金金额:" + getRunnercost();
        for (int i = 0; i < goodsname.size(); i++) {
            sb.append(goodsname.get(i) + ",");
        }
        String content;
        // Any consumptiontype other than 1 produces the plain message; only type 1 uses the other
        // wording and appends the runnercost line built in s.
        if (getConsumptiontype() != 1) {
            content = "嘿!你有一笔新订单咯,速度去查看吧!\n订单号:" + getOrderno() + "\n商品名:" + sb.toString() + "\n价格总计:" + getTotalprice() + "\n点击查看详情";
        } else {
            content = "嘿!你有一笔新订单咯,速速去确认赏金吧!\n订单号:" + getOrderno() + "\n商品名:" + sb.toString() + "\n价格总计:" + getTotalprice() + s + "\n点击查看详情";
        }
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, total, the two order numbers, names, runnercost) differs from the
        // declaration order; the Parcel constructor must stay in step with it.
        dest.writeInt(this.consumptiontype);
        dest.writeString(this.totalprice);
        dest.writeString(this.orderno);
        dest.writeString(this.customerorderno);
        dest.writeStringList(this.goodsname);
        dest.writeString(this.runnercost);
    }

    protected MakeOrderData(Parcel in) {
        this.consumptiontype = in.readInt();
        this.totalprice = in.readString();
        this.orderno = in.readString();
        this.customerorderno = in.readString();
        this.goodsname = in.createStringArrayList();
        this.runnercost = in.readString();
    }

    public static final Creator<MakeOrderData> CREATOR = new Creator<MakeOrderData>() {
        @Override
        public MakeOrderData createFromParcel(Parcel source) {
            return new MakeOrderData(source);
        }

        @Override
        public MakeOrderData[] newArray(int size) {
            return new MakeOrderData[size];
        }
    };
}
