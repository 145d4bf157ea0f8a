package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * Switches the detail list into multi-select mode. The row the popup was opened for becomes the
 * first selected item.
 */
class EditModeClickListener implements View.OnClickListener {
    final FormType15DetailActivity activity;

    EditModeClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.activity.adapter != null) {
                this.activity.multiSelectMode = true;
                // Any earlier selection is dropped so the mode starts fresh.
                if (this.activity.selectedIndexes != null) {
                    this.activity.selectedIndexes.clear();
                }
                this.activity.adapter.setMultiSelectMode(this.activity.multiSelectMode);
                // The preselect is skipped when no row was chosen (-1) or the position is past the
                // end of the data.
                if (this.activity.selectedPosition > -1 && this.activity.dataArray != null && this.activity.selectedPosition < this.activity.dataArray.size()) {
                    this.activity.selectedIndexes.add(Integer.valueOf(this.activity.selectedPosition));
                    this.activity.adapter.setSelectedItems(this.activity.selectedIndexes, this.activity.selectedPosition);
                }
                if (this.activity.multiSelectMode) {
                    // 8 is View.GONE and 0 is View.VISIBLE: the normal bar is swapped for the
                    // selection bar.
                    this.activity.normalBar.setVisibility(8);
                    this.activity.selectionBar.setVisibility(0);
                }
            }
            // The popup is dismissed even when no adapter exists.
            this.activity.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
