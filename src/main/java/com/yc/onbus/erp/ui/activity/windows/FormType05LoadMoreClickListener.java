/*
 * Debounced click handler that asks the type-05 activity's refresh layout to load the next page.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Class: FormType05LoadMoreClickListener
 */
class FormType05LoadMoreClickListener extends DebouncedClickListener {

    final FormType05Activity activity;

    FormType05LoadMoreClickListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        activity.refreshLayout.autoLoadMore();
    }

    /**
     * No state is kept here, so there is nothing to reset.
     */
    @Override
    protected void onReset() {
    }
}
