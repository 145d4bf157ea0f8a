/*
 * Handles the select-all menu item of FormType05Activity. When a master adapter exists, it clears
 * earlier selections, turns on select mode and preselects the current master row if its index is
 * inside masterRows. It then hides selectionBar, shows normalBar and closes moreMenuPopup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType05SelectAllListener implements View.OnClickListener {
    final FormType05Activity activity;

    FormType05SelectAllListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.activity.masterAdapter != null) {
                this.activity.multiSelectMode = true;
                if (this.activity.selectedIndexes != null) {
                    this.activity.selectedIndexes.clear();
                }
                this.activity.masterAdapter.setSelectMode(this.activity.multiSelectMode);
                // A selectedPosition of -1, or one at or past the end of masterRows, adds nothing
                // to the selection.
                if (this.activity.selectedPosition > -1 && this.activity.masterRows != null && this.activity.selectedPosition < this.activity.masterRows.size()) {
                    this.activity.selectedIndexes.add(Integer.valueOf(this.activity.selectedPosition));
                    this.activity.masterAdapter.setSelectedRows(this.activity.selectedIndexes, this.activity.selectedPosition);
                }
                if (this.activity.multiSelectMode) {
                    this.activity.selectionBar.setVisibility(View.GONE);
                    this.activity.normalBar.setVisibility(View.VISIBLE);
                }
            }
            this.activity.moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
