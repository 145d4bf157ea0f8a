/*
 * Switches the list screen into multi-select mode from its popup menu. The adapter changes mode,
 * the previously selected row becomes the first checked item, and the selection toolbar replaces
 * the normal one.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class Form01MultiSelectClickListener implements View.OnClickListener {
    final FormType01Activity activity;
    Form01MultiSelectClickListener(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.listAdapter != null) {
                activity.multiSelectMode = true;
                if (activity.selectedIndexes != null) {
                    activity.selectedIndexes.clear();
                }
                activity.listAdapter.setMultiSelect(activity.multiSelectMode);

                // Only a position inside dataArray is pre-checked. A value of -1 means no row was
                // selected, so the selection starts empty.
                if (activity.selectedPosition > -1 && activity.dataArray != null && activity.selectedPosition < activity.dataArray.size()) {
                    activity.selectedIndexes.add(activity.selectedPosition);
                    activity.listAdapter.setSelectedItems(activity.selectedIndexes, activity.selectedPosition);
                }

                if (activity.multiSelectMode) {
                    activity.toolbarNormal.setVisibility(View.GONE);
                    activity.toolbarSelect.setVisibility(View.VISIBLE);
                }
            }
            // The popup closes even when there is no adapter and nothing changed.
            activity.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
