/*
 * Menu action on FormType15ListActivity that switches the list into multi-select mode. It
 * preselects the current row when that row is in range, swaps the normal toolbar for the selection
 * toolbar, and closes the popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class ListCancelClickListener implements View.OnClickListener {
    final FormType15ListActivity activity;
    ListCancelClickListener(FormType15ListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        try {
            if (activity.listAdapter != null) {
                // multiSelectMode is set to true just before it is tested, so the toolbar swap
                // below always runs once an adapter exists.
                activity.multiSelectMode = true;
                // Old selections are cleared so selectedPosition is the only preselected index.
                if (activity.selectedIndexes != null) {
                    activity.selectedIndexes.clear();
                }
                activity.listAdapter.setMultiSelectMode(activity.multiSelectMode);
                // selectedPosition -1 means no row, so nothing is preselected; a position at or
                // past dataArray's size is also skipped.
                if (activity.selectedPosition > -1 && activity.dataArray != null
                        && activity.selectedPosition < activity.dataArray.size()) {
                    activity.selectedIndexes.add(activity.selectedPosition);
                    activity.listAdapter.setSelectedPositions(activity.selectedIndexes, activity.selectedPosition);
                }
                if (activity.multiSelectMode) {
                    activity.normalToolbar.setVisibility(View.GONE);
                    activity.selectionToolbar.setVisibility(View.VISIBLE);
                }
            }
            // The popup is dismissed even when there is no adapter; an exception here is printed
            // and swallowed.
            activity.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
