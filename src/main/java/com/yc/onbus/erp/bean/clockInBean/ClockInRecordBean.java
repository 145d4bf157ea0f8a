/*
 * Holds one clock-in record as mutable fields read and written through getters and setters, and
 * lets it travel between Android components as a Parcelable. writeToParcel streams the fields in
 * one fixed order, and the Parcel constructor reads them back in that same order. CREATOR calls
 * that constructor to rebuild an instance or to allocate a typed array. Every field except nodeId
 * takes part in that round trip, so a rebuilt copy keeps all the other values but has nodeId null.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打卡记录实体类
 */
public class ClockInRecordBean implements Parcelable {

    private String usercode;
    private String checkinType;
    /**
     * Kept as an int, unlike the two date-time strings that follow it. It is parcelled with
     * writeInt and readInt between those strings, so its slot in the order must stay an int on
     * both sides.
     */
    private int checkInTime;
    private String checkInDateTime;
    private String checkindatetimeStr;
    private String locationTitle;
    private String locationDetail;
    private String wifiName;
    private String notes;
    private String wifiMac;
    private String photoPath;
    private String photoUrl;
    /**
     * Coordinates are stored and parcelled as strings. Nothing in this class parses or
     * range-checks them, so a caller that needs numbers must convert them and handle null or
     * malformed text itself.
     */
    private String longitude;
    private String latitude;
    private String insertTime;
    private String exceptionType;
    private String rulesName;
    private String equipmentType;
    private String equipmentCode;
    private String attendanceRequestTime;
    private String rulesDocCode;
    /**
     * Both status values are plain ints that stay 0 when never set. A reader of a parcelled copy
     * cannot tell an unset value from an explicit 0.
     */
    private int checkStatus;
    private int isSuspectedOfCheckIn;
    /**
     * The "nodeId" the server returns after a remark update; not parcelled.
     */
    private String nodeId;

    public String getAttendanceRequestTime() {
        return attendanceRequestTime;
    }

    public String getCheckInDateTime() {
        return checkInDateTime;
    }

    public int getCheckInTime() {
        return checkInTime;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCheckinType() {
        return checkinType;
    }

    public String getCheckindatetimeStr() {
        return checkindatetimeStr;
    }

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public int getIsSuspectedOfCheckIn() {
        return isSuspectedOfCheckIn;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNotes() {
        return notes;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRulesDocCode() {
        return rulesDocCode;
    }

    public String getRulesName() {
        return rulesName;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setAttendanceRequestTime(String attendanceRequestTime) {
        this.attendanceRequestTime = attendanceRequestTime;
    }

    public void setCheckInDateTime(String checkInDateTime) {
        this.checkInDateTime = checkInDateTime;
    }

    public void setCheckInTime(int checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCheckinType(String checkinType) {
        this.checkinType = checkinType;
    }

    public void setCheckindatetimeStr(String checkindatetimeStr) {
        this.checkindatetimeStr = checkindatetimeStr;
    }

    public void setEquipmentCode(String equipmentCode) {
        this.equipmentCode = equipmentCode;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setIsSuspectedOfCheckIn(int isSuspectedOfCheckIn) {
        this.isSuspectedOfCheckIn = isSuspectedOfCheckIn;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * The only accessor for nodeId. With no getter and no parcel slot, the value lives only on
     * this instance.
     */
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRulesDocCode(String rulesDocCode) {
        this.rulesDocCode = rulesDocCode;
    }

    public void setRulesName(String rulesName) {
        this.rulesName = rulesName;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcelled content is only strings and ints, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format, because the Parcel constructor reads by position.
        // Adding, removing or moving a field here needs the exact same change there; otherwise
        // later values land in the wrong fields.
        dest.writeString(this.usercode);
        dest.writeString(this.checkinType);
        dest.writeInt(this.checkInTime);
        dest.writeString(this.checkInDateTime);
        dest.writeString(this.checkindatetimeStr);
        dest.writeString(this.locationTitle);
        dest.writeString(this.locationDetail);
        dest.writeString(this.wifiName);
        dest.writeString(this.notes);
        dest.writeString(this.wifiMac);
        dest.writeString(this.photoPath);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.insertTime);
        dest.writeString(this.exceptionType);
        dest.writeString(this.rulesName);
        dest.writeString(this.equipmentType);
        dest.writeString(this.equipmentCode);
        dest.writeString(this.attendanceRequestTime);
        dest.writeString(this.rulesDocCode);
        dest.writeInt(this.checkStatus);
        dest.writeInt(this.isSuspectedOfCheckIn);
        // photoUrl is written last rather than beside photoPath, and the constructor also reads it
        // last. New fields are simplest to append after it on both sides.
        dest.writeString(this.photoUrl);
    }

    /**
     * Leaves every string null and every int 0, for callers that fill the record through setters.
     */
    public ClockInRecordBean() {
    }

    /**
     * Reads the 20 strings and 3 ints in the same sequence writeToParcel wrote them.
     */
    protected ClockInRecordBean(Parcel in) {
        this.usercode = in.readString();
        this.checkinType = in.readString();
        // This readInt matches the writeInt of checkInTime, the third item written. Of the 23
        // reads, the three ints sit at positions 3, 21 and 22, and every other position is a
        // string.
        this.checkInTime = in.readInt();
        this.checkInDateTime = in.readString();
        this.checkindatetimeStr = in.readString();
        this.locationTitle = in.readString();
        this.locationDetail = in.readString();
        this.wifiName = in.readString();
        this.notes = in.readString();
        this.wifiMac = in.readString();
        this.photoPath = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.insertTime = in.readString();
        this.exceptionType = in.readString();
        this.rulesName = in.readString();
        this.equipmentType = in.readString();
        this.equipmentCode = in.readString();
        this.attendanceRequestTime = in.readString();
        this.rulesDocCode = in.readString();
        this.checkStatus = in.readInt();
        this.isSuspectedOfCheckIn = in.readInt();
        this.photoUrl = in.readString();
    }

    /**
     * Static factory that Parcelable requires. createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<ClockInRecordBean> CREATOR = new Creator<ClockInRecordBean>() {
        @Override
        public ClockInRecordBean createFromParcel(Parcel source) {
            return new ClockInRecordBean(source);
        }

        @Override
        public ClockInRecordBean[] newArray(int size) {
            return new ClockInRecordBean[size];
        }
    };
}
