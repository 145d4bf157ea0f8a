package com.yc.onbus.erp.bean;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar as the monthly statistic screen uses it. from() takes the month as
 * java.util.Calendar counts it (0 = January), while getMonth() gives the month as people count it
 * (1 = January), which is the form the statistic requests and labels use.
 */
public final class CalendarDay {

    private final int year;
    private final int month0;
    private final int day;

    private CalendarDay(int year, int month0, int day) {
        this.year = year;
        this.month0 = month0;
        this.day = day;
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    /**
     * @param month0 month as java.util.Calendar counts it, 0 to 11
     */
    public static CalendarDay from(int year, int month0, int day) {
        return new CalendarDay(year, month0, day);
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    /**
     * The month, 1 to 12.
     */
    public int getMonth() {
        return month0 + 1;
    }

    public int getDay() {
        return day;
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month0, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month0 == other.month0 && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month0) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + getMonth() + "-" + day;
    }
}
