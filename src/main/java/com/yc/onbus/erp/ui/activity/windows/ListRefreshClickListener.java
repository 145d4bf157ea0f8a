/*
 * Click handler that calls printSelected on FormType497ListActivity; the clicked view is not used.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {
    final FormType497ListActivity activity;
    ListRefreshClickListener(FormType497ListActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.printSelected();
    }
}
