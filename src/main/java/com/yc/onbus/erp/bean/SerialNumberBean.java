/*
 * Holds one serial-numbered item line: the material code and name, a row id, the serial number, a
 * spec text and a unit of measure, all as strings. It implements Serializable, and every field is
 * a String.
 */
package com.yc.onbus.erp.bean;

import java.io.Serializable;

public class SerialNumberBean implements Serializable {

    private String matCode;
    private String matName;
    private String rowid;
    private String serialNumber;
    private String special;
    private String uom;

    public String getMatCode() {
        return matCode;
    }

    public String getMatName() {
        return matName;
    }

    public String getRowid() {
        return rowid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSpecial() {
        return special;
    }

    public String getUom() {
        return uom;
    }

    /**
     * The setter parameters are capitalised (MatCode, RowId and so on) while the fields are lower
     * case. Bean property names come only from the method names, so the properties are matCode,
     * rowid, serialNumber and so on.
     */
    public void setMatCode(String MatCode) {
        this.matCode = MatCode;
    }

    public void setMatName(String MatName) {
        this.matName = MatName;
    }

    public void setRowid(String RowId) {
        this.rowid = RowId;
    }

    public void setSerialNumber(String SerialNumber) {
        this.serialNumber = SerialNumber;
    }

    public void setSpecial(String Special) {
        this.special = Special;
    }

    public void setUom(String Uom) {
        this.uom = Uom;
    }


}
