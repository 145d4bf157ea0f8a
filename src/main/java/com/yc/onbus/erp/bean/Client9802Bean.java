/*
 * Carries a field id, its initial value and a readOnly setting, each stored and returned as given.
 */
package com.yc.onbus.erp.bean;

public class Client9802Bean {
    private String fieldId;
    private String initValue;
    /**
     * An int, not a boolean; nothing here restricts its range.
     */
    private int readOnly;

    public String getFieldId() {
        return fieldId;
    }

    public String getInitValue() {
        return initValue;
    }

    public int getReadOnly() {
        return readOnly;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setInitValue(String initValue) {
        this.initValue = initValue;
    }

    public void setReadOnly(int readOnly) {
        this.readOnly = readOnly;
    }
}
