/*
 * Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView is not
 * served by the package registry this build uses). Shows one wheel for each field switched on by
 * the builder's type (year, month, day, hour, minute, second), each followed by its label,
 * starting at the builder's date and kept within its range, and hands the chosen date to the
 * OnTimeSelectListener on submit. Fields that are switched off keep the start date's value.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, Options options, OnTimeSelectListener listener, boolean[] type,
                          String[] labels, Calendar date, Calendar start, Calendar end) {
        super(context, options);
        this.listener = listener;
        this.type = type == null || type.length < 6 ? new boolean[]{true, true, true, false, false, false} : type;
        this.labels = labels == null || labels.length < 6 ? new String[]{"年", "月", "日", "时", "分", "秒"} : labels;
        this.start = start;
        this.end = end;
        this.current = Calendar.getInstance();
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
        }
        clamp();
    }

    private void clamp() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    @Override
    protected void buildWheels(LinearLayout row) {
        for (int i = 0; i < 6; i++) {
            wheels[i] = null;
            if (!type[i]) {
                continue;
            }
            NumberPicker wheel = newWheel(min(i), max(i), shown(i));
            final int index = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index, newVal));
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(newLabel(labels[i]));
        }
    }

    private int shown(int i) {
        int v = current.get(FIELDS[i]);
        return i == 1 ? v + 1 : v;
    }

    private int min(int i) {
        switch (i) {
            case 0: return start != null ? start.get(Calendar.YEAR) : 1900;
            case 1: return 1;
            case 2: return 1;
            default: return 0;
        }
    }

    private int max(int i) {
        switch (i) {
            case 0: return end != null ? end.get(Calendar.YEAR) : 2100;
            case 1: return 12;
            case 2: return current.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3: return 23;
            default: return 59;
        }
    }

    private void onWheelChanged(int index, int value) {
        if (index == 1) {
            value -= 1;
        }
        if (index <= 1) {
            // keep the day within the new month
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[index], value);
        }
        clamp();
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            if (i == 2) {
                wheel.setMaxValue(max(2));
            }
            if (wheel.getValue() != shown(i)) {
                wheel.setValue(shown(i));
            }
        }
    }

    /** The date the wheels show now (read from the wheels, so a value set on a wheel counts). */
    public Date getSelectedDate() {
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(current.getTimeInMillis());
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int value = i == 1 ? wheel.getValue() - 1 : wheel.getValue();
            if (i <= 1) {
                int day = result.get(Calendar.DAY_OF_MONTH);
                result.set(Calendar.DAY_OF_MONTH, 1);
                result.set(FIELDS[i], value);
                result.set(Calendar.DAY_OF_MONTH, Math.min(day, result.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else if (i == 2) {
                result.set(FIELDS[i], Math.min(value, result.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                result.set(FIELDS[i], value);
            }
        }
        if (start != null && result.before(start)) {
            return start.getTime();
        }
        if (end != null && result.after(end)) {
            return end.getTime();
        }
        return result.getTime();
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(getSelectedDate(), submitView());
        }
    }
}
