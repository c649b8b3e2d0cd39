/*
 * Holds the details of one goods item: shop, price, SKU, score and logistics fields, plus lists of
 * image maps and of ExcommiTments, HistoryOrder and Evaluation entries. It implements Parcelable
 * so the whole object can be passed between Android components. Callers fill it through the
 * no-argument constructor and the setters. CREATOR rebuilds a copy by calling the protected Parcel
 * constructor, which reads the fields back in the exact order writeToParcel wrote them. The parcel
 * carries no names or tags, only positions, so the write sequence and the read sequence form a
 * single contract that must change together.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetGoodsInfoById implements Parcelable {
	public int getIsAirlines() {
		return isAirlines;
	}

	public void setIsAirlines(int isAirlines) {
		this.isAirlines = isAirlines;
	}

	public double getCostprice() {
		return costprice;
	}

	public void setCostprice(double costprice) {
		this.costprice = costprice;
	}

	public String getRedsign() {
		return Redsign;
	}

	public void setRedsign(String redsign) {
		Redsign = redsign;
	}

	public int getRecruitmentId() {
		return recruitmentId;
	}

	public void setRecruitmentId(int recruitmentId) {
		this.recruitmentId = recruitmentId;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getShopid() {
		return shopid;
	}
	public void setShopid(int shopid) {
		this.shopid = shopid;
	}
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
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}

	public int getSalenum() {
		return salenum;
	}

	public void setSalenum(int salenum) {
		this.salenum = salenum;
	}

	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public int getSkugoodsid() {
		return skugoodsid;
	}
	public void setSkugoodsid(int skugoodsid) {
		this.skugoodsid = skugoodsid;
	}
	public int getCommission() {
		return commission;
	}
	public void setCommission(int commission) {
		this.commission = commission;
	}
	public int getPersonfavoritesid() {
		return personfavoritesid;
	}
	public void setPersonfavoritesid(int personfavoritesid) {
		this.personfavoritesid = personfavoritesid;
	}
	public int getIsrun() {
		return isrun;
	}

	public void setIsrun(int isrun) {
		this.isrun = isrun;
	}

	public String getSkuvalues() {
		return skuvalues;
	}

	public void setSkuvalues(String skuvalues) {
		this.skuvalues = skuvalues;
	}

	public String getGangsign() {
		return Gangsign;
	}
	public void setGangsign(String gangsign) {
		Gangsign = gangsign;
	}
	public boolean isred() {
		return isred;
	}
	public void setIsred(boolean isred) {
		this.isred = isred;
	}
	public int getHelptype() {
		return helptype;
	}
	public void setHelptype(int helptype) {
		this.helptype = helptype;
	}
	public String getIsappmyshop() {
		return Isappmyshop;
	}
	public void setIsappmyshop(String isappmyshop) {
		Isappmyshop = isappmyshop;
	}
	public int getIsservice() {
		return isservice;
	}
	public void setIsservice(int isservice) {
		this.isservice = isservice;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getLogisticstype() {
		return Logisticstype;
	}
	public void setLogisticstype(int logisticstype) {
		Logisticstype = logisticstype;
	}
	public double getGooddistance() {
		return gooddistance;
	}
	public void setGooddistance(double gooddistance) {
		this.gooddistance = gooddistance;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public String getSkuremark() {
		return skuremark;
	}
	public void setSkuremark(String skuremark) {
		this.skuremark = skuremark;
	}
	public String getDescscore() {
		return descscore;
	}
	public void setDescscore(String descscore) {
		this.descscore = descscore;
	}
	public String getServicescore() {
		return servicescore;
	}
	public void setServicescore(String servicescore) {
		this.servicescore = servicescore;
	}
	public String getSpeedscore() {
		return speedscore;
	}
	public void setSpeedscore(String speedscore) {
		this.speedscore = speedscore;
	}
	public List<Map<String, String>> getGoodsimages() {
		return goodsimages;
	}
	public void setGoodsimages(List<Map<String, String>> goodsimages) {
		this.goodsimages = goodsimages;
	}
	public List<ExcommiTments> getExcommitments() {
		return excommitments;
	}
	public void setExcommitments(List<ExcommiTments> excommitments) {
		this.excommitments = excommitments;
	}
	public List<HistoryOrder> getHistoryorder() {
		return historyorder;
	}
	public void setHistoryorder(List<HistoryOrder> historyorder) {
		this.historyorder = historyorder;
	}
	public List<Evaluation> getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(List<Evaluation> evaluation) {
		this.evaluation = evaluation;
	}
	public int getEvaluationnum() {
		return evaluationnum;
	}
	public void setEvaluationnum(int evaluationnum) {
		this.evaluationnum = evaluationnum;
	}

	private int id;
	private int shopid;

	private String name;
	/**
	 * Price is kept as a String, unlike costprice, which is a double. It reaches the parcel and
	 * callers exactly as stored and must be parsed before any arithmetic.
	 */
	private String price;
	private int num;

	private int salenum;

	private String shopname;
	private int skugoodsid;
	private int commission;
	private int personfavoritesid;
	private int isrun;
	private String skuvalues;
	private String Gangsign;
	private int recruitmentId;
	private boolean isred;
	private int helptype;
	private String Isappmyshop;
	private int isservice;
	private String address;
	private int Logisticstype;
	private double gooddistance;
	private String logo;
	private String sku;
	private String skuremark;
	private String descscore;
	private String servicescore;
	private String speedscore;
	/**
	 * Each image entry is a map from String to String and is parcelled with the untyped writeList.
	 * The three lists below instead use typed list writes, which rely on their element classes'
	 * CREATOR fields.
	 */
	private List<Map<String,String>> goodsimages;
	private List<ExcommiTments> excommitments;
	private List<HistoryOrder> historyorder;
	private List<Evaluation> evaluation;
	private int evaluationnum;
	private String Redsign;
	private double costprice;
	private int isAirlines;

	/**
	 * Android requires this public static field to rebuild instances from a Parcel.
	 * createFromParcel delegates to the protected constructor, and newArray returns an array of
	 * the requested size with every slot null.
	 */
	public static final Creator<GetGoodsInfoById> CREATOR = new Creator<GetGoodsInfoById>() {
		@Override
		public GetGoodsInfoById createFromParcel(Parcel in) {
			return new GetGoodsInfoById(in);
		}

		@Override
		public GetGoodsInfoById[] newArray(int size) {
			return new GetGoodsInfoById[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the parcelled contents include nothing special such as a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed sequence that the Parcel constructor replays one for one.
		// Adding, removing or reordering a write without the same change there shifts every later
		// read. For example, inserting a writeInt before name would make the constructor read that
		// int's bytes as the start of name.
		dest.writeInt(this.id);
		dest.writeInt(this.shopid);
		dest.writeString(this.name);
		dest.writeString(this.price);
		dest.writeInt(this.num);
		dest.writeInt(this.salenum);
		dest.writeString(this.shopname);
		dest.writeInt(this.skugoodsid);
		dest.writeInt(this.commission);
		dest.writeInt(this.personfavoritesid);
		dest.writeInt(this.isrun);
		dest.writeString(this.skuvalues);
		dest.writeString(this.Gangsign);
		dest.writeInt(this.recruitmentId);
		// The flag is stored as one byte, 1 for true and 0 for false, which the constructor maps
		// back with != 0.
		dest.writeByte(this.isred ? (byte) 1 : (byte) 0);
		dest.writeInt(this.helptype);
		dest.writeString(this.Isappmyshop);
		dest.writeInt(this.isservice);
		dest.writeString(this.address);
		dest.writeInt(this.Logisticstype);
		dest.writeDouble(this.gooddistance);
		dest.writeString(this.logo);
		dest.writeString(this.sku);
		dest.writeString(this.skuremark);
		dest.writeString(this.descscore);
		dest.writeString(this.servicescore);
		dest.writeString(this.speedscore);
		// If goodsimages is null, a null list is written here. The constructor reads into a
		// freshly created list, so the field comes back empty rather than null.
		dest.writeList(this.goodsimages);
		// Each element writes itself through its own writeToParcel. A null list is recorded so
		// that createTypedArrayList returns null for it, unlike goodsimages.
		dest.writeTypedList(this.excommitments);
		dest.writeTypedList(this.historyorder);
		dest.writeTypedList(this.evaluation);
		dest.writeInt(this.evaluationnum);
		dest.writeString(this.Redsign);
		dest.writeDouble(this.costprice);
		dest.writeInt(this.isAirlines);
	}

	/**
	 * Leaves reference fields null, numbers at zero and isred false until the setters run. The
	 * lists are not created here, so their getters may return null.
	 */
	public GetGoodsInfoById() {
	}

	/**
	 * Each read must match both the type and the position of the corresponding write in
	 * writeToParcel. For example, readDouble for gooddistance must directly follow readInt for
	 * Logisticstype.
	 */
	protected GetGoodsInfoById(Parcel in) {
		this.id = in.readInt();
		this.shopid = in.readInt();
		this.name = in.readString();
		this.price = in.readString();
		this.num = in.readInt();
		this.salenum = in.readInt();
		this.shopname = in.readString();
		this.skugoodsid = in.readInt();
		this.commission = in.readInt();
		this.personfavoritesid = in.readInt();
		this.isrun = in.readInt();
		this.skuvalues = in.readString();
		this.Gangsign = in.readString();
		this.recruitmentId = in.readInt();
		this.isred = in.readByte() != 0;
		this.helptype = in.readInt();
		this.Isappmyshop = in.readString();
		this.isservice = in.readInt();
		this.address = in.readString();
		this.Logisticstype = in.readInt();
		this.gooddistance = in.readDouble();
		this.logo = in.readString();
		this.sku = in.readString();
		this.skuremark = in.readString();
		this.descscore = in.readString();
		this.servicescore = in.readString();
		this.speedscore = in.readString();
		// readList appends into an existing list rather than returning one, so the list has to be
		// created first. When the stored list was null, nothing is appended and the field stays an
		// empty list.
		this.goodsimages = new ArrayList<Map<String, String>>();
		// The class loader is used to resolve classes of stored values that need one. Maps of
		// strings use only Parcel's built-in value types.
		in.readList(this.goodsimages, List.class.getClassLoader());
		// createTypedArrayList builds each element through the element type's CREATOR and returns
		// null when a null list was written.
		this.excommitments = in.createTypedArrayList(ExcommiTments.CREATOR);
		this.historyorder = in.createTypedArrayList(HistoryOrder.CREATOR);
		this.evaluation = in.createTypedArrayList(Evaluation.CREATOR);
		this.evaluationnum = in.readInt();
		this.Redsign = in.readString();
		this.costprice = in.readDouble();
		this.isAirlines = in.readInt();
	}
}
