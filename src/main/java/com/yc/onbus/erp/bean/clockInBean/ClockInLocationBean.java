/*
 * Describes one clock-in location record and moves it between Android components through
 * Parcelable. equals and hashCode cover the same ten fields, so two beans match by content
 * whatever their distance text or selection flag. This makes the class usable in hash-based
 * collections as long as those fields are not changed while stored. writeToParcel and the Parcel
 * constructor handle the same ten fields in the same order, and CREATOR is the entry point Android
 * uses to rebuild instances.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockInLocationBean implements Parcelable {

    private String action;
    private String docCode;
    private String rowId;
    private String checkInLocation;
    private String checkInAddress;
    private int checkInRangeID;
    private int checkInRangeMetre;
    private String longitude;
    private String latitude;
    private String itemMemo;
    /**
     * Display text for the list only (e.g. "在范围内"); like isSelect it is neither parcelled nor
     * compared.
     */
    private String distance;
    /**
     * Readable through isSelect() or directly as this public field; a bean rebuilt from a Parcel
     * starts with false here and a null distance.
     */
    public boolean isSelect;

    public ClockInLocationBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof accepts subclasses and rejects null, so equals(null) returns false without a
        // separate null check.
        if (!(o instanceof ClockInLocationBean)) return false;

        ClockInLocationBean bean = (ClockInLocationBean) o;

        if (checkInRangeID != bean.checkInRangeID) return false;
        if (checkInRangeMetre != bean.checkInRangeMetre) return false;
        // Each String comparison is null-safe: both null counts as equal, and one null against a
        // value counts as different.
        if (action != null ? !action.equals(bean.action) : bean.action != null) return false;
        if (docCode != null ? !docCode.equals(bean.docCode) : bean.docCode != null) return false;
        if (rowId != null ? !rowId.equals(bean.rowId) : bean.rowId != null) return false;
        if (checkInLocation != null ? !checkInLocation.equals(bean.checkInLocation) : bean.checkInLocation != null)
            return false;
        if (checkInAddress != null ? !checkInAddress.equals(bean.checkInAddress) : bean.checkInAddress != null)
            return false;
        if (longitude != null ? !longitude.equals(bean.longitude) : bean.longitude != null) return false;
        if (latitude != null ? !latitude.equals(bean.latitude) : bean.latitude != null) return false;
        return itemMemo != null ? itemMemo.equals(bean.itemMemo) : bean.itemMemo == null;
    }

    public String getAction() {
        return action;
    }

    public String getCheckInAddress() {
        return checkInAddress;
    }

    public String getCheckInLocation() {
        return checkInLocation;
    }

    public int getCheckInRangeID() {
        return checkInRangeID;
    }

    public int getCheckInRangeMetre() {
        return checkInRangeMetre;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getItemMemo() {
        return itemMemo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRowId() {
        return rowId;
    }

    @Override
    public int hashCode() {
        // Mixes the ten compared fields as 31 * result + part, using 0 for a null String. For
        // example, with only checkInRangeID = 1 set, result stays 0 until that step gives 1.
        // checkInRangeMetre then gives 31, longitude 961, latitude 29791 and itemMemo 923521.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (docCode != null ? docCode.hashCode() : 0);
        result = 31 * result + (rowId != null ? rowId.hashCode() : 0);
        result = 31 * result + (checkInLocation != null ? checkInLocation.hashCode() : 0);
        result = 31 * result + (checkInAddress != null ? checkInAddress.hashCode() : 0);
        result = 31 * result + checkInRangeID;
        result = 31 * result + checkInRangeMetre;
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (itemMemo != null ? itemMemo.hashCode() : 0);
        return result;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCheckInAddress(String checkInAddress) {
        this.checkInAddress = checkInAddress;
    }

    public void setCheckInLocation(String checkInLocation) {
        this.checkInLocation = checkInLocation;
    }

    public void setCheckInRangeID(int checkInRangeID) {
        this.checkInRangeID = checkInRangeID;
    }

    public void setCheckInRangeMetre(int checkInRangeMetre) {
        this.checkInRangeMetre = checkInRangeMetre;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setItemMemo(String itemMemo) {
        this.itemMemo = itemMemo;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written into the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format. The Parcel constructor must read the same types in
        // exactly this order, or later fields pick up the wrong values, so a new field has to be
        // added at the same position in both places.
        dest.writeString(this.action);
        dest.writeString(this.docCode);
        dest.writeString(this.rowId);
        dest.writeString(this.checkInLocation);
        dest.writeString(this.checkInAddress);
        dest.writeInt(this.checkInRangeID);
        dest.writeInt(this.checkInRangeMetre);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.itemMemo);
    }

    /**
     * Reads fields back in writeToParcel order and assumes the Parcel was produced by
     * writeToParcel of this class.
     */
    protected ClockInLocationBean(Parcel in) {
        this.action = in.readString();
        this.docCode = in.readString();
        this.rowId = in.readString();
        this.checkInLocation = in.readString();
        this.checkInAddress = in.readString();
        this.checkInRangeID = in.readInt();
        this.checkInRangeMetre = in.readInt();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.itemMemo = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling, so it must keep
     * that name and type. newArray only allocates a null-filled array of the given size.
     */
    public static final Creator<ClockInLocationBean> CREATOR = new Creator<ClockInLocationBean>() {
        @Override
        public ClockInLocationBean createFromParcel(Parcel source) {
            return new ClockInLocationBean(source);
        }

        @Override
        public ClockInLocationBean[] newArray(int size) {
            return new ClockInLocationBean[size];
        }
    };
}
