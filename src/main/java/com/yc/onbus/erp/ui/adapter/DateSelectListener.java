/*
 * Handles a date picked in the date picker: it formats the date as yyyy-MM-dd, shows it in the
 * holder's start or end view, stores it on the holder's adapter as the begin or end date, and
 * passes the field name and value to the adapter's value-change listener when one is set.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.yc.onbus.erp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 日期选择监听 */
class DateSelectListener implements OnTimeSelectListener {
    final SearchDetailAdapter.DateRangeViewHolder holder;
    final int fieldId;

    DateSelectListener(SearchDetailAdapter.DateRangeViewHolder holder, int fieldId) {
        this.holder = holder; this.fieldId = fieldId;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        if (date == null) return;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String fieldName;
        // Any field id other than the start-date view is treated as the end date.
        if (fieldId == R.id.tv_search_date_start) {
            holder.startDateView.setText(dateStr);
            holder.adapter.beginDate = dateStr;
            fieldName = "begindate";
        } else {
            holder.endDateView.setText(dateStr);
            holder.adapter.endDate = dateStr;
            fieldName = "enddate";
        }
        if (holder.adapter.valueChangeListener != null) {
            holder.adapter.valueChangeListener.onValueChange(fieldName, dateStr);
        }
    }
}
