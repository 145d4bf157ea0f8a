/*
 * Checks a clock-in start time picked in a time picker against its neighbouring times and, if it
 * passes, stores it on an interval and refreshes the list. Picked times whose text begins with
 * 00:, 01: or 02: get the 次日 ("next day") prefix. The new start must be strictly later than the
 * previous interval's end time and strictly earlier than this interval's own end time. A failed
 * check shows a warning and changes nothing. A passing value is written into the interval, the
 * interval is put back at its position in the activity's `intervals` list, and the whole list is
 * handed to `timesAdapter`.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;

import java.util.Date;

class ClockInTimeSelectListener implements OnTimeSelectListener {

    final ClockInTimePickerListener holder;
    /**
     * Index of the interval being edited in `holder.activity.intervals`; the previous interval is
     * read at `position - 1`.
     */
    final int position;
    /**
     * End time of this interval as captured when the listener was built; the new start is compared
     * against this copy, not the list entry.
     */
    final String endTime;
    final ClockInTimeIntervalBean interval;

    ClockInTimeSelectListener(ClockInTimePickerListener holder,
                              int pos,
                              String endTime,
                              ClockInTimeIntervalBean interval) {
        this.holder = holder;
        this.position = pos;
        this.endTime = endTime;
        this.interval = interval;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // If the formatted text is empty, nothing is checked or stored.
        String text = holder.activity.formatTime(date);
        if (!TextUtils.isEmpty(text)) {
            // Early-morning hours count as the following day. For example, "01:30" becomes
            // "次日01:30", so a night shift can end after midnight.
            if (text.startsWith("00:")
                    || text.startsWith("01:")
                    || text.startsWith("02:")) {
                text = "次日" + text;
            }

            boolean overlap = false;
            // The first interval has no predecessor, so only the end-time check applies to it.
            if (position > 0) {
                ClockInTimeIntervalBean preInterval = holder.activity.intervals.get(position - 1);
                String preEndTime = preInterval.getEndWorkingTime();
                if (!TextUtils.isEmpty(preEndTime)) {
                    // A same-day start after a previous end on the next day is always rejected. A
                    // next-day start after a same-day previous end is always accepted without
                    // comparing clock values. Otherwise both are on the same day and are compared
                    // numerically.
                    if (!text.contains("次日") && preEndTime.contains("次日")) {
                        overlap = true;
                        holder.activity.showWarning("上班时间应晚于上段下班时间");
                    } else if (text.contains("次日") && !preEndTime.contains("次日")) {
                        // 下班时间当日，上班次日
                    } else {
                        // The 次日 marker is removed so both values split on ":" into hour and
                        // minute.
                        String time = text.replace("次日", "");
                        preEndTime = preEndTime.replace("次日", "");
                        if (time.contains(":") && preEndTime.contains(":")) {
                            String[] parts = time.split(":");
                            String[] preParts = preEndTime.split(":");
                            if (parts != null && parts.length > 1 && preParts != null && preParts.length > 1) {
                                String hourText = parts[0];
                                String minuteText = parts[1];
                                String preEndHourText = preParts[0];
                                String preEndMinuteText = preParts[1];
                                if (!TextUtils.isEmpty(hourText) && !TextUtils.isEmpty(minuteText)
                                        && !TextUtils.isEmpty(preEndHourText) && !TextUtils.isEmpty(preEndMinuteText)) {
                                    int hour = 0;
                                    int minute = 0;
                                    int preEndHour = 0;
                                    int preEndMinute = 0;
                                    boolean parsed = true;
                                    try {
                                        hour = Integer.valueOf(hourText);
                                        minute = Integer.valueOf(minuteText);
                                        preEndHour = Integer.valueOf(preEndHourText);
                                        preEndMinute = Integer.valueOf(preEndMinuteText);
                                    } catch (Exception ex) {
                                        parsed = false;
                                        ex.printStackTrace();
                                    }

                                    // If any part fails to parse, no comparison is made and the
                                    // new time is not flagged.
                                    if (parsed) {
                                        // Equal times also count as overlap. For example, a
                                        // previous end of 18:30 and a picked 18:30 give equal
                                        // hours and 30 <= 30, so the pick is rejected.
                                        if (hour < preEndHour) {
                                            overlap = true;
                                            holder.activity.showWarning("上班时间应晚于上段下班时间");
                                        } else if (hour == preEndHour) {
                                            if (minute <= preEndMinute) {
                                                overlap = true;
                                                holder.activity.showWarning("上班时间应晚于上段下班时间");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Skipped once the previous-interval check has rejected the value, so at most one
            // warning is shown; an empty end time skips this check.
            if (!overlap && !TextUtils.isEmpty(endTime)) {
                // A next-day start with a same-day end is rejected. A same-day start with a
                // next-day end is accepted. For example, 22:00 to 次日02:00 passes.
                if (text.contains("次日") && !endTime.contains("次日")) {
                    overlap = true;
                    holder.activity.showWarning("下班时间应晚于上班时间");
                } else if (!text.contains("次日") && endTime.contains("次日")) {
                    // 上班当日，下班次日
                } else {
                    String time = text.replace("次日", "");
                    String plainEndTime = this.endTime.replace("次日", "");
                    if (time.contains(":") && plainEndTime.contains(":")) {
                        String[] parts = time.split(":");
                        String[] endParts = plainEndTime.split(":");
                        if (parts != null && parts.length > 1 && endParts != null && endParts.length > 1) {
                            String hourText = parts[0];
                            String minuteText = parts[1];
                            String endHourText = endParts[0];
                            String endMinuteText = endParts[1];
                            if (!TextUtils.isEmpty(hourText) && !TextUtils.isEmpty(minuteText)
                                    && !TextUtils.isEmpty(endHourText) && !TextUtils.isEmpty(endMinuteText)) {
                                int hour = 0;
                                int minute = 0;
                                int endHour = 0;
                                int endMinute = 0;
                                boolean parsed = true;
                                try {
                                    hour = Integer.valueOf(hourText);
                                    minute = Integer.valueOf(minuteText);
                                    endHour = Integer.valueOf(endHourText);
                                    endMinute = Integer.valueOf(endMinuteText);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    parsed = false;
                                }

                                if (parsed) {
                                    // Start must be strictly before end. For example, 09:00
                                    // against an end of 09:00 gives equal hours and 0 >= 0, so it
                                    // is rejected.
                                    if (hour > endHour) {
                                        overlap = true;
                                        holder.activity.showWarning("下班时间应晚于上班时间");
                                    } else if (hour == endHour) {
                                        if (minute >= endMinute) {
                                            overlap = true;
                                            holder.activity.showWarning("下班时间应晚于上班时间");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (overlap) {
                return;
            }
            // The interval object is changed in place and then set back at `position` before the
            // adapter receives the updated list.
            interval.setStartWorkingTime(text);
            holder.activity.intervals.set(position, interval);
            holder.activity.timesAdapter.setIntervals(holder.activity.intervals);
        }
    }
}
