package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

/**
 * Taps on the rows of the FormType05 list. In select mode a tap toggles the row; otherwise the row
 * opens in the detail screen. The delete button of a row asks before the row is deleted (and
 * saved at once); it needs FLAG_BIT_4.
 */
class ListItemClickHandler extends EmptyItemClickListener {
    final FormType05Activity activity;

    ListItemClickHandler(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.multiSelectMode) {
            if (activity.selectedIndexes == null) {
                activity.selectedIndexes = new ArrayList<>();
            }
            if (activity.selectedIndexes.contains(Integer.valueOf(position))) {
                activity.selectedIndexes.remove(Integer.valueOf(position));
            } else {
                activity.selectedIndexes.add(Integer.valueOf(position));
            }
            activity.masterAdapter.setSelectedRows(activity.selectedIndexes, position);
            return;
        }
        activity.openDetail(position);
    }

    @Override
    public void onItemButtonClick(int position) {
        if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_4)) {
            activity.showMessage("当前用户没有删行权限！");
            return;
        }
        activity.selectedPosition = position;
        activity.showConfirmDialogWithTitle("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false,
                new RowDeleteConfirm(activity, position), true);
    }

    /** Deletes the row once the user agrees, if it is still there. */
    static class RowDeleteConfirm implements com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener {
        final FormType05Activity activity;
        final int position;

        RowDeleteConfirm(FormType05Activity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onConfirm() {
            if (activity.masterRows != null && position < activity.masterRows.size()
                    && activity.masterRows.get(position).isJsonObject()) {
                activity.deleteRow(activity.masterRows.get(position).getAsJsonObject());
            }
        }
    }
}
