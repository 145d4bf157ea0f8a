/*
 * Opens the generic detail screen in edit mode for the row chosen from FormType497DetailActivity's
 * info popup. The tab's form setting, the document keys, the permissions and the status all travel
 * in the intent. The screen is started for result code 61, and the popup is then dismissed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

class EditRowClickListener implements View.OnClickListener {
    final FormType497DetailActivity activity;

    EditRowClickListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
        intent.putExtra("mFunctionSettingBean", this.activity.tabFormSetting);
        // tabFormSetting and its bean must be non-null here.
        intent.putExtra("menuName", this.activity.tabFormSetting.getFormInfo().getFormname());
        // The rows data reaches the detail screen through the static PermissionUtil.formCode as a
        // string, not as an intent extra.
        PermissionUtil.formCode = this.activity.rows.toString();
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", true);
        // extraFlag holds the position stored when the row was long-pressed, so it selects which
        // row is edited.
        intent.putExtra("dataPosition", this.activity.extraFlag);
        intent.putExtra("formType", this.activity.subType);
        intent.putExtra("docCode", this.activity.docCode);
        intent.putExtra("primeKey", this.activity.primeKey);
        intent.putExtra("FieldsName", this.activity.fieldNames);
        intent.putExtra("formId", this.activity.sourceId);
        intent.putExtra("isChange", true);
        intent.putIntegerArrayListExtra("authorityList", this.activity.permissions);
        intent.putExtra("docStatus", this.activity.docStatus);
        intent.putExtra("from496", true);
        intent.putExtra("isConfirm", this.activity.confirmedState);
        // Request code 61 lets the activity's result handling tell this edit apart from its other
        // launches.
        this.activity.startActivityForResult(intent, 61);
        this.activity.infoPopup.dismiss();
    }
}
