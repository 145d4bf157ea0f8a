package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.BaseClickListener;

class CounterClickListener extends BaseClickListener {
    final FormType38ChartActivity activity;

    CounterClickListener(FormType38ChartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onValidClick(View view) {
        // The page index is incremented before loadData runs, so each click requests the next
        // page.
        activity. pageIndex++;
        activity. loadData(false);
    }

    @Override
    protected void onInvalidClick() {

    }
}
