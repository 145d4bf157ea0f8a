/*
 * Pairs a document code with a rules name as two mutable strings. The rulesName field is declared
 * after its getter, which Java allows because field order does not affect access.
 */
package com.yc.onbus.erp.bean;

public class RuleBean {

    private String docCode;

    public String getDocCode() {
        return docCode;
    }

    public String getRulesName() {
        return rulesName;
    }

    private  String rulesName;

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setRulesName(String rulesName) {
        this.rulesName = rulesName;
    }
}
