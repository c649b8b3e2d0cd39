package com.caltevex.sysj.entity;

/**
 * 招聘分类 (no screen reads its fields yet)
 */
public class GetRecuitMentClassify {
}
