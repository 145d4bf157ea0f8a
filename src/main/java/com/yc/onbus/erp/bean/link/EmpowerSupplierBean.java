/*
 * Mutable row record linking a company id and name, a cc code and name, and a vendor code and
 * name, with an integer row number; each setter overwrites one field and each getter returns it
 * unchanged.
 */
package com.yc.onbus.erp.bean.link;

public class EmpowerSupplierBean {
    public String getCcCode() {
        return ccCode;
    }

    public String getCcName() {
        return ccName;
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

    public String getVndCode() {
        return vndCode;
    }

    public String getVndName() {
        return vndName;
    }

    public void setCcCode(String ccCode) {
        this.ccCode = ccCode;
    }

    public void setCcName(String ccName) {
        this.ccName = ccName;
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

    public void setVndCode(String vndCode) {
        this.vndCode = vndCode;
    }

    public void setVndName(String vndName) {
        this.vndName = vndName;
    }

    /**
     * Strings are null and NO is 0 until set; the shape matches EmpowerClientBean except that
     * vendor fields take the place of client fields.
     */
    private String ccCode;
    private String ccName;
    private String companyId;
    private String companyName;
    private int NO;
    private String vndCode;
    private String vndName;
}
