/*
 * Opens FormTypeDetailActivity on the chart activity's current record and waits for a result under
 * request code 61. The form settings, sort, field, filter and permission state go along as intent
 * extras. The data array instead goes as text into the static PermissionUtil.formCode before the
 * start. The menu popup is closed after the launch.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.io.Serializable;

class Form18ChartDetailClick implements View.OnClickListener {
    final FormType18ChartActivity activity;

    Form18ChartDetailClick(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
        intent.putExtra("mFunctionSettingBean", activity.functionSetting);
        PermissionUtil.formCode = activity.dataArray.toString();

        // The detail screen opens with no navigation bar and with editing off, at currentPosition.
        // A missing formType extra gives 0.
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", false);
        intent.putExtra("dataPosition", activity.currentPosition);
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", activity.primeKey);
        intent.putExtra("FieldsName", activity.fieldNames);
        if (!TextUtils.isEmpty(activity.tableName)) {
            // SortCols carries the lower-cased table name. It is left out when the name is empty
            // or null.
            intent.putExtra("SortCols", activity.tableName.toLowerCase());
        }
        intent.putExtra("sortTypes", activity.sortText);
        String tbCols = activity.buildSumFields((FunctionSettingBean) null, true);
        intent.putExtra("tbCols", tbCols);
        String where = activity.buildWhereClause("", false);
        intent.putExtra("where", where);
        intent.putExtra("formId", activity.formId);
        intent.putExtra("isChange", true);
        // searchMap goes along only when it is non-null, and the object must really be
        // Serializable for this cast to pass.
        if (activity.searchMap != null) {
            intent.putExtra("recordSearchMap", (Serializable) activity.searchMap);
        }
        intent.putIntegerArrayListExtra("authorityList", activity.permissions);
        activity.startActivityForResult(intent, 61);
        activity.moreMenuPopup.dismiss();
    }
}
