/*
 * Opens FormTypeDetailActivity from FormType497DetailActivityNew to edit a new detail entry, with
 * request code 61. It passes the function setting, empty row data, the current detail count, and
 * the document's code, key, field names, status and confirmation state. Before launching, it also
 * stores the main rows' text in the static PermissionUtil.formName.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

class FormType497NewDetailClick implements View.OnClickListener {
    final FormType497DetailActivityNew activity;
    final String formId;
    FormType497NewDetailClick(FormType497DetailActivityNew activity, String formId) {
        this.activity = activity;
        this.formId = formId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("mFunctionSettingBean", activity.functionSetting);
        // PermissionUtil.formName is a static field, so this value is shared process-wide and
        // replaces whatever an earlier screen stored.
        PermissionUtil.formName = activity.mainRows.toString();
        intent.putExtra("menuName", activity.functionSetting.getFormInfo().getFormname());
        JsonArray arrayData = new JsonArray();
        // An empty JSON array, "[]", is sent as the row data, and dataPosition 0 below points into
        // it.
        intent.putExtra("jsonArray", arrayData.toString());
        // The count of existing detail rows is passed along.
        intent.putExtra("docItemCount", activity.detailRows.size());
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", true);
        intent.putExtra("dataPosition", 0);

        intent.putExtra("formType", activity.bizType);
        intent.putExtra("docCode", activity.docCode);
        intent.putExtra("primeKey", activity.primaryKey);
        intent.putExtra("FieldsName", activity.fieldsName);
        intent.putExtra("formId", formId);
        // isChange is false here, whereas opening an existing row from the FormType497 list sends
        // true.
        intent.putExtra("isChange", false);
        intent.putIntegerArrayListExtra("authorityList", activity.authorityList);

        intent.putExtra("docStatus", activity.docStatus);
        intent.putExtra("from496", true);
        intent.putExtra("isConfirm", activity.isConfirmed);
        activity.startActivityForResult(intent, 61);
    }
}
