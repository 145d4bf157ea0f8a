package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * Enters multi-select mode, preselects the current row if it is valid, and swaps to the select
 * bar.
 */
class FormListSelectAllListener implements View.OnClickListener {
    final FormListActivity activity;

    FormListSelectAllListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.activity.listAdapter != null) {
                this.activity.isSelectMode = true;
                if (this.activity.selectedIndexes != null) {
                    this.activity.selectedIndexes.clear();
                }
                this.activity.listAdapter.setSelectMode(this.activity.isSelectMode);
                // currentPosition -1 means no current row. Positions past the data are ignored.
                if (this.activity.currentPosition > -1 && this.activity.dataArray != null && this.activity.currentPosition < this.activity.dataArray.size()) {
                    this.activity.selectedIndexes.add(Integer.valueOf(this.activity.currentPosition));
                    this.activity.listAdapter.setSelected(this.activity.selectedIndexes, this.activity.currentPosition);
                }
                if (this.activity.isSelectMode) {
                    this.activity.normalBar.setVisibility(View.GONE);
                    this.activity.selectBar.setVisibility(View.VISIBLE);
                }
            }
            // The popup closes even when there is no adapter.
            this.activity.filterPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
