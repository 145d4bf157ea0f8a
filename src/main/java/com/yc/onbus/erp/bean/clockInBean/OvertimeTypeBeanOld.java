/*
 * Describes one overtime type: a name, an int type, content text, a start time, and for both
 * working and non-working days an allowance flag with longest and shortest time strings. It is a
 * plain holder with getters and setters only. It is neither Parcelable nor Serializable and
 * defines no equals or hashCode.
 */
package com.yc.onbus.erp.bean.clockInBean;

public class OvertimeTypeBeanOld {

    private String name;
    private int type;
    private String content;
    /**
     * The working-day flag and its two limit strings are independent fields; nothing here clears
     * the limits when the flag is false.
     */
    private boolean allowOnWorkingDays;
    /**
     * Limits are kept as strings with no parsing or range check, so a longest value below the
     * shortest is stored as given.
     */
    private String longestTimeOnWorkingDays;
    private String shortestTimeOnWorkingDays;
    /**
     * Same shape as the working-day group; both flags default to false until set.
     */
    private boolean allowOnNonWorkingDays;
    private String longestTimeOnNonWorkingDays;
    private String shortestTimeOnNonWorkingDays;
    private String startTime;

    public String getContent() {
        return content;
    }

    public String getLongestTimeOnNonWorkingDays() {
        return longestTimeOnNonWorkingDays;
    }

    public String getLongestTimeOnWorkingDays() {
        return longestTimeOnWorkingDays;
    }

    public String getName() {
        return name;
    }

    public String getShortestTimeOnNonWorkingDays() {
        return shortestTimeOnNonWorkingDays;
    }

    public String getShortestTimeOnWorkingDays() {
        return shortestTimeOnWorkingDays;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public boolean isAllowOnNonWorkingDays() {
        return allowOnNonWorkingDays;
    }

    public boolean isAllowOnWorkingDays() {
        return allowOnWorkingDays;
    }

    public void setAllowOnNonWorkingDays(boolean allowOnNonWorkingDays) {
        this.allowOnNonWorkingDays = allowOnNonWorkingDays;
    }

    public void setAllowOnWorkingDays(boolean allowOnWorkingDays) {
        this.allowOnWorkingDays = allowOnWorkingDays;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLongestTimeOnNonWorkingDays(String longestTimeOnNonWorkingDays) {
        this.longestTimeOnNonWorkingDays = longestTimeOnNonWorkingDays;
    }

    public void setLongestTimeOnWorkingDays(String longestTimeOnWorkingDays) {
        this.longestTimeOnWorkingDays = longestTimeOnWorkingDays;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortestTimeOnNonWorkingDays(String shortestTimeOnNonWorkingDays) {
        this.shortestTimeOnNonWorkingDays = shortestTimeOnNonWorkingDays;
    }

    public void setShortestTimeOnWorkingDays(String shortestTimeOnWorkingDays) {
        this.shortestTimeOnWorkingDays = shortestTimeOnWorkingDays;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
