/*
 * Switches FormType07Activity into multi-select mode from its popup: it clears earlier selections,
 * informs the adapter, preselects the current row, swaps the bottom bar for the selection bar and
 * closes the popup; exceptions are only printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

    final FormType07Activity activity;

    SelectAllClickListener(FormType07Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (null != activity.listAdapter) {
                activity.multiSelectMode = true;
                if (null != activity.selectedIndexes) {
                    activity.selectedIndexes.clear();
                }
                activity.listAdapter.setSelectMode(activity.multiSelectMode);
                //进入多选模式时，把当前行也设为选中；
                if (activity.selectedIndex > -1 && null != activity.dataArray && activity.selectedIndex < activity.dataArray.size()) {
                    activity.selectedIndexes.add(activity.selectedIndex);
                    activity.listAdapter.setSelected(activity.selectedIndexes, activity.selectedIndex);
                }
                if (activity.multiSelectMode) {
                    activity.bottomLayout.setVisibility(View.GONE);
                    activity.selectBar.setVisibility(View.VISIBLE);
                }
            }
            // The popup is dismissed even when listAdapter is null.
            activity.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
