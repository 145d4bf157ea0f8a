/*
 * Carries a clock-in settings record as 24 lists of small nested value beans, so the whole record
 * can be passed between Android components as one Parcelable. Writing goes through writeToParcel,
 * which writes each list in a fixed order with writeTypedList, and each element writes its own
 * fields through its own writeToParcel. Reading goes through CREATOR and the protected
 * constructor, which rebuild the lists in that same order, with each list's element CREATOR
 * rebuilding its items. The read order and the write order form one contract that both sides
 * depend on. Many element types share a dictvalue/interValue/memo string layout, some hold int
 * pairs, and one holds a user code and name.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Root of the record: every field is an ArrayList of one nested bean type, and the only
 * constructor shown takes a Parcel, so values come either from a parcel through CREATOR or through
 * the setters after construction.
 */
public class ClockInSettingBean implements Parcelable {

    /**
     * First list in the parcel layout; the constructor reads it first and writeToParcel writes it
     * first.
     */
    private ArrayList<RulesTypeBean> rulesType;
    /**
     * CheckInPersonBean is the element type of five lists here (this one, reportReceiver,
     * checkInWhitelist, administrators, members), so a change to that bean's parcel layout affects
     * all five at once.
     */
    private ArrayList<CheckInPersonBean> checkInStaffList;
    private ArrayList<CheckInPersonBean> reportReceiver;
    private ArrayList<DutyDaysBean> dutyDays;
    private ArrayList<CheckInTimeLimitBean> checkInTimeLimit;
    private ArrayList<CheckOutTimeLimitBean> checkOutTimeLimit;
    /**
     * The four t1802xx lists hold AttentionForCheckInBean, LateMinuteBean,
     * AttentionForCheckOutBean and LeaveEarlyMinuteBean in that order; these are the element types
     * whose fields are int/int/String rather than three Strings.
     */
    private ArrayList<AttentionForCheckInBean> t180224;
    private ArrayList<LateMinuteBean> t180225;
    private ArrayList<AttentionForCheckOutBean> t180226;
    private ArrayList<LeaveEarlyMinuteBean> t180227;
    private ArrayList<OvertimeTypeBean> overtimeTypeId;
    /**
     * This list and notDutyOvertimeBreakDeductionMethod share the BreakDeductionBean element type
     * and sit next to each other in the parcel, so swapping their read order would go unnoticed by
     * the type system and silently exchange their contents.
     */
    private ArrayList<BreakDeductionBean> dutyOvertimeBreakDeductionMethod;
    private ArrayList<BreakDeductionBean> notDutyOvertimeBreakDeductionMethod;
    private ArrayList<SpecialTypeBean> specialType;
    /**
     * The one list whose element, CheckInRangeBean, holds only two ints and no memo.
     */
    private ArrayList<CheckInRangeBean> checkInRangeID;
    private ArrayList<CheckInPersonBean> checkInWhitelist;
    private ArrayList<OutOfRangeCheckInBean> outOfRangeForCheckIn;
    private ArrayList<AllowReplacementCheckInTimesBean> allowReplacementCheckInTimes;
    private ArrayList<CheckInPersonBean> administrators;
    private ArrayList<CheckInPersonBean> members;
    private ArrayList<CheckInTypeBean> checkInType;
    private ArrayList<FlexibleAttendanceBean> flexibleAttendance;
    private ArrayList<ArrivedEarlyAndLeftEarly> arrivedEarlyAndLeftEarly;
    private ArrayList<ArrivedLateAndLeftLate> arrivedLateAndLeftLate;

