/*
 * Carries the doccode, colns, panelAction and panelTable strings, the int isPrimaryPan and two
 * List<?> record lists, exposed through plain getters and setters. Several of these fields match
 * GTJsonBean in name and type, but the two classes are not related by inheritance.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class GTJsonBean497 {

    private String doccode;
    private String colns;
    /**
     * isPrimaryPan is an int, not a boolean, so it defaults to 0 and its setter accepts any int.
     */
    private int isPrimaryPan;
    private String panelAction;
    private String panelTable;
    private List<?> auditRecords;
    private List<?> panelRecords;

    public String getDoccode() {
        return doccode;
    }

    public void setDoccode(String doccode) {
        this.doccode = doccode;
    }

    public String getColns() {
        return colns;
    }

    public void setColns(String colns) {
        this.colns = colns;
    }

    public int getIsPrimaryPan() {
        return isPrimaryPan;
    }

    public void setIsPrimaryPan(int isPrimaryPan) {
        this.isPrimaryPan = isPrimaryPan;
    }

    public String getPanelAction() {
        return panelAction;
    }

    public void setPanelAction(String panelAction) {
        this.panelAction = panelAction;
    }

    public String getPanelTable() {
        return panelTable;
    }

    public void setPanelTable(String panelTable) {
        this.panelTable = panelTable;
    }

    public List<?> getAuditRecords() {
        return auditRecords;
    }

    public void setAuditRecords(List<?> auditRecords) {
        this.auditRecords = auditRecords;
    }

    /**
     * Returns the stored list reference, so a caller that edits it changes this object's
     * panelRecords as well.
     */
    public List<?> getPanelRecords() {
        return panelRecords;
    }

    public void setPanelRecords(List<?> panelRecords) {
        this.panelRecords = panelRecords;
    }
}
