/*
 * Click handler that opens the company selection panel on the client-relate screen by making
 * companyListContainer visible.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClientPanelShowClickListener extends DebouncedClickListener{


    final EmpowerClientRelateActivity activity;

    ClientPanelShowClickListener(EmpowerClientRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // A panel that is already visible is left alone, so repeated clicks return early here.
        if (activity.companyListContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        activity.companyListContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onReset() {

    }
}
