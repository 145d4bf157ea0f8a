/*
 * Turns on multi-select in FormType09Activity when the row menu's edit item is tapped, then closes
 * that menu. The other bits of multi-select state are kept in step: the selection list, the
 * adapter's mode and selected rows, and which bar is showing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import java.util.ArrayList;

/**
 * Row menu item of FormType09Activity that switches the list into multi-select mode, starting
 * with the row the menu was opened on, and shows the multi-select bar.
 */
class EditDocClick implements View.OnClickListener {
    final FormType09Activity activity;

    EditDocClick(FormType09Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.listAdapter != null) {
                activity.multiSelectMode = true;
                if (activity.selectedIndexes == null) {
                    activity.selectedIndexes = new ArrayList<>();
                }
                // Cleared so that no selection from an earlier multi-select session carries over.
                activity.selectedIndexes.clear();
                activity.listAdapter.setMultiSelectMode(true);
                // A selectedPosition of -1 means no row. The bounds check keeps both the add and
                // the adapter call inside dataArray.
                if (activity.dataArray != null && activity.selectedPosition > -1
                        && activity.selectedPosition < activity.dataArray.size()) {
                    activity.selectedIndexes.add(activity.selectedPosition);
                    activity.listAdapter.setSelectedPositions(activity.selectedIndexes, activity.selectedPosition);
                }
                activity.batchBar.setVisibility(View.VISIBLE);
                activity.normalBar.setVisibility(View.GONE);
            }
            // The menu closes even when listAdapter is null.
            activity.moreMenuPopup.dismiss();
        } catch (Exception e) {
            // Exceptions are only printed, so a failure partway leaves earlier changes in place,
            // such as multiSelectMode already true.
            e.printStackTrace();
        }
    }
}
