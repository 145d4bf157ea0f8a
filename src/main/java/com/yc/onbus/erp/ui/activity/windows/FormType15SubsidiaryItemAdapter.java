/*
 * Handles row taps for the FormType15 subsidiary list. In multi-select mode a tap toggles that row
 * in selectedIndexes; otherwise it opens the row's detail. The row button deletes only after a
 * permission check and a confirmation dialog handled by DeleteItemDialogCallback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

class FormType15SubsidiaryItemAdapter extends EmptyItemClickListener {
    final FormType15SubsidiaryActivity activity;

    FormType15SubsidiaryItemAdapter(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onItemClick(int position) {
        if (activity.multiSelectMode) {
            if (activity.selectedIndexes == null) {
                activity.selectedIndexes = new ArrayList<>();
            }
            // Integer.valueOf makes remove drop the matching value rather than the element at that
            // index. For example, tapping row 3 twice adds and then removes the value 3.
            if (activity.selectedIndexes.contains(Integer.valueOf(position))) {
                activity.selectedIndexes.remove(Integer.valueOf(position));
            } else {
                activity.selectedIndexes.add(Integer.valueOf(position));
            }
            activity.dataAdapter.setSelectedPositions(activity.selectedIndexes, position);
        } else {
            activity.openDetail(position);
        }
    }

    @Override

    public void onItemButtonClick(int position) {
        // The delete-row bit in authorities is checked before any dialog appears, so users without
        // it only get a message.
        if (!activity.containsOption(activity.authorities, AppConfig.FLAG_BIT_4)) {
            activity.showMessage("当前用户没有删除行权限！");
            return;
        }
        activity.showConfirmDialogWithTitle("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false, new DeleteItemDialogCallback(this, position), true);
    }
}