    /**
     * Reads the 24 lists strictly in the order writeToParcel wrote them; the parcel holds no field
     * names, only a count followed by element data per list. If two reads are swapped, for example
     * dutyDays read before reportReceiver, the count written for a list of two-string
     * CheckInPersonBean items is used to read three-string DutyDaysBean items, so every later read
     * is shifted and the rebuilt object is garbage.
     */
    protected ClockInSettingBean(Parcel in) {
        // For each list, Android's createTypedArrayList reads the count and returns null when
        // writeTypedList had been given a null list, so a null field before parceling comes back
        // as null, and an empty list comes back as empty.
        rulesType = in.createTypedArrayList(RulesTypeBean.CREATOR);
        checkInStaffList = in.createTypedArrayList(CheckInPersonBean.CREATOR);
        reportReceiver = in.createTypedArrayList(CheckInPersonBean.CREATOR);
        dutyDays = in.createTypedArrayList(DutyDaysBean.CREATOR);
        checkInTimeLimit = in.createTypedArrayList(CheckInTimeLimitBean.CREATOR);
        checkOutTimeLimit = in.createTypedArrayList(CheckOutTimeLimitBean.CREATOR);
        // The odd-named lists are read here in the same 24-26 / 25-27 order they are written at
        // the matching writeTypedList calls, and each is paired with the CREATOR of its declared
        // element type.
        t180224 = in.createTypedArrayList(AttentionForCheckInBean.CREATOR);
        t180225 = in.createTypedArrayList(LateMinuteBean.CREATOR);
        t180226 = in.createTypedArrayList(AttentionForCheckOutBean.CREATOR);
        t180227 = in.createTypedArrayList(LeaveEarlyMinuteBean.CREATOR);
        overtimeTypeId = in.createTypedArrayList(OvertimeTypeBean.CREATOR);
        dutyOvertimeBreakDeductionMethod = in.createTypedArrayList(BreakDeductionBean.CREATOR);
        notDutyOvertimeBreakDeductionMethod = in.createTypedArrayList(BreakDeductionBean.CREATOR);
        specialType = in.createTypedArrayList(SpecialTypeBean.CREATOR);
        checkInRangeID = in.createTypedArrayList(CheckInRangeBean.CREATOR);
        checkInWhitelist = in.createTypedArrayList(CheckInPersonBean.CREATOR);
        outOfRangeForCheckIn = in.createTypedArrayList(OutOfRangeCheckInBean.CREATOR);
        allowReplacementCheckInTimes = in.createTypedArrayList(AllowReplacementCheckInTimesBean.CREATOR);
        // administrators and members are both CheckInPersonBean lists and are adjacent in the
        // stream, so their relative order has to stay the same on both sides.
        administrators = in.createTypedArrayList(CheckInPersonBean.CREATOR);
        members = in.createTypedArrayList(CheckInPersonBean.CREATOR);
        checkInType = in.createTypedArrayList(CheckInTypeBean.CREATOR);
        flexibleAttendance = in.createTypedArrayList(FlexibleAttendanceBean.CREATOR);
        arrivedEarlyAndLeftEarly = in.createTypedArrayList(ArrivedEarlyAndLeftEarly.CREATOR);
        arrivedLateAndLeftLate = in.createTypedArrayList(ArrivedLateAndLeftLate.CREATOR);
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it unparcels a
     * ClockInSettingBean, for example from an Intent extra or a Bundle; renaming it or making it
     * non-static breaks unparceling at run time.
     */
    public static final Creator<ClockInSettingBean> CREATOR = new Creator<ClockInSettingBean>() {
        @Override
        public ClockInSettingBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which keeps the read order in one place.
            return new ClockInSettingBean(in);
        }

        @Override
        public ClockInSettingBean[] newArray(int size) {
            // Returns an array of the requested length filled with nulls; the Parcel machinery
            // fills it in when it reads typed arrays.
            return new ClockInSettingBean[size];
        }
    };

    /**
     * Each getter returns the stored list itself, not a copy, so a caller that adds to or removes
     * from the result changes this bean, and those changes go into the next writeToParcel. A
     * getter returns null if the list was null in the parcel or was set to null.
     */
    public ArrayList<CheckInPersonBean> getAdministrators() {
        return administrators;
    }

    public ArrayList<AllowReplacementCheckInTimesBean> getAllowReplacementCheckInTimes() {
        return allowReplacementCheckInTimes;
    }

    public ArrayList<ArrivedEarlyAndLeftEarly> getArrivedEarlyAndLeftEarly() {
        return arrivedEarlyAndLeftEarly;
    }

    public ArrayList<ArrivedLateAndLeftLate> getArrivedLateAndLeftLate() {
        return arrivedLateAndLeftLate;
    }

    public ArrayList<CheckInRangeBean> getCheckInRangeID() {
        return checkInRangeID;
    }

    public ArrayList<CheckInPersonBean> getCheckInStaffList() {
        return checkInStaffList;
    }

    public ArrayList<CheckInTimeLimitBean> getCheckInTimeLimit() {
        return checkInTimeLimit;
    }

    public ArrayList<CheckInTypeBean> getCheckInType() {
        return checkInType;
    }

    public ArrayList<CheckInPersonBean> getCheckInWhitelist() {
        return checkInWhitelist;
    }

    public ArrayList<CheckOutTimeLimitBean> getCheckOutTimeLimit() {
        return checkOutTimeLimit;
    }

    public ArrayList<DutyDaysBean> getDutyDays() {
        return dutyDays;
    }

