/*
 * Click handler that switches the FormType10Activity list into multi-select mode, preselects the
 * current row and closes the popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FilterApplyClickListener implements View.OnClickListener {
    final FormType10Activity activity;
    FilterApplyClickListener(FormType10Activity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
                                // 多选 侧滑
                                if (activity.listAdapter != null) {
                                    // When the adapter is null, only the popup is dismissed.
                                    activity.multiSelectMode = true;

                                    if (activity.selectedIndexes != null) {
                                        activity.selectedIndexes.clear();
                                    }
                                    activity.listAdapter.setMultiSelect(activity.multiSelectMode);
                                    // The current row is preselected only when it is in range.
                                    // Position 2 with 5 rows selects index 2, and -1 selects
                                    // nothing.
                                    if (activity.selectedPosition > -1 && activity.listData != null && activity.selectedPosition <
                                        activity.listData.size()) {
                                        activity.selectedIndexes.add(activity.selectedPosition);
                                        activity.listAdapter.setSelected(activity.selectedIndexes, activity.selectedPosition);
                                    }
                                    // multiSelectMode was just set to true, so here the batch bar
                                    // always replaces the default bar.
                                    if (activity.multiSelectMode) {
                                        activity.defaultBar.setVisibility(View.GONE);
                                        activity.batchBar.setVisibility(View.VISIBLE);
                                    }
                                }

                                activity.popupWindow.dismiss();
    }
}
