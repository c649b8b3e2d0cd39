/*
 * Bundles brand, shop, goods and top-category lists for one category view. It is Parcelable, but
 * only the top-category list takes part in the round trip. The other three lists survive only in
 * memory and are null on any copy rebuilt from a Parcel.
 */
package com.caltevex.sysj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 顶类根据类目分类主信息实体
 */

public class TopMainData implements Parcelable {
    private List<BrandList> brandlist;                  //品牌集合
    private List<ShopList> shoplist;                    //商铺集合
    private List<GoodsList> goodslist;                  //产品
    private List<TopClassifyData> topClassifyDataList;  //顶类分类2

    public List<BrandList> getBrandlist() {
        return brandlist;
    }

    public void setBrandlist(List<BrandList> brandlist) {
        this.brandlist = brandlist;
    }

    public List<ShopList> getShoplist() {
        return shoplist;
    }

    public void setShoplist(List<ShopList> shoplist) {
        this.shoplist = shoplist;
    }

    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

    public List<TopClassifyData> getTopClassifyDataList() {
        return topClassifyDataList;
    }

    public void setTopClassifyDataList(List<TopClassifyData> topClassifyDataList) {
        this.topClassifyDataList = topClassifyDataList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    // 只有顶类分类集合参与序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker, and createTypedArrayList turns that back into
        // null rather than an empty list.
        dest.writeTypedList(this.topClassifyDataList);
    }

    public TopMainData() {
    }

    protected TopMainData(Parcel in) {
        // Brand, shop and goods lists are not read here, so they stay null on the rebuilt object.
        this.topClassifyDataList = in.createTypedArrayList(TopClassifyData.CREATOR);
    }

    public static final Parcelable.Creator<TopMainData> CREATOR = new Parcelable.Creator<TopMainData>() {
        @Override
        public TopMainData createFromParcel(Parcel source) {
            return new TopMainData(source);
        }

        @Override
        public TopMainData[] newArray(int size) {
            return new TopMainData[size];
        }
    };
}
