/*
 * Holds the data for one SKU entry of a goods item, linked to it by goodsid, with an inventory id,
 * SKU strings, amounts and an image. It is a plain getter-and-setter class without Parcelable
 * support, so unlike GetGoodsInfoById it cannot be placed in a Parcel.
 */
package com.caltevex.sysj.entity;

public class GetGoodsInfoBySku {

	public String getSkuvalues() {
		return skuvalues;
	}

	public void setSkuvalues(String skuvalues) {
		this.skuvalues = skuvalues;
	}

	private String skuvalues;
	private String realmoney;
	private String commission;
	private int inventoryid;
	private int goodsid;
	private String sku;
	/**
	 * Price is a double here, while realmoney and commission are Strings. Combining them in
	 * arithmetic requires parsing the string fields first.
	 */
	private double price;
	private int tamount;
	private String img;
	
	public String getRealmoney() {
		return realmoney;
	}
	public void setRealmoney(String realmoney) {
		this.realmoney = realmoney;
	}
	public String getCommission() {
		return commission;
	}
	public void setCommission(String commission) {
		this.commission = commission;
	}
	public int getInventoryid() {
		return inventoryid;
	}
	public void setInventoryid(int inventoryid) {
		this.inventoryid = inventoryid;
	}
	public int getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getTamount() {
		return tamount;
	}
	public void setTamount(int tamount) {
		this.tamount = tamount;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
