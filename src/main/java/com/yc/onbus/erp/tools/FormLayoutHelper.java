package com.yc.onbus.erp.tools;

/**
 * The form a FormBase screen lays out. FormBase keeps one per opened form id.
 */
public class FormLayoutHelper {

    private final String formId;

    private FormLayoutHelper(String formId) {
        this.formId = formId;
    }

    public static FormLayoutHelper forForm(String formId) {
        return new FormLayoutHelper(formId == null ? "" : formId);
    }

    public String getFormId() {
        return formId;
    }
}
