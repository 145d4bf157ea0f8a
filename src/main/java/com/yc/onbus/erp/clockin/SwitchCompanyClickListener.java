/*
 * Passes a debounced tap on 切换企业 to HomeFragment.switchCompany; DebouncedClickListener decides
 * which taps reach onSingleClick.
 */
package com.yc.onbus.erp.clockin;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 切换企业 in the popup of the home tab.
 */
class SwitchCompanyClickListener extends DebouncedClickListener {
    final HomeFragment host;

    SwitchCompanyClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    protected void onSingleClick(View view) {
        host.switchCompany();
    }
}
