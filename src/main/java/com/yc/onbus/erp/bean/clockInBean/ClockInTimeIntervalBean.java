/*
 * Holds one work interval of a shift as Strings (start and end times, memo, row keys) and is
 * carried inside ClockInTimeBean's interval list. equals and hashCode use the same seven fields,
 * so a list of these compares and hashes by content. writeToParcel and the Parcel constructor move
 * those seven fields in one shared order.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 考勤的班次的时间数据
 */

public class ClockInTimeIntervalBean implements Parcelable {


    /**
     * These keys are opaque strings here; they take part in equality and parcelling, but nothing
     * in this class sets or checks them.
     */
    private String docCode;
    private String rowId;
    private String detailRowId;
    /**
     * Times are free Strings such as "09:00"; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String startWorkingTime;//上班时间
    private String endWorkingTime;//下班时间
    private String itemMemo;//备注
    private String action;
    /**
     * Kind of the time-limit dialog this row opens; read from the JSON only, neither parcelled
     * nor compared.
     */
    private String tagType;

    public ClockInTimeIntervalBean() {
    }

    /**
     * Each field is compared null-safely, so two blank intervals are equal; ClockInTimeBean.equals
     * relies on this when it compares interval lists.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClockInTimeIntervalBean)) return false;

        ClockInTimeIntervalBean that = (ClockInTimeIntervalBean) o;

        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        if (docCode != null ? !docCode.equals(that.docCode) : that.docCode != null) return false;
        if (rowId != null ? !rowId.equals(that.rowId) : that.rowId != null) return false;
        if (detailRowId != null ? !detailRowId.equals(that.detailRowId) : that.detailRowId != null)
            return false;
        if (startWorkingTime != null ? !startWorkingTime.equals(that.startWorkingTime) : that.startWorkingTime != null)
            return false;
        if (endWorkingTime != null ? !endWorkingTime.equals(that.endWorkingTime) : that.endWorkingTime != null)
            return false;
        return itemMemo != null ? itemMemo.equals(that.itemMemo) : that.itemMemo == null;
    }

    public String getAction() {
        return action;
    }

    public String getDetailRowId() {
        return detailRowId;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getEndWorkingTime() {
        return endWorkingTime;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getItemMemo() {
        return itemMemo;
    }

    public String getRowId() {
        return rowId;
    }

    public String getStartWorkingTime() {
        return startWorkingTime;
    }

    @Override
    public int hashCode() {
        // Mirrors equals with the 31-multiplier chain and null counted as 0, so equal intervals
        // get equal hashes.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (docCode != null ? docCode.hashCode() : 0);
        result = 31 * result + (rowId != null ? rowId.hashCode() : 0);
        result = 31 * result + (detailRowId != null ? detailRowId.hashCode() : 0);
        result = 31 * result + (startWorkingTime != null ? startWorkingTime.hashCode() : 0);
        result = 31 * result + (endWorkingTime != null ? endWorkingTime.hashCode() : 0);
        result = 31 * result + (itemMemo != null ? itemMemo.hashCode() : 0);
        return result;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDetailRowId(String detailRowId) {
        this.detailRowId = detailRowId;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setEndWorkingTime(String endWorkingTime) {
        this.endWorkingTime = endWorkingTime;
    }

    public void setItemMemo(String itemMemo) {
        this.itemMemo = itemMemo;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setStartWorkingTime(String startWorkingTime) {
        this.startWorkingTime = startWorkingTime;
    }

    /**
     * ClockInTimeBean's createTypedArrayList uses this to rebuild each list element.
     */
    public static final Creator<ClockInTimeIntervalBean> CREATOR = new Creator<ClockInTimeIntervalBean>() {
        @Override
        public ClockInTimeIntervalBean createFromParcel(Parcel in) {
            return new ClockInTimeIntervalBean(in);
        }

        @Override
        public ClockInTimeIntervalBean[] newArray(int size) {
            return new ClockInTimeIntervalBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in exactly this order, so both must change together when a
        // field is added.
        dest.writeString(this.action);
        dest.writeString(this.docCode);
        dest.writeString(this.rowId);
        dest.writeString(this.detailRowId);
        dest.writeString(this.startWorkingTime);
        dest.writeString(this.endWorkingTime);
        dest.writeString(this.itemMemo);
    }

    /**
     * Restores the seven fields in write order; any field that is not written keeps its Java
     * default.
     */
    protected ClockInTimeIntervalBean(Parcel in) {
        this.action = in.readString();
        this.docCode = in.readString();
        this.rowId = in.readString();
        this.detailRowId = in.readString();
        this.startWorkingTime = in.readString();
        this.endWorkingTime = in.readString();
        this.itemMemo = in.readString();
    }
}
