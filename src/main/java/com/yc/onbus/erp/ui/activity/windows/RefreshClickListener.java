/*
 * Click listener whose only effect is calling showActionDialog on the FormType01Activity it holds.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final FormType01Activity activity;

    RefreshClickListener(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity. showActionDialog();
    }

}
