/*
 * Holds one attendance rule configuration: its int settings, its text fields and eight lists of
 * child beans. It is a plain mutable holder that Android can pass between components through a
 * Parcel. writeToParcel writes every field in a fixed order, the protected Parcel constructor
 * reads them back in exactly that order, and CREATOR is the entry point Android calls to rebuild
 * an instance. equals and hashCode cover the same set of fields, every field except t180212List,
 * so the two stay consistent. getInitialBean builds a fresh rule whose only set value is
 * rulesType, taken from the first rule type of a ClockInSettingBean.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 类: (ClockInRuleBean)  <br>
 * 功能描述: 考勤规则配置实体
 */
public class ClockInRuleBean implements Parcelable {

    //单据编号
    private String docCode;

    //规则类型
    private int rulesType;
    //规则类型名称
    private String rulesName;
    //考勤人员列表
    private String checkInStaffList;
    //汇报接收人
    private String reportReceiver;
    //加班类型
    private int overtimeTypeId;
    /**
     * These ints, and the ones from isChooseShiftAttendance onward, are stored exactly as given;
     * nothing in this class checks their range or gives them a meaning. Each one appears in
     * equals, hashCode, writeToParcel and the Parcel constructor. A new field must be added to all
     * four, and at the same position in both Parcel methods.
     */
    private int isAllowDutyOvertime;
    private int isAllowNotDutyOvertime;
    private int startDutyOverTime;
    private int minDutyOverTime;
    private int maxDutyOverTime;
    private int minNotDutyOverTime;
    private int maxNotDutyOverTime;
    private int dutyOvertimeBreakDeductionMethod;
    private int notDutyOvertimeBreakDeductionMethod;
    private String checkInWhitelist;
    private int attentionForCheckInId;
    private int attentionForCheckOutId;
    private int specialDay;
    private int jsSynchronousChineseHolidays;
    private int isCheckInOfPhoto;
    private int isCheckInOfFace;
    private int isNotePhotoForCheckIn;
    private int outOfRangeForCheckIn;
    private int isAllowReplacementCheckIn;
    private int allowReplacementCheckInTimes;
    //管理员列表
    private String administrators;
    //特殊成员列表
    private String members;
    /**
     * Like the int settings above, these are compared, hashed and parcelled one by one. Removing
     * or moving one in writeToParcel needs the same change in the Parcel constructor, or every
     * later field is read into the wrong slot.
     */
    private int isChooseShiftAttendance;
    private int isAllowTransferAdjustment;
    private int isModificationRulesTypeAndTime;
    private int isModificationCheckInWhitelist;
    private int isModificationCheckInLocation;
    private int isModificationOvertimeType;
    private int isModificationReportReceiver;
    private int isModificationOthers;

    //固定/排班班制-每日多班次打卡时间集合
    private ArrayList<ClockInTimeBean> t180211List;
    //固定/排班班制-有弹性的班次的时间区间集合
    public ArrayList<ClockInTimeIntervalBean> t180212List;
    //定点打卡的经纬度记录
    private ArrayList<ClockInLocationBean> t180213List;
    //WIFI信息
    private ArrayList<ClockInWiFiBean> t180214List;
    //对特殊日期进行的特别处理
    private ArrayList<ClockInSpecialDateBean> t180215List;
    //排班班制-排班周期集合
    private ArrayList<ScheduleCycleBean>  t180230List;
    //排班班制-排班表格中每个班次内容集合
    private ArrayList<ScheduleEditBean> t180231List;
    //排班班制-排班周期中班次名称集合
    private ArrayList<CycleNameBean> t180232List;

    //生效时间
    private String effectiveDate;


    /**
     * Leaves every int at 0 and every String and list at null. getInitialBean starts from this
     * state, and callers fill in the rest through the setters.
     */
    public ClockInRuleBean() {
    }

