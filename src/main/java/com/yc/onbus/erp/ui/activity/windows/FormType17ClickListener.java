/*
 * Popup action that switches the list into multi-select mode and preselects the row at
 * selectedPosition when that index is valid.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType17ClickListener implements View.OnClickListener {
    final FormType17Activity activity;

    FormType17ClickListener(FormType17Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.activity.listAdapter != null) {
                this.activity.multiSelect = true;
                // The selection starts empty each time, so at most the current row is preselected.
                if (this.activity.selectedIndexes != null) {
                    this.activity.selectedIndexes.clear();
                }
                this.activity.listAdapter.setSelectMode(this.activity.multiSelect);
                // The index must be non-negative and below dataArray.size(); otherwise
                // multi-select starts with nothing chosen.
                if (this.activity.selectedPosition > -1 && this.activity.dataArray != null && this.activity.selectedPosition < this.activity.dataArray.size()) {
                    this.activity.selectedIndexes.add(Integer.valueOf(this.activity.selectedPosition));
                    this.activity.listAdapter.setSelectedPositions(this.activity.selectedIndexes, this.activity.selectedPosition);
                }
                if (this.activity.multiSelect) {
                    this.activity.normalBar.setVisibility(View.GONE);
                    this.activity.selectBar.setVisibility(View.VISIBLE);
                }
            }
            // The popup is dismissed even when no adapter exists, and any exception is printed and
            // ignored.
            this.activity.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
