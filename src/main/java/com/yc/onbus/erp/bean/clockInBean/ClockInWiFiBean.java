/*
 * Holds one Wi-Fi entry for clock-in as six strings plus two public flags, and lets it travel
 * between Android components as a Parcelable. Equality and the hash cover only the six strings.
 * Only those six are written to and read from a Parcel, in the same fixed order on both sides. The
 * isConnect and isSelect flags therefore act as screen-side state: they do not affect equality,
 * and they come back false after a Parcel round trip.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockInWiFiBean implements Parcelable {
    private String action;
    private String docCode;
    private String rowId;
    private String wiFiName;
    private String wifiBSSID;
    private String itemMemo;
    /**
     * Both flags are public and also have accessors. They default to false and are left out of
     * equals, hashCode and the Parcel.
     */
    public boolean isConnect, isSelect;

    /**
     * Compares the six string fields in pairs, with null equal only to null, so two beans that
     * differ only in isConnect or isSelect are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ClockInWiFiBean))
            return false;

            ClockInWiFiBean bean = (ClockInWiFiBean) o;
            return (action != null ? action.equals(bean.action) : bean.action == null)
                    && (docCode != null ? docCode.equals(bean.docCode) : bean.docCode == null)
                    && (rowId != null ? rowId.equals(bean.rowId) : bean.rowId == null)
                    && (wiFiName != null ? wiFiName.equals(bean.wiFiName) : bean.wiFiName == null)
                    && (wifiBSSID != null ? wifiBSSID.equals(bean.wifiBSSID) : bean.wifiBSSID == null)
                    && (itemMemo != null ? itemMemo.equals(bean.itemMemo) : bean.itemMemo == null);
    }

    @Override
    public int hashCode() {
        // Folds each string's hash with the usual multiply-by-31 scheme, using 0 for null, so it
        // agrees with equals. All-null fields give 0, and a bean with only itemMemo set hashes to
        // itemMemo.hashCode() because every earlier term is 0.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (docCode != null ? docCode.hashCode() : 0);
        result = 31 * result + (rowId != null ? rowId.hashCode() : 0);
        result = 31 * result + (wiFiName != null ? wiFiName.hashCode() : 0);
        result = 31 * result + (wifiBSSID != null ? wifiBSSID.hashCode() : 0);
        result = 31 * result + (itemMemo != null ? itemMemo.hashCode() : 0);
        return result;
    }

    public String getAction() {
        return action;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getItemMemo() {
        return itemMemo;
    }

    public String getRowId() {
        return rowId;
    }

    public String getWiFiName() {
        return wiFiName;
    }

    public String getWifiBSSID() {
        return wifiBSSID;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setItemMemo(String itemMemo) {
        this.itemMemo = itemMemo;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setWiFiName(String wiFiName) {
        this.wiFiName = wiFiName;
    }

    public void setWifiBSSID(String wifiBSSID) {
        this.wifiBSSID = wifiBSSID;
    }

    public ClockInWiFiBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * would shift every later value into the wrong field. A null string written by writeString
     * reads back as null.
     */
    protected ClockInWiFiBean(Parcel in) {
        action = in.readString();
        docCode = in.readString();
        rowId = in.readString();
        wiFiName = in.readString();
        wifiBSSID = in.readString();
        itemMemo = in.readString();
    }

    public static final Creator<ClockInWiFiBean> CREATOR = new Creator<ClockInWiFiBean>() {
        @Override
        public ClockInWiFiBean createFromParcel(Parcel in) {
            return new ClockInWiFiBean(in);
        }

        @Override
        public ClockInWiFiBean[] newArray(int size) {
            return new ClockInWiFiBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(docCode);
        dest.writeString(rowId);
        dest.writeString(wiFiName);
        dest.writeString(wifiBSSID);
        dest.writeString(itemMemo);
    }
}
