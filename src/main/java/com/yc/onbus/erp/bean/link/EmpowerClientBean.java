/*
 * Mutable row record linking a company id and name, a cc code and name, and a client code and
 * name, with an integer row number; accessors read and write the fields directly with no
 * validation.
 */
package com.yc.onbus.erp.bean.link;

public class EmpowerClientBean {
    public String getCcCode() {
        return ccCode;
    }

    public String getCcName() {
        return ccName;
    }

    public String getCltCode() {
        return cltCode;
    }

    public String getCltName() {
        return cltName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getNO() {
        return NO;
    }

    public void setCcCode(String ccCode) {
        this.ccCode = ccCode;
    }

    public void setCcName(String ccName) {
        this.ccName = ccName;
    }

    public void setCltCode(String cltCode) {
        this.cltCode = cltCode;
    }

    public void setCltName(String cltName) {
        this.cltName = cltName;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setNO(int NO) {
        this.NO = NO;
    }

    /**
     * All string fields default to null and NO defaults to 0 until set; no field is checked by its
     * setter.
     */
    private String ccCode;
    private String ccName;
    private String cltCode;
    private String cltName;
    private String companyId;
    private String companyName;
    private int NO;

}
