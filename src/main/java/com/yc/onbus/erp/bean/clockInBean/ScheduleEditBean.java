/*
 * Carries one schedule edit as nine nullable strings: an action, the master and detail row ids,
 * and the staff, date, name and memo fields. Being Parcelable, it can travel between Android
 * components inside a Parcel. writeToParcel and the Parcel constructor move the fields in one
 * fixed order, and CREATOR is what Android calls to rebuild an instance. equals and hashCode both
 * cover all nine fields.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleEditBean implements Parcelable {
    //添改删
    private String action;
    private String docCode;
    //排班主表rowId
    private String rowId;
    //排班明细（子表）rowId
    private String detailRowId;
    //员工工号
    private String userCode;
    //员工姓名
    private String userName;
    //排班日期
    private String crewDate;
    //排班名称
    private String crewName;
    //备注
    private String itemMemo;

    public ScheduleEditBean() {
    }

    /**
     * Compares the fields in declaration order and returns false at the first mismatch. Two nulls
     * count as equal, and a null against a non-null counts as different. The instanceof test also
     * rejects a null argument and accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScheduleEditBean)) return false;

        ScheduleEditBean that = (ScheduleEditBean) o;

        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        if (docCode != null ? !docCode.equals(that.docCode) : that.docCode != null) return false;
        if (rowId != null ? !rowId.equals(that.rowId) : that.rowId != null) return false;
        if (detailRowId != null ? !detailRowId.equals(that.detailRowId) : that.detailRowId != null)
            return false;
        if (userCode != null ? !userCode.equals(that.userCode) : that.userCode != null)
            return false;
        if (userName != null ? !userName.equals(that.userName) : that.userName != null)
            return false;
        if (crewDate != null ? !crewDate.equals(that.crewDate) : that.crewDate != null)
            return false;
        if (crewName != null ? !crewName.equals(that.crewName) : that.crewName != null)
            return false;
        return itemMemo != null ? itemMemo.equals(that.itemMemo) : that.itemMemo == null;

    }

    /**
     * Combines the nine field hashes by multiplying the running result by 31 at each step, with a
     * null field counting as 0, so equal beans hash alike. With only itemMemo set to "a", every
     * earlier step gives 0 and the result is 31 * 0 + 97 = 97. An all-null bean hashes to 0, and
     * large results wrap on int overflow.
     */
    @Override
    public int hashCode() {
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (docCode != null ? docCode.hashCode() : 0);
        result = 31 * result + (rowId != null ? rowId.hashCode() : 0);
        result = 31 * result + (detailRowId != null ? detailRowId.hashCode() : 0);
        result = 31 * result + (userCode != null ? userCode.hashCode() : 0);
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (crewDate != null ? crewDate.hashCode() : 0);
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

    public String getDetailRowId() {
        return detailRowId;
    }

    public void setDetailRowId(String detailRowId) {
        this.detailRowId = detailRowId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCrewDate() {
        return crewDate;
    }

    public void setCrewDate(String crewDate) {
        this.crewDate = crewDate;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order and does not consult flags. The Parcel constructor
     * must read them in exactly this order, so adding or reordering a field means changing both
     * methods, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.docCode);
        dest.writeString(this.rowId);
        dest.writeString(this.detailRowId);
        dest.writeString(this.userCode);
        dest.writeString(this.userName);
        dest.writeString(this.crewDate);
        dest.writeString(this.crewName);
        dest.writeString(this.itemMemo);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; a field written as null comes
     * back as null.
     */
    protected ScheduleEditBean(Parcel in) {
        this.action = in.readString();
        this.docCode = in.readString();
        this.rowId = in.readString();
        this.detailRowId = in.readString();
        this.userCode = in.readString();
        this.userName = in.readString();
        this.crewDate = in.readString();
        this.crewName = in.readString();
        this.itemMemo = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly this.
     */
    public static final Creator<ScheduleEditBean> CREATOR = new Creator<ScheduleEditBean>() {
        @Override
        public ScheduleEditBean createFromParcel(Parcel source) {
            return new ScheduleEditBean(source);
        }

        @Override
        public ScheduleEditBean[] newArray(int size) {
            // Every slot of the returned array starts as null.
            return new ScheduleEditBean[size];
        }
    };
}
