/*
 * Holds a cc code and cc name as plain strings, null until set, read and written directly by its
 * accessors.
 */
package com.yc.onbus.erp.bean.link;

public class EmpowerDepartmentBean {
    private String cccode;
    private String ccname;

    public String getCccode() {
        return cccode;
    }

    public String getCcname() {
        return ccname;
    }

    public void setCccode(String cccode) {
        this.cccode = cccode;
    }

    public void setCcname(String ccname) {
        this.ccname = ccname;
    }
}
