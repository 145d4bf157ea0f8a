/*
 * Click handler that forwards every click on its view to the owning detail activity's action menu.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final FormType15DetailActivity activity;

    ActionClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showActionMenu();
    }
}
