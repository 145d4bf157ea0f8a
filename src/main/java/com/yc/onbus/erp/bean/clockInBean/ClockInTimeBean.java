/*
 * Holds one attendance shift setting and passes it between Android components as a Parcelable: its
 * limits in minutes, its break window, flexible time and a list of work intervals. getInitialBean
 * builds a fresh shift from default times and takes the first check-in and check-out limits from a
 * ClockInSettingBean. equals and hashCode cover the same fields, including the interval list
 * compared element by element through ClockInTimeIntervalBean.equals, but they leave out
 * cycleName. writeToParcel and the Parcel constructor share one fixed field order, and the two
 * must always match.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClockInTimeBean implements Parcelable {


    /**
     * getInitialBean sets this to "add" on every new bean and on its default interval; equals and
     * hashCode include it.
     */
    private String action;
    private String crewName;//人员名称
    private String docCode;
    private String rowId;

    /**
     * Kept as a plain String; getInitialBean starts it as the empty string rather than null, and
     * equals treats those two as different.
     */
    private String dutyDays;
    private int lateMinuteID;//迟到多少分钟算旷工
    private int leaveEarlyMinuteId;//早退多少分钟算旷工
    private int checkInTimeLimit;//迟到多少分钟有效
    private int checkOutTimeLimit;//早退多少分钟有效
    private int noCheckInOnDutyDay;
    private String itemMemo;
    private int flexibleAttendance;//坐班弹性为几分钟
    private int leaveLateAndArriveLate;
    /**
     * Stored apart from startBreakTime and endBreakTime, and nothing in this class derives one
     * from the other: the defaults give 0 here while the window is 12:00 to 13:00.
     */
    private int breakTime;//休息时长
    private String startBreakTime;//休息开始时间
    private String endBreakTime;//休息结束时间
    private String arrivedEarlyAndLeftEarly;
    private String arrivedLateAndLeftLate;
    /**
     * Work intervals of the shift. It is parcelled as a typed list of ClockInTimeIntervalBean, so
     * a null list comes back as null after the round trip.
     */
    private ArrayList<ClockInTimeIntervalBean> t180212List;
    /**
     * Name of the schedule cycle the shift was put in; set on the client, not parcelled.
     */
    private String cycleName;


    /**
     * Leaves every int at 0 and every reference null; getInitialBean is the way to get a prefilled
     * bean.
     */
    public ClockInTimeBean() {
    }

    /**
     * The cheap int comparisons run before the String and list checks; two null references count
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClockInTimeBean)) return false;

        ClockInTimeBean that = (ClockInTimeBean) o;

        if (lateMinuteID != that.lateMinuteID) return false;
        if (leaveEarlyMinuteId != that.leaveEarlyMinuteId) return false;
        if (checkInTimeLimit != that.checkInTimeLimit) return false;
        if (checkOutTimeLimit != that.checkOutTimeLimit) return false;
        if (noCheckInOnDutyDay != that.noCheckInOnDutyDay) return false;
        if (flexibleAttendance != that.flexibleAttendance) return false;
        if (leaveLateAndArriveLate != that.leaveLateAndArriveLate) return false;
        if (breakTime != that.breakTime) return false;
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        if (docCode != null ? !docCode.equals(that.docCode) : that.docCode != null) return false;
        if (rowId != null ? !rowId.equals(that.rowId) : that.rowId != null) return false;
        if (dutyDays != null ? !dutyDays.equals(that.dutyDays) : that.dutyDays != null)
            return false;
        if (itemMemo != null ? !itemMemo.equals(that.itemMemo) : that.itemMemo != null)
            return false;
        if (arrivedEarlyAndLeftEarly != null ? !arrivedEarlyAndLeftEarly.equals(that.arrivedEarlyAndLeftEarly) : that.arrivedEarlyAndLeftEarly != null)
            return false;
        if (arrivedLateAndLeftLate != null ? !arrivedLateAndLeftLate.equals(that.arrivedLateAndLeftLate) : that.arrivedLateAndLeftLate != null)
            return false;
        if (crewName != null ? !crewName.equals(that.crewName) : that.crewName != null)
            return false;
        if (startBreakTime != null ? !startBreakTime.equals(that.startBreakTime) : that.startBreakTime != null)
            return false;
        if (endBreakTime != null ? !endBreakTime.equals(that.endBreakTime) : that.endBreakTime != null)
            return false;
        // ArrayList.equals matches elements pairwise and in order, so the same intervals in a
        // different order make two beans unequal.
        return t180212List != null ? t180212List.equals(that.t180212List) : that.t180212List == null;
    }

    public String getAction() {
        return action;
    }

    public String getArrivedEarlyAndLeftEarly() {
        return arrivedEarlyAndLeftEarly;
    }

    public String getArrivedLateAndLeftLate() {
        return arrivedLateAndLeftLate;
    }

    public int getBreakTime() {
        return breakTime;
    }

    public int getCheckInTimeLimit() {
        return checkInTimeLimit;
    }

    public int getCheckOutTimeLimit() {
        return checkOutTimeLimit;
    }

    public String getCrewName() {
        return crewName;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getDutyDays() {
        return dutyDays;
    }

    public String getEndBreakTime() {
        return endBreakTime;
    }

    public int getFlexibleAttendance() {
        return flexibleAttendance;
    }

    /**
     * 设置一条默认的数据
     */
    public ClockInTimeBean getInitialBean(ClockInSettingBean clockInSettingBean)
    {
        // Reads nothing from this instance and always returns a new bean, so the result shares no
        // state with the bean it is called on.
        final ClockInTimeBean clockInTimeBean = new ClockInTimeBean();

        // Defaults: action "add", empty dutyDays, a 12:00 to 13:00 break window with breakTime 0,
        // and flexible and leave-late values of 0.
        clockInTimeBean.setAction("add");
        clockInTimeBean.setDutyDays("");
        clockInTimeBean.setBreakTime(0);
        clockInTimeBean.setStartBreakTime("12:00");
        clockInTimeBean.setEndBreakTime("13:00");
        clockInTimeBean.setFlexibleAttendance(0);
        clockInTimeBean.setLeaveLateAndArriveLate(0);

        // If the setting bean is null, or its lists are null or empty, checkInTimeLimit and
        // checkOutTimeLimit keep their int default of 0.
        if (clockInSettingBean!=null)
        {
            //设置默认的迟到多少分钟数据
            final ArrayList<ClockInSettingBean.CheckInTimeLimitBean> checkInTimeLimit = clockInSettingBean.getCheckInTimeLimit();
            if (checkInTimeLimit!=null&&checkInTimeLimit.size()>0)
            {
                // Only the first option in the list becomes the default; later entries are ignored
                // here.
                final ClockInSettingBean.CheckInTimeLimitBean checkInTimeLimitBean = checkInTimeLimit.get(0);
                if (checkInTimeLimitBean!=null)
                {
                    final String interValue = checkInTimeLimitBean.getInterValue();
                    int intValue=0;
                    try {
                        // Integer.valueOf throws NumberFormatException on null or non-numeric
                        // text, and the catch leaves intValue at 0. For example, "15" gives 15,
                        // while "abc", " 15" or null give 0 plus a printed stack trace.
                        intValue = Integer.valueOf(interValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    clockInTimeBean.setCheckInTimeLimit(intValue);
                }
            }

            //设置默认的早退多少分钟数据
            final ArrayList<ClockInSettingBean.CheckOutTimeLimitBean> checkOutTimeLimit = clockInSettingBean.getCheckOutTimeLimit();
            if (checkOutTimeLimit!=null&&checkOutTimeLimit.size()>0)
            {
                final ClockInSettingBean.CheckOutTimeLimitBean checkOutTimeLimitBean = checkOutTimeLimit.get(0);
                if (checkOutTimeLimitBean!=null)
                {
                    final String interValue = checkOutTimeLimitBean.getInterValue();
                    int intValue=0;
                    try {
                        // Parsed the same way as the check-in limit, so a bad value here also
                        // yields 0.
                        intValue = Integer.valueOf(interValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    clockInTimeBean.setCheckOutTimeLimit(intValue);
                }
            }
        }

        clockInTimeBean.setNoCheckInOnDutyDay(0);

        // The new shift always holds exactly one interval, 09:00 to 17:00, and it is also marked
        // "add".
        final ArrayList<ClockInTimeIntervalBean> clockInTimeIntervalBeen = new ArrayList<>();
        final ClockInTimeIntervalBean clockInTimeIntervalBean = new ClockInTimeIntervalBean();
        clockInTimeIntervalBean.setAction("add");
        clockInTimeIntervalBean.setStartWorkingTime("09:00");
        clockInTimeIntervalBean.setEndWorkingTime("17:00");
        clockInTimeIntervalBeen.add(clockInTimeIntervalBean);
        clockInTimeBean.setT180212List(clockInTimeIntervalBeen);
        return clockInTimeBean;
    }

    public String getItemMemo() {
        return itemMemo;
    }

    public int getLateMinuteID() {
        return lateMinuteID;
    }

    public int getLeaveEarlyMinuteId() {
        return leaveEarlyMinuteId;
    }

    public int getLeaveLateAndArriveLate() {
        return leaveLateAndArriveLate;
    }

    public int getNoCheckInOnDutyDay() {
        return noCheckInOnDutyDay;
    }

    public String getRowId() {
        return rowId;
    }

    public String getStartBreakTime() {
        return startBreakTime;
    }

    @Override
    public int hashCode() {
        // Combines the fields that equals compares using the usual 31 multiplier, counting null as
        // 0, so equal beans get equal hashes; int overflow simply wraps. Changing a field while
        // the bean is a HashMap key or sits in a HashSet changes its hash.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (docCode != null ? docCode.hashCode() : 0);
        result = 31 * result + (rowId != null ? rowId.hashCode() : 0);
        result = 31 * result + (dutyDays != null ? dutyDays.hashCode() : 0);
        result = 31 * result + lateMinuteID;
        result = 31 * result + leaveEarlyMinuteId;
        result = 31 * result + checkInTimeLimit;
        result = 31 * result + checkOutTimeLimit;
        result = 31 * result + noCheckInOnDutyDay;
        result = 31 * result + (itemMemo != null ? itemMemo.hashCode() : 0);
        result = 31 * result + flexibleAttendance;
        result = 31 * result + leaveLateAndArriveLate;
        result = 31 * result + (arrivedEarlyAndLeftEarly != null ? arrivedEarlyAndLeftEarly.hashCode() : 0);
        result = 31 * result + (arrivedLateAndLeftLate != null ? arrivedLateAndLeftLate.hashCode() : 0);
        result = 31 * result + (crewName != null ? crewName.hashCode() : 0);
        result = 31 * result + breakTime;
        result = 31 * result + (startBreakTime != null ? startBreakTime.hashCode() : 0);
        result = 31 * result + (endBreakTime != null ? endBreakTime.hashCode() : 0);
        result = 31 * result + (t180212List != null ? t180212List.hashCode() : 0);
        return result;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setArrivedEarlyAndLeftEarly(String arrivedEarlyAndLeftEarly) {
        this.arrivedEarlyAndLeftEarly = arrivedEarlyAndLeftEarly;
    }

    public void setArrivedLateAndLeftLate(String arrivedLateAndLeftLate) {
        this.arrivedLateAndLeftLate = arrivedLateAndLeftLate;
    }

    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    public void setCheckInTimeLimit(int checkInTimeLimit) {
        this.checkInTimeLimit = checkInTimeLimit;
    }

    public void setCheckOutTimeLimit(int checkOutTimeLimit) {
        this.checkOutTimeLimit = checkOutTimeLimit;
    }

    public void setCycleName(String cycleName) {
        this.cycleName = cycleName;
    }

    public void setCrewName(String crewName) {
        this.crewName = crewName;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setDutyDays(String dutyDays) {
        this.dutyDays = dutyDays;
    }

    public void setEndBreakTime(String endBreakTime) {
        this.endBreakTime = endBreakTime;
    }

    public void setFlexibleAttendance(int flexibleAttendance) {
        this.flexibleAttendance = flexibleAttendance;
    }

    public void setItemMemo(String itemMemo) {
        this.itemMemo = itemMemo;
    }

    public void setLateMinuteID(int lateMinuteID) {
        this.lateMinuteID = lateMinuteID;
    }

    public void setLeaveEarlyMinuteId(int leaveEarlyMinuteId) {
        this.leaveEarlyMinuteId = leaveEarlyMinuteId;
    }

    public void setLeaveLateAndArriveLate(int leaveLateAndArriveLate) {
        this.leaveLateAndArriveLate = leaveLateAndArriveLate;
    }

    public void setNoCheckInOnDutyDay(int noCheckInOnDutyDay) {
        this.noCheckInOnDutyDay = noCheckInOnDutyDay;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setStartBreakTime(String startBreakTime) {
        this.startBreakTime = startBreakTime;
    }

    public ArrayList<ClockInTimeIntervalBean> getT180212List() {
        return t180212List;
    }

    public void setT180212List(ArrayList<ClockInTimeIntervalBean> t180212List) {
        this.t180212List = t180212List;
    }

    /**
     * Parcel looks up this public static field named CREATOR to rebuild beans; createFromParcel
     * hands off to the protected Parcel constructor.
     */
    public static final Creator<ClockInTimeBean> CREATOR = new Creator<ClockInTimeBean>() {
        @Override
        public ClockInTimeBean createFromParcel(Parcel in) {
            return new ClockInTimeBean(in);
        }

        @Override
        public ClockInTimeBean[] newArray(int size) {
            return new ClockInTimeBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order differs from declaration order: crewName goes after arrivedLateAndLeftLate.
        // The constructor below reads in exactly this order, so a new field must be added at the
        // same spot in both.
        dest.writeString(this.action);
        dest.writeString(this.docCode);
        dest.writeString(this.rowId);
        dest.writeString(this.dutyDays);
        dest.writeInt(this.lateMinuteID);
        dest.writeInt(this.leaveEarlyMinuteId);
        dest.writeInt(this.checkInTimeLimit);
        dest.writeInt(this.checkOutTimeLimit);
        dest.writeInt(this.noCheckInOnDutyDay);
        dest.writeString(this.itemMemo);
        dest.writeInt(this.flexibleAttendance);
        dest.writeInt(this.leaveLateAndArriveLate);
        dest.writeInt(this.breakTime);
        dest.writeString(this.startBreakTime);
        dest.writeString(this.endBreakTime);
        dest.writeString(this.arrivedEarlyAndLeftEarly);
        dest.writeString(this.arrivedLateAndLeftLate);
        dest.writeString(this.crewName);
        // writeTypedList calls each ClockInTimeIntervalBean's writeToParcel, so only the fields
        // that class writes survive.
        dest.writeTypedList(this.t180212List);
    }

    /**
     * Reads must follow writeToParcel's order exactly; a mismatch puts values into the wrong
     * fields without a clear error.
     */
    protected ClockInTimeBean(Parcel in) {
        this.action = in.readString();
        this.docCode = in.readString();
        this.rowId = in.readString();
        this.dutyDays = in.readString();
        this.lateMinuteID = in.readInt();
        this.leaveEarlyMinuteId = in.readInt();
        this.checkInTimeLimit = in.readInt();
        this.checkOutTimeLimit = in.readInt();
        this.noCheckInOnDutyDay = in.readInt();
        this.itemMemo = in.readString();
        this.flexibleAttendance = in.readInt();
        this.leaveLateAndArriveLate = in.readInt();
        this.breakTime = in.readInt();
        this.startBreakTime = in.readString();
        this.endBreakTime = in.readString();
        this.arrivedEarlyAndLeftEarly = in.readString();
        this.arrivedLateAndLeftLate = in.readString();
        this.crewName = in.readString();
        // Each element is rebuilt through ClockInTimeIntervalBean.CREATOR, so every interval's
        // tagType comes back null.
        this.t180212List = in.createTypedArrayList(ClockInTimeIntervalBean.CREATOR);
    }
}
