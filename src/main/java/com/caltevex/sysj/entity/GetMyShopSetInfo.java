/*
 * Plain getter-and-setter holder for three shop values, two strings and one int. It has no
 * Parcelable support, so it travels as an ordinary object rather than through a Parcel.
 */
package com.caltevex.sysj.entity;

public class GetMyShopSetInfo {

	public String getShopnotice() {
		return shopnotice;
	}
	public void setShopnotice(String shopnotice) {
		this.shopnotice = shopnotice;
	}
	public int getIscloseshop() {
		return iscloseshop;
	}
	public void setIscloseshop(int iscloseshop) {
		this.iscloseshop = iscloseshop;
	}
	public String getShopsignset() {
		return shopsignset;
	}
	public void setShopsignset(String shopsignset) {
		this.shopsignset = shopsignset;
	}
	private String shopnotice;
	private int iscloseshop;
	private String shopsignset;
}
