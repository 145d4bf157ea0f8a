/*
 * Holds one row of a schedule cycle as Parcelable data: an action, document code, row id, cycle
 * name, cycle day, crew name and item memo, all as strings. The same seven fields drive equals,
 * hashCode and the Parcel, in one fixed order, so a bean rebuilt through CREATOR equals the one
 * written. It also has a public no-arg constructor, so it can be built empty and filled with
 * setters.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleCycleBean implements Parcelable {

    /**
     * cycleName : 周期名称
     * cycleDay : 周期天数
     * crewName : 关联班组
     */

    private String action;
    private String docCode;
    private String rowId;
    private String cycleName;
    /**
     * cycleDay is kept as a string, so equality compares text, and day counts written differently,
     * such as "7" and "07", are not equal.
     */
    private String cycleDay;
    private String crewName;
    private String itemMemo;

    /**
     * Checks each of the seven strings in turn, with null matching only null. rowId takes part, so
     * two rows with identical content but different row ids are different beans.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScheduleCycleBean))
            return false;
        else {
            ScheduleCycleBean bean = (ScheduleCycleBean) obj;

            return (action != null ? action.equals(bean.action) : bean.action == null) &&
                    (docCode != null ? docCode.equals(bean.docCode) : bean.docCode == null) &&
                    (rowId != null ? rowId.equals(bean.rowId) : bean.rowId == null) &&
                    (cycleName != null ? cycleName.equals(bean.cycleName) : bean.cycleName == null) &&
                    (cycleDay != null ? cycleDay.equals(bean.cycleDay) : bean.cycleDay == null) &&
                    (crewName != null ? crewName.equals(bean.crewName) : bean.crewName == null) &&
                    (itemMemo != null ? itemMemo.equals(bean.itemMemo) : bean.itemMemo == null);
        }
    }

    @Override
    public int hashCode() {
        // Uses multiplier 31 with 0 for null fields, agreeing with equals. With only itemMemo set,
        // the result is just itemMemo.hashCode(), since all earlier terms stay 0.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (docCode != null ? docCode.hashCode() : 0);
        result = 31 * result + (rowId != null ? rowId.hashCode() : 0);
        result = 31 * result + (cycleName != null ? cycleName.hashCode() : 0);
        result = 31 * result + (cycleDay != null ? cycleDay.hashCode() : 0);
        result = 31 * result + (crewName != null ? crewName.hashCode() : 0);
        result = 31 * result + (itemMemo != null ? itemMemo.hashCode() : 0);
        return result;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getCycleName() {
        return cycleName;
    }

    public void setCycleName(String cycleName) {
        this.cycleName = cycleName;
    }

    public String getCycleDay() {
        return cycleDay;
    }

    public void setCycleDay(String cycleDay) {
        this.cycleDay = cycleDay;
    }

    public String getCrewName() {
        return crewName;
    }

    public void setCrewName(String crewName) {
        this.crewName = crewName;
    }

    public String getItemMemo() {
        return itemMemo;
    }

    public void setItemMemo(String itemMemo) {
        this.itemMemo = itemMemo;
    }

    /**
     * Leaves every field null, so equals treats two fresh beans as equal and hashCode returns 0.
     */
    public ScheduleCycleBean() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them; inserting or moving a field
     * on one side only would shift every later value.
     */
    protected ScheduleCycleBean(Parcel in) {
        action = in.readString();
        docCode = in.readString();
        rowId = in.readString();
        cycleName = in.readString();
        cycleDay = in.readString();
        crewName = in.readString();
        itemMemo = in.readString();
    }

    public static final Creator<ScheduleCycleBean> CREATOR = new Creator<ScheduleCycleBean>() {
        @Override
        public ScheduleCycleBean createFromParcel(Parcel in) {
            return new ScheduleCycleBean(in);
        }

        @Override
        public ScheduleCycleBean[] newArray(int size) {
            return new ScheduleCycleBean[size];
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
        dest.writeString(cycleName);
        dest.writeString(cycleDay);
        dest.writeString(crewName);
        dest.writeString(itemMemo);
    }
}
