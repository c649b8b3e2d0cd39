/*
 * Holds one list of PriaryBase entries behind a getter and setter, storing and returning the list
 * reference as given.
 */
package com.caltevex.sysj.entity;

import java.util.List;

public class ClsServerMain120 {
    private List<PriaryBase> priaryBase;

    public List<PriaryBase> getPriaryBase() {
        return priaryBase;
    }

    public void setPriaryBase(List<PriaryBase> priaryBase) {
        this.priaryBase = priaryBase;
    }
}