    public ArrayList<BreakDeductionBean> getDutyOvertimeBreakDeductionMethod() {
        return dutyOvertimeBreakDeductionMethod;
    }

    public ArrayList<FlexibleAttendanceBean> getFlexibleAttendance() {
        return flexibleAttendance;
    }

    public ArrayList<CheckInPersonBean> getMembers() {
        return members;
    }

    public ArrayList<BreakDeductionBean> getNotDutyOvertimeBreakDeductionMethod() {
        return notDutyOvertimeBreakDeductionMethod;
    }

    public ArrayList<OutOfRangeCheckInBean> getOutOfRangeForCheckIn() {
        return outOfRangeForCheckIn;
    }

    public ArrayList<OvertimeTypeBean> getOvertimeTypeId() {
        return overtimeTypeId;
    }

    public ArrayList<CheckInPersonBean> getReportReceiver() {
        return reportReceiver;
    }

    public ArrayList<RulesTypeBean> getRulesType() {
        return rulesType;
    }

    public ArrayList<SpecialTypeBean> getSpecialType() {
        return specialType;
    }

    /**
     * Exposes the AttentionForCheckInBean list under its field name; the three getters after it do
     * the same for the LateMinuteBean, AttentionForCheckOutBean and LeaveEarlyMinuteBean lists.
     */
    public ArrayList<AttentionForCheckInBean> getT180224() {
        return t180224;
    }

    public ArrayList<LateMinuteBean> getT180225() {
        return t180225;
    }

    public ArrayList<AttentionForCheckOutBean> getT180226() {
        return t180226;
    }

    public ArrayList<LeaveEarlyMinuteBean> getT180227() {
        return t180227;
    }

    /**
     * Setters keep the caller's list reference as is, with no copy and no null check; a null set
     * here is written by writeTypedList as the null marker and read back as null.
     */
    public void setAdministrators(ArrayList<CheckInPersonBean> administrators) {
        this.administrators = administrators;
    }

    public void setAllowReplacementCheckInTimes(ArrayList<AllowReplacementCheckInTimesBean> allowReplacementCheckInTimes) {
        this.allowReplacementCheckInTimes = allowReplacementCheckInTimes;
    }

    public void setArrivedEarlyAndLeftEarly(ArrayList<ArrivedEarlyAndLeftEarly> arrivedEarlyAndLeftEarly) {
        this.arrivedEarlyAndLeftEarly = arrivedEarlyAndLeftEarly;
    }

    public void setArrivedLateAndLeftLate(ArrayList<ArrivedLateAndLeftLate> arrivedLateAndLeftLate) {
        this.arrivedLateAndLeftLate = arrivedLateAndLeftLate;
    }

    public void setCheckInRangeID(ArrayList<CheckInRangeBean> checkInRangeID) {
        this.checkInRangeID = checkInRangeID;
    }

    public void setCheckInStaffList(ArrayList<CheckInPersonBean> checkInStaffList) {
        this.checkInStaffList = checkInStaffList;
    }

    public void setCheckInTimeLimit(ArrayList<CheckInTimeLimitBean> checkInTimeLimit) {
        this.checkInTimeLimit = checkInTimeLimit;
    }

    public void setCheckInType(ArrayList<CheckInTypeBean> checkInType) {
        this.checkInType = checkInType;
    }

    public void setCheckInWhitelist(ArrayList<CheckInPersonBean> checkInWhitelist) {
        this.checkInWhitelist = checkInWhitelist;
    }

    public void setCheckOutTimeLimit(ArrayList<CheckOutTimeLimitBean> checkOutTimeLimit) {
        this.checkOutTimeLimit = checkOutTimeLimit;
    }

    public void setDutyDays(ArrayList<DutyDaysBean> dutyDays) {
        this.dutyDays = dutyDays;
    }

    public void setDutyOvertimeBreakDeductionMethod(ArrayList<BreakDeductionBean> dutyOvertimeBreakDeductionMethod) {
        this.dutyOvertimeBreakDeductionMethod = dutyOvertimeBreakDeductionMethod;
    }

    public void setFlexibleAttendance(ArrayList<FlexibleAttendanceBean> flexibleAttendance) {
        this.flexibleAttendance = flexibleAttendance;
    }

    public void setMembers(ArrayList<CheckInPersonBean> members) {
        this.members = members;
    }

    public void setNotDutyOvertimeBreakDeductionMethod(ArrayList<BreakDeductionBean> notDutyOvertimeBreakDeductionMethod) {
        this.notDutyOvertimeBreakDeductionMethod = notDutyOvertimeBreakDeductionMethod;
    }

