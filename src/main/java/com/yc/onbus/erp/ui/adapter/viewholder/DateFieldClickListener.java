/*
 * Opens a date picker for a form field, seeding it with the date already shown in the holder's
 * value view or, failing that, the current time. The click handler picks a display format (the
 * field's own, or yyyy-MM-dd for fields whose id contains docdate), reparses the shown text by its
 * length, reformats it, then splits the result into numbers with parseDate and hands them to the
 * holder's showDatePicker.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import java.util.List;

import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateFieldClickListener implements View.OnClickListener {
    private final DateFieldViewHolder holder;
    private final FunctionSettingBean.MasterSlaveBean fieldBean;
    private final String fieldId;

    DateFieldClickListener(DateFieldViewHolder holder, FunctionSettingBean.MasterSlaveBean fieldBean, String fieldId) {
        this.holder = holder;
        this.fieldBean = fieldBean;
        this.fieldId = fieldId;
    }

    @Override
    public void onClick(View v) {
        //点击事件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateFormat;
        String currentTime = holder.valueView.getText().toString();
        // Fallback seed: the current time as yyyy-MM-dd HH:mm:ss, kept when there is no format, no
        // shown text, or parsing fails.
        String defaultValue = sdf.format(new Date(System.currentTimeMillis()));
        dateFormat = fieldBean.getDisplayformat();
        if (fieldId.contains("docdate") && TextUtils.isEmpty(dateFormat)) {
            dateFormat = "yyyy-MM-dd";
        }
        if (!TextUtils.isEmpty(dateFormat) && !TextUtils.isEmpty(currentTime)) {
            SimpleDateFormat sdf2 = new SimpleDateFormat(dateFormat);
            try {
                int length = currentTime.length();
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                // The shown text is cut to the longest known prefix: 19 characters for date and
                // time with seconds, 16 without seconds, 10 for a date only. A 21-character text
                // is cut to its first 19, and text shorter than 10 is parsed whole with the
                // date-only pattern.
                if (length >= 19) {
                    sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    currentTime = currentTime.substring(0, 19);
                } else if (length >= 16 && length < 19) {
                    sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    currentTime = currentTime.substring(0, 16);
                } else if (length >= 10 && length < 16) {
                    sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    currentTime = currentTime.substring(0, 10);
                }

                Date date = sdf1.parse(currentTime);
                if (date != null) {
                    defaultValue = sdf2.format(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(defaultValue)) {
            List<Integer> defalutDate = parseDate(defaultValue);
            holder.showDatePicker(fieldBean, fieldId, defalutDate);
        }
    }

    /**
     * The numbers of a date text, in order: "2024-03-05 14:30" gives [2024, 3, 5, 14, 30],
     * "2024-03-05" gives [2024, 3, 5]. Anything that is not a number separates them.
     */
    static List<Integer> parseDate(String text) {
        List<Integer> parts = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return parts;
        }
        // Splitting on runs of non-digits can give an empty first piece when the text starts with
        // a separator, and that piece is skipped. At most five numbers are kept, so a date with
        // seconds yields year, month, day, hour and minute.
        for (String piece : text.trim().split("[^0-9]+")) {
            if (!piece.isEmpty() && parts.size() < 5) {
                parts.add(Integer.valueOf(piece));
            }
        }
        return parts;
    }
}