    /**
     * Value equality over every field except t180212List, so two rules that differ only in their
     * interval list compare equal. Using instanceof rather than getClass lets a subclass instance
     * equal a ClockInRuleBean.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once. A null argument fails the instanceof check and
        // returns false.
        if (this == o) return true;
        if (!(o instanceof ClockInRuleBean)) return false;

        ClockInRuleBean that = (ClockInRuleBean) o;

        // The cheap int comparisons run first, so a mismatch in any of them returns before any
        // String or list is touched.
        if (rulesType != that.rulesType) return false;
        if (overtimeTypeId != that.overtimeTypeId) return false;
        if (isAllowDutyOvertime != that.isAllowDutyOvertime) return false;
        if (isAllowNotDutyOvertime != that.isAllowNotDutyOvertime) return false;
        if (startDutyOverTime != that.startDutyOverTime) return false;
        if (minDutyOverTime != that.minDutyOverTime) return false;
        if (maxDutyOverTime != that.maxDutyOverTime) return false;
        if (minNotDutyOverTime != that.minNotDutyOverTime) return false;
        if (maxNotDutyOverTime != that.maxNotDutyOverTime) return false;
        if (dutyOvertimeBreakDeductionMethod != that.dutyOvertimeBreakDeductionMethod) return false;
        if (notDutyOvertimeBreakDeductionMethod != that.notDutyOvertimeBreakDeductionMethod)
            return false;
        if (attentionForCheckInId != that.attentionForCheckInId) return false;
        if (attentionForCheckOutId != that.attentionForCheckOutId) return false;
        if (specialDay != that.specialDay) return false;
        if (jsSynchronousChineseHolidays != that.jsSynchronousChineseHolidays) return false;
        if (isCheckInOfPhoto != that.isCheckInOfPhoto) return false;
        if (isCheckInOfFace != that.isCheckInOfFace) return false;
        if (isNotePhotoForCheckIn != that.isNotePhotoForCheckIn) return false;
        if (outOfRangeForCheckIn != that.outOfRangeForCheckIn) return false;
        if (isAllowReplacementCheckIn != that.isAllowReplacementCheckIn) return false;
        if (allowReplacementCheckInTimes != that.allowReplacementCheckInTimes) return false;
        if (isChooseShiftAttendance != that.isChooseShiftAttendance) return false;
        if (isAllowTransferAdjustment != that.isAllowTransferAdjustment) return false;
        if (isModificationRulesTypeAndTime != that.isModificationRulesTypeAndTime) return false;
        if (isModificationCheckInWhitelist != that.isModificationCheckInWhitelist) return false;
        if (isModificationCheckInLocation != that.isModificationCheckInLocation) return false;
        if (isModificationOvertimeType != that.isModificationOvertimeType) return false;
        if (isModificationReportReceiver != that.isModificationReportReceiver) return false;
        if (isModificationOthers != that.isModificationOthers) return false;
        // Each reference field is compared null-safely: two nulls match, null against a value does
        // not, and otherwise String.equals decides.
        if (docCode != null ? !docCode.equals(that.docCode) : that.docCode != null) return false;
        if (rulesName != null ? !rulesName.equals(that.rulesName) : that.rulesName != null)
            return false;
        if (checkInStaffList != null ? !checkInStaffList.equals(that.checkInStaffList) : that.checkInStaffList != null)
            return false;
        if (reportReceiver != null ? !reportReceiver.equals(that.reportReceiver) : that.reportReceiver != null)
            return false;
        if (checkInWhitelist != null ? !checkInWhitelist.equals(that.checkInWhitelist) : that.checkInWhitelist != null)
            return false;
        if (administrators != null ? !administrators.equals(that.administrators) : that.administrators != null)
            return false;
        if (members != null ? !members.equals(that.members) : that.members != null) return false;
        // ArrayList.equals matches element by element in order, using each child bean's own
        // equals. The same entries in another order make the rules unequal, and an empty list does
        // not equal null.
        if (t180211List != null ? !t180211List.equals(that.t180211List) : that.t180211List != null)
            return false;
        if (t180213List != null ? !t180213List.equals(that.t180213List) : that.t180213List != null)
            return false;
        if (t180214List != null ? !t180214List.equals(that.t180214List) : that.t180214List != null)
            return false;
        if (t180215List != null ? !t180215List.equals(that.t180215List) : that.t180215List != null)
            return false;
        if (t180230List != null ? !t180230List.equals(that.t180230List) : that.t180230List != null)
            return false;
        if (t180231List != null ? !t180231List.equals(that.t180231List) : that.t180231List != null)
            return false;
        if (t180232List != null ? !t180232List.equals(that.t180232List) : that.t180232List != null)
            return false;
        return effectiveDate != null ? effectiveDate.equals(that.effectiveDate) : that.effectiveDate == null;
    }

    public String getAdministrators() {
        return administrators;
    }

    public int getAllowReplacementCheckInTimes() {
        return allowReplacementCheckInTimes;
    }

    public int getAttentionForCheckInId() {
        return attentionForCheckInId;
    }

    public int getAttentionForCheckOutId() {
        return attentionForCheckOutId;
    }

    public String getCheckInStaffList() {
        return checkInStaffList;
    }

    public String getCheckInWhitelist() {
        return checkInWhitelist;
    }

    public String getDocCode() {
        return docCode;
    }

    public int getDutyOvertimeBreakDeductionMethod() {
        return dutyOvertimeBreakDeductionMethod;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * Ignores the receiver's own fields and returns a new bean, so it gives the same result on any
     * instance. Only rulesType is set; every other field keeps the defaults of the no-argument
     * constructor.
     */
    public ClockInRuleBean getInitialBean(ClockInSettingBean settingBean) {
        ClockInRuleBean bean = new ClockInRuleBean();
        // Each of these falls through and returns the bean with rulesType 0: a null settingBean, a
        // null or empty rule type list, a null first entry, or a null or empty value.
        if (null != settingBean) {
            ArrayList<ClockInSettingBean.RulesTypeBean> rulesTypeList = settingBean.getRulesType();
            if (null != rulesTypeList && rulesTypeList.size() > 0) {
                // Only the first rule type is used; any later entries are ignored.
                ClockInSettingBean.RulesTypeBean rulesTypeBean = rulesTypeList.get(0);
                if (null != rulesTypeBean) {
                    String value = rulesTypeBean.getInterValue();
                    if (!TextUtils.isEmpty(value)) {
                        int valueint = 0;
                        // A value that is not a plain decimal int, such as "abc" or " 2", makes
                        // Integer.valueOf throw. The exception is printed and valueint stays 0.
                        // For "2" the result is rulesType 2.
                        try {
                            valueint = Integer.valueOf(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after a failed parse, so a bad value still yields rulesType 0,
                        // the same as the no-value path.
                        bean.setRulesType(valueint);
                    }
                }
            }
        }
        return bean;
    }

    public int getIsAllowDutyOvertime() {
        return isAllowDutyOvertime;
    }

    public int getIsAllowNotDutyOvertime() {
        return isAllowNotDutyOvertime;
    }

    public int getIsAllowReplacementCheckIn() {
        return isAllowReplacementCheckIn;
    }

    public int getIsAllowTransferAdjustment() {
        return isAllowTransferAdjustment;
    }

    public int getIsCheckInOfFace() {
        return isCheckInOfFace;
    }

    public int getIsCheckInOfPhoto() {
        return isCheckInOfPhoto;
    }

    public int getIsChooseShiftAttendance() {
        return isChooseShiftAttendance;
    }

    public int getIsModificationCheckInLocation() {
        return isModificationCheckInLocation;
    }

    public int getIsModificationCheckInWhitelist() {
        return isModificationCheckInWhitelist;
    }

    public int getIsModificationOthers() {
        return isModificationOthers;
    }

    public int getIsModificationOvertimeType() {
        return isModificationOvertimeType;
    }

    public int getIsModificationReportReceiver() {
        return isModificationReportReceiver;
    }

    public int getIsModificationRulesTypeAndTime() {
        return isModificationRulesTypeAndTime;
    }

    public int getIsNotePhotoForCheckIn() {
        return isNotePhotoForCheckIn;
    }

    public int getJsSynchronousChineseHolidays() {
        return jsSynchronousChineseHolidays;
    }

    public int getMaxDutyOverTime() {
        return maxDutyOverTime;
    }

    public int getMaxNotDutyOverTime() {
        return maxNotDutyOverTime;
    }

    public String getMembers() {
        return members;
    }

    public int getMinDutyOverTime() {
        return minDutyOverTime;
    }

    public int getMinNotDutyOverTime() {
        return minNotDutyOverTime;
    }

    public int getNotDutyOvertimeBreakDeductionMethod() {
        return notDutyOvertimeBreakDeductionMethod;
    }

    public int getOutOfRangeForCheckIn() {
        return outOfRangeForCheckIn;
    }

    public int getOvertimeTypeId() {
        return overtimeTypeId;
    }

    public String getReportReceiver() {
        return reportReceiver;
    }

    public String getRulesName() {
        return rulesName;
    }

    public int getRulesType() {
        return rulesType;
    }

    public int getSpecialDay() {
        return specialDay;
    }

    public int getStartDutyOverTime() {
        return startDutyOverTime;
    }

    /**
     * Returns the held list itself, not a copy. Changes made through it alter this bean, its
     * equals result and its hashCode.
     */
    public ArrayList<ClockInTimeBean> getT180211List() {
        return t180211List;
    }

    /**
     * Also returns the live list. Changes to it do not affect equals or hashCode, since
     * t180212List is left out of both.
     */
    public ArrayList<ClockInTimeIntervalBean> getT180212List() {
        return t180212List;
    }

    public ArrayList<ClockInLocationBean> getT180213List() {
        return t180213List;
    }

    public ArrayList<ClockInWiFiBean> getT180214List() {
        return t180214List;
    }

    public ArrayList<ClockInSpecialDateBean> getT180215List() {
        return t180215List;
    }

    public ArrayList<ScheduleCycleBean> getT180230List() {
        return t180230List;
    }

    public ArrayList<ScheduleEditBean> getT180231List() {
        return t180231List;
    }

    public ArrayList<CycleNameBean> getT180232List() {
        return t180232List;
    }

    /**
     * A 31-multiplier fold over the same fields that equals compares, so equal beans hash alike.
     * Ints are added directly and null references add 0, and int overflow simply wraps. A bean
     * used as a HashMap or HashSet key must not be changed afterward, including through a list
     * returned by a getter, or it stays filed under a stale hash.
     */
    @Override
    public int hashCode() {
        // The seed is docCode.hashCode(), or 0 for null. For example, with docCode null and
        // rulesType 2, result is 0 here and 31 * 0 + 2 = 2 after the next step.
        int result = docCode != null ? docCode.hashCode() : 0;
        result = 31 * result + rulesType;
        result = 31 * result + (rulesName != null ? rulesName.hashCode() : 0);
        result = 31 * result + (checkInStaffList != null ? checkInStaffList.hashCode() : 0);
        result = 31 * result + (reportReceiver != null ? reportReceiver.hashCode() : 0);
        result = 31 * result + overtimeTypeId;
        result = 31 * result + isAllowDutyOvertime;
        result = 31 * result + isAllowNotDutyOvertime;
        result = 31 * result + startDutyOverTime;
        result = 31 * result + minDutyOverTime;
        result = 31 * result + maxDutyOverTime;
        result = 31 * result + minNotDutyOverTime;
        result = 31 * result + maxNotDutyOverTime;
        result = 31 * result + dutyOvertimeBreakDeductionMethod;
        result = 31 * result + notDutyOvertimeBreakDeductionMethod;
        result = 31 * result + (checkInWhitelist != null ? checkInWhitelist.hashCode() : 0);
        result = 31 * result + attentionForCheckInId;
        result = 31 * result + attentionForCheckOutId;
        result = 31 * result + specialDay;
        result = 31 * result + jsSynchronousChineseHolidays;
        result = 31 * result + isCheckInOfPhoto;
        result = 31 * result + isCheckInOfFace;
        result = 31 * result + isNotePhotoForCheckIn;
        result = 31 * result + outOfRangeForCheckIn;
        result = 31 * result + isAllowReplacementCheckIn;
        result = 31 * result + allowReplacementCheckInTimes;
        result = 31 * result + (administrators != null ? administrators.hashCode() : 0);
        result = 31 * result + (members != null ? members.hashCode() : 0);
        result = 31 * result + isChooseShiftAttendance;
        result = 31 * result + isAllowTransferAdjustment;
        result = 31 * result + isModificationRulesTypeAndTime;
        result = 31 * result + isModificationCheckInWhitelist;
        result = 31 * result + isModificationCheckInLocation;
        result = 31 * result + isModificationOvertimeType;
        result = 31 * result + isModificationReportReceiver;
        result = 31 * result + isModificationOthers;
        // List hashes come from ArrayList.hashCode, which combines the element hashes in order.
        // t180212List is skipped here, matching equals.
        result = 31 * result + (t180211List != null ? t180211List.hashCode() : 0);
        result = 31 * result + (t180213List != null ? t180213List.hashCode() : 0);
        result = 31 * result + (t180214List != null ? t180214List.hashCode() : 0);
        result = 31 * result + (t180215List != null ? t180215List.hashCode() : 0);
        result = 31 * result + (t180230List != null ? t180230List.hashCode() : 0);
        result = 31 * result + (t180231List != null ? t180231List.hashCode() : 0);
        result = 31 * result + (t180232List != null ? t180232List.hashCode() : 0);
        result = 31 * result + (effectiveDate != null ? effectiveDate.hashCode() : 0);
        return result;
    }

    public void setAdministrators(String administrators) {
        this.administrators = administrators;
    }

    public void setAllowReplacementCheckInTimes(int allowReplacementCheckInTimes) {
        this.allowReplacementCheckInTimes = allowReplacementCheckInTimes;
    }

    public void setAttentionForCheckInId(int attentionForCheckInId) {
        this.attentionForCheckInId = attentionForCheckInId;
    }

    public void setAttentionForCheckOutId(int attentionForCheckOutId) {
        this.attentionForCheckOutId = attentionForCheckOutId;
    }

    public void setCheckInStaffList(String checkInStaffList) {
        this.checkInStaffList = checkInStaffList;
    }

    public void setCheckInWhitelist(String checkInWhitelist) {
        this.checkInWhitelist = checkInWhitelist;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setDutyOvertimeBreakDeductionMethod(int dutyOvertimeBreakDeductionMethod) {
        this.dutyOvertimeBreakDeductionMethod = dutyOvertimeBreakDeductionMethod;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setIsAllowDutyOvertime(int isAllowDutyOvertime) {
        this.isAllowDutyOvertime = isAllowDutyOvertime;
    }

    public void setIsAllowNotDutyOvertime(int isAllowNotDutyOvertime) {
        this.isAllowNotDutyOvertime = isAllowNotDutyOvertime;
    }

    public void setIsAllowReplacementCheckIn(int isAllowReplacementCheckIn) {
        this.isAllowReplacementCheckIn = isAllowReplacementCheckIn;
    }

    public void setIsAllowTransferAdjustment(int isAllowTransferAdjustment) {
        this.isAllowTransferAdjustment = isAllowTransferAdjustment;
    }

    public void setIsCheckInOfFace(int isCheckInOfFace) {
        this.isCheckInOfFace = isCheckInOfFace;
    }

    public void setIsCheckInOfPhoto(int isCheckInOfPhoto) {
        this.isCheckInOfPhoto = isCheckInOfPhoto;
    }

    public void setIsChooseShiftAttendance(int isChooseShiftAttendance) {
        this.isChooseShiftAttendance = isChooseShiftAttendance;
    }

    public void setIsModificationCheckInLocation(int isModificationCheckInLocation) {
        this.isModificationCheckInLocation = isModificationCheckInLocation;
    }

    public void setIsModificationCheckInWhitelist(int isModificationCheckInWhitelist) {
        this.isModificationCheckInWhitelist = isModificationCheckInWhitelist;
    }

    public void setIsModificationOthers(int isModificationOthers) {
        this.isModificationOthers = isModificationOthers;
    }

    public void setIsModificationOvertimeType(int isModificationOvertimeType) {
        this.isModificationOvertimeType = isModificationOvertimeType;
    }

    public void setIsModificationReportReceiver(int isModificationReportReceiver) {
        this.isModificationReportReceiver = isModificationReportReceiver;
    }

    public void setIsModificationRulesTypeAndTime(int isModificationRulesTypeAndTime) {
        this.isModificationRulesTypeAndTime = isModificationRulesTypeAndTime;
    }

    public void setIsNotePhotoForCheckIn(int isNotePhotoForCheckIn) {
        this.isNotePhotoForCheckIn = isNotePhotoForCheckIn;
    }

    public void setJsSynchronousChineseHolidays(int jsSynchronousChineseHolidays) {
        this.jsSynchronousChineseHolidays = jsSynchronousChineseHolidays;
    }

    public void setMaxDutyOverTime(int maxDutyOverTime) {
        this.maxDutyOverTime = maxDutyOverTime;
    }

    public void setMaxNotDutyOverTime(int maxNotDutyOverTime) {
        this.maxNotDutyOverTime = maxNotDutyOverTime;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public void setMinDutyOverTime(int minDutyOverTime) {
        this.minDutyOverTime = minDutyOverTime;
    }

    public void setMinNotDutyOverTime(int minNotDutyOverTime) {
        this.minNotDutyOverTime = minNotDutyOverTime;
    }

    public void setNotDutyOvertimeBreakDeductionMethod(int notDutyOvertimeBreakDeductionMethod) {
        this.notDutyOvertimeBreakDeductionMethod = notDutyOvertimeBreakDeductionMethod;
    }

    public void setOutOfRangeForCheckIn(int outOfRangeForCheckIn) {
        this.outOfRangeForCheckIn = outOfRangeForCheckIn;
    }

    public void setOvertimeTypeId(int overtimeTypeId) {
        this.overtimeTypeId = overtimeTypeId;
    }

    public void setReportReceiver(String reportReceiver) {
        this.reportReceiver = reportReceiver;
    }

    public void setRulesName(String rulesName) {
        this.rulesName = rulesName;
    }

    /**
     * getInitialBean calls this to store the parsed type; no range is checked.
     */
    public void setRulesType(int rulesType) {
        this.rulesType = rulesType;
    }

    public void setSpecialDay(int specialDay) {
        this.specialDay = specialDay;
    }

    public void setStartDutyOverTime(int startDutyOverTime) {
        this.startDutyOverTime = startDutyOverTime;
    }

    /**
     * Keeps the caller's list reference without copying, so later edits by the caller show up in
     * this bean. The other list setters behave the same way.
     */
    public void setT180211List(ArrayList<ClockInTimeBean> t180211List) {
        this.t180211List = t180211List;
    }

    public void setT180212List(ArrayList<ClockInTimeIntervalBean> t180212List) {
        this.t180212List = t180212List;
    }

    public void setT180213List(ArrayList<ClockInLocationBean> t180213List) {
        this.t180213List = t180213List;
    }

    public void setT180214List(ArrayList<ClockInWiFiBean> t180214List) {
        this.t180214List = t180214List;
    }

    public void setT180215List(ArrayList<ClockInSpecialDateBean> t180215List) {
        this.t180215List = t180215List;
    }

    public void setT180230List(ArrayList<ScheduleCycleBean> t180230List) {
        this.t180230List = t180230List;
    }

    public void setT180231List(ArrayList<ScheduleEditBean> t180231List) {
        this.t180231List = t180231List;
    }

    public void setT180232List(ArrayList<CycleNameBean> t180232List) {
        this.t180232List = t180232List;
    }

    /**
     * 0 means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in one fixed sequence, which the Parcel constructor must read in exactly
     * the same order and with matching types. A Parcel stores no field names, so a swapped or
     * skipped write shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and the matching readString returns null, so unset String
        // fields survive the round trip.
        dest.writeString(this.docCode);
        dest.writeInt(this.rulesType);
        dest.writeString(this.rulesName);
        dest.writeString(this.checkInStaffList);
        dest.writeString(this.reportReceiver);
        dest.writeInt(this.overtimeTypeId);
        dest.writeInt(this.isAllowDutyOvertime);
        dest.writeInt(this.isAllowNotDutyOvertime);
        dest.writeInt(this.startDutyOverTime);
        dest.writeInt(this.minDutyOverTime);
        dest.writeInt(this.maxDutyOverTime);
        dest.writeInt(this.minNotDutyOverTime);
        dest.writeInt(this.maxNotDutyOverTime);
        dest.writeInt(this.dutyOvertimeBreakDeductionMethod);
        dest.writeInt(this.notDutyOvertimeBreakDeductionMethod);
        dest.writeString(this.checkInWhitelist);
        dest.writeInt(this.attentionForCheckInId);
        dest.writeInt(this.attentionForCheckOutId);
        dest.writeInt(this.specialDay);
        dest.writeInt(this.jsSynchronousChineseHolidays);
        dest.writeInt(this.isCheckInOfPhoto);
        dest.writeInt(this.isCheckInOfFace);
        dest.writeInt(this.isNotePhotoForCheckIn);
        dest.writeInt(this.outOfRangeForCheckIn);
        dest.writeInt(this.isAllowReplacementCheckIn);
        dest.writeInt(this.allowReplacementCheckInTimes);
        dest.writeString(this.administrators);
        dest.writeString(this.members);
        dest.writeInt(this.isChooseShiftAttendance);
        dest.writeInt(this.isAllowTransferAdjustment);
        dest.writeInt(this.isModificationRulesTypeAndTime);
        dest.writeInt(this.isModificationCheckInWhitelist);
        dest.writeInt(this.isModificationCheckInLocation);
        dest.writeInt(this.isModificationOvertimeType);
        dest.writeInt(this.isModificationReportReceiver);
        dest.writeInt(this.isModificationOthers);
        // writeTypedList writes each child through its own writeToParcel. A null list is written
        // as a marker that createTypedArrayList turns back into null, so null and empty lists stay
        // distinct after the trip.
        dest.writeTypedList(this.t180211List);
        dest.writeTypedList(this.t180212List);
        dest.writeTypedList(this.t180213List);
        dest.writeTypedList(this.t180214List);
        dest.writeTypedList(this.t180215List);
        dest.writeTypedList(this.t180230List);
        dest.writeTypedList(this.t180231List);
        dest.writeTypedList(this.t180232List);
        // Written last, so it must also be read last.
        dest.writeString(this.effectiveDate);
    }

    /**
     * Mirrors writeToParcel: each read takes the next value in the same order, readString for
     * writeString and readInt for writeInt. It is protected, so outside code goes through CREATOR
     * instead.
     */
    protected ClockInRuleBean(Parcel in) {
        this.docCode = in.readString();
        this.rulesType = in.readInt();
        this.rulesName = in.readString();
        this.checkInStaffList = in.readString();
        this.reportReceiver = in.readString();
        this.overtimeTypeId = in.readInt();
        this.isAllowDutyOvertime = in.readInt();
        this.isAllowNotDutyOvertime = in.readInt();
        this.startDutyOverTime = in.readInt();
        this.minDutyOverTime = in.readInt();
        this.maxDutyOverTime = in.readInt();
        this.minNotDutyOverTime = in.readInt();
        this.maxNotDutyOverTime = in.readInt();
        this.dutyOvertimeBreakDeductionMethod = in.readInt();
        this.notDutyOvertimeBreakDeductionMethod = in.readInt();
        this.checkInWhitelist = in.readString();
        this.attentionForCheckInId = in.readInt();
        this.attentionForCheckOutId = in.readInt();
        this.specialDay = in.readInt();
        this.jsSynchronousChineseHolidays = in.readInt();
        this.isCheckInOfPhoto = in.readInt();
        this.isCheckInOfFace = in.readInt();
        this.isNotePhotoForCheckIn = in.readInt();
        this.outOfRangeForCheckIn = in.readInt();
        this.isAllowReplacementCheckIn = in.readInt();
        this.allowReplacementCheckInTimes = in.readInt();
        this.administrators = in.readString();
        this.members = in.readString();
        this.isChooseShiftAttendance = in.readInt();
        this.isAllowTransferAdjustment = in.readInt();
        this.isModificationRulesTypeAndTime = in.readInt();
        this.isModificationCheckInWhitelist = in.readInt();
        this.isModificationCheckInLocation = in.readInt();
        this.isModificationOvertimeType = in.readInt();
        this.isModificationReportReceiver = in.readInt();
        this.isModificationOthers = in.readInt();
        // Each list is rebuilt with its own child type's CREATOR. Pairing a list with a different
        // type's CREATOR would misread its bytes and every field after it.
        this.t180211List = in.createTypedArrayList(ClockInTimeBean.CREATOR);
        this.t180212List = in.createTypedArrayList(ClockInTimeIntervalBean.CREATOR);
        this.t180213List = in.createTypedArrayList(ClockInLocationBean.CREATOR);
        this.t180214List = in.createTypedArrayList(ClockInWiFiBean.CREATOR);
        this.t180215List = in.createTypedArrayList(ClockInSpecialDateBean.CREATOR);
        this.t180230List = in.createTypedArrayList(ScheduleCycleBean.CREATOR);
        this.t180231List = in.createTypedArrayList(ScheduleEditBean.CREATOR);
        this.t180232List = in.createTypedArrayList(CycleNameBean.CREATOR);
        this.effectiveDate = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances, for example from an
     * Intent extra or a Bundle. createFromParcel only delegates to the Parcel constructor.
     */
    public static final Creator<ClockInRuleBean> CREATOR = new Creator<ClockInRuleBean>() {
        @Override
        public ClockInRuleBean createFromParcel(Parcel source) {
            return new ClockInRuleBean(source);
        }

        @Override
        public ClockInRuleBean[] newArray(int size) {
            return new ClockInRuleBean[size];
        }
    };
}
