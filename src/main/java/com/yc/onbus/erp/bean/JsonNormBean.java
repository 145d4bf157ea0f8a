package com.yc.onbus.erp.bean;

import com.google.gson.JsonArray;

/**
 * A reply of the form {"list":[...]}. The list is kept as a JsonArray so the caller can read each
 * entry as the bean it needs, with numbers and strings as sent.
 */
public class JsonNormBean {

    private JsonArray list;

    public JsonArray getList() {
        return list;
    }
}
