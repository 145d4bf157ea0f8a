/*
 * Toggles a row's selection in FormType18ChartActivityNew. A position already in pendingRows is
 * removed and unmarked in gridAdapter; any other position is added and marked, so pendingRows
 * matches the marked rows.
 */
package com.yc.onbus.erp.ui.activity.windows;

import java.util.ArrayList;

import com.yc.onbus.erp.ui.adapter.FormTableAdapter;

/**
 * Toggles the selection of a row in FormType18ChartActivityNew.
 */
class SelectionListener implements FormTableAdapter.OnSelectTagListener {

    final FormType18ChartActivityNew activity;

    SelectionListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectTag(int position) {
        // Position -1 is ignored, as is any call made while gridAdapter is null.
        if(position == -1) {
            return;
        }

        if(activity.gridAdapter == null) {
            return;
        }

        if(activity.pendingRows == null) {
            activity.pendingRows = new ArrayList<>();
        }

        if(activity.pendingRows.contains(position)) {
            // The Integer cast calls remove(Object), which drops the value; remove(int) would drop
            // by list index instead, e.g. the element at index 5 rather than the value 5.
            activity.pendingRows.remove((Integer)position);
            activity.gridAdapter.setItemSelected(position, false);
        } else {
            activity.pendingRows.add(position);
            activity.gridAdapter.setItemSelected(position, true);
        }
    }

}
