/*
 * Click handler that closes the company selection panel on the client-relate screen by setting
 * companyListContainer to GONE; a click while it is already hidden changes nothing.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClientPanelHideClickListener extends DebouncedClickListener{

    final EmpowerClientRelateActivity activity;

    ClientPanelHideClickListener(EmpowerClientRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.companyListContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onReset() {

    }
}
