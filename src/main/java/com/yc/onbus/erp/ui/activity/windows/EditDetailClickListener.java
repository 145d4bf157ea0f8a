/*
 * Edit item of the document detail screen's more-menu. It opens FormTypeDetailActivity in edit
 * mode for the current detail row, passing the form settings, keys, document status, permissions
 * and confirmation state, then dismisses the popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

class EditDetailClickListener implements View.OnClickListener {
    final FormType497DetailActivityNew activity;
    EditDetailClickListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("mFunctionSettingBean", activity.functionSetting);
        intent.putExtra("menuName", activity.functionSetting.getFormInfo().getFormname());
        // The detail rows are passed as a string through a static field, not as an intent extra.
        PermissionUtil.formCode = activity.detailRows.toString();
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", true);
        intent.putExtra("dataPosition", activity.currentRow);
        intent.putExtra("formType", activity.bizType);
        intent.putExtra("docCode", activity.docCode);
        intent.putExtra("primeKey", activity.primaryKey);
        intent.putExtra("FieldsName", activity.fieldsName);
        intent.putExtra("formId", activity.headId);
        intent.putExtra("isChange", true);
        intent.putIntegerArrayListExtra("authorityList", activity.authorityList);
        intent.putExtra("docStatus", activity.docStatus);
        // Tells the detail screen that this launch comes from this screen, next to the
        // confirmation flag below.
        intent.putExtra("from496", true);
        intent.putExtra("isConfirm", activity.isConfirmed);
        // Request code 61 marks the result of this edit. The popup is dismissed only after the
        // launch call returns.
        activity.startActivityForResult(intent, 61);
        activity.morePopup.dismiss();
    }
}
