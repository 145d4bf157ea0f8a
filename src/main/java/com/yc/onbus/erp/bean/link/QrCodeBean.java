/*
 * Java-serializable QR code payload: an integer type plus a nested data object carrying a database
 * id, domain, user code and name, two company names with their logos, and integer message type and
 * setup values. Both classes are plain mutable holders, and the nested class is Serializable too,
 * so an outer instance can be serialized with its data attached.
 */
package com.yc.onbus.erp.bean.link;

import java.io.Serializable;

public class QrCodeBean implements Serializable {
    /**
     * Null until set; when present it is serialized along with the outer object, which is why
     * QrCodeDataBean must be Serializable as well.
     */
    private QrCodeDataBean qrCodeData;
    private int qrCodeType;

    public QrCodeDataBean getQrCodeData() {
        return qrCodeData;
    }

    public int getQrCodeType() {
        return qrCodeType;
    }

    public void setQrCodeData(QrCodeDataBean qrCodeData) {
        this.qrCodeData = qrCodeData;
    }

    public void setQrCodeType(int qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    /**
     * Static nested class, so it holds no reference to an outer QrCodeBean and can be built alone.
     * With no declared serialVersionUID the stream id is computed from the class shape, so
     * changing fields here stops previously serialized instances from being read.
     */
    public static class QrCodeDataBean implements Serializable {
        public String getCompanyName() {
            return companyName;
        }

        public String getDbId() {
            return dbId;
        }

        public String getDomain() {
            return domain;
        }

        public String getLogo() {
            return logo;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getOwnCompanyName() {
            return ownCompanyName;
        }

        public String getOwnLogo() {
            return ownLogo;
        }

        public int getSetup() {
            return setup;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDbId(String dbId) {
            this.dbId = dbId;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setOwnCompanyName(String ownCompanyName) {
            this.ownCompanyName = ownCompanyName;
        }

        public void setOwnLogo(String ownLogo) {
            this.ownLogo = ownLogo;
        }

        public void setSetup(int setup) {
            this.setup = setup;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        private String companyName;
        /**
         * Kept as a String here, unlike the int dbId of EmpowerBean.
         */
        private String dbId;
        private String domain;
        private String logo;
        private int msgType;
        private String ownCompanyName;
        private String ownLogo;
        private int setup;
        private String userCode;
        private String userName;
    }
}
