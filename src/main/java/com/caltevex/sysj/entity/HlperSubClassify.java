package com.caltevex.sysj.entity;

/**
 * 帮买商品分类 (no screen reads its fields yet)
 */
public class HlperSubClassify {
}
