/*
 * Menu item handler that switches the detail row list into multi-select mode. It clears earlier
 * selections, turns on select mode in the row adapter, and preselects the row the menu was opened
 * for when its index is in range. It then swaps the bars and dismisses the popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    final FormType15DetailActivity activity;

    EditModeClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.activity.rowAdapter != null) {
                // The flag is set first because the same field is then read both to configure the
                // adapter and to decide the bar swap.
                this.activity.multiSelectMode = true;
                if (this.activity.selectedIndexes != null) {
                    this.activity.selectedIndexes.clear();
                }
                this.activity.rowAdapter.setSelectMode(this.activity.multiSelectMode);
                // A selectedPosition of -1, or one at or past the row count, carries nothing over.
                // For example, with 4 rows only positions 0 to 3 are kept.
                if (this.activity.selectedPosition > -1 && this.activity.rowData != null && this.activity.selectedPosition < this.activity.rowData.size()) {
                    this.activity.selectedIndexes.add(Integer.valueOf(this.activity.selectedPosition));
                    this.activity.rowAdapter.setSelectedPositions(this.activity.selectedIndexes, this.activity.selectedPosition);
                }
                if (this.activity.multiSelectMode) {
                    // The normal bar is swapped for the selection bar. In this activity the
                    // normal-mode bar is selectionBar (selected_layout) and the select-mode bar is
                    // normalActionBar (menu_layout), as exitSelectionMode() sets them back.
                    this.activity.selectionBar.setVisibility(View.GONE);
                    this.activity.normalActionBar.setVisibility(View.VISIBLE);
                }
            }
            this.activity.moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
