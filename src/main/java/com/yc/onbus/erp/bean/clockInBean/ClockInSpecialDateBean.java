/*
 * Holds one special-date entry as mutable fields, parcels it for passing between Android
 * components, and defines value equality. writeToParcel writes nine strings and then localId as a
 * long, and the Parcel constructor reads them back in that order. equals and hashCode compare only
 * the nine strings and leave localId out. So two entries with the same content but different
 * localId values count as equal, for example in a HashSet or under List.contains.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 特殊日期实体类
 */
public class ClockInSpecialDateBean implements Parcelable {

    /**
     * Public, and also exposed through getLocalId and setLocalId, so it can change without going
     * through the setter. It is excluded from equals and hashCode, so changing it never moves an
     * entry to a different hash bucket.
     */
    public long localId;
    private String action;
    private String docCode;
    private String rowId;
    private String specialType;
    private String specialDate;
    private String startWorkingTime;
    private String endWorkingTime;
    private String description;
    private String itemMemo;

    public String getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getEndWorkingTime() {
        return endWorkingTime;
    }

    public String getItemMemo() {
        return itemMemo;
    }

    public long getLocalId() {
        return localId;
    }

    public String getRowId() {
        return rowId;
    }

    public String getSpecialDate() {
        return specialDate;
    }

    public String getSpecialType() {
        return specialType;
    }

    public String getStartWorkingTime() {
        return startWorkingTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setSpecialDate(String specialDate) {
        this.specialDate = specialDate;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setStartWorkingTime(String startWorkingTime) {
        this.startWorkingTime = startWorkingTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.docCode);
        dest.writeString(this.rowId);
        dest.writeString(this.specialType);
        dest.writeString(this.specialDate);
        dest.writeString(this.startWorkingTime);
        dest.writeString(this.endWorkingTime);
        dest.writeString(this.description);
        dest.writeString(this.itemMemo);
        // localId goes last as a long. The constructor must read it with readLong after the nine
        // strings to keep the same order.
        dest.writeLong(this.localId);
    }

    /**
     * Leaves the strings null and localId 0 until setters or direct field access fill them.
     */
    public ClockInSpecialDateBean() {
    }

    protected ClockInSpecialDateBean(Parcel in) {
        this.action = in.readString();
        this.docCode = in.readString();
        this.rowId = in.readString();
        this.specialType = in.readString();
        this.specialDate = in.readString();
        this.startWorkingTime = in.readString();
        this.endWorkingTime = in.readString();
        this.description = in.readString();
        this.itemMemo = in.readString();
        this.localId = in.readLong();
    }

    /**
     * Parcelable factory. createFromParcel delegates to the protected constructor, and newArray
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<ClockInSpecialDateBean> CREATOR = new Parcelable.Creator<ClockInSpecialDateBean>() {
        @Override
        public ClockInSpecialDateBean createFromParcel(Parcel source) {
            return new ClockInSpecialDateBean(source);
        }

        @Override
        public ClockInSpecialDateBean[] newArray(int size) {
            return new ClockInSpecialDateBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null. It lets a subclass instance compare equal to this class on
        // these fields.
        if (!(o instanceof ClockInSpecialDateBean)) return false;

        ClockInSpecialDateBean that = (ClockInSpecialDateBean) o;

        // Each check is null-safe: two nulls count as equal, while null against a value, in either
        // direction, returns false.
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        if (docCode != null ? !docCode.equals(that.docCode) : that.docCode != null) return false;
        if (rowId != null ? !rowId.equals(that.rowId) : that.rowId != null) return false;
        if (specialType != null ? !specialType.equals(that.specialType) : that.specialType != null)
            return false;
        if (specialDate != null ? !specialDate.equals(that.specialDate) : that.specialDate != null)
            return false;
        if (startWorkingTime != null ? !startWorkingTime.equals(that.startWorkingTime) : that.startWorkingTime != null)
            return false;
        if (endWorkingTime != null ? !endWorkingTime.equals(that.endWorkingTime) : that.endWorkingTime != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        // The last field's comparison is returned directly instead of being tested for a mismatch.
        return itemMemo != null ? itemMemo.equals(that.itemMemo) : that.itemMemo == null;
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields as equals, treating each null as 0 and folding with result
        // = 31 * result + h, so equal entries hash alike. Int overflow simply wraps. With every
        // field null the result is 0. With only itemMemo set, the earlier zeros stay zero through
        // each multiplication, so the result is itemMemo.hashCode().
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (docCode != null ? docCode.hashCode() : 0);
        result = 31 * result + (rowId != null ? rowId.hashCode() : 0);
        result = 31 * result + (specialType != null ? specialType.hashCode() : 0);
        result = 31 * result + (specialDate != null ? specialDate.hashCode() : 0);
        result = 31 * result + (startWorkingTime != null ? startWorkingTime.hashCode() : 0);
        result = 31 * result + (endWorkingTime != null ? endWorkingTime.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (itemMemo != null ? itemMemo.hashCode() : 0);
        return result;
    }
}
