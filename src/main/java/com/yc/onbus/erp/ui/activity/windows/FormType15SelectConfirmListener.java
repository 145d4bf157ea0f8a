/*
 * Menu action that switches the FormType15 subsidiary list into multi-select mode and shows the
 * select bar. It starts the selection with the current row when that row lies inside dataArray,
 * then closes the more menu.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType15SelectConfirmListener implements View.OnClickListener {
    final FormType15SubsidiaryActivity activity;

    FormType15SelectConfirmListener(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.dataAdapter != null) {
                activity.multiSelectMode = true;
                if (activity.selectedIndexes != null) {
                    // Clearing first means each entry into multi-select starts from an empty
                    // selection.
                    activity.selectedIndexes.clear();
                }
                activity.dataAdapter.setSelectMode(activity.multiSelectMode);
                // Example with five rows: currentPosition 2 selects row 2, while -1 or 5 leaves
                // the selection empty.
                if (activity.currentPosition > -1 && activity.dataArray != null && activity.currentPosition < activity.dataArray.size()) {
                    activity.selectedIndexes.add(activity.currentPosition);
                    activity.dataAdapter.setSelectedPositions(activity.selectedIndexes, activity.currentPosition);
                }
                if (activity.multiSelectMode) {
                    activity.selectBar.setVisibility(View.VISIBLE);
                }
            }
            activity.moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
