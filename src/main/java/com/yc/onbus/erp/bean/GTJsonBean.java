/*
 * Gathers String, int, boolean and list values, together with an IOBean and a list of ChangesBean,
 * behind plain getters and setters with no logic. Both nested classes declare no members, so below
 * this object the graph carries nothing beyond whether those references are null. Unset fields
 * keep Java defaults.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class GTJsonBean {

    /**
     * IO and Changes start with a capital letter; getIO gives the JavaBeans property IO because
     * its first two letters are uppercase, while getChanges gives the property changes.
     */
    private IOBean IO;
    private String btnId;
    private String colns;
    private boolean cp;
    private String cudoc;
    private String doccode;
    private String fields;
    private String funlink;
    /**
     * getGType and setGType form the property GType, with both capitals kept, which differs from
     * the field name gType.
     */
    private int gType;
    private int isGantt;
    private String masterCode;
    private String oa;
    private String panelAction;
    private String panelTable;
    private String primeKey;
    /**
     * With List<?> a reader can take elements only as Object and cannot add anything but null
     * through this reference; the setter accepts a list of any element type.
     */
    private List<?> auditRecords;
    private List<?> panelRecords;
    private List<ChangesBean> Changes;

    public IOBean getIO() {
        return IO;
    }

    public void setIO(IOBean IO) {
        this.IO = IO;
    }

    public String getBtnId() {
        return btnId;
    }

    public void setBtnId(String btnId) {
        this.btnId = btnId;
    }

    public String getColns() {
        return colns;
    }

    public void setColns(String colns) {
        this.colns = colns;
    }

    public boolean isCp() {
        return cp;
    }

    public void setCp(boolean cp) {
        this.cp = cp;
    }

    public String getCudoc() {
        return cudoc;
    }

    public void setCudoc(String cudoc) {
        this.cudoc = cudoc;
    }

    public String getDoccode() {
        return doccode;
    }

    public void setDoccode(String doccode) {
        this.doccode = doccode;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public String getFunlink() {
        return funlink;
    }

    public void setFunlink(String funlink) {
        this.funlink = funlink;
    }

    public int getGType() {
        return gType;
    }

    public void setGType(int gType) {
        this.gType = gType;
    }

    public int getIsGantt() {
        return isGantt;
    }

    public void setIsGantt(int isGantt) {
        this.isGantt = isGantt;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public String getOa() {
        return oa;
    }

    public void setOa(String oa) {
        this.oa = oa;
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

    public String getPrimeKey() {
        return primeKey;
    }

    public void setPrimeKey(String primeKey) {
        this.primeKey = primeKey;
    }

    /**
     * Returns the stored list itself, so edits a caller makes to it are visible through this
     * object.
     */
    public List<?> getAuditRecords() {
        return auditRecords;
    }

    public void setAuditRecords(List<?> auditRecords) {
        this.auditRecords = auditRecords;
    }

    public List<?> getPanelRecords() {
        return panelRecords;
    }

    public void setPanelRecords(List<?> panelRecords) {
        this.panelRecords = panelRecords;
    }

    public List<ChangesBean> getChanges() {
        return Changes;
    }

    public void setChanges(List<ChangesBean> Changes) {
        this.Changes = Changes;
    }

    /**
     * IOBean has no fields or methods, so an instance holds no values of its own.
     */
    public static class IOBean {
    }

    public static class ChangesBean {

    }
}
