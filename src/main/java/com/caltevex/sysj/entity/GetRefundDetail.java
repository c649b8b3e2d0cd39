package com.caltevex.sysj.entity;

/**
 * 退款详情 (no screen reads its fields yet)
 */
public class GetRefundDetail {
}
