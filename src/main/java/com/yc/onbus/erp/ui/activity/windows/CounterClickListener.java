package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class CounterClickListener extends DebouncedClickListener {
    final FormType38ChartActivity activity;

    CounterClickListener(FormType38ChartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        // The page index is incremented before loadTableData runs, so each click requests the next
        // page.
        activity. pageIndex++;
        activity.loadTableData(false);
    }

    @Override
    protected void onReset() {

    }
}
