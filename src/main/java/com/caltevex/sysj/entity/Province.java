/*
 * Holds a String code, a String name and an int id, with no rule linking them.
 */
package com.caltevex.sysj.entity;

/**
 * 省份 (cached in the province table)
 */
public class Province {
    private String code;
    private String name;
    /**
     * id is an int and stays 0 until set, so 0 cannot separate an unset id from a real one.
     */
    private int id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
