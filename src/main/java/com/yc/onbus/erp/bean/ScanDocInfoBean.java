/*
 * Records the data tied to one scanned QR code: the code and its unid, the user, a creation time,
 * a query string, the referenced document and form, and the target form. Every value is stored as
 * set, without validation. The ids are typed differently: refFormId is an int while targetFormId
 * is a String, so comparing them needs a conversion by the caller. createTime is kept as text in
 * whatever format the producer wrote.
 */
package com.yc.onbus.erp.bean;

public class ScanDocInfoBean {

    private String createTime;
    private String qrCode;
    private String qrCodeUnid;
    private String queryString;
    private String refDocCode;
    /**
     * The int fields default to 0 when never set, and a caller cannot tell that apart from an
     * explicit 0.
     */
    private int refFormId;
    private int refFormType;
    /**
     * The target form id is a String, so it can hold a value that does not parse as a number;
     * nothing here checks it.
     */
    private String targetFormId;
    private String targetFormName;
    private String userCode;

    public String getCreateTime() {
        return createTime;
    }

    public String getQrCode() {
        return qrCode;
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

    public String getTargetFormId() {
        return targetFormId;
    }

    public String getTargetFormName() {
        return targetFormName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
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

    public void setTargetFormId(String targetFormId) {
        this.targetFormId = targetFormId;
    }

    public void setTargetFormName(String targetFormName) {
        this.targetFormName = targetFormName;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
