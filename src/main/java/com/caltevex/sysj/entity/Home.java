package com.caltevex.sysj.entity;

/**
 * 首页数据 (no screen reads its fields yet)
 */
public class Home {
}
