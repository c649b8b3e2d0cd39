/*
 * Holds one return-or-exchange record, together with its complaint and appeal data, and lets it
 * travel between Android components as a Parcelable. Most accessors read or store a field as it
 * is; the only exceptions are the two refund-amount getters, which parse the stored string and
 * pass the result through CommonUtils.getDouble. writeToParcel and the Parcel constructor share
 * one fixed field order, and CREATOR calls that constructor. The reads and the writes must
 * therefore change together, or every field after the first mismatch gets the wrong value.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltevex.sysj.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退换货详情
 */
public class ReturnGoodsInfo implements Parcelable {

    /**
     * Ids and flags are Integer rather than int so an absent value can stay null; writeToParcel
     * sends every Integer field through writeValue, so a null comes back as null after parcelling.
     */
    private Integer returngoodsid;
    private String returngoodsno;
    private String orderno;
    private Integer goodsid;
    private Integer complaintsid;
    private Integer appealid;
    private Integer shopid;
    private Integer ruserid;
    private Integer customeruserid;
    /**
     * The amount is kept as the raw string it was set with. getRefundamount parses it on every
     * call, so it must hold text that Double.parseDouble accepts before that getter runs.
     */
    private String refundamount;
    private String realityrefundamount;
    private Integer returnnum;
    private String interkey;
    /**
     * Time fields are primitive long, so an unset one reads as 0 rather than null; they travel
     * through writeLong and readLong.
     */
    private long timeouttime;
    private Integer refundrequest;//退货的类型
    private String province;
    private String city;
    private String county;
    private String detailaddress;
    private Integer isvalid;
    private long createdate;
    private String returnreason;
    private long returntime;
    private String logisticscompany;//物流公司名称
    private String logisticsnum;
    private Integer inventoryID;
    private String receiveruser;
    private String receiverphone;
    private long approvetime;
    private long returngoodstime;//退换货时间
    private long shopmodifytime;
    private long userapprovetime;
    private String mego;
    private String rejectreason;//拒绝理由
    private String shopmego;
    private Integer customeruserisvalid;
    private Integer status;//退换货状态
    private Integer serviceguarantee;
    private long endtime;
    private String basename;
    private String custervicetel;
    private String name;

    //以下为申请投诉时需要
    private String complaintsorderno;
    private Integer type;
    private Integer plaintiff;
    private Integer defendant;
    private String message;
    private Integer cstatus;   // 投诉退换货状态
    private String judge;
    private Integer judgerole;
    private String judgereason;
    private long handletime;
    private String contradictMessage;
    private Integer iscancel;
    private long timeout;
    private long complaintstime;//投诉时间
    private String logisticsremark;//物流备注
    private String reasontext;//退换货理由
    /**
     * 退换货凭证图片
     */
    private List<ReturnGoodsImage> returngoodsimages;
    /**
     * 用户端投诉图片
     */
    private List<ReturnGoodsImage> complaintsUserImages;
    /**
     * 卖家端申诉图片
     */
    private List<ReturnGoodsImage> complaintsShopImages;
    /**
     * In the parcel layout this value sits after the three image lists and before the last three
     * fields, reasontext, logisticsremark and complaintstime.
     */
    private long serviceTime;

    public long getComplaintstime() {
        return complaintstime;
    }

    public void setComplaintstime(long complaintstime) {
        this.complaintstime = complaintstime;
    }

    public String getLogisticsremark() {
        return logisticsremark;
    }

    public void setLogisticsremark(String logisticsremark) {
        this.logisticsremark = logisticsremark;
    }

    public String getReasontext() {
        return reasontext;
    }

    public void setReasontext(String reasontext) {
        this.reasontext = reasontext;
    }

    public String getComplaintsorderno() {
        return complaintsorderno;
    }

