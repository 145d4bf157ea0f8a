/*
 * Acts on the list state of FormType38Activity from its filter popup. When a listAdapter exists it
 * turns multiSelectMode on, empties selectedIndexes and shows btnBottomFirst. The popup is
 * dismissed either way, and exceptions are printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * Enters multi-select mode with an empty selection, shows btnBottomFirst, and closes the filter popup.
 */
class FormType38ClearClickListener implements View.OnClickListener {
    final FormType38Activity owner;

    FormType38ClearClickListener(FormType38Activity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (owner.listAdapter != null) {
                owner.multiSelectMode = true;
                if (owner.selectedIndexes != null) {
                    owner.selectedIndexes.clear();
                }

                // multiSelectMode was set just above, so the button is shown whenever the adapter
                // exists.
                if (owner.multiSelectMode) {
                    owner.btnBottomFirst.setVisibility(View.VISIBLE);
                }
            }
            owner.filterPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
