/*
 * Carries a district's code, name and numeric id, plus citycode, the code of the city it sits
 * under, much as City carries provincecode.
 */
package com.caltevex.sysj.entity;

/**
 * 区县 (cached in the area table)
 */
public class Area {
    private String code;
    private String name;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int id;
    private String citycode;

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

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }
}
