package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * Row menu item of FormType09Activity that shows the link menu (scope 2) for the row the menu was
 * opened on.
 */
class DeleteDocClick implements View.OnClickListener {
    final FormType09Activity activity;

    DeleteDocClick(FormType09Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMenuDialog();
    }
}
