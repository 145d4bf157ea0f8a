/*
 * Carries a client search entry's values as mutable fields with plain getters and setters and no
 * validation. It has the same layout idea as ClientDetailBean but a different shape. Here formId
 * is an int, and tel2 and clttype have no _expr companion. There are no qrCode or showAddress
 * fields, and an extra int NO field is present.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class ClientSearchBean {

    private String cltcode;
    private String cltcode_expr;
    private String cltname;
    private String cltname_expr;
    private String clttype;
    private String docCode;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a formId that really is 0.
     */
    private int formId;
    private int formType;
    private List<String> fulladdress;
    private String fulladdress_expr;
    private String linkman;

    /**
     * The NO accessors sit above the field they use; Java allows this because field declaration
     * order does not matter to methods.
     */
    public int getNO() {
        return NO;
    }

    public void setNO(int NO) {
        this.NO = NO;
    }

    /**
     * An int, so it reads 0 until setNO is called.
     */
    private int NO;
    private String tel;
    private String tel2;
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

    public String getDocCode() {
        return docCode;
    }

    public int getFormId() {
        return formId;
    }

    public int getFormType() {
        return formType;
    }

    public List<String> getFulladdress() {
        return fulladdress;
    }

    public String getFulladdress_expr() {
        return fulladdress_expr;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getTel() {
        return tel;
    }

    public String getTel2() {
        return tel2;
    }

    public String getTel_expr() {
        return tel_expr;
    }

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

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    /**
     * Stores the caller's list reference, not a copy, and getFulladdress hands that same list
     * back.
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

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public void setTel_expr(String tel_expr) {
        this.tel_expr = tel_expr;
    }


}
