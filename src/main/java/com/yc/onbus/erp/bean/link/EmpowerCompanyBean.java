/*
 * Holds a company id and name as plain strings.
 */
package com.yc.onbus.erp.bean.link;

public class EmpowerCompanyBean {
    /**
     * The capitalised field name differs in case from the setter parameter, so the setter needs no
     * this qualifier.
     */
    private String CompanyName;
    private String companyid;

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }
}
