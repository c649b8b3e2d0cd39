package com.caltevex.sysj.entity;

import java.io.Serializable;

/**
 * A table of strings passed between the red packet screens
 */
public class TwoNewArray implements Serializable {
    private static final long serialVersionUID = 1L;

    private String[][] strs;

    public String[][] getStrs() {
        return strs;
    }

    public void setStrs(String[][] strs) {
        this.strs = strs;
    }
}
