/*
 * Holds one report's settings as plain mutable properties: ids for the report and its form, output
 * format choices, printer and button switches held as ints, and text for parameters, a display
 * expression and a warning. Each getter returns the value last set, with no checks or conversion,
 * so nulls and any int value pass straight through. It implements Serializable, and every field is
 * a String or an int.
 */
package com.yc.onbus.erp.bean;

import java.io.Serializable;

public class ReportInfoBean implements Serializable {

    /**
     * String fields stay null until their setter runs; nothing here falls back to a default format
     * when defaultoutformat or outformat is missing.
     */
    private String defaultoutformat;
    private String docstatus;
    private int formid;
    private int formtype;
    private String ireportparameters;
    /**
     * These switches are stored as ints, not booleans, so any number is kept as given, and a
     * never-set switch reads as 0.
     */
    private int isbeforerefreshcontent;
    private int isdirectprinter;
    private int isselectprinter;
    private String outformat;
    private int reportid;
    private String reportname;
    private int showbutton;
    private String showitemexpression;
    /**
     * The property is spelled warnnessage in the field, getter and setter alike, so code that
     * binds by property name must use that exact spelling.
     */
    private String warnnessage;

    public String getDefaultoutformat() {
        return defaultoutformat;
    }

    public String getDocstatus() {
        return docstatus;
    }

    public int getFormid() {
        return formid;
    }

    public int getFormtype() {
        return formtype;
    }

    public String getIreportparameters() {
        return ireportparameters;
    }

    public int getIsbeforerefreshcontent() {
        return isbeforerefreshcontent;
    }

    public int getIsdirectprinter() {
        return isdirectprinter;
    }

    public int getIsselectprinter() {
        return isselectprinter;
    }

    public String getOutformat() {
        return outformat;
    }

    public int getReportid() {
        return reportid;
    }

    public String getReportname() {
        return reportname;
    }

    public int getShowbutton() {
        return showbutton;
    }

    public String getShowitemexpression() {
        return showitemexpression;
    }

    public String getWarnnessage() {
        return warnnessage;
    }

    public void setDefaultoutformat(String defaultoutformat) {
        this.defaultoutformat = defaultoutformat;
    }

    public void setDocstatus(String docstatus) {
        this.docstatus = docstatus;
    }

    public void setFormid(int formid) {
        this.formid = formid;
    }

    public void setFormtype(int formtype) {
        this.formtype = formtype;
    }

    public void setIreportparameters(String ireportparameters) {
        this.ireportparameters = ireportparameters;
    }

    public void setIsbeforerefreshcontent(int isbeforerefreshcontent) {
        this.isbeforerefreshcontent = isbeforerefreshcontent;
    }

    public void setIsdirectprinter(int isdirectprinter) {
        this.isdirectprinter = isdirectprinter;
    }

    public void setIsselectprinter(int isselectprinter) {
        this.isselectprinter = isselectprinter;
    }

    public void setOutformat(String outformat) {
        this.outformat = outformat;
    }

    public void setReportid(int reportid) {
        this.reportid = reportid;
    }

    public void setReportname(String reportname) {
        this.reportname = reportname;
    }

    public void setShowbutton(int showbutton) {
        this.showbutton = showbutton;
    }

    public void setShowitemexpression(String showitemexpression) {
        this.showitemexpression = showitemexpression;
    }

    public void setWarnnessage(String warnnessage) {
        this.warnnessage = warnnessage;
    }
}
