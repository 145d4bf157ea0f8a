/*
 * Forwards a tap on the attached view to the type-17 activity, which shows its action menu.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType17ActionMenuClickListener implements View.OnClickListener {
    final FormType17Activity activity;

    FormType17ActionMenuClickListener(FormType17Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View it) {
        this.activity.showActionMenu();
    }
}
