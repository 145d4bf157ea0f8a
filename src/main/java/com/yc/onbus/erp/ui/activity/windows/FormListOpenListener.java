/*
 * Click handler that opens FormTypeDetailActivity for the row at selectedPosition. Form identity
 * goes through intent extras, while the settings and the full data list go through static
 * PermissionUtil fields.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

class FormListOpenListener implements View.OnClickListener {
    final FormListActivity activity;

    FormListOpenListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", this.activity.getIntent().getStringExtra("menuName"));
        // The settings, and the whole dataArray as a JSON string, are placed in shared static
        // fields rather than extras. They are set before the activity starts, and the next open
        // overwrites them.
        PermissionUtil.functionSetting = this.activity.functionSetting;
        PermissionUtil.formCode = this.activity.dataArray.toString();
        // Form types 3 and 30 open without a navigation bar and in edit mode. The formType extra
        // itself is read from the incoming intent and defaults to 0.
        if (this.activity.formType == 3 || this.activity.formType == 30) {
            intent.putExtra("showNavigationBar", false);
            intent.putExtra("editFlag", true);
        } else {
            intent.putExtra("showNavigationBar", true);
        }
        intent.putExtra("dataPosition", this.activity.selectedPosition);
        intent.putExtra("formType", this.activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", this.activity.primeKey);
        intent.putExtra("FieldsName", this.activity.fieldsName);
        intent.putExtra("formId", this.activity.formId);
        intent.putExtra("isChange", true);
        intent.putIntegerArrayListExtra("authorityList", this.activity.authorityList);
        this.activity.startActivityForResult(intent, 61);
        this.activity.filterPopup.dismiss();
    }
}
