/*
 * Click listener that opens the action dialog of FormType15ListActivity; the clicked view is not
 * used.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final FormType15ListActivity activity;
    SearchClickListener(FormType15ListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showActionDialog();
    }
}
