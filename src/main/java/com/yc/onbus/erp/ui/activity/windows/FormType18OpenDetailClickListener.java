/*
 * Opens the detail screen for the row selected in the type-18 chart list. It packs the screen's
 * menu name, function setting, sort settings, sum fields, where-condition, search map and
 * permission list into an Intent. The list data itself is placed in the static
 * PermissionUtil.formCode. The detail screen is started for a result, and the row popup is then
 * closed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * @Description:打开详情
 */
class FormType18OpenDetailClickListener implements View.OnClickListener {

    final FormType18ChartActivityNew activity;

    FormType18OpenDetailClickListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
        intent.putExtra("mFunctionSettingBean", this.activity.functionSetting);
        // The whole dataArray travels as its toString text in a static field rather than as an
        // extra. It is set before the detail activity starts.
        PermissionUtil.formCode = activity.dataArray.toString();

        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", false);
        // The detail screen receives the selected row's index into that list.
        intent.putExtra("dataPosition", this.activity.selectedIndex);
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", this.activity.primaryKey);
        intent.putExtra("FieldsName", this.activity.fieldNames);
        // SortCols is added only when tableName is non-empty, and always in lower case.
        if (!TextUtils.isEmpty(this.activity.tableName)) {
            intent.putExtra("SortCols", this.activity.tableName.toLowerCase());
        }
        intent.putExtra("sortTypes", this.activity.sortOrder);
        intent.putExtra("tbCols", this.activity.buildSumFields((FunctionSettingBean) null, true));
        intent.putExtra("where", this.activity.buildConditionString("", false));
        intent.putExtra("formId", activity.formId);
        intent.putExtra("isChange", true);
        Map<String, String> conditionMap = activity.conditionMap;
        if (conditionMap != null) {
            // putExtra takes the map as a Serializable. The cast throws if the map's
            // implementation is not serializable.
            intent.putExtra("recordSearchMap", (Serializable) conditionMap);
        }
        intent.putIntegerArrayListExtra("authorityList", activity.popupPermissions);
        // The result is delivered to the activity's onActivityResult with request code 61.
        activity.startActivityForResult(intent, 61);
        activity.popupWindow.dismiss();
    }
}
