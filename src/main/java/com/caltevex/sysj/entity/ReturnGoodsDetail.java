/*
 * Describes one refund or return request together with its order, shop, buyer, addresses,
 * logistics and the goods being refunded, and lets Android pass it between screens as a
 * Parcelable. Most members are plain getter and setter pairs over fields of mixed kinds: times
 * appear both as long values and as strings, and money both as int and as string. writeToParcel
 * and the Parcel constructor walk the fields in one shared order that differs from the declaration
 * order, and the goods list goes through GoodsList's own parcel code. delayday, delaytakegoods and
 * iscustomerservice are left out of the parcel.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**-----------------------------------退款退货实体类--------------------------------------*/

public class ReturnGoodsDetail implements Parcelable {
    /**-----------------------------------退款记录表属性--------------------------------------*/

    private int id;
    /**
     * returngoodsid is stored apart from id; the two are set, read and parceled independently.
     */
    private int returngoodsid;
    private String returngoodsno;
    private String orderno;
    private String payorderno;
    private int goodsid;
    private String complaintsid;
    private int appealid;
    private int shopid;
    private String freightcompany;
    private String freightcompanyno;
    /**
     * deliverytime and the other long time fields default to 0 when unset, while applicationtime,
     * timeouttime and returntime are kept as strings.
     */
    private long deliverytime;
    private int ruserid;
    private long paymentTime;
    private long deliverGoodsTime;
    private long confirmTime;
    private String name;
    private String phone;
    private String address;
    private String hxaccount;
    private String headimg;
    private String totalcommission;
    private int customeruserid;
    private int userid;
    /**
     * orderamount and refundamount are ints, whereas totalprice, totalfreight, totalrunnercost and
     * totalcommission are strings; this class does no conversion between them.
     */
    private int orderamount;
    private int refundamount;
    private String applicationtime;
    private String timeouttime;
    private int status;
    private String province;
    private String city;
    private String county;
    private String detailaddress;
    private String memo;
    private String rejectreason;
    /**
     * isvalid is a String here, so comparing it with a number needs parsing first.
     */
    private String isvalid;
    private long createdate;
    private String returnreason;
    private String request;
    /**
     * returnstatus, status and orderstatus are three separate values; setting one leaves the
     * others unchanged.
     */
    private int returnstatus;
    private String returntime;
    private String logisticscompany;
    private String logisticsNum;
    private String shopmemo;
    private String nick;
    private String nickname;
    private String tel;
    private String username;
    private int orderstatus;
    private String logo;
    private String shopaddress;
    private String shoptel;
    private long paytime;
    private long endtime;
    private String totalprice;
    private String totalfreight;
    private String totalrunnercost;
    private int consumptiontype;
    /**
     * isAftermarket, isfacepay and consumptiontype are plain ints, so an unset value reads as 0.
     */
    private int isAftermarket;

    // 进行退款的商品列表
    private List<GoodsList> goodslist;

    private int isfacepay;
    private String note;

    /**
     * iscustomerservice is an Integer that may be null, and the parcel code neither writes nor
     * reads it, so an instance rebuilt from a parcel always has it null.
     */
    private Integer iscustomerservice;

    public int getIsAftermarket() {
        return isAftermarket;
    }

