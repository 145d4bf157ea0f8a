/*
 * Holds a month of attendance statistics as thirty-two int fields, each with a plain getter and
 * setter and no logic between them. Nothing in the class derives one value from another. Counts,
 * minute totals and the PunchMakeUp value are stored exactly as set, so any totals or consistency
 * among them must come from whoever fills the bean.
 */
package com.yc.onbus.erp.bean.clockInBean;

/**
 * 本月统计
 * */
public class StatisticMonthBean {

    /**
     * Every field is a primitive int, so it can never hold null, and a counter that was never set
     * reads as 0, indistinguishable from a real zero. The names begin with a capital letter, and
     * the setters reuse them as parameter names.
     */
    private int AbnormalLocationNum;
    private int AbnormalNum;
    private int AnnualLeaveNum;
    private int CompassionateLeaveNum;
    private int CompensatoryLeaveNum;
    /**
     * CompensatoryNum is a separate field from CompensatoryLeaveNum; setting one leaves the other
     * unchanged.
     */
    private int CompensatoryNum;
    private int EvectionNum;
    private int FieldPersonnelNum;
    private int FullAttendanceNum;
    private int FuneralLeaveNum;
    /**
     * GOoutNum keeps the same capitalization in its accessors as getGOoutNum in
     * StatisticDailyBean.
     */
    private int GOoutNum;
    /**
     * Six prefixes have both a Minute and a Num field: HolidayOvertime, Late, LeaveEarly, Miner,
     * RestOvertime and WorkingOvertime. Each pair is set independently, so nothing stops a nonzero
     * minute total from sitting beside a zero count.
     */
    private int HolidayOvertimeMinute;
    private int HolidayOvertimeNum;
    private int IndustrialInjuryLeaveNum;
    private int LateMinute;
    private int LateNum;
    private int LeaveEarlyMinute;
    private int LeaveEarlyNum;
    /**
     * The eleven fields ending in LeaveNum are never summed here. A caller wanting a total leave
     * figure must add all eleven itself; for example, 2 annual plus 1 sick gives 3.
     */
    private int MarriageLeaveNum;
    private int MaternityLeaveNum;
    private int MinerMinute;
    private int MinerNum;
    private int MissCheckNum;
    private int NursingLeaveNum;
    private int OtherLeaveNum;
    private int PaternityLeaveNum;
    /**
     * PunchMakeUp is the only field with neither a Num nor a Minute suffix, and its accessors keep
     * the bare name.
     */
    private int PunchMakeUp;
    private int RestOvertimeMinute;
    private int RestOvertimeNum;
    private int SickLeaveNum;
    private int WorkingOvertimeMinute;
    private int WorkingOvertimeNum;

