/*
 * Menu action that puts the FormType497 list into batch selection. It clears any earlier
 * selection, turns on the adapter's multi-select, and pre-selects the row at selectedPosition when
 * that row lies inside dataArray. It then swaps the bottom bars and closes the action popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType497SelectConfirmListener implements View.OnClickListener {
    final FormType497ListActivity activity;

    FormType497SelectConfirmListener(FormType497ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.activity.listAdapter != null) {
                this.activity.batchMode = true;
                if (this.activity.selectedIndexes != null) {
                    this.activity.selectedIndexes.clear();
                }
                this.activity.listAdapter.setMultiSelectMode(this.activity.batchMode);
                // Example with 4 rows: selectedPosition 3 is pre-selected, while -1 or 4 leaves
                // the selection empty.
                if (this.activity.selectedPosition > -1 && this.activity.dataArray != null && this.activity.selectedPosition < this.activity.dataArray.size()) {
                    this.activity.selectedIndexes.add(this.activity.selectedPosition);
                    this.activity.listAdapter.refreshSelection(this.activity.selectedIndexes, this.activity.selectedPosition);
                }
                // This is always true here. In multi-select mode batchBar is shown and normalBar
                // is hidden.
                if (this.activity.batchMode) {
                    this.activity.batchBar.setVisibility(View.VISIBLE);
                    this.activity.normalBar.setVisibility(View.GONE);
                }
            }
            this.activity.actionPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
