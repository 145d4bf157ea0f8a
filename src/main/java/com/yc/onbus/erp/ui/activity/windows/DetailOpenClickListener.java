/*
 * Click handler that opens the detail screen for the activity's current document. It packs the
 * form settings, menu name, document code, primary key, field names, permissions, status and
 * confirmation state into intent extras. The screen is started for result with request code 61, so
 * the activity can act when it returns.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

class DetailOpenClickListener implements View.OnClickListener {
    final FormType497DetailActivity activity;
    final String formId;
    DetailOpenClickListener(FormType497DetailActivity activity, String formId) {
        this.activity = activity;
        this.formId = formId;
    }

    @Override
    public void onClick(View v) {
        Intent detailIntent = new Intent(activity, FormTypeDetailActivity.class);
        detailIntent.putExtra("mFunctionSettingBean", activity.tabFormSetting);
        // The string form of the summary rows goes into the static PermissionUtil.formName instead
        // of an intent extra, so it is shared across the process.
        PermissionUtil.formName = activity.summaryRows.toString();
        // tabFormSetting and the result of getFormInfo() must be non-null, or the click throws
        // NullPointerException.
        detailIntent.putExtra("menuName", activity.tabFormSetting.getFormInfo().getFormname());
        // An empty JSON array is sent as the row data, with dataPosition 0, while docItemCount
        // still reports the size of the activity's rows.
        detailIntent.putExtra("jsonArray", new JsonArray().toString());
        detailIntent.putExtra("docItemCount", activity.rows.size());
        detailIntent.putExtra("showNavigationBar", false);
        detailIntent.putExtra("editFlag", true);
        detailIntent.putExtra("dataPosition", 0);
        detailIntent.putExtra("formType", activity.subType);
        detailIntent.putExtra("docCode", activity.docCode);
        detailIntent.putExtra("primeKey", activity.primeKey);
        detailIntent.putExtra("FieldsName", activity.fieldNames);
        detailIntent.putExtra("formId", formId);
        detailIntent.putExtra("isChange", false);
        detailIntent.putIntegerArrayListExtra("authorityList", activity.permissions);
        detailIntent.putExtra("docStatus", activity.docStatus);
        detailIntent.putExtra("from496", true);
        detailIntent.putExtra("isConfirm", activity.confirmedState);
        activity.startActivityForResult(detailIntent, 61);
    }
}
