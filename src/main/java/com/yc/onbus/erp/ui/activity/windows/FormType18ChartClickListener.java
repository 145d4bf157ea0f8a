/*
 * Click handler that opens the more-operations menu of FormType18ChartActivity. It holds no state
 * other than the activity.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType18ChartClickListener implements View.OnClickListener {
    final FormType18ChartActivity owner;

    FormType18ChartClickListener(FormType18ChartActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        owner.showMoreOperations();
    }
}
