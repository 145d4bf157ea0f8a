/*
 * Opens an hour-and-minute picker for the start or end time of one clock-in period in the
 * activity's interval list. A tap on an adapter row arrives in onClick, which maps the row's label
 * to picker type 0 (start) or 1 (end). onTimePick then seeds the picker from the bean's current
 * value. The chosen time goes to a separate select listener, along with the row position, the bean
 * and the opposite bound of the period.
 */
package com.yc.onbus.erp.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;
import com.yc.onbus.erp.ui.adapter.AddClockInTimesListAdapter;

import java.util.Calendar;

class ClockInTimePickerListener implements AddClockInTimesListAdapter.ListClick {
    final ClockInClassDetailActivity activity;

    ClockInTimePickerListener(ClockInClassDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A period's start ("选择上班时间") or end ("选择下班时间") was tapped.
     */
    @Override
    public void onClick(int position, String text) {
        // Only these two exact labels open a picker. Any other text is ignored.
        if ("选择上班时间".equals(text)) {
            onTimePick(0, position);
        } else if ("选择下班时间".equals(text)) {
            onTimePick(1, position);
        }
    }

    /**
     * Does nothing when intervals is null, when position is past the end of the list, or when type
     * is neither 0 nor 1.
     */
    public void onTimePick(int type, int position) {
        if (this.activity.intervals != null && this.activity.intervals.size() > position) {
            ClockInTimeIntervalBean bean = (ClockInTimeIntervalBean)this.activity.intervals.get(position);
            String startTime = bean.getStartWorkingTime();
            String endTime = bean.getEndWorkingTime();
            if (type == 0) {
                Calendar calendar = Calendar.getInstance();
                int hour = 0;
                int minute = 0;
                // A missing time, or one with no colon, leaves the picker at 00:00.
                if (!TextUtils.isEmpty(startTime) && startTime.contains(":")) {
                    String time = startTime;
                    // strip the "next day" marker before parsing hours and minutes
                    if (startTime.contains("次日")) {
                        time = startTime.replace("次日", "");
                    }
                    // For example, "次日08:30" becomes "08:30" and then parts ["08","30"], giving
                    // hour 8 and minute 30.
                    String[] parts = time.split(":");
                    if (parts != null && parts.length > 1) {
                        hour = Integer.valueOf(parts[0]);
                        minute = Integer.valueOf(parts[1]);
                    }
                }
                // Only hour and minute count here, because the picker's type flags below show only
                // the fourth and fifth columns (hour and minute).
                calendar.set(2013, 0, 23, hour, minute);
                // The start picker gets the period's end time so its listener can weigh the new
                // start against it.
                com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this.activity, new ClockInTimeSelectListener(this, position, endTime, bean));
                builder.isCyclic(true);
                builder.setSubmitText("确定");
                builder.setCancelText("取消");
                builder.setType(new boolean[]{false, false, false, true, true, false});
                builder.setLabel("年", "月", "日", ":", "", "");
                builder.setOutSideCancelable(true);
                builder.setTextColorCenter(Color.DKGRAY);
                builder.setContentTextSize(21);
                builder.setDate(calendar);
                // A null decor view lets the library pick its default parent.
                builder.setDecorView((ViewGroup)null);
                builder.build().show();
            } else if (type == 1) {
                int hour = 0;
                int minute = 0;
                if (!TextUtils.isEmpty(endTime) && endTime.contains(":")) {
                    String time = endTime;
                    // strip the "next day" marker before parsing hours and minutes
                    if (endTime.contains("次日")) {
                        time = endTime.replace("次日", "");
                    }
                    String[] parts = time.split(":");
                    if (parts != null && parts.length > 1) {
                        hour = Integer.valueOf(parts[0]);
                        minute = Integer.valueOf(parts[1]);
                    }
                }
                Calendar calendar = Calendar.getInstance();
                calendar.set(2013, 0, 23, hour, minute);
                // This mirrors the start branch, but the end picker gets the start time and uses
                // the end-time listener.
                com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this.activity, new ClockInEndTimeSelectListener(this, position, startTime, bean));
                builder.isCyclic(true);
                builder.setSubmitText("确定");
                builder.setCancelText("取消");
                builder.setType(new boolean[]{false, false, false, true, true, false});
                builder.setLabel("年", "月", "日", ":", "", "");
                builder.setOutSideCancelable(true);
                builder.setTextColorCenter(Color.DKGRAY);
                builder.setContentTextSize(21);
                builder.setDate(calendar);
                builder.setDecorView((ViewGroup)null);
                builder.build().show();
            }
        }
    }
}
