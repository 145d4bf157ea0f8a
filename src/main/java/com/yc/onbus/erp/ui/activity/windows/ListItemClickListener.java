/*
 * Routes taps on the rows of FormDetailFragment's detail list. In select mode a row tap toggles
 * the row in the fragment's shared selectedPositions list and tells the adapter. Otherwise it
 * hands the row to FormTypeDetailActivity, passing the list through PermissionUtil statics and the
 * rest as extras, and the fragment receives the answer under request code 61. The row delete
 * button first checks FLAG_BIT_4 in selectedIds, then waits for a confirm before calling
 * deleteRow.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

/**
 * Taps on the rows of the detail list (form type 496). In select mode a tap toggles the row;
 * otherwise the row opens in FormTypeDetailActivity, which answers with request code 61. The
 * delete button of a row asks before the row is removed (the removal is saved with the document).
 */
class ListItemClickListener extends EmptyItemClickListener {
    final FormDetailFragment fragment;
    /**
     * Form id of the list, sent as "formId"; every other extra comes from the fragment's own
     * fields at tap time.
     */
    final String formId;

    ListItemClickListener(FormDetailFragment fragment, String formId) {
        this.fragment = fragment;
        this.formId = formId;
    }

    @Override
    public void onItemClick(int position) {
        if (fragment.selectMode) {
            if (fragment.selectedPositions == null) {
                fragment.selectedPositions = new ArrayList<>();
            }
            // Integer.valueOf makes contains and remove work on the value, not the index: for
            // position 3 in [3, 5], remove(3) by index would throw, while the value form leaves
            // [5].
            if (fragment.selectedPositions.contains(Integer.valueOf(position))) {
                fragment.selectedPositions.remove(Integer.valueOf(position));
            } else {
                fragment.selectedPositions.add(Integer.valueOf(position));
            }
            // The selection is still recorded when the adapter is missing; only the redraw is
            // skipped.
            if (fragment.listAdapter != null) {
                fragment.listAdapter.setSelectedPositions(fragment.selectedPositions, position);
            }
            return;
        }
        Intent intent = new Intent(fragment.getContext(), FormTypeDetailActivity.class);
        if (fragment.setting != null && fragment.setting.getFormInfo() != null) {
            intent.putExtra("menuName", fragment.setting.getFormInfo().getFormname());
        }
        // The rows go through PermissionUtil's static field rather than the intent.
        PermissionUtil.formCode = fragment.rows.toString();
        if (fragment.mainRows != null) {
            PermissionUtil.formName = fragment.mainRows.toString();
        }
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", fragment.editFlag);
        intent.putExtra("dataPosition", position);
        intent.putExtra("formType", fragment.formType);
        intent.putExtra("docCode", fragment.docCode);
        intent.putExtra("primeKey", fragment.primaryKey);
        intent.putExtra("FieldsName", fragment.listTitle);
        intent.putExtra("formId", formId);
        intent.putExtra("isChange", true);
        intent.putIntegerArrayListExtra("authorityList", fragment.selectedIds);
        intent.putExtra("docStatus", fragment.docStatus);
        intent.putExtra("from496", true);
        intent.putExtra("isConfirm", fragment.isConfirm);
        fragment.startActivityForResult(intent, 61);
    }

    @Override
    public void onItemButtonClick(int position) {
        // Without the delete bit in the fragment's selectedIds list the confirm dialog never
        // opens.
        if (!fragment.hasPermission(fragment.selectedIds, AppConfig.FLAG_BIT_4)) {
            fragment.showMessage("当前用户没有删除行权限！", false);
            return;
        }
        fragment.showConfirmDialog("确认删除该条数据吗？（删除后需要点右上角“保存”按钮保存数据）", false,
                new RowRemoveConfirm(fragment, position), true);
    }

    /** Removes the row once the user agrees. */
    static class RowRemoveConfirm implements com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener {
        final FormDetailFragment fragment;
        /**
         * Fixed when the button is pressed; deleteRow receives the position as it was then.
         */
        final int position;

        RowRemoveConfirm(FormDetailFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onConfirm() {
            fragment.deleteRow(position);
        }
    }
}
