/*
 * Receives the date chosen in the picker dialog and formats it with the field's format, or with
 * yyyy-MM-dd HH:mm:ss when none is given. It writes the text into the holder's value view and
 * reports it to the holder's dialog listener with the field id and the holder's mode.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateSelectListener implements OnTimeSelectListener {
    final DateFieldViewHolder holder;
    private final String format;
    private final String fieldId;

    DateSelectListener(DateFieldViewHolder holder, String format, String fieldId) {
        this.holder = holder;
        this.format = format;
        this.fieldId = fieldId;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // A null selection leaves the field and the listener untouched.
        if (date == null) return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateText = sdf.format(date);
        if (!TextUtils.isEmpty(format)) {
            sdf = new SimpleDateFormat(format);
            dateText = sdf.format(date);
        }
        holder.valueView.setText(dateText);
        if (holder.dialogListener != null) {
            holder.dialogListener.onItemSelected(fieldId, dateText, holder.mode, true);
        }
    }
}
