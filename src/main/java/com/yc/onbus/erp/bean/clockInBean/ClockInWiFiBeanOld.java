/*
 * Holds a name, a BSSID string and connect and select flags with plain getters and setters. It has
 * no Parcelable support, equals or hashCode, so instances compare by identity.
 */
package com.yc.onbus.erp.bean.clockInBean;

public class ClockInWiFiBeanOld {
    private String name;
    private String bssId;
    private boolean isConnect, isSelect;

    public String getBssId() {
        return bssId;
    }

    public String getName() {
        return name;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBssId(String bssId) {
        this.bssId = bssId;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
