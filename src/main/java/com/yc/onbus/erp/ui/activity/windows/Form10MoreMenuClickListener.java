/*
 * Click listener that opens the more menu of FormType10Activity by calling its showMoreMenu.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class Form10MoreMenuClickListener implements View.OnClickListener {
    final FormType10Activity activity;

    Form10MoreMenuClickListener(FormType10Activity formType10Activity) {
        this.activity = formType10Activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showMoreMenu();
    }
}
