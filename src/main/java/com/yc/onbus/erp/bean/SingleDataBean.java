package com.yc.onbus.erp.bean;

/**
 * A name/value pair built on the client (field name and the value to send or show).
 */
public class SingleDataBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