    public int getAbnormalLocationNum() {
        return AbnormalLocationNum;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes each setter
     * assign the field. Without it, the parameter would be assigned to itself and the field would
     * stay unchanged.
     */
    public void setAbnormalLocationNum(int AbnormalLocationNum) {
        this.AbnormalLocationNum = AbnormalLocationNum;
    }

    public int getAbnormalNum() {
        return AbnormalNum;
    }

    public void setAbnormalNum(int AbnormalNum) {
        this.AbnormalNum = AbnormalNum;
    }

    public int getAnnualLeaveNum() {
        return AnnualLeaveNum;
    }

    public void setAnnualLeaveNum(int AnnualLeaveNum) {
        this.AnnualLeaveNum = AnnualLeaveNum;
    }

    public int getCompassionateLeaveNum() {
        return CompassionateLeaveNum;
    }

    public void setCompassionateLeaveNum(int CompassionateLeaveNum) {
        this.CompassionateLeaveNum = CompassionateLeaveNum;
    }

    public int getCompensatoryLeaveNum() {
        return CompensatoryLeaveNum;
    }

    public void setCompensatoryLeaveNum(int CompensatoryLeaveNum) {
        this.CompensatoryLeaveNum = CompensatoryLeaveNum;
    }

    public int getCompensatoryNum() {
        return CompensatoryNum;
    }

    public void setCompensatoryNum(int CompensatoryNum) {
        this.CompensatoryNum = CompensatoryNum;
    }

    public int getEvectionNum() {
        return EvectionNum;
    }

    public void setEvectionNum(int EvectionNum) {
        this.EvectionNum = EvectionNum;
    }

    public int getFieldPersonnelNum() {
        return FieldPersonnelNum;
    }

    public void setFieldPersonnelNum(int FieldPersonnelNum) {
        this.FieldPersonnelNum = FieldPersonnelNum;
    }

    public int getFullAttendanceNum() {
        return FullAttendanceNum;
    }

    public void setFullAttendanceNum(int FullAttendanceNum) {
        this.FullAttendanceNum = FullAttendanceNum;
    }

    public int getFuneralLeaveNum() {
        return FuneralLeaveNum;
    }

    public void setFuneralLeaveNum(int FuneralLeaveNum) {
        this.FuneralLeaveNum = FuneralLeaveNum;
    }

    public int getGOoutNum() {
        return GOoutNum;
    }

    public void setGOoutNum(int GOoutNum) {
        this.GOoutNum = GOoutNum;
    }

    public int getHolidayOvertimeMinute() {
        return HolidayOvertimeMinute;
    }

    public void setHolidayOvertimeMinute(int HolidayOvertimeMinute) {
        this.HolidayOvertimeMinute = HolidayOvertimeMinute;
    }

    public int getHolidayOvertimeNum() {
        return HolidayOvertimeNum;
    }

    public void setHolidayOvertimeNum(int HolidayOvertimeNum) {
        this.HolidayOvertimeNum = HolidayOvertimeNum;
    }

    public int getIndustrialInjuryLeaveNum() {
        return IndustrialInjuryLeaveNum;
    }

    public void setIndustrialInjuryLeaveNum(int IndustrialInjuryLeaveNum) {
        this.IndustrialInjuryLeaveNum = IndustrialInjuryLeaveNum;
    }

    public int getLateMinute() {
        return LateMinute;
    }

    /**
     * Because LateMinute and LateNum are stored separately, any average must be computed by the
     * caller; for example, 30 minutes over 3 late days gives 10. That division fails when LateNum
     * is 0.
     */
    public void setLateMinute(int LateMinute) {
        this.LateMinute = LateMinute;
    }

    public int getLateNum() {
        return LateNum;
    }

    public void setLateNum(int LateNum) {
        this.LateNum = LateNum;
    }

    public int getLeaveEarlyMinute() {
        return LeaveEarlyMinute;
    }

    public void setLeaveEarlyMinute(int LeaveEarlyMinute) {
        this.LeaveEarlyMinute = LeaveEarlyMinute;
    }

    public int getLeaveEarlyNum() {
        return LeaveEarlyNum;
    }

    public void setLeaveEarlyNum(int LeaveEarlyNum) {
        this.LeaveEarlyNum = LeaveEarlyNum;
    }

    public int getMarriageLeaveNum() {
        return MarriageLeaveNum;
    }

    public void setMarriageLeaveNum(int MarriageLeaveNum) {
        this.MarriageLeaveNum = MarriageLeaveNum;
    }

    public int getMaternityLeaveNum() {
        return MaternityLeaveNum;
    }

    public void setMaternityLeaveNum(int MaternityLeaveNum) {
        this.MaternityLeaveNum = MaternityLeaveNum;
    }

    public int getMinerMinute() {
        return MinerMinute;
    }

    public void setMinerMinute(int MinerMinute) {
        this.MinerMinute = MinerMinute;
    }

    public int getMinerNum() {
        return MinerNum;
    }

    public void setMinerNum(int MinerNum) {
        this.MinerNum = MinerNum;
    }

    public int getMissCheckNum() {
        return MissCheckNum;
    }

    public void setMissCheckNum(int MissCheckNum) {
        this.MissCheckNum = MissCheckNum;
    }

    public int getNursingLeaveNum() {
        return NursingLeaveNum;
    }

    public void setNursingLeaveNum(int NursingLeaveNum) {
        this.NursingLeaveNum = NursingLeaveNum;
    }

    public int getOtherLeaveNum() {
        return OtherLeaveNum;
    }

    public void setOtherLeaveNum(int OtherLeaveNum) {
        this.OtherLeaveNum = OtherLeaveNum;
    }

    public int getPaternityLeaveNum() {
        return PaternityLeaveNum;
    }

    public void setPaternityLeaveNum(int PaternityLeaveNum) {
        this.PaternityLeaveNum = PaternityLeaveNum;
    }

    public int getPunchMakeUp() {
        return PunchMakeUp;
    }

    public void setPunchMakeUp(int PunchMakeUp) {
        this.PunchMakeUp = PunchMakeUp;
    }

    public int getRestOvertimeMinute() {
        return RestOvertimeMinute;
    }

    public void setRestOvertimeMinute(int RestOvertimeMinute) {
        this.RestOvertimeMinute = RestOvertimeMinute;
    }

    public int getRestOvertimeNum() {
        return RestOvertimeNum;
    }

    public void setRestOvertimeNum(int RestOvertimeNum) {
        this.RestOvertimeNum = RestOvertimeNum;
    }

    public int getSickLeaveNum() {
        return SickLeaveNum;
    }

    public void setSickLeaveNum(int SickLeaveNum) {
        this.SickLeaveNum = SickLeaveNum;
    }

    public int getWorkingOvertimeMinute() {
        return WorkingOvertimeMinute;
    }

    public void setWorkingOvertimeMinute(int WorkingOvertimeMinute) {
        this.WorkingOvertimeMinute = WorkingOvertimeMinute;
    }

    public int getWorkingOvertimeNum() {
        return WorkingOvertimeNum;
    }

    /**
     * Like every setter here, this accepts any int, negatives included, with no range check.
     */
    public void setWorkingOvertimeNum(int WorkingOvertimeNum) {
        this.WorkingOvertimeNum = WorkingOvertimeNum;
    }
}
