/*
 * Carries one table cell: its row and column position, an int type, the field name and id, the
 * text value, two Gson JsonObject payloads and a FunctionSettingBean.MasterSlaveBean. The
 * accessors only read or replace fields; row, col and type default to 0 and the references to null
 * until set.
 */
package com.yc.onbus.erp.bean;

import com.google.gson.JsonObject;

public class TableBean {
    private int row;
    private int col;
    private int type;
    private String fieldName;
    private String fieldId;
    private String value;
    /**
     * Both JsonObjects are stored by reference, so a caller that edits the object from
     * getDrawerObject or getJsonObject changes what this cell holds.
     */
    private JsonObject drawerObject;
    private JsonObject jsonObject;
    private FunctionSettingBean.MasterSlaveBean bean;

    public FunctionSettingBean.MasterSlaveBean getBean() {
        return bean;
    }

    public int getCol() {
        return col;
    }

    public JsonObject getDrawerObject() {
        return drawerObject;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }

    public int getRow() {
        return row;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setBean(FunctionSettingBean.MasterSlaveBean bean) {
        this.bean = bean;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setDrawerObject(JsonObject drawerObject) {
        this.drawerObject = drawerObject;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setJsonObject(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
