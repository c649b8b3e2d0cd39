/*
 * Carries a city's code, name and numeric id, plus provincecode, the code of the province it sits
 * under, in the same shape Area uses with citycode.
 */
package com.caltevex.sysj.entity;

/**
 * 城市 (cached in the city table)
 */
public class City {
    private String code;
    private String name;
    private int id;
    private String provincecode;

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

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }
}
