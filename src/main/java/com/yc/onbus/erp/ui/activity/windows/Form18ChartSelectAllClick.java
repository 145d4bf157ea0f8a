/*
 * Switches the chart list into multi-select mode. It clears earlier selections, pre-selects the
 * current row when that row exists, swaps the list toolbar for the selection toolbar and closes
 * the menu. Nothing changes except the menu when there is no adapter.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class Form18ChartSelectAllClick implements View.OnClickListener {
    final FormType18ChartActivity activity;

    Form18ChartSelectAllClick(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.listAdapter != null) {
                activity.selectMode = true;
                if (activity.selectedIndexes != null) {
                    activity.selectedIndexes.clear();
                }
                activity.listAdapter.setSelectMode(activity.selectMode);
                // The current row is pre-selected only when 0 <= currentPosition <
                // dataArray.size(). For example, position 3 with 5 rows is added, but position 5
                // is not.
                if (activity.currentPosition > -1){
                    if(activity.dataArray != null && activity.currentPosition < activity.dataArray.size()) {
                        activity.selectedIndexes.add(activity.currentPosition);
                        activity.listAdapter.setSelectedItems(activity.selectedIndexes,activity.currentPosition);
                    }
                }
                // selectMode was set to true just above, so the toolbar swap runs whenever the
                // adapter exists.
                if (activity.selectMode) {
                    activity.listModeLayout.setVisibility(View.GONE);
                    activity.selectModeLayout.setVisibility(View.VISIBLE);
                }
            }

            activity.moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
