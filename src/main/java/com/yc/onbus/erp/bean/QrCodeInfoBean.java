/*
 * Holds the details tied to a QR code: the raw code and its unid, a type code, the referenced form
 * id, form type and document code, a material code, and a url, action and query string as text.
 * All members are plain getters and setters.
 */
package com.yc.onbus.erp.bean;

public class QrCodeInfoBean {

    private String matCode;
    /**
     * refFormType, qrCodeTypeCode and refFormId are ints that read 0 when unset, while refDocCode
     * and the other strings read null.
     */
    private int refFormType;
    private String refDocCode;
    private int qrCodeTypeCode;
    private int refFormId;
    private String qrCodeUnid;
    private String url;
    /**
     * action, url and queryString are stored exactly as given; nothing here joins or parses them.
     */
    private String action;
    private String qrCode;
    private String queryString;

    public String getAction() {
        return action;
    }

    public String getMatCode() {
        return matCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public int getQrCodeTypeCode() {
        return qrCodeTypeCode;
    }

    public String getQrCodeUnid() {
        return qrCodeUnid;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getRefDocCode() {
        return refDocCode;
    }

    public int getRefFormId() {
        return refFormId;
    }

    public int getRefFormType() {
        return refFormType;
    }
    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMatCode(String matCode) {
        this.matCode = matCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeTypeCode(int qrCodeTypeCode) {
        this.qrCodeTypeCode = qrCodeTypeCode;
    }

    public void setQrCodeUnid(String qrCodeUnid) {
        this.qrCodeUnid = qrCodeUnid;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setRefDocCode(String refDocCode) {
        this.refDocCode = refDocCode;
    }

    public void setRefFormId(int refFormId) {
        this.refFormId = refFormId;
    }

    public void setRefFormType(int refFormType) {
        this.refFormType = refFormType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
