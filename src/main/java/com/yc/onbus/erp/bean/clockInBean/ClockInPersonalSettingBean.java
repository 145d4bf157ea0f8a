/*
 * Holds one user's clock-in preferences: several int flags, report receiver text, equipment
 * details, the last attendance date and a list of receivers. It passes them between Android
 * components through Parcelable. Values are only stored and returned, so what the int flags mean
 * is decided by the code that reads them. Parcelling walks twelve fields in a fixed order in both
 * directions, with the receiver list nested as a typed list of
 * ClockInSettingBean.CheckInPersonBean.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * No equals or hashCode is defined, so two instances compare by identity even when a Parcel round
 * trip yields identical values. The only constructor takes a Parcel, so Java supplies no no-arg
 * constructor; code outside this package that is not a subclass gets instances through CREATOR.
 */
public class ClockInPersonalSettingBean implements Parcelable {

    private String userCode;
    private int isPriorityOutAttendance;
    private int isQuickAttendanceOnDuty;
    private int isQuickAttendanceOffDuty;
    private int isRestOffDuty;
    private String reportReceiverForOnDuty;
    private String reportReceiverForGoOut;
    private String equipmentType;
    private String equipmentCode;
    private String lastAttendanceDate;
    private int isAutoReminderWhenLogin;
    /**
     * Public and also reachable through getReportReceiver and setReportReceiver; the same list
     * object is shared with whoever set or read it.
     */
    public ArrayList<ClockInSettingBean.CheckInPersonBean> reportReceiver;

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public int getIsAutoReminderWhenLogin() {
        return isAutoReminderWhenLogin;
    }

    public int getIsPriorityOutAttendance() {
        return isPriorityOutAttendance;
    }

    public int getIsQuickAttendanceOffDuty() {
        return isQuickAttendanceOffDuty;
    }

    public int getIsQuickAttendanceOnDuty() {
        return isQuickAttendanceOnDuty;
    }

    public int getIsRestOffDuty() {
        return isRestOffDuty;
    }

    public String getLastAttendanceDate() {
        return lastAttendanceDate;
    }

    public ArrayList<ClockInSettingBean.CheckInPersonBean> getReportReceiver() {
        return reportReceiver;
    }

    public String getReportReceiverForGoOut() {
        return reportReceiverForGoOut;
    }

    public String getReportReceiverForOnDuty() {
        return reportReceiverForOnDuty;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setEquipmentCode(String equipmentCode) {
        this.equipmentCode = equipmentCode;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public void setIsAutoReminderWhenLogin(int isAutoReminderWhenLogin) {
        this.isAutoReminderWhenLogin = isAutoReminderWhenLogin;
    }

    public void setIsPriorityOutAttendance(int isPriorityOutAttendance) {
        this.isPriorityOutAttendance = isPriorityOutAttendance;
    }

    public void setIsQuickAttendanceOffDuty(int isQuickAttendanceOffDuty) {
        this.isQuickAttendanceOffDuty = isQuickAttendanceOffDuty;
    }

    public void setIsQuickAttendanceOnDuty(int isQuickAttendanceOnDuty) {
        this.isQuickAttendanceOnDuty = isQuickAttendanceOnDuty;
    }

    public void setIsRestOffDuty(int isRestOffDuty) {
        this.isRestOffDuty = isRestOffDuty;
    }

    public void setLastAttendanceDate(String lastAttendanceDate) {
        this.lastAttendanceDate = lastAttendanceDate;
    }

    public void setReportReceiver(ArrayList<ClockInSettingBean.CheckInPersonBean> reportReceiver) {
        this.reportReceiver = reportReceiver;
    }

    public void setReportReceiverForGoOut(String reportReceiverForGoOut) {
        this.reportReceiverForGoOut = reportReceiverForGoOut;
    }

    public void setReportReceiverForOnDuty(String reportReceiverForOnDuty) {
        this.reportReceiverForOnDuty = reportReceiverForOnDuty;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userCode);
        dest.writeInt(this.isPriorityOutAttendance);
        dest.writeInt(this.isQuickAttendanceOnDuty);
        dest.writeInt(this.isQuickAttendanceOffDuty);
        dest.writeInt(this.isRestOffDuty);
        dest.writeString(this.reportReceiverForOnDuty);
        dest.writeString(this.reportReceiverForGoOut);
        dest.writeString(this.equipmentType);
        dest.writeString(this.equipmentCode);
        dest.writeString(this.lastAttendanceDate);
        // The list sits between lastAttendanceDate and isAutoReminderWhenLogin, and the
        // constructor reads it at that same spot. A null list is written as a -1 count and read
        // back as null, not as an empty list.
        dest.writeTypedList(this.reportReceiver);
        dest.writeInt(this.isAutoReminderWhenLogin);
    }

    protected ClockInPersonalSettingBean(Parcel in) {
        this.userCode = in.readString();
        this.isPriorityOutAttendance = in.readInt();
        this.isQuickAttendanceOnDuty = in.readInt();
        this.isQuickAttendanceOffDuty = in.readInt();
        this.isRestOffDuty = in.readInt();
        this.reportReceiverForOnDuty = in.readString();
        this.reportReceiverForGoOut = in.readString();
        this.equipmentType = in.readString();
        this.equipmentCode = in.readString();
        this.lastAttendanceDate = in.readString();
        // createTypedArrayList rebuilds each element through CheckInPersonBean.CREATOR. That class
        // must therefore read its own fields exactly as it writes them, or every field after the
        // list misaligns.
        this.reportReceiver = in.createTypedArrayList(ClockInSettingBean.CheckInPersonBean.CREATOR);
        this.isAutoReminderWhenLogin = in.readInt();
    }

    /**
     * Android finds this public static CREATOR by name when unparcelling; newArray returns a
     * null-filled array of the requested size.
     */
    public static final Creator<ClockInPersonalSettingBean> CREATOR = new Creator<ClockInPersonalSettingBean>() {
        @Override
        public ClockInPersonalSettingBean createFromParcel(Parcel source) {
            return new ClockInPersonalSettingBean(source);
        }

        @Override
        public ClockInPersonalSettingBean[] newArray(int size) {
            return new ClockInPersonalSettingBean[size];
        }
    };
}