    public void setOutOfRangeForCheckIn(ArrayList<OutOfRangeCheckInBean> outOfRangeForCheckIn) {
        this.outOfRangeForCheckIn = outOfRangeForCheckIn;
    }

    public void setOvertimeTypeId(ArrayList<OvertimeTypeBean> overtimeTypeId) {
        this.overtimeTypeId = overtimeTypeId;
    }

    public void setReportReceiver(ArrayList<CheckInPersonBean> reportReceiver) {
        this.reportReceiver = reportReceiver;
    }

    public void setRulesType(ArrayList<RulesTypeBean> rulesType) {
        this.rulesType = rulesType;
    }

    public void setSpecialType(ArrayList<SpecialTypeBean> specialType) {
        this.specialType = specialType;
    }

    /**
     * Sets the list read and written under the t180224 slot; the element type is fixed by the
     * generic, so only AttentionForCheckInBean items can be stored.
     */
    public void setT180224(ArrayList<AttentionForCheckInBean> t180224) {
        this.t180224 = t180224;
    }

    public void setT180225(ArrayList<LateMinuteBean> t180225) {
        this.t180225 = t180225;
    }

    public void setT180226(ArrayList<AttentionForCheckOutBean> t180226) {
        this.t180226 = t180226;
    }

    public void setT180227(ArrayList<LeaveEarlyMinuteBean> t180227) {
        this.t180227 = t180227;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel contents hold no file descriptors; none of the
        // nested beans carry any either.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeTypedList writes the list size (or the null marker) and then each element
        // through that element's own writeToParcel. This sequence of 24 calls is the exact order
        // the constructor reads; adding a field means adding it at the same position in both
        // places.
        dest.writeTypedList(rulesType);
        dest.writeTypedList(checkInStaffList);
        dest.writeTypedList(reportReceiver);
        dest.writeTypedList(dutyDays);
        dest.writeTypedList(checkInTimeLimit);
        dest.writeTypedList(checkOutTimeLimit);
        // The four t1802xx lists are written between checkOutTimeLimit and overtimeTypeId,
        // matching their position in the constructor.
        dest.writeTypedList(t180224);
        dest.writeTypedList(t180225);
        dest.writeTypedList(t180226);
        dest.writeTypedList(t180227);
        dest.writeTypedList(overtimeTypeId);
        dest.writeTypedList(dutyOvertimeBreakDeductionMethod);
        dest.writeTypedList(notDutyOvertimeBreakDeductionMethod);
        dest.writeTypedList(specialType);
        dest.writeTypedList(checkInRangeID);
        dest.writeTypedList(checkInWhitelist);
        dest.writeTypedList(outOfRangeForCheckIn);
        dest.writeTypedList(allowReplacementCheckInTimes);
        dest.writeTypedList(administrators);
        dest.writeTypedList(members);
        dest.writeTypedList(checkInType);
        dest.writeTypedList(flexibleAttendance);
        // The last two writes mirror the last two reads; anything appended after them also has to
        // be appended at the end of the constructor.
        dest.writeTypedList(arrivedEarlyAndLeftEarly);
        dest.writeTypedList(arrivedLateAndLeftLate);
    }