    public void setIsAftermarket(int isAftermarket) {
        this.isAftermarket = isAftermarket;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsfacepay() {
        return isfacepay;
    }

    public void setIsfacepay(int isfacepay) {
        this.isfacepay = isfacepay;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getIscustomerservice() {
        return iscustomerservice;
    }

    public void setIscustomerservice(Integer iscustomerservice) {
        this.iscustomerservice = iscustomerservice;
    }

    public long getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(long deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getFreightcompany() {
        return freightcompany;
    }

    public void setFreightcompany(String freightcompany) {
        this.freightcompany = freightcompany;
    }

    public String getFreightcompanyno() {
        return freightcompanyno;
    }

    public void setFreightcompanyno(String freightcompanyno) {
        this.freightcompanyno = freightcompanyno;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /**
     * Returns the stored long; an unset time reads as 0, not null, so callers cannot tell an unset
     * time from a zero timestamp.
     */
    public long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public long getDeliverGoodsTime() {
        return deliverGoodsTime;
    }

    public void setDeliverGoodsTime(long deliverGoodsTime) {
        this.deliverGoodsTime = deliverGoodsTime;
    }

    public long getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(long confirmTime) {
        this.confirmTime = confirmTime;
    }

    // 距离自动收货的交易成功还剩的时间(天)
    private Integer delayday;

    // 某订单，已延期天数
    private Integer delaytakegoods;

    /**
     * delayday and delaytakegoods may be null and the parcel code skips them, so after a parcel
     * round trip both read null; unboxing them into an int then throws NullPointerException.
     */
    public Integer getDelayday() {
        return delayday;
    }

    public void setDelayday(Integer delayday) {
        this.delayday = delayday;
    }

    public Integer getDelaytakegoods() {
        return delaytakegoods;
    }

    public void setDelaytakegoods(Integer delaytakegoods) {
        this.delaytakegoods = delaytakegoods;
    }

    public String getTotalcommission() {
        return totalcommission;
    }

    public void setTotalcommission(String totalcommission) {
        this.totalcommission = totalcommission;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(int returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    public String getReturngoodsno() {
        return returngoodsno;
    }

    public void setReturngoodsno(String returngoodsno) {
        this.returngoodsno = returngoodsno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getComplaintsid() {
        return complaintsid;
    }

    public void setComplaintsid(String complaintsid) {
        this.complaintsid = complaintsid;
    }

    public int getAppealid() {
        return appealid;
    }

    public void setAppealid(int appealid) {
        this.appealid = appealid;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    /**
     * ruserid, userid and customeruserid are three independent ints, each parceled in its own
     * slot.
     */
    public int getRuserid() {
        return ruserid;
    }

    public void setRuserid(int ruserid) {
        this.ruserid = ruserid;
    }

    public int getCustomeruserid() {
        return customeruserid;
    }

    public void setCustomeruserid(int customeruserid) {
        this.customeruserid = customeruserid;
    }

    public int getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(int orderamount) {
        this.orderamount = orderamount;
    }

    public int getRefundamount() {
        return refundamount;
    }

    public void setRefundamount(int refundamount) {
        this.refundamount = refundamount;
    }

    public String getApplicationtime() {
        return applicationtime;
    }

    public void setApplicationtime(String applicationtime) {
        this.applicationtime = applicationtime;
    }

    /**
     * timeouttime is returned as stored text; turning it into a date or countdown is left to
     * callers.
     */
    public String getTimeouttime() {
        return timeouttime;
    }

    public void setTimeouttime(String timeouttime) {
        this.timeouttime = timeouttime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getDetailaddress() {
        return detailaddress;
    }

    public void setDetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getRejectreason() {
        return rejectreason;
    }

    public void setRejectreason(String rejectreason) {
        this.rejectreason = rejectreason;
    }

    public String getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(String isvalid) {
        this.isvalid = isvalid;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getReturnreason() {
        return returnreason;
    }

    public void setReturnreason(String returnreason) {
        this.returnreason = returnreason;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public int getReturnstatus() {
        return returnstatus;
    }

    public void setReturnstatus(int returnstatus) {
        this.returnstatus = returnstatus;
    }

    public String getReturntime() {
        return returntime;
    }

    public void setReturntime(String returntime) {
        this.returntime = returntime;
    }

    public String getLogisticscompany() {
        return logisticscompany;
    }

    public void setLogisticscompany(String logisticscompany) {
        this.logisticscompany = logisticscompany;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public void setLogisticsNum(String logisticsNum) {
        this.logisticsNum = logisticsNum;
    }

    public String getShopmemo() {
        return shopmemo;
    }

    public void setShopmemo(String shopmemo) {
        this.shopmemo = shopmemo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPayorderno() {
        return payorderno;
    }

    public void setPayorderno(String payorderno) {
        this.payorderno = payorderno;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() { return name; }

    public void setName(String name) {
        this.name = name;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShopaddress() {
        return shopaddress;
    }

    public void setShopaddress(String shopaddress) {
        this.shopaddress = shopaddress;
    }

    public String getShoptel() {
        return shoptel;
    }

    public void setShoptel(String shoptel) {
        this.shoptel = shoptel;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    /**
     * The total getters return the stored text unchanged, possibly null.
     */
    public String getTotalprice() {
        return totalprice;
    }

    public String getTotalfreight() {
        return totalfreight;
    }

    public String getTotalrunnercost() {
        return totalrunnercost;
    }

    /**
     * Stores the text as given, with no check that it is numeric.
     */
    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public void setTotalrunnercost(String totalrunnercost) {
        this.totalrunnercost = totalrunnercost;
    }

    public void setTotalfreight(String totalfreight) {
        this.totalfreight = totalfreight;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    /**
     * Returns the list object held by this instance, not a copy, so changes a caller makes to it
     * show in this object and end up in the parcel.
     */
    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    /**
     * Keeps the caller's list reference as is; a null list is allowed and is parceled as null.
     */
    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

    /**
     * Returns 0, the value for contents without file descriptors; this class itself writes only
     * ints, longs, strings and the goods list.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields one after another with no names or tags, so the reader relies only on
     * position. Each write here has a matching read of the same type at the same spot in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // returngoodsid follows id as an int; both are primitives, so unset ones travel as 0.
        dest.writeInt(this.returngoodsid);
        dest.writeString(this.returngoodsno);
        dest.writeString(this.orderno);
        dest.writeString(this.payorderno);
        dest.writeInt(this.goodsid);
        dest.writeString(this.complaintsid);
        dest.writeInt(this.appealid);
        dest.writeInt(this.shopid);
        // headimg is written right after shopid, not where it is declared; the constructor reads
        // it at this same point, and the two must stay paired.
        dest.writeString(this.headimg);
        dest.writeString(this.freightcompany);
        // deliverytime sits between the two freight strings. Swapping it with a neighbour would
        // make the reader take a long where a string was written, and every later field would then
        // be misread.
        dest.writeLong(this.deliverytime);
        dest.writeString(this.freightcompanyno);
        dest.writeInt(this.ruserid);
        dest.writeLong(this.paymentTime);
        dest.writeLong(this.deliverGoodsTime);
        dest.writeLong(this.confirmTime);
        // nickname comes before name and the contact fields, unlike the declaration order; keep
        // the reader in step if this moves.
        dest.writeString(this.nickname);
        dest.writeString(this.name);
        dest.writeString(this.hxaccount);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        // totalcommission is parceled as a string here, well before the other total strings near
        // the end.
        dest.writeString(this.totalcommission);
        dest.writeInt(this.customeruserid);
        dest.writeInt(this.userid);
        // Amounts travel as ints; the parcel carries whatever whole number was set.
        dest.writeInt(this.orderamount);
        dest.writeInt(this.refundamount);
        dest.writeString(this.applicationtime);
        dest.writeString(this.timeouttime);
        dest.writeInt(this.status);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.detailaddress);
        dest.writeString(this.memo);
        dest.writeString(this.rejectreason);
        dest.writeString(this.isvalid);
        // createdate is a long placed among the strings; the matching readLong in the constructor
        // must stay at the same position.
        dest.writeLong(this.createdate);
        dest.writeString(this.returnreason);
        dest.writeString(this.request);
        dest.writeInt(this.returnstatus);
        dest.writeString(this.returntime);
        dest.writeString(this.logisticscompany);
        dest.writeString(this.logisticsNum);
        dest.writeString(this.shopmemo);
        dest.writeString(this.nick);
        dest.writeString(this.tel);
        dest.writeString(this.username);
        dest.writeInt(this.orderstatus);
        dest.writeString(this.logo);
        dest.writeString(this.shopaddress);
        dest.writeString(this.shoptel);
        dest.writeLong(this.paytime);
        dest.writeLong(this.endtime);
        // The three total strings go out in price, freight, runner-cost order, while their setters
        // are declared in a different order; only this write order matters to the reader.
        dest.writeString(this.totalprice);
        dest.writeString(this.totalfreight);
        dest.writeString(this.totalrunnercost);
        dest.writeInt(this.consumptiontype);
        // isAftermarket is the first accessor declared but is written near the end, just before
        // the goods list.
        dest.writeInt(this.isAftermarket);
        // writeTypedList records the size, or -1 for a null list, then writes each element through
        // GoodsList's own writeToParcel.
        dest.writeTypedList(this.goodslist);
        // isfacepay and note are written after the goods list, so they are read correctly only if
        // the list was written and read back in full first.
        dest.writeInt(this.isfacepay);
        dest.writeString(this.note);
    }

    /**
     * Empty instance for building by setters; numbers start at 0, and strings, the list and the
     * Integer fields start at null.
     */
    public ReturnGoodsDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a type mismatch at any step shifts every
     * value after it.
     */
    protected ReturnGoodsDetail(Parcel in) {
        this.id = in.readInt();
        this.returngoodsid = in.readInt();
        this.returngoodsno = in.readString();
        this.orderno = in.readString();
        this.payorderno = in.readString();
        this.goodsid = in.readInt();
        this.complaintsid = in.readString();
        this.appealid = in.readInt();
        this.shopid = in.readInt();
        this.headimg = in.readString();
        this.freightcompany = in.readString();
        this.deliverytime = in.readLong();
        this.freightcompanyno = in.readString();
        this.ruserid = in.readInt();
        this.paymentTime = in.readLong();
        this.deliverGoodsTime = in.readLong();
        this.confirmTime = in.readLong();
        this.nickname = in.readString();
        this.name = in.readString();
        this.hxaccount = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.totalcommission = in.readString();
        this.customeruserid = in.readInt();
        this.userid = in.readInt();
        this.orderamount = in.readInt();
        this.refundamount = in.readInt();
        this.applicationtime = in.readString();
        this.timeouttime = in.readString();
        this.status = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.detailaddress = in.readString();
        this.memo = in.readString();
        this.rejectreason = in.readString();
        this.isvalid = in.readString();
        this.createdate = in.readLong();
        this.returnreason = in.readString();
        this.request = in.readString();
        this.returnstatus = in.readInt();
        this.returntime = in.readString();
        this.logisticscompany = in.readString();
        this.logisticsNum = in.readString();
        this.shopmemo = in.readString();
        this.nick = in.readString();
        this.tel = in.readString();
        this.username = in.readString();
        this.orderstatus = in.readInt();
        this.logo = in.readString();
        this.shopaddress = in.readString();
        this.shoptel = in.readString();
        this.paytime = in.readLong();
        this.endtime = in.readLong();
        // The three totals are read back as strings in the order written: price, freight, runner
        // cost.
        this.totalprice = in.readString();
        this.totalfreight = in.readString();
        this.totalrunnercost = in.readString();
        this.consumptiontype = in.readInt();
        // isAftermarket must be read just before the list, mirroring the writer, or the list size
        // would be taken from the wrong bytes.
        this.isAftermarket = in.readInt();
        // Rebuilds the goods list with GoodsList.CREATOR, returning a new ArrayList, or null if a
        // null list was written.
        this.goodslist = in.createTypedArrayList(GoodsList.CREATOR);
        this.isfacepay = in.readInt();
        // Fields not read here keep their Java defaults, which for delayday, delaytakegoods and
        // iscustomerservice is null.
        this.note = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to unmarshal instances; createFromParcel
     * hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<ReturnGoodsDetail> CREATOR = new Parcelable.Creator<ReturnGoodsDetail>() {
        @Override
        public ReturnGoodsDetail createFromParcel(Parcel source) {
            // Each call builds a fresh instance from the parcel's current read position.
            return new ReturnGoodsDetail(source);
        }

        @Override
        public ReturnGoodsDetail[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the framework to fill.
            return new ReturnGoodsDetail[size];
        }
    };
}
