package com.yc.onbus.erp.bean;

/**
 * One id/name option, such as a client type of the "cltType" list: fieldId is the code,
 * fieldName the text shown.
 */
public class NormalBean {

    private String fieldId;
    private String fieldName;

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }
}
