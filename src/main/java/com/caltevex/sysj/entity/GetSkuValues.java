/*
 * Holds one specification key with its list of values. Neither is parsed here, and the list is
 * stored as the caller's reference.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 一个规格 (key "id=name") and its values ("id=value")
 */
public class GetSkuValues {
    private String key;
    private List<String> values;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
