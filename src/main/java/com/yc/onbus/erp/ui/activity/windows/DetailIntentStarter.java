/*
 * Opens the record detail screen for a tapped row of a tab's sub-form. It passes the tab's form
 * setting, document code, status, confirm state and edit permission from the activity, plus the
 * form id given at construction.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

class DetailIntentStarter extends EmptyItemClickListener {
    final FormType497DetailActivity activity;
    final String formId;

    DetailIntentStarter(FormType497DetailActivity activity, String formId) {
        this.activity = activity;
        this.formId = formId;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
        intent.putExtra("mFunctionSettingBean", this.activity.tabFormSetting);
        intent.putExtra("menuName", this.activity.tabFormSetting.getFormInfo().getFormname());
        // Rows and summary rows reach the detail screen as strings through static PermissionUtil
        // fields, not as intent extras. Each tap overwrites them.
        PermissionUtil.formCode = this.activity.rows.toString();
        PermissionUtil.formName = this.activity.summaryRows.toString();
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", this.activity.canEditDoc);
        intent.putExtra("dataPosition", position);
        intent.putExtra("formType", this.activity.subType);
        intent.putExtra("docCode", this.activity.docCode);
        intent.putExtra("primeKey", this.activity.primeKey);
        intent.putExtra("FieldsName", this.activity.fieldNames);
        intent.putExtra("formId", this.formId);
        intent.putExtra("isChange", true);
        intent.putIntegerArrayListExtra("authorityList", this.activity.permissions);
        intent.putExtra("docStatus", this.activity.docStatus);
        intent.putExtra("from496", true);
        intent.putExtra("isConfirm", this.activity.confirmedState);
        // The reply returns under request code 61 through the activity's onActivityResult.
        this.activity.startActivityForResult(intent, 61);
    }
}
