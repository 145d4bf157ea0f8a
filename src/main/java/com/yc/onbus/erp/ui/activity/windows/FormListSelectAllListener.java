/*
 * Handles the select-all menu item of FormListActivity. When a list adapter exists, it switches
 * the list into multi-select mode with an empty selection. It preselects the current row if that
 * row is in range, and swaps the normal action bar for the selection bar. The filter popup closes
 * in every case.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormListSelectAllListener implements View.OnClickListener {
    final FormListActivity activity;

    FormListSelectAllListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.activity.listAdapter != null) {
                this.activity.multiSelectMode = true;
                if (this.activity.selectedIndexes != null) {
                    this.activity.selectedIndexes.clear();
                }
                this.activity.listAdapter.setMultiSelect(this.activity.multiSelectMode);
                // selectedPosition -1 means no current row. Positions past the data are ignored.
                if (this.activity.selectedPosition > -1 && this.activity.dataArray != null && this.activity.selectedPosition < this.activity.dataArray.size()) {
                    this.activity.selectedIndexes.add(Integer.valueOf(this.activity.selectedPosition));
                    this.activity.listAdapter.setSelected(this.activity.selectedIndexes, this.activity.selectedPosition);
                }
                if (this.activity.multiSelectMode) {
                    this.activity.actionBar.setVisibility(View.GONE);
                    this.activity.selectActionBar.setVisibility(View.VISIBLE);
                }
            }
            // The popup is closed even when there is no adapter. An exception thrown earlier skips
            // this, so the popup stays open.
            this.activity.filterPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
