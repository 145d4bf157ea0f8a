package com.yc.onbus.erp.bean;

/**
 * Holds a reply body as raw JSON text; the caller parses it itself.
 */
public class BasicJsonBean {

    private String jsonString;

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
