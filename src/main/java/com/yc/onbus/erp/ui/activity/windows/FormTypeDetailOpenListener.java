/*
 * Debounced click handler on a detail fragment that opens FormTypeDetailActivity to add an entry.
 * It sends an empty row array, position 0, editing on and isChange false, along with the
 * fragment's settings, document keys and selected ids. The activity is started from the fragment
 * with request code 61, so the result arrives in the fragment's onActivityResult.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class FormTypeDetailOpenListener extends DebouncedClickListener {
    final String formId;
    final FormDetailFragment host;

    FormTypeDetailOpenListener(FormDetailFragment fragment, String formId) {
        this.host = fragment;
        this.formId = formId;
    }

    @Override // com.yc.onbus.erp.ui.custom.DebouncedClickListener
    protected void onSingleClick(View v) {
        try {
            Intent intent = new Intent(host.getContext(), FormTypeDetailActivity.class);
            // Main rows travel through the static PermissionUtil.formName field; formCode is not
            // set here, so it keeps whatever an earlier screen wrote.
            PermissionUtil.formName = host.mainRows.toString();
            intent.putExtra("menuName", host.setting.getFormInfo().getFormname());
            intent.putExtra("jsonArray", new JsonArray().toString());
            // The current row count is sent as docItemCount, because the row array sent above is
            // always empty.
            intent.putExtra("docItemCount", host.rows.size());
            intent.putExtra("showNavigationBar", false);
            intent.putExtra("editFlag", true);
            intent.putExtra("dataPosition", 0);
            intent.putExtra("formType", host.formType);
            intent.putExtra("docCode", host.docCode);
            intent.putExtra("primeKey", host.primaryKey);
            intent.putExtra("FieldsName", host.listTitle);
            intent.putExtra("formId", formId);
            intent.putExtra("isChange", false);
            intent.putIntegerArrayListExtra("authorityList", host.selectedIds);
            intent.putExtra("docStatus", host.docStatus);
            intent.putExtra("from496", true);
            intent.putExtra("isConfirm", host.isConfirm);
            host.startActivityForResult(intent, 61);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.yc.onbus.erp.ui.custom.DebouncedClickListener
    protected void onReset() {
    }
}
