/*
 * Popup-menu click that puts the chart screen into multi-select mode with the current
 * selectedIndex as the only selected row. In grid mode it updates the grid adapter, indents the
 * first header cell and swaps the normal toolbar for the select toolbar. In list mode it updates
 * the list adapter and swaps the same toolbars. Nothing switches when selectedIndex is -1 or past
 * the end of dataArray. The popup is dismissed in every case, even after a caught exception.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.R;

import java.util.ArrayList;

/**
 * 弹出选择按钮 OnClick：进入多选模式并选中当前行
 */
class ChartSelectClickListener implements View.OnClickListener {

    final FormType18ChartActivityNew activity;

    ChartSelectClickListener(FormType18ChartActivityNew activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        try {
            // gridMode decides which adapter and which set of steps receive the selection.
            if (activity.gridMode){    // 表格模式
                int selectedPosition = activity.selectedIndex;
                if (selectedPosition > -1 && activity.dataArray != null) {
                    if (selectedPosition < activity.dataArray.size()) {
                        // The mode flag is set first, and the selection list is then reset so it
                        // holds only the current row; index 3 gives [3].
                        activity.multiSelectMode = true;
                        if (activity.selectedIndexes != null)
                            activity.selectedIndexes.clear();
                        else
                            activity.selectedIndexes = new ArrayList<>();
                        activity.selectedIndexes.add(activity.selectedIndex);
                        // The adapter enters edit mode before it is given the selected positions.
                        activity.gridAdapter.setEditMode(true, false);
                        activity.gridAdapter.setSelectedPositions(activity.selectedIndexes, -1);
                        if (activity.headerRow != null) {
                            if (activity.headerRow.getChildCount() > 0) {
                                // Only the first header cell is left-padded by the
                                // jnStandardMargin dimension, with getDimension's float pixel
                                // value truncated to int.
                                activity.headerRow.getChildAt(0).setPadding((int) activity.getResources().getDimension(R.dimen.jnStandardMargin), 0, 0, 0);
                            }
                        }
                        activity.normalToolbar.setVisibility(View.GONE);
                        activity.selectToolbar.setVisibility(View.VISIBLE);
                    }
                }
            }else {    // 列表模式
                if (activity.listAdapter != null) {
                    // In list mode the selection list is cleared before the bounds check, so an
                    // out-of-range index leaves it empty without entering select mode.
                    if (activity.selectedIndexes != null) {
                        activity.selectedIndexes.clear();
                    } else {
                        activity.selectedIndexes = new ArrayList<>();
                    }
                    if (activity.selectedIndex > -1 && activity.dataArray != null) {
                        if (activity.selectedIndex < activity.dataArray.size()) {
                            activity.selectedIndexes.add(activity.selectedIndex);
                            // The selected items reach the adapter before multiSelectMode is set
                            // and passed to setSelectMode.
                            activity.listAdapter.setSelectedItems(activity.selectedIndexes, activity.selectedIndex);
                            activity.multiSelectMode = true;
                            activity.listAdapter.setSelectMode(activity.multiSelectMode);
                            activity.normalToolbar.setVisibility(View.GONE);
                            activity.selectToolbar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Called from finally, so the popup closes even when no row qualified or an exception
            // was printed.
            activity.popupWindow.dismiss();
        }
    }
}
