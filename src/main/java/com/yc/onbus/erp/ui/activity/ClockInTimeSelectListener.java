package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;

import java.util.Date;

class ClockInTimeSelectListener implements OnTimeSelectListener {

    final ClockInTimePickerListener holder;
    final int position;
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
        String text = holder.activity.formatTime(date);
        if (!TextUtils.isEmpty(text)) {
            if (text.startsWith("00:")
                    || text.startsWith("01:")
                    || text.startsWith("02:")) {
                text = "次日" + text;
            }

            boolean overlap = false;
            if (position > 0) {
                ClockInTimeIntervalBean preInterval = holder.activity.intervals.get(position - 1);
                String preEndTime = preInterval.getEndWorkingTime();
                if (!TextUtils.isEmpty(preEndTime)) {
                    if (!text.contains("次日") && preEndTime.contains("次日")) {
                        overlap = true;
                        holder.activity.showMessage2("上班时间应晚于上段下班时间");
                    } else if (text.contains("次日") && !preEndTime.contains("次日")) {
                        // 下班时间当日，上班次日
                    } else {
                        String time = text.replace("次日", "");
                        preEndTime = preEndTime.replace("次日", "");
                        if (time.contains(":") && preEndTime.contains(":")) {
                            String[] parts = time.split(":");
                            String[] preParts = preEndTime.split(":");
                            if (parts != null && parts.length > 1 && preParts != null && preParts.length > 1) {
                                String part1 = parts[0];
                                String part2 = parts[1];
                                String preEndTime1 = preParts[0];
                                String preEndTime2 = preParts[1];
                                if (!TextUtils.isEmpty(part1) && !TextUtils.isEmpty(part2)
                                        && !TextUtils.isEmpty(preEndTime1) && !TextUtils.isEmpty(preEndTime2)) {
                                    int c1 = 0;
                                    int c2 = 0;
                                    int preEnd1 = 0;
                                    int preEnd2 = 0;
                                    boolean parsed = true;
                                    try {
                                        c1 = Integer.valueOf(part1);
                                        c2 = Integer.valueOf(part2);
                                        preEnd1 = Integer.valueOf(preEndTime1);
                                        preEnd2 = Integer.valueOf(preEndTime2);
                                    } catch (Exception ex) {
                                        parsed = false;
                                        ex.printStackTrace();
                                    }

                                    if (parsed) {
                                        if (c1 < preEnd1) {
                                            overlap = true;
                                            holder.activity.showMessage2("上班时间应晚于上段下班时间");
                                        } else if (c1 == preEnd1) {
                                            if (c2 <= preEnd2) {
                                                overlap = true;
                                                holder.activity.showMessage2("上班时间应晚于上段下班时间");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (!overlap && !TextUtils.isEmpty(endTime)) {
                if (text.contains("次日") && !endTime.contains("次日")) {
                    overlap = true;
                    holder.activity.showMessage2("下班时间应晚于上班时间");
                } else if (!text.contains("次日") && endTime.contains("次日")) {
                    // 上班当日，下班次日
                } else {
                    String time = text.replace("次日", "");
                    String endTime2 = this.endTime.replace("次日", "");
                    if (time.contains(":") && endTime2.contains(":")) {
                        String[] parts = time.split(":");
                        String[] endParts = endTime2.split(":");
                        if (parts != null && parts.length > 1 && endParts != null && endParts.length > 1) {
                            String part1 = parts[0];
                            String part2 = parts[1];
                            String endTime1 = endParts[0];
                            String endTime1_2 = endParts[1];
                            if (!TextUtils.isEmpty(part1) && !TextUtils.isEmpty(part2)
                                    && !TextUtils.isEmpty(endTime1) && !TextUtils.isEmpty(endTime1_2)) {
                                int c1 = 0;
                                int c2 = 0;
                                int nextDayEndTime = 0;
                                int nextDayEndTime2 = 0;
                                boolean parsed = true;
                                try {
                                    c1 = Integer.valueOf(part1);
                                    c2 = Integer.valueOf(part2);
                                    nextDayEndTime = Integer.valueOf(endTime1);
                                    nextDayEndTime2 = Integer.valueOf(endTime1_2);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    parsed = false;
                                }

                                if (parsed) {
                                    if (c1 > nextDayEndTime) {
                                        overlap = true;
                                        holder.activity.showMessage2("下班时间应晚于上班时间");
                                    } else if (c1 == nextDayEndTime) {
                                        if (c2 >= nextDayEndTime2) {
                                            overlap = true;
                                            holder.activity.showMessage2("下班时间应晚于上班时间");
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
            interval.setStartWorkingTime(text);
            holder.activity.intervals.set(position, interval);
            holder.activity.timesAdapter.setIntervals(holder.activity.intervals);
        }
    }
}
