/*
 * Opens FormTypeDetailActivity for the clicked row of a detail window and waits for its result
 * under request code 61. It passes the tab's form settings, document keys, edit and confirm flags,
 * and the permission list.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormType497DetailOpenListener extends EmptyItemClickListener {
    final String formId;
    final FormType497DetailActivity window;

    FormType497DetailOpenListener(FormType497DetailActivity activity, String formId) {
        this.window = activity;
        this.formId = formId;
    }

    @Override // com.yc.onbus.erp.ui.adapter.EmptyItemClickListener
    public void onItemClick(int position) {
        Intent intent = new Intent(window, FormTypeDetailActivity.class);
        intent.putExtra("mFunctionSettingBean", window.tabFormSetting);
        intent.putExtra("menuName", window.tabFormSetting.getFormInfo().getFormname());
        // Row data and summary rows are handed over as text in static PermissionUtil fields, not
        // as extras, so they are global state that the next writer replaces.
        PermissionUtil.formCode = window.rows.toString();
        PermissionUtil.formName = window.summaryRows.toString();
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", window.canEditDoc);
        // The clicked position and isChange true differ from the add-entry launcher in
        // FormTypeDetailOpenListener, which sends position 0 and isChange false.
        intent.putExtra("dataPosition", position);
        intent.putExtra("formType", window.subType);
        intent.putExtra("docCode", window.docCode);
        intent.putExtra("primeKey", window.primeKey);
        intent.putExtra("FieldsName", window.fieldNames);
        intent.putExtra("formId", formId);
        intent.putExtra("isChange", true);
        intent.putIntegerArrayListExtra("authorityList", window.permissions);
        intent.putExtra("docStatus", window.docStatus);
        intent.putExtra("from496", true);
        intent.putExtra("isConfirm", window.confirmedState);
        window.startActivityForResult(intent, 61);
    }
}
