/*
 * Carries one user's entry for a grab task: task ids and time, the user's profile and contact
 * fields, shop fields, and lists of Goods and image maps. It implements Parcelable so it can be
 * passed between Android components. Setters or the no-argument constructor fill it, and
 * writeToParcel flattens the fields. CREATOR then calls the protected Parcel constructor, which
 * reads them back. The parcel order starts with the task fields and differs from the field
 * declaration order, so the write and read sequences, not the field list, are what must stay in
 * step.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetGrabTaskUser implements Parcelable {

	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPublishaddress() {
		return publishaddress;
	}
	public void setPublishaddress(String publishaddress) {
		this.publishaddress = publishaddress;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getTakedeliveryaddress() {
		return takedeliveryaddress;
	}
	public void setTakedeliveryaddress(int takedeliveryaddress) {
		this.takedeliveryaddress = takedeliveryaddress;
	}
	public String getMoneyrewardset() {
		return moneyrewardset;
	}
	public void setMoneyrewardset(String moneyrewardset) {
		this.moneyrewardset = moneyrewardset;
	}
	public int getIscloseshop() {
		return iscloseshop;
	}
	public void setIscloseshop(int iscloseshop) {
		this.iscloseshop = iscloseshop;
	}
	public String getHxaccount() {
		return hxaccount;
	}
	public void setHxaccount(String hxaccount) {
		this.hxaccount = hxaccount;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public List<Goods> getGoods() {
		return goods;
	}
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}
	public int getAppgrabtasksid() {
		return appgrabtasksid;
	}
	public void setAppgrabtasksid(int appgrabtasksid) {
		this.appgrabtasksid = appgrabtasksid;
	}
	public int getApptaskinfoid() {
		return apptaskinfoid;
	}
	public void setApptaskinfoid(int apptaskinfoid) {
		this.apptaskinfoid = apptaskinfoid;
	}
	public long getGradtasktime() {
		return gradtasktime;
	}
	public void setGradtasktime(long gradtasktime) {
		this.gradtasktime = gradtasktime;
	}
	public String getRecommendgoods() {
		return recommendgoods;
	}
	public void setRecommendgoods(String recommendgoods) {
		this.recommendgoods = recommendgoods;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public List<Map<Object, Object>> getGrabtaskimages() {
		return grabtaskimages;
	}
	public void setGrabtaskimages(List<Map<Object, Object>> grabtaskimages) {
		this.grabtaskimages = grabtaskimages;
	}
	private String hxaccount;
	private int iscloseshop;
	private String moneyrewardset;
	private String publishaddress;
	private String name;
	private String address;
	private String logo;
	private String tel;
	private int takedeliveryaddress;

	private List<Goods> goods;
	private int appgrabtasksid;
	private int apptaskinfoid;
	/**
	 * Held as a long and parcelled with writeLong and readLong. Switching either side to an int
	 * call would misalign every later field, because a long occupies eight bytes and an int four.
	 */
	private long gradtasktime;
	private String memo;
	private String recommendgoods;
	private int userid;
	private String nickname;
	private String headimg;
	private int sex;
	private String birthday;
	private int distance;
	/**
	 * These maps of Object to Object go through writeList, so every key and value must be a type
	 * that Parcel can write generically, such as String, Integer or another map. Any other type
	 * makes writing throw a RuntimeException.
	 */
	private List<Map<Object,Object>> grabtaskimages;

	/**
	 * createFromParcel hands the parcel to the protected constructor, and newArray returns an
	 * array of nulls of the requested size.
	 */
	public static final Creator<GetGrabTaskUser> CREATOR = new Creator<GetGrabTaskUser>() {
		@Override
		public GetGrabTaskUser createFromParcel(Parcel in) {
			return new GetGrabTaskUser(in);
		}

		@Override
		public GetGrabTaskUser[] newArray(int size) {
			return new GetGrabTaskUser[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero, because none of the written fields carries a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format: task ids and time first, then memo and the shop and
		// contact strings, then the user fields, and the two lists last. The constructor must read
		// in exactly this sequence.
		dest.writeInt(this.appgrabtasksid);
		dest.writeInt(this.apptaskinfoid);
		dest.writeLong(this.gradtasktime);
		dest.writeString(this.memo);
		dest.writeString(this.recommendgoods);
		dest.writeString(this.hxaccount);
		dest.writeInt(this.iscloseshop);
		dest.writeString(this.moneyrewardset);
		dest.writeString(this.publishaddress);
		dest.writeString(this.name);
		dest.writeString(this.address);
		dest.writeString(this.logo);
		dest.writeString(this.tel);
		dest.writeInt(this.takedeliveryaddress);
		dest.writeInt(this.userid);
		dest.writeString(this.nickname);
		dest.writeString(this.headimg);
		dest.writeInt(this.sex);
		dest.writeString(this.birthday);
		dest.writeInt(this.distance);
		// Each Goods element writes itself through its own writeToParcel. A null list is recorded
		// so that createTypedArrayList returns null for it.
		dest.writeTypedList(this.goods);
		dest.writeList(this.grabtaskimages);
	}

	/**
	 * Leaves numbers at zero and both lists null. Nothing here prepares goods or grabtaskimages.
	 */
	public GetGrabTaskUser() {
	}

	/**
	 * Replays the writes of writeToParcel one for one. For example, the fourth read is memo as a
	 * String because the fourth write was memo.
	 */
	protected GetGrabTaskUser(Parcel in) {
		this.appgrabtasksid = in.readInt();
		this.apptaskinfoid = in.readInt();
		this.gradtasktime = in.readLong();
		this.memo = in.readString();
		this.recommendgoods = in.readString();
		this.hxaccount = in.readString();
		this.iscloseshop = in.readInt();
		this.moneyrewardset = in.readString();
		this.publishaddress = in.readString();
		this.name = in.readString();
		this.address = in.readString();
		this.logo = in.readString();
		this.tel = in.readString();
		this.takedeliveryaddress = in.readInt();
		this.userid = in.readInt();
		this.nickname = in.readString();
		this.headimg = in.readString();
		this.sex = in.readInt();
		this.birthday = in.readString();
		this.distance = in.readInt();
		this.goods = in.createTypedArrayList(Goods.CREATOR);
		// The list is created before readList because readList only adds into a given list. A null
		// list written earlier therefore arrives as an empty one, while goods above arrives as
		// null.
		this.grabtaskimages = new ArrayList<Map<Object, Object>>();
		in.readList(this.grabtaskimages, List.class.getClassLoader());
	}
}
