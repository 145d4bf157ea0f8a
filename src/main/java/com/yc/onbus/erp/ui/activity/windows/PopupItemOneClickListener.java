/*
 * Opens the row at selectedPosition, chosen from FormType18Activity's row menu, in
 * FormTypeDetailActivity with editFlag false, and waits for its answer under request code 61. The
 * setting and the whole dataArray go through PermissionUtil statics, while the sort, sum and where
 * parts of the current query go as extras. Any exception while building or starting the intent is
 * only logged.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.io.Serializable;

/**
 * First item of the row menu of FormType18Activity: opens the row the menu was opened on in the
 * detail screen (the same extras as a row tap), then closes the menu.
 */
class PopupItemOneClickListener implements View.OnClickListener {
    final FormType18Activity activity;

    PopupItemOneClickListener(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(activity, FormTypeDetailActivity.class);
            intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
            // The detail screen reads the setting and the rows from these statics.
            PermissionUtil.functionSetting = activity.functionSetting;
            PermissionUtil.formCode = activity.dataArray.toString();
            intent.putExtra("showNavigationBar", false);
            intent.putExtra("editFlag", false);
            intent.putExtra("dataPosition", activity.selectedPosition);
            intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
            intent.putExtra("primeKey", activity.primaryKey);
            intent.putExtra("FieldsName", activity.fieldNames);
            if (!TextUtils.isEmpty(activity.tableName)) {
                // Sent lower-cased and only when a table name is set; otherwise the extra is
                // absent.
                intent.putExtra("SortCols", activity.tableName.toLowerCase());
            }
            intent.putExtra("sortTypes", activity.formName);
            intent.putExtra("tbCols", activity.buildSumFields((FunctionSettingBean) null, true));
            intent.putExtra("where", activity.buildWhereCondition("", false));
            intent.putExtra("formId", activity.formId);
            intent.putExtra("isChange", true);
            if (activity.recordSearchMap != null) {
                // The cast selects the Serializable overload of putExtra; without a search map the
                // extra is absent.
                intent.putExtra("recordSearchMap", (Serializable) activity.recordSearchMap);
            }
            intent.putIntegerArrayListExtra("authorityList", activity.dialog);
            activity.startActivityForResult(intent, 61);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the menu also closes when opening the detail screen failed.
        activity.popupWindow.dismiss();
    }
}
