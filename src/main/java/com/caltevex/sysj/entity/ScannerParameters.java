/*
 * Pairs an int function code with a Parameters object; a new instance has code 0 and a null
 * parameter until the setters run.
 */
package com.caltevex.sysj.entity;

/** 扫描枪数据json解析 */
public class ScannerParameters {
    private int functioncode; // 功能码
    private Parameters parameter; // 参数

    public int getFunctioncode() {
        return functioncode;
    }

    public void setFunctioncode(int functioncode) {
        this.functioncode = functioncode;
    }

    public Parameters getParameter() {
        return parameter;
    }

    public void setParameter(Parameters parameter) {
        this.parameter = parameter;
    }
}
