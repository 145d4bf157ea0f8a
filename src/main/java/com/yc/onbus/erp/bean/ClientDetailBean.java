/*
 * Carries one client's detail values as mutable fields, each read and written directly by a getter
 * and setter pair with no validation or defaults. Six of the values (cltcode, cltname, clttype,
 * fulladdress, tel, tel2) each have a companion String field ending in _expr. The other six
 * (docCode, formId, formType, linkman, qrCode, showAddress) have no companion. Unset String and
 * List fields read back as null, and formType reads back as 0.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class ClientDetailBean {

    private String cltcode;
    private String cltcode_expr;
    private String cltname;
    private String cltname_expr;
    private String clttype;
    private String clttype_expr;
    private String docCode;
    /**
     * A String here, whereas ClientSearchBean keeps formId as an int, so copying between the two
     * needs a conversion.
     */
    private String formId;
    private int formType;
    /**
     * The address is a list of strings, but its _expr companion is a single String.
     */
    private List<String> fulladdress;
    private String fulladdress_expr;
    private String linkman;
    private String qrCode;
    private String showAddress;
    private String tel;
    private String tel2;
    private String tel2_expr;
    private String tel_expr;

    public String getCltcode() {
        return cltcode;
    }

    public String getCltcode_expr() {
        return cltcode_expr;
    }

    public String getCltname() {
        return cltname;
    }

    public String getCltname_expr() {
        return cltname_expr;
    }

    public String getClttype() {
        return clttype;
    }

    public String getClttype_expr() {
        return clttype_expr;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getFormId() {
        return formId;
    }

    public int getFormType() {
        return formType;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean's state too.
     */
    public List<String> getFulladdress() {
        return fulladdress;
    }

    public String getFulladdress_expr() {
        return fulladdress_expr;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public String getTel() {
        return tel;
    }

    public String getTel2() {
        return tel2;
    }

    public String getTel2_expr() {
        return tel2_expr;
    }

    public String getTel_expr() {
        return tel_expr;
    }

    /**
     * Setters accept null and empty strings without complaint, so any required-field checks must
     * happen before or after filling the bean.
     */
    public void setCltcode(String cltcode) {
        this.cltcode = cltcode;
    }

    public void setCltcode_expr(String cltcode_expr) {
        this.cltcode_expr = cltcode_expr;
    }

    public void setCltname(String cltname) {
        this.cltname = cltname;
    }

    public void setCltname_expr(String cltname_expr) {
        this.cltname_expr = cltname_expr;
    }

    public void setClttype(String clttype) {
        this.clttype = clttype;
    }

    public void setClttype_expr(String clttype_expr) {
        this.clttype_expr = clttype_expr;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    /**
     * Keeps the caller's list reference rather than a copy; later changes the caller makes to that
     * list show through getFulladdress.
     */
    public void setFulladdress(List<String> fulladdress) {
        this.fulladdress = fulladdress;
    }

    public void setFulladdress_expr(String fulladdress_expr) {
        this.fulladdress_expr = fulladdress_expr;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public void setTel2_expr(String tel2_expr) {
        this.tel2_expr = tel2_expr;
    }

    public void setTel_expr(String tel_expr) {
        this.tel_expr = tel_expr;
    }
}
