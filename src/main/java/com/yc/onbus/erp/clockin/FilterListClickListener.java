package com.yc.onbus.erp.clockin;

import com.yc.onbus.erp.ui.adapter.FilterFieldAdapter;

/**
 * A tap on a filter row's comparison icon opens the popup of comparisons for that row.
 */
class FilterListClickListener implements FilterFieldAdapter.ListClick {
    final FunctionFilterFragment fragment;

    FilterListClickListener(FunctionFilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void clickPosition(int position) {
        fragment.showFilterPopup(position);
    }
}
