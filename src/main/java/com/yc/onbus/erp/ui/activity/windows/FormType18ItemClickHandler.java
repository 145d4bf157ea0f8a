/*
 * Handles a tap on a row of FormType18Activity. In multi-select mode the position is toggled in
 * selectedIndexes, and in pick mode (isSelect) it is toggled or replaced; the adapter is notified
 * after each change. Otherwise the detail screen opens with request code 61. functionSetting and
 * the data array are handed over through static PermissionUtil fields, and the key, field, sort,
 * sum and where values go as intent extras. Exceptions are only logged.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;

class FormType18ItemClickHandler extends EmptyItemClickListener {
  final FormType18Activity activity;

  FormType18ItemClickHandler(FormType18Activity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onItemClick(int i) {
    try {
      if (activity.isMultiSelect) {
        if (activity.selectedIndexes == null) {
          activity.selectedIndexes = new ArrayList<>();
        }

        if (activity.selectedIndexes.contains(i)) {
          // The Object cast removes the value i, not index i: for i = 3 and a list of [5, 3], the
          // list becomes [5].
          activity.selectedIndexes.remove((Object) i);
        } else {
          activity.selectedIndexes.add(i);
        }

        activity.adapter.notifySelectionChanged(activity.selectedIndexes,  i);
      } else {
        // In pick mode with getOnlyOne, at most one position stays selected. Without it, taps
        // toggle as in select mode.
        if (activity.isSelect) {
          if (activity.selectedIndexes == null) {
            activity.selectedIndexes = new ArrayList<>();
          }

          if (activity.selectedIndexes.contains(i)) {
            activity.selectedIndexes.remove((Object) i);
            activity.adapter.notifySelectionChanged(activity.selectedIndexes,  i);
          } else if (activity.selectedIndexes.size() >= 1 && activity.getOnlyOne) {
            // single choice: replace the previous selection
            activity.selectedIndexes.clear();
            activity.selectedIndexes.add(i);
            // The adapter gets -1 here instead of the position, since the cleared earlier row
            // changed as well as row i.
            activity.adapter.notifySelectionChanged(activity.selectedIndexes, -1);
          } else {
            activity.selectedIndexes.add(i);
            activity.adapter.notifySelectionChanged(activity.selectedIndexes,  i);
          }
        } else {
          final Intent intent = new Intent(activity, FormTypeDetailActivity.class);
          intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
          // Both static fields are overwritten on every tap that opens the detail screen, before
          // the activity starts.
          PermissionUtil.functionSetting = activity.functionSetting;
          PermissionUtil.formCode = activity.dataArray.toString();
          intent.putExtra("showNavigationBar", false);
          intent.putExtra("editFlag", false);
          intent.putExtra("dataPosition", i);
          intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
          intent.putExtra("primeKey", activity.primaryKey);
          intent.putExtra("FieldsName", activity.fieldNames);
          // SortCols gets tableName in lower case, so "Orders" becomes "orders". It is left out
          // when tableName is empty, while sortTypes always gets formName.
          if (!TextUtils.isEmpty(activity.tableName)) {
            intent.putExtra("SortCols", activity.tableName.toLowerCase());
          }

          intent.putExtra("sortTypes", activity.formName);
          intent.putExtra("tbCols", activity.buildSumFields((FunctionSettingBean) null, true));
          intent.putExtra("where", activity.buildWhereCondition("", false));
          intent.putExtra("formId", activity.formId);
          intent.putExtra("isChange", true);
          if (activity.recordSearchMap != null) {
            intent.putExtra("recordSearchMap", (Serializable) activity.recordSearchMap);
          }

          // The activity's dialog field is the list sent as authorityList.
          intent.putIntegerArrayListExtra("authorityList", activity.dialog);
          activity.startActivityForResult(intent, 61);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
