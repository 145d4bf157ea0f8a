/*
 * Carries a clock-out rule, made of a time string and three int settings, between Android
 * components as a Parcelable. The only constructor builds the bean from a Parcel, so every
 * instance starts from Parcel data, as CREATOR does, and can then be adjusted with the setters.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockOutRuleBean implements Parcelable {

    private String reportReceivingTime;
    private int isCheckInOfPhoto;
    private int isCheckInOfFace;
    private int isNotePhotoForCheckIn;

    public int getIsCheckInOfFace() {
        return isCheckInOfFace;
    }

    public int getIsCheckInOfPhoto() {
        return isCheckInOfPhoto;
    }

    public int getIsNotePhotoForCheckIn() {
        return isNotePhotoForCheckIn;
    }

    public String getReportReceivingTime() {
        return reportReceivingTime;
    }

    public void setIsCheckInOfFace(int isCheckInOfFace) {
        this.isCheckInOfFace = isCheckInOfFace;
    }

    public void setIsCheckInOfPhoto(int isCheckInOfPhoto) {
        this.isCheckInOfPhoto = isCheckInOfPhoto;
    }

    public void setIsNotePhotoForCheckIn(int isNotePhotoForCheckIn) {
        this.isNotePhotoForCheckIn = isNotePhotoForCheckIn;
    }

    public void setReportReceivingTime(String reportReceivingTime) {
        this.reportReceivingTime = reportReceivingTime;
    }

    /**
     * Reads one string then three ints in the same order writeToParcel writes them. A mismatch
     * would misassign every later field, since a Parcel carries no field names.
     */
    protected ClockOutRuleBean(Parcel in) {
        reportReceivingTime = in.readString();
        isCheckInOfPhoto = in.readInt();
        isCheckInOfFace = in.readInt();
        isNotePhotoForCheckIn = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reportReceivingTime);
        dest.writeInt(isCheckInOfPhoto);
        dest.writeInt(isCheckInOfFace);
        dest.writeInt(isNotePhotoForCheckIn);
    }

    /**
     * Returns 0 because the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field the Android framework looks up to rebuild this type from a
     * Parcel. It only delegates to the protected constructor.
     */
    public static final Creator<ClockOutRuleBean> CREATOR = new Creator<ClockOutRuleBean>() {
        @Override
        public ClockOutRuleBean createFromParcel(Parcel in) {
            return new ClockOutRuleBean(in);
        }

        @Override
        public ClockOutRuleBean[] newArray(int size) {
            return new ClockOutRuleBean[size];
        }
    };
}