    /**
     * Three nullable Strings parceled in declaration order; several of the nested beans below use
     * this same three-String layout but are separate types with separate CREATORs.
     */
    public static class RulesTypeBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * The read order dictvalue, interValue, memo matches the writeString order in
         * writeToParcel; readString returns null where writeString was given null.
         */
        protected RulesTypeBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Used by the outer constructor to rebuild the rulesType list.
         */
        public static final Creator<RulesTypeBean> CREATOR = new Creator<RulesTypeBean>() {
            @Override
            public RulesTypeBean createFromParcel(Parcel in) {
                return new RulesTypeBean(in);
            }

            @Override
            public RulesTypeBean[] newArray(int size) {
                return new RulesTypeBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the three strings in the order the constructor reads them; changing one side
            // without the other exchanges field values on the way back.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Holds a user code and a user name, two Strings, and backs every person list in the outer
     * bean.
     */
    public static class CheckInPersonBean implements Parcelable {
        private String usercode;
        private String username;

        /**
         * usercode is read before username, matching writeToParcel; the two are both Strings, so a
         * swap would not fail, it would only exchange the values.
         */
        protected CheckInPersonBean(Parcel in) {
            usercode = in.readString();
            username = in.readString();
        }

        /**
         * Shared by the five person lists in the outer constructor; each call reads a separate
         * count and set of items from the stream.
         */
        public static final Creator<CheckInPersonBean> CREATOR = new Creator<CheckInPersonBean>() {
            @Override
            public CheckInPersonBean createFromParcel(Parcel in) {
                return new CheckInPersonBean(in);
            }

            @Override
            public CheckInPersonBean[] newArray(int size) {
                return new CheckInPersonBean[size];
            }
        };

        public String getUsercode() {
            return usercode;
        }

        public String getUsername() {
            return username;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two strings per person; the outer list writes one such pair per element after the
            // list's count.
            dest.writeString(usercode);
            dest.writeString(username);
        }
    }

    /**
     * Same three-String parcel layout as RulesTypeBean; it is the element of dutyDays only.
     */
    public static class DutyDaysBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Reads dictvalue, interValue, memo in the order writeToParcel writes them.
         */
        protected DutyDaysBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Rebuilds the items of the dutyDays list in the outer constructor.
         */
        public static final Creator<DutyDaysBean> CREATOR = new Creator<DutyDaysBean>() {
            @Override
            public DutyDaysBean createFromParcel(Parcel in) {
                return new DutyDaysBean(in);
            }

            @Override
            public DutyDaysBean[] newArray(int size) {
                return new DutyDaysBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order mirrors the constructor; the outer list relies on each item taking
            // exactly three strings.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element of checkInTimeLimit; the layout matches RulesTypeBean's.
     */
    public static class CheckInTimeLimitBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Same read order as its writeToParcel: dictvalue, then interValue, then memo.
         */
        protected CheckInTimeLimitBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the checkInTimeLimit read in the outer constructor.
         */
        public static final Creator<CheckInTimeLimitBean> CREATOR = new Creator<CheckInTimeLimitBean>() {
            @Override
            public CheckInTimeLimitBean createFromParcel(Parcel in) {
                return new CheckInTimeLimitBean(in);
            }

            @Override
            public CheckInTimeLimitBean[] newArray(int size) {
                return new CheckInTimeLimitBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings per item, in the order the constructor reads them back.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element of checkOutTimeLimit, laid out like the other dictionary-style beans.
     */
    public static class CheckOutTimeLimitBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Reads the three strings in the order they are written below.
         */
        protected CheckOutTimeLimitBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the checkOutTimeLimit read in the outer constructor.
         */
        public static final Creator<CheckOutTimeLimitBean> CREATOR = new Creator<CheckOutTimeLimitBean>() {
            @Override
            public CheckOutTimeLimitBean createFromParcel(Parcel in) {
                return new CheckOutTimeLimitBean(in);
            }

            @Override
            public CheckOutTimeLimitBean[] newArray(int size) {
                return new CheckOutTimeLimitBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three writes per item, in the same order as the three reads.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Element of the t180224 list; unlike the dictionary-style beans it stores two ints and a
     * String.
     */
    public static class AttentionForCheckInBean implements Parcelable {
        private int attentionForCheckInId;
        private int attentionForCheckInValue;
        private String memo;

        /**
         * The ints are read with readInt, so they are always present and never null; a value
         * written as 0 and a value never set (Java's default 0) look the same after a round trip.
         */
        protected AttentionForCheckInBean(Parcel in) {
            attentionForCheckInId = in.readInt();
            attentionForCheckInValue = in.readInt();
            memo = in.readString();
        }

        /**
         * Rebuilds items of t180224 in the outer constructor.
         */
        public static final Creator<AttentionForCheckInBean> CREATOR = new Creator<AttentionForCheckInBean>() {
            @Override
            public AttentionForCheckInBean createFromParcel(Parcel in) {
                return new AttentionForCheckInBean(in);
            }

            @Override
            public AttentionForCheckInBean[] newArray(int size) {
                return new AttentionForCheckInBean[size];
            }
        };

        public int getAttentionForCheckInId() {
            return attentionForCheckInId;
        }

        public int getAttentionForCheckInValue() {
            return attentionForCheckInValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setAttentionForCheckInId(int attentionForCheckInId) {
            this.attentionForCheckInId = attentionForCheckInId;
        }

        public void setAttentionForCheckInValue(int attentionForCheckInValue) {
            this.attentionForCheckInValue = attentionForCheckInValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the id, then the value, then the memo; the constructor reads them in that
            // order, and the two ints are the same type, so swapping them would exchange id and
            // value without any error.
            dest.writeInt(attentionForCheckInId);
            dest.writeInt(attentionForCheckInValue);
            dest.writeString(memo);
        }
    }

    /**
     * Element of the t180225 list: two ints and a String, with the same parcel layout as
     * AttentionForCheckInBean.
     */
    public static class LateMinuteBean implements Parcelable {
        private int lateMinuteId;
        private int lateMinuteValue;
        private String memo;

        /**
         * Reads id, value, then memo, matching writeToParcel.
         */
        protected LateMinuteBean(Parcel in) {
            lateMinuteId = in.readInt();
            lateMinuteValue = in.readInt();
            memo = in.readString();
        }

        /**
         * Paired with the t180225 read in the outer constructor.
         */
        public static final Creator<LateMinuteBean> CREATOR = new Creator<LateMinuteBean>() {
            @Override
            public LateMinuteBean createFromParcel(Parcel in) {
                return new LateMinuteBean(in);
            }

            @Override
            public LateMinuteBean[] newArray(int size) {
                return new LateMinuteBean[size];
            }
        };

        public int getLateMinuteId() {
            return lateMinuteId;
        }

        public int getLateMinuteValue() {
            return lateMinuteValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setLateMinuteId(int lateMinuteId) {
            this.lateMinuteId = lateMinuteId;
        }

        public void setLateMinuteValue(int lateMinuteValue) {
            this.lateMinuteValue = lateMinuteValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Id first, value second, memo last, in the order the constructor reads them.
            dest.writeInt(lateMinuteId);
            dest.writeInt(lateMinuteValue);
            dest.writeString(memo);
        }
    }

    /**
     * Element of the t180226 list: int id, int value and a String memo.
     */
    public static class AttentionForCheckOutBean implements Parcelable {
        private int attentionForCheckOutId;
        private int attentionForCheckOutValue;
        private String memo;

        /**
         * The int fields come back as plain ints, so they have no null state; memo may be null.
         */
        protected AttentionForCheckOutBean(Parcel in) {
            attentionForCheckOutId = in.readInt();
            attentionForCheckOutValue = in.readInt();
            memo = in.readString();
        }

        /**
         * Paired with the t180226 read in the outer constructor.
         */
        public static final Creator<AttentionForCheckOutBean> CREATOR = new Creator<AttentionForCheckOutBean>() {
            @Override
            public AttentionForCheckOutBean createFromParcel(Parcel in) {
                return new AttentionForCheckOutBean(in);
            }

            @Override
            public AttentionForCheckOutBean[] newArray(int size) {
                return new AttentionForCheckOutBean[size];
            }
        };

        public int getAttentionForCheckOutId() {
            return attentionForCheckOutId;
        }

        public int getAttentionForCheckOutValue() {
            return attentionForCheckOutValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setAttentionForCheckOutId(int attentionForCheckOutId) {
            this.attentionForCheckOutId = attentionForCheckOutId;
        }

        public void setAttentionForCheckOutValue(int attentionForCheckOutValue) {
            this.attentionForCheckOutValue = attentionForCheckOutValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order id, value, memo, as the constructor expects.
            dest.writeInt(attentionForCheckOutId);
            dest.writeInt(attentionForCheckOutValue);
            dest.writeString(memo);
        }
    }

    /**
     * Element of the t180227 list, with the same int/int/String layout as the three beans above.
     */
    public static class LeaveEarlyMinuteBean implements Parcelable {
        private int leaveEarlyMinuteId;
        private int leaveEarlyMinuteValue;
        private String memo;

        /**
         * Reads id, value, memo in the order writeToParcel writes them.
         */
        protected LeaveEarlyMinuteBean(Parcel in) {
            leaveEarlyMinuteId = in.readInt();
            leaveEarlyMinuteValue = in.readInt();
            memo = in.readString();
        }

        /**
         * Paired with the t180227 read in the outer constructor.
         */
        public static final Creator<LeaveEarlyMinuteBean> CREATOR = new Creator<LeaveEarlyMinuteBean>() {
            @Override
            public LeaveEarlyMinuteBean createFromParcel(Parcel in) {
                return new LeaveEarlyMinuteBean(in);
            }

            @Override
            public LeaveEarlyMinuteBean[] newArray(int size) {
                return new LeaveEarlyMinuteBean[size];
            }
        };

        public int getLeaveEarlyMinuteId() {
            return leaveEarlyMinuteId;
        }

        public int getLeaveEarlyMinuteValue() {
            return leaveEarlyMinuteValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setLeaveEarlyMinuteId(int leaveEarlyMinuteId) {
            this.leaveEarlyMinuteId = leaveEarlyMinuteId;
        }

        public void setLeaveEarlyMinuteValue(int leaveEarlyMinuteValue) {
            this.leaveEarlyMinuteValue = leaveEarlyMinuteValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Id, value, then memo; each item takes two ints and one string in the stream.
            dest.writeInt(leaveEarlyMinuteId);
            dest.writeInt(leaveEarlyMinuteValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element of overtimeTypeId; besides the usual accessors it adds getId, which
     * gives interValue as an int.
     */
    public static class OvertimeTypeBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Reads dictvalue, interValue, memo; getId works on whatever interValue is restored here.
         */
        protected OvertimeTypeBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the overtimeTypeId read in the outer constructor.
         */
        public static final Creator<OvertimeTypeBean> CREATOR = new Creator<OvertimeTypeBean>() {
            @Override
            public OvertimeTypeBean createFromParcel(Parcel in) {
                return new OvertimeTypeBean(in);
            }

            @Override
            public OvertimeTypeBean[] newArray(int size) {
                return new OvertimeTypeBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        /**
         * The type id, which the server sends as interValue; 0 when it is missing or not a number.
         */
        public int getId() {
            // interValue is parsed on every call and nothing is cached; for example "12" gives 12
            // and "-3" gives -3, while " 12" (with a space) or "99999999999" (beyond int range)
            // throw and give 0.
            try {
                return Integer.parseInt(interValue);
            } catch (Exception e) {
                return 0;
            }
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // interValue goes out as the raw String, not the parsed int, so getId gives the same
            // result after a round trip.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element used by both the duty and the non-duty break-deduction lists in the
     * outer bean.
     */
    public static class BreakDeductionBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Reads the three strings in the same order writeToParcel writes them.
         */
        protected BreakDeductionBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Used twice in a row by the outer constructor, once per break-deduction list.
         */
        public static final Creator<BreakDeductionBean> CREATOR = new Creator<BreakDeductionBean>() {
            @Override
            public BreakDeductionBean createFromParcel(Parcel in) {
                return new BreakDeductionBean(in);
            }

            @Override
            public BreakDeductionBean[] newArray(int size) {
                return new BreakDeductionBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings per item, matching the constructor's read order.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element of specialType, laid out like RulesTypeBean.
     */
    public static class SpecialTypeBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * dictvalue, interValue, memo, read in the order they are written.
         */
        protected SpecialTypeBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the specialType read in the outer constructor.
         */
        public static final Creator<SpecialTypeBean> CREATOR = new Creator<SpecialTypeBean>() {
            @Override
            public SpecialTypeBean createFromParcel(Parcel in) {
                return new SpecialTypeBean(in);
            }

            @Override
            public SpecialTypeBean[] newArray(int size) {
                return new SpecialTypeBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order matches the three reads in the constructor.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Two-int element of checkInRangeID, with no memo; its fields start with a capital letter and
     * are reached only through the getters and setters below.
     */
    public static class CheckInRangeBean implements Parcelable {
        private int CheckInRangeId;
        private int CheckInRangeMetre;

        /**
         * Reads the id and then the metre value, as writeToParcel writes them; both are ints, so
         * swapping them would exchange the values silently.
         */
        protected CheckInRangeBean(Parcel in) {
            CheckInRangeId = in.readInt();
            CheckInRangeMetre = in.readInt();
        }

        /**
         * Paired with the checkInRangeID read in the outer constructor.
         */
        public static final Creator<CheckInRangeBean> CREATOR = new Creator<CheckInRangeBean>() {
            @Override
            public CheckInRangeBean createFromParcel(Parcel in) {
                return new CheckInRangeBean(in);
            }

            @Override
            public CheckInRangeBean[] newArray(int size) {
                return new CheckInRangeBean[size];
            }
        };

        public int getCheckInRangeId() {
            return CheckInRangeId;
        }

        public int getCheckInRangeMetre() {
            return CheckInRangeMetre;
        }

        public void setCheckInRangeId(int CheckInRangeId) {
            this.CheckInRangeId = CheckInRangeId;
        }

        public void setCheckInRangeMetre(int CheckInRangeMetre) {
            this.CheckInRangeMetre = CheckInRangeMetre;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Exactly two ints per item; the outer list's count times two ints is all this list
            // takes in the stream.
            dest.writeInt(CheckInRangeId);
            dest.writeInt(CheckInRangeMetre);
        }
    }

    /**
     * Three-String element of outOfRangeForCheckIn, laid out like the other dictionary-style
     * beans.
     */
    public static class OutOfRangeCheckInBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Reads dictvalue, interValue, memo in write order.
         */
        protected OutOfRangeCheckInBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the outOfRangeForCheckIn read in the outer constructor.
         */
        public static final Creator<OutOfRangeCheckInBean> CREATOR = new Creator<OutOfRangeCheckInBean>() {
            @Override
            public OutOfRangeCheckInBean createFromParcel(Parcel in) {
                return new OutOfRangeCheckInBean(in);
            }

            @Override
            public OutOfRangeCheckInBean[] newArray(int size) {
                return new OutOfRangeCheckInBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings per item, matching the constructor's read order.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element of allowReplacementCheckInTimes; interValue is kept as a String and
     * this class does no parsing of it.
     */
    public static class AllowReplacementCheckInTimesBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Reads the three strings in the order writeToParcel writes them.
         */
        protected AllowReplacementCheckInTimesBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the allowReplacementCheckInTimes read in the outer constructor.
         */
        public static final Creator<AllowReplacementCheckInTimesBean> CREATOR = new Creator<AllowReplacementCheckInTimesBean>() {
            @Override
            public AllowReplacementCheckInTimesBean createFromParcel(Parcel in) {
                return new AllowReplacementCheckInTimesBean(in);
            }

            @Override
            public AllowReplacementCheckInTimesBean[] newArray(int size) {
                return new AllowReplacementCheckInTimesBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order dictvalue, interValue, memo, as the constructor expects.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element of checkInType, with the same layout as RulesTypeBean.
     */
    public static class CheckInTypeBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Reads dictvalue, interValue, memo in write order.
         */
        protected CheckInTypeBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the checkInType read in the outer constructor.
         */
        public static final Creator<CheckInTypeBean> CREATOR = new Creator<CheckInTypeBean>() {
            @Override
            public CheckInTypeBean createFromParcel(Parcel in) {
                return new CheckInTypeBean(in);
            }

            @Override
            public CheckInTypeBean[] newArray(int size) {
                return new CheckInTypeBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings per item, matching the reads above.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element of flexibleAttendance.
     */
    public static class FlexibleAttendanceBean implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Same read order as writeToParcel.
         */
        protected FlexibleAttendanceBean(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the flexibleAttendance read in the outer constructor.
         */
        public static final Creator<FlexibleAttendanceBean> CREATOR = new Creator<FlexibleAttendanceBean>() {
            @Override
            public FlexibleAttendanceBean createFromParcel(Parcel in) {
                return new FlexibleAttendanceBean(in);
            }

            @Override
            public FlexibleAttendanceBean[] newArray(int size) {
                return new FlexibleAttendanceBean[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the three strings in the order the constructor reads them.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element of arrivedEarlyAndLeftEarly; unlike most siblings its class name has no
     * Bean suffix, but it parcels the same way.
     */
    public static class ArrivedEarlyAndLeftEarly implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Reads dictvalue, interValue, memo in write order.
         */
        protected ArrivedEarlyAndLeftEarly(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the second-to-last read in the outer constructor.
         */
        public static final Creator<ArrivedEarlyAndLeftEarly> CREATOR = new Creator<ArrivedEarlyAndLeftEarly>() {
            @Override
            public ArrivedEarlyAndLeftEarly createFromParcel(Parcel in) {
                return new ArrivedEarlyAndLeftEarly(in);
            }

            @Override
            public ArrivedEarlyAndLeftEarly[] newArray(int size) {
                return new ArrivedEarlyAndLeftEarly[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings per item, mirroring the constructor.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

    /**
     * Three-String element of arrivedLateAndLeftLate, the last list in the outer parcel layout.
     */
    public static class ArrivedLateAndLeftLate implements Parcelable {
        private String dictvalue;
        private String interValue;
        private String memo;

        /**
         * Reads the three strings in the order they are written.
         */
        protected ArrivedLateAndLeftLate(Parcel in) {
            dictvalue = in.readString();
            interValue = in.readString();
            memo = in.readString();
        }

        /**
         * Paired with the final read in the outer constructor; anything appended to the outer
         * layout comes after this list.
         */
        public static final Creator<ArrivedLateAndLeftLate> CREATOR = new Creator<ArrivedLateAndLeftLate>() {
            @Override
            public ArrivedLateAndLeftLate createFromParcel(Parcel in) {
                return new ArrivedLateAndLeftLate(in);
            }

            @Override
            public ArrivedLateAndLeftLate[] newArray(int size) {
                return new ArrivedLateAndLeftLate[size];
            }
        };

        public String getDictvalue() {
            return dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the three strings in read order; this is the last data the outer bean puts
            // into the parcel.
            dest.writeString(dictvalue);
            dest.writeString(interValue);
            dest.writeString(memo);
        }
    }

}
