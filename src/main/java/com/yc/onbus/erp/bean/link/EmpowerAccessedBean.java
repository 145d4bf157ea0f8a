/*
 * Mutable holder for one row that pairs a client code and name with a vendor code and name, plus
 * an integer database id and a row number; getters return fields as stored and setters overwrite
 * them without checks.
 */
package com.yc.onbus.erp.bean.link;

//已经授权列表子项
public class EmpowerAccessedBean {
    public String getCltCode() {
        return cltCode;
    }

    public String getCltName() {
        return cltName;
    }

    public int getDbId() {
        return dbId;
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

    public void setCltCode(String cltCode) {
        this.cltCode = cltCode;
    }

    public void setCltName(String cltName) {
        this.cltName = cltName;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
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
     * Unset string fields stay null and the two int fields stay 0 until a setter runs.
     */
    private String cltCode;
    private String cltName;
    private int dbId;
    private int NO;
    private String vndCode;
    private String vndName;
}
