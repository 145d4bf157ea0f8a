package com.yc.onbus.erp.ui.item;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * A tap on the date opens the picker of its item.
 */
class DatePickerClickListener extends DebouncedClickListener {
    final DatePickerItem item;

    DatePickerClickListener(DatePickerItem item) {
        this.item = item;
    }

    @Override
    protected void onSingleClick(View v) {
        item.showPicker();
    }

    @Override
    protected void onReset() {
    }
}
