/*
 * Describes one document header: its code, date and type, who entered and posted it and when, its
 * form id and type, and a list of SummaryListBean rows, each a field id, name and value. Dates are
 * Strings, so their format is whatever the source supplied, and FormId is a String while FormType
 * is an int.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class ScanTypeTwoDocInfoBean {

    /**
     * Each setter's parameter has the same capitalised name as its field, so the setter needs
     * this. to reach the field; without it the parameter would be assigned to itself and the field
     * would stay unchanged.
     */
    private String DocCode;
    private String DocDate;
    private String DocType;
    private String EnterCode;
    private String EnterDate;
    private String EnterName;
    private String FormId;
    /**
     * FormType reads 0 until set, which cannot be told apart from an explicit 0.
     */
    private int FormType;
    private String PostCode;
    private String PostDate;
    private String PostName;
    /**
     * Stored by reference and null until setSummaryList runs; edits a caller makes to the list
     * afterwards are visible through getSummaryList.
     */
    private List<SummaryListBean> SummaryList;

    public String getDocCode() {
        return DocCode;
    }

    public String getDocDate() {
        return DocDate;
    }

    public String getDocType() {
        return DocType;
    }

    public String getEnterCode() {
        return EnterCode;
    }

    public String getEnterDate() {
        return EnterDate;
    }

    public String getEnterName() {
        return EnterName;
    }

    public String getFormId() {
        return FormId;
    }

    public int getFormType() {
        return FormType;
    }

    public String getPostCode() {
        return PostCode;
    }

    public String getPostDate() {
        return PostDate;
    }

    public String getPostName() {
        return PostName;
    }

    public List<SummaryListBean> getSummaryList() {
        return SummaryList;
    }

    public void setDocCode(String DocCode) {
        this.DocCode = DocCode;
    }

    public void setDocDate(String DocDate) {
        this.DocDate = DocDate;
    }

    public void setDocType(String DocType) {
        this.DocType = DocType;
    }

    public void setEnterCode(String EnterCode) {
        this.EnterCode = EnterCode;
    }

    public void setEnterDate(String EnterDate) {
        this.EnterDate = EnterDate;
    }

    public void setEnterName(String EnterName) {
        this.EnterName = EnterName;
    }

    public void setFormId(String FormId) {
        this.FormId = FormId;
    }

    public void setFormType(int FormType) {
        this.FormType = FormType;
    }

    public void setPostCode(String PostCode) {
        this.PostCode = PostCode;
    }

    public void setPostDate(String PostDate) {
        this.PostDate = PostDate;
    }

    public void setPostName(String PostName) {
        this.PostName = PostName;
    }

    public void setSummaryList(List<SummaryListBean> SummaryList) {
        this.SummaryList = SummaryList;
    }
}
