package com.caltevex.sysj.entity;

/**
 * 店铺商品 (no screen reads its fields yet)
 */
public class GetShopGoods {
}
