/*
 * Holds one summary row as field id, field name and field value strings. Each setter's parameter
 * shares its field's capitalised name, so the this. prefix is what makes the assignment reach the
 * field.
 */
package com.yc.onbus.erp.bean;

public class SummaryListBean {

    private String FieldId;
    private String FieldName;
    private String FieldValue;

    public String getFieldId() {
        return FieldId;
    }

    public String getFieldName() {
        return FieldName;
    }

    public String getFieldValue() {
        return FieldValue;
    }

    public void setFieldId(String FieldId) {
        this.FieldId = FieldId;
    }

    public void setFieldName(String FieldName) {
        this.FieldName = FieldName;
    }

    public void setFieldValue(String FieldValue) {
        this.FieldValue = FieldValue;
    }
}
