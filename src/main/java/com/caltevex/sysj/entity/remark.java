/*
 * Serializable pair of a note name and its value, with plain getters and setters.
 */
package com.caltevex.sysj.entity;

import java.io.Serializable;

public class remark implements Serializable{
    private String notename;
    private String value;

    public String getNotename() {
        return notename;
    }

    public String getValue() {
        return value;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
