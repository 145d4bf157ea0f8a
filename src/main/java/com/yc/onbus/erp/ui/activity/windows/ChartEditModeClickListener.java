/*
 * Menu item handler that switches the chart list into multi-select mode. It clears the earlier
 * selection, turns on multi-select in the adapter, and preselects the row the menu was opened for
 * when that index is valid. It then swaps the toolbars and dismisses the popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class ChartEditModeClickListener implements View.OnClickListener {
    final FormType18Activity activity;

    ChartEditModeClickListener(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.activity.adapter != null) {
                this.activity.isMultiSelect = true;
                if (this.activity.selectedIndexes != null) {
                    this.activity.selectedIndexes.clear();
                }
                this.activity.adapter.setMultiSelectMode(this.activity.isMultiSelect);
                // The remembered position is carried over only when it lies in 0..size-1 of the
                // data array. For example, position 3 with 3 rows is dropped and nothing stays
                // selected.
                if (this.activity.selectedPosition > -1 && this.activity.dataArray != null && this.activity.selectedPosition < this.activity.dataArray.size()) {
                    this.activity.selectedIndexes.add(Integer.valueOf(this.activity.selectedPosition));
                    this.activity.adapter.setSelectedPositions(this.activity.selectedIndexes, this.activity.selectedPosition);
                }
                if (this.activity.isMultiSelect) {
                    // The normal bar is swapped for the selection bar.
                    this.activity.normalBar.setVisibility(View.GONE);
                    this.activity.selectionBar.setVisibility(View.VISIBLE);
                }
            }
            this.activity.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