    public void setComplaintsorderno(String complaintsorderno) {
        this.complaintsorderno = complaintsorderno;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPlaintiff() {
        return plaintiff;
    }

    public void setPlaintiff(Integer plaintiff) {
        this.plaintiff = plaintiff;
    }

    public Integer getDefendant() {
        return defendant;
    }

    public void setDefendant(Integer defendant) {
        this.defendant = defendant;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCstatus() {
        return cstatus;
    }

    public void setCstatus(Integer cstatus) {
        this.cstatus = cstatus;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public Integer getJudgerole() {
        return judgerole;
    }

    public void setJudgerole(Integer judgerole) {
        this.judgerole = judgerole;
    }

    public String getJudgereason() {
        return judgereason;
    }

    public void setJudgereason(String judgereason) {
        this.judgereason = judgereason;
    }

    public long getHandletime() {
        return handletime;
    }

    public void setHandletime(long handletime) {
        this.handletime = handletime;
    }

    public String getContradictMessage() {
        return contradictMessage;
    }

    public void setContradictMessage(String contradictMessage) {
        this.contradictMessage = contradictMessage;
    }

    public Integer getIscancel() {
        return iscancel;
    }

    public void setIscancel(Integer iscancel) {
        this.iscancel = iscancel;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show in this object and in
     * what writeToParcel later writes.
     */
    public List<ReturnGoodsImage> getComplaintsUserImages() {
        return complaintsUserImages;
    }

    /**
     * Stores the caller's list reference without copying it; a null passed here stays null until
     * the object is rebuilt from a parcel.
     */
    public void setComplaintsUserImages(List<ReturnGoodsImage> complaintsUserImages) {
        this.complaintsUserImages = complaintsUserImages;
    }

    public List<ReturnGoodsImage> getComplaintsShopImages() {
        return complaintsShopImages;
    }

    public void setComplaintsShopImages(List<ReturnGoodsImage> complaintsShopImages) {
        this.complaintsShopImages = complaintsShopImages;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Returns the live list, not a copy; before unparcelling it is null unless the setter has run.
     */
    public List<ReturnGoodsImage> getReturngoodsimages() {
        return returngoodsimages;
    }

    public void setReturngoodsimages(List<ReturnGoodsImage> returngoodsimages) {
        this.returngoodsimages = returngoodsimages;
    }

    public Integer getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(Integer returngoodsid) {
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

    public Integer getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(Integer goodsid) {
        this.goodsid = goodsid;
    }

    public Integer getComplaintsid() {
        return complaintsid;
    }

    public void setComplaintsid(Integer complaintsid) {
        this.complaintsid = complaintsid;
    }

    public Integer getAppealid() {
        return appealid;
    }

    public void setAppealid(Integer appealid) {
        this.appealid = appealid;
    }

    public Integer getShopid() {
        return shopid;
    }

    public void setShopid(Integer shopid) {
        this.shopid = shopid;
    }

    public Integer getRuserid() {
        return ruserid;
    }

    public void setRuserid(Integer ruserid) {
        this.ruserid = ruserid;
    }

    public Integer getCustomeruserid() {
        return customeruserid;
    }

    public void setCustomeruserid(Integer customeruserid) {
        this.customeruserid = customeruserid;
    }

    /**
     * Parses the stored string with Double.parseDouble and returns what CommonUtils.getDouble
     * gives for that number, so each call parses again. A null field throws NullPointerException
     * and non-numeric text throws NumberFormatException. For example, a stored "12.5" is parsed to
     * 12.5 and handed on, while the field itself keeps "12.5".
     */
    public String getRefundamount() {
        return CommonUtils.getDouble(Double.parseDouble(refundamount));
    }

    /**
     * Stores the text as given, with no check; bad input only surfaces when the getter parses it.
     * writeToParcel sends this raw string, not the getter's result.
     */
    public void setRefundamount(String refundamount) {
        this.refundamount = refundamount;
    }

    /**
     * Works like getRefundamount on the other amount string, with the same rule that the field
     * must hold a parseable number.
     */
    public String getRealityrefundamount() {
        return CommonUtils.getDouble(Double.parseDouble(realityrefundamount));
    }

    /**
     * Stores the raw text unchecked; it is parsed only when the getter is called.
     */
    public void setRealityrefundamount(String realityrefundamount) {
        this.realityrefundamount = realityrefundamount;
    }

    public Integer getReturnnum() {
        return returnnum;
    }

    public void setReturnnum(Integer returnnum) {
        this.returnnum = returnnum;
    }

    public String getInterkey() {
        return interkey;
    }

    public void setInterkey(String interkey) {
        this.interkey = interkey;
    }

    public long getTimeouttime() {
        return timeouttime;
    }

    public void setTimeouttime(long timeouttime) {
        this.timeouttime = timeouttime;
    }

    public Integer getRefundrequest() {
        return refundrequest;
    }

    public void setRefundrequest(Integer refundrequest) {
        this.refundrequest = refundrequest;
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

    public Integer getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(Integer isvalid) {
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

    public long getReturntime() {
        return returntime;
    }

    public void setReturntime(long returntime) {
        this.returntime = returntime;
    }

    public String getLogisticscompany() {
        return logisticscompany;
    }

    public void setLogisticscompany(String logisticscompany) {
        this.logisticscompany = logisticscompany;
    }

    public String getLogisticsnum() {
        return logisticsnum;
    }

    public void setLogisticsnum(String logisticsnum) {
        this.logisticsnum = logisticsnum;
    }

    public Integer getInventoryID() {
        return inventoryID;
    }

    public void setInventoryID(Integer inventoryID) {
        this.inventoryID = inventoryID;
    }

    public String getReceiveruser() {
        return receiveruser;
    }

    public void setReceiveruser(String receiveruser) {
        this.receiveruser = receiveruser;
    }

    public String getReceiverphone() {
        return receiverphone;
    }

    public void setReceiverphone(String receiverphone) {
        this.receiverphone = receiverphone;
    }

    public long getApprovetime() {
        return approvetime;
    }

    public void setApprovetime(long approvetime) {
        this.approvetime = approvetime;
    }

    public long getReturngoodstime() {
        return returngoodstime;
    }

    public void setReturngoodstime(long returngoodstime) {
        this.returngoodstime = returngoodstime;
    }

    public long getShopmodifytime() {
        return shopmodifytime;
    }

    public void setShopmodifytime(long shopmodifytime) {
        this.shopmodifytime = shopmodifytime;
    }

    public long getUserapprovetime() {
        return userapprovetime;
    }

    public void setUserapprovetime(long userapprovetime) {
        this.userapprovetime = userapprovetime;
    }

    public String getMego() {
        return mego;
    }

    public void setMego(String mego) {
        this.mego = mego;
    }

    public String getRejectreason() {
        return rejectreason;
    }

    public void setRejectreason(String rejectreason) {
        this.rejectreason = rejectreason;
    }

    public String getShopmego() {
        return shopmego;
    }

    public void setShopmego(String shopmego) {
        this.shopmego = shopmego;
    }

    public Integer getCustomeruserisvalid() {
        return customeruserisvalid;
    }

    public void setCustomeruserisvalid(Integer customeruserisvalid) {
        this.customeruserisvalid = customeruserisvalid;
    }

    /**
     * May return null, because the field is an Integer; a caller that unboxes it to int would then
     * throw NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getServiceguarantee() {
        return serviceguarantee;
    }

    public void setServiceguarantee(Integer serviceguarantee) {
        this.serviceguarantee = serviceguarantee;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    public String getCustervicetel() {
        return custervicetel;
    }

    public void setCustervicetel(String custervicetel) {
        this.custervicetel = custervicetel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves every reference field null and every long field 0; the setters fill it in field by
     * field.
     */
    public ReturnGoodsInfo() {

    }

    /**
     * Rebuilds an object by reading each field in exactly the order writeToParcel wrote it. Parcel
     * reads are positional, so a read that is out of step silently puts the wrong data into every
     * later field rather than failing at that point.
     */
    protected ReturnGoodsInfo(Parcel in) {
        // Integer fields are read with readValue and the Integer class loader and then cast, which
        // keeps a written null as null.
        returngoodsid = (Integer) in.readValue(Integer.class.getClassLoader());
        returngoodsno = in.readString();
        orderno = in.readString();
        goodsid = (Integer) in.readValue(Integer.class.getClassLoader());
        complaintsid = (Integer) in.readValue(Integer.class.getClassLoader());
        appealid = (Integer) in.readValue(Integer.class.getClassLoader());
        shopid = (Integer) in.readValue(Integer.class.getClassLoader());
        ruserid = (Integer) in.readValue(Integer.class.getClassLoader());
        customeruserid = (Integer) in.readValue(Integer.class.getClassLoader());
        refundamount = in.readString();
        realityrefundamount = in.readString();
        returnnum = (Integer) in.readValue(Integer.class.getClassLoader());
        interkey = in.readString();
        timeouttime = in.readLong();
        refundrequest = (Integer) in.readValue(Integer.class.getClassLoader());
        province = in.readString();
        city = in.readString();
        county = in.readString();
        detailaddress = in.readString();
        isvalid = (Integer) in.readValue(Integer.class.getClassLoader());
        createdate = in.readLong();
        returnreason = in.readString();
        returntime = in.readLong();
        logisticscompany = in.readString();
        logisticsnum = in.readString();
        inventoryID = (Integer) in.readValue(Integer.class.getClassLoader());
        receiveruser = in.readString();
        receiverphone = in.readString();
        approvetime = in.readLong();
        returngoodstime = in.readLong();
        shopmodifytime = in.readLong();
        userapprovetime = in.readLong();
        mego = in.readString();
        rejectreason = in.readString();
        shopmego = in.readString();
        customeruserisvalid = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        serviceguarantee = (Integer) in.readValue(Integer.class.getClassLoader());
        endtime = in.readLong();
        basename = in.readString();
        custervicetel = in.readString();
        name = in.readString();

        // The complaint fields follow the return fields, in the order they are declared, matching
        // the writes that start with complaintsorderno.
        complaintsorderno = in.readString();
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        plaintiff = (Integer) in.readValue(Integer.class.getClassLoader());
        defendant = (Integer) in.readValue(Integer.class.getClassLoader());
        message = in.readString();
        cstatus = (Integer) in.readValue(Integer.class.getClassLoader());
        judge = in.readString();
        judgerole = (Integer) in.readValue(Integer.class.getClassLoader());
        judgereason = in.readString();
        handletime = in.readLong();
        contradictMessage = in.readString();
        iscancel = (Integer) in.readValue(Integer.class.getClassLoader());
        timeout = in.readLong();
        // Each list is created before readList fills it, so after unparcelling all three image
        // lists are non-null even when empty. Their elements are rebuilt with ReturnGoodsImage's
        // class loader.
        returngoodsimages = new ArrayList<ReturnGoodsImage>();
        in.readList(returngoodsimages, ReturnGoodsImage.class.getClassLoader());
        complaintsUserImages = new ArrayList<ReturnGoodsImage>();
        in.readList(complaintsUserImages, ReturnGoodsImage.class.getClassLoader());
        complaintsShopImages = new ArrayList<ReturnGoodsImage>();
        in.readList(complaintsShopImages, ReturnGoodsImage.class.getClassLoader());
        serviceTime = in.readLong();

        // These three fields sit at the very end of the layout, after serviceTime, even though
        // they are declared earlier; the last three writes in writeToParcel use the same order.
        reasontext = in.readString();
        logisticsremark = in.readString();
        complaintstime = in.readLong();

    }

    /**
     * Parcel readers use this to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray allocates a typed array whose slots are all null.
     */
    public static final Creator<ReturnGoodsInfo> CREATOR = new Creator<ReturnGoodsInfo>() {
        @Override
        public ReturnGoodsInfo createFromParcel(Parcel in) {
            return new ReturnGoodsInfo(in);
        }

        @Override
        public ReturnGoodsInfo[] newArray(int size) {
            return new ReturnGoodsInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them: strings through
     * writeString, nullable Integers through writeValue and longs through writeLong. The flags
     * argument is not used. For example, a null status and an unset endtime come back as null and
     * 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(returngoodsid);
        dest.writeString(returngoodsno);
        dest.writeString(orderno);
        dest.writeValue(goodsid);
        dest.writeValue(complaintsid);
        dest.writeValue(appealid);
        dest.writeValue(shopid);
        dest.writeValue(ruserid);
        dest.writeValue(customeruserid);
        // The raw amount strings are written, not the getters' formatted values, so the receiving
        // copy holds the same text and formats it again on demand.
        dest.writeString(refundamount);
        dest.writeString(realityrefundamount);
        dest.writeValue(returnnum);
        dest.writeString(interkey);
        dest.writeLong(timeouttime);
        dest.writeValue(refundrequest);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(detailaddress);
        dest.writeValue(isvalid);
        dest.writeLong(createdate);
        dest.writeString(returnreason);
        dest.writeLong(returntime);
        dest.writeString(logisticscompany);
        dest.writeString(logisticsnum);
        dest.writeValue(inventoryID);
        dest.writeString(receiveruser);
        dest.writeString(receiverphone);
        dest.writeLong(approvetime);
        dest.writeLong(returngoodstime);
        dest.writeLong(shopmodifytime);
        dest.writeLong(userapprovetime);
        dest.writeString(mego);
        dest.writeString(rejectreason);
        dest.writeString(shopmego);
        dest.writeValue(customeruserisvalid);
        dest.writeValue(status);
        dest.writeValue(serviceguarantee);
        dest.writeLong(endtime);
        dest.writeString(basename);
        dest.writeString(custervicetel);
        dest.writeString(name);

        // From here the complaint fields are written in declaration order; the constructor reads
        // the same sequence starting at complaintsorderno.
        dest.writeString(complaintsorderno);
        dest.writeValue(type);
        dest.writeValue(plaintiff);
        dest.writeValue(defendant);
        dest.writeString(message);
        dest.writeValue(cstatus);
        dest.writeString(judge);
        dest.writeValue(judgerole);
        dest.writeString(judgereason);
        dest.writeLong(handletime);
        dest.writeString(contradictMessage);
        dest.writeValue(iscancel);
        dest.writeLong(timeout);
        // writeList writes the list size and then each element through writeValue, so
        // ReturnGoodsImage must be a type that Parcel can write that way.
        dest.writeList(returngoodsimages);
        dest.writeList(complaintsUserImages);
        dest.writeList(complaintsShopImages);
        dest.writeLong(serviceTime);

        // These come last, after serviceTime, to match the final three reads in the Parcel
        // constructor.
        dest.writeString(reasontext);
        dest.writeString(logisticsremark);
        dest.writeLong(complaintstime);
    }
}
