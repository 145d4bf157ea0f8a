/*
 * Click handler whose only effect is to open the chart list activity's more menu.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final FormType18Activity activity;

    ReloadClickListener(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showMoreMenu();
    }
}
