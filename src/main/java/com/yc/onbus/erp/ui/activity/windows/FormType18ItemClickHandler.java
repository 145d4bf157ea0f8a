package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Row tap for FormType18Activity. In select or pick mode it toggles selection, otherwise it opens
 * the detail screen.
 */
class FormType18ItemClickHandler extends EmptyItemClickListener {
  final FormType18Activity activity;

  FormType18ItemClickHandler(FormType18Activity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onItemClick(int i) {
    try {
      if (activity.isSelectMode) {
        if (activity.selectedPositions == null) {
          activity.selectedPositions = new ArrayList<>();
        }

        if (activity.selectedPositions.contains(i)) {
          // The cast to Object makes remove drop the value i rather than the element at index i.
          activity.selectedPositions.remove((Object) i);
        } else {
          activity.selectedPositions.add(i);
        }

        activity.listAdapter.notifySelectionChanged(activity.selectedPositions,  i);
      } else {
        // In pick mode with isSingleChoice, at most one position stays selected. Without it, taps
        // toggle as in select mode.
        if (activity.isPickMode) {
          if (activity.selectedPositions == null) {
            activity.selectedPositions = new ArrayList<>();
          }

          if (activity.selectedPositions.contains(i)) {
            activity.selectedPositions.remove((Object) i);
            activity.listAdapter.notifySelectionChanged(activity.selectedPositions,  i);
          } else if (activity.selectedPositions.size() >= 1 && activity.isSingleChoice) {
            // single choice: replace the previous selection
            activity.selectedPositions.clear();
            activity.selectedPositions.add(i);
            // This branch passes -1 where the others pass i, because two rows changed state: the
            // old one and the new one.
            activity.listAdapter.notifySelectionChanged(activity.selectedPositions, -1);
          } else {
            activity.selectedPositions.add(i);
            activity.listAdapter.notifySelectionChanged(activity.selectedPositions,  i);
          }
        } else {
          final Intent intent = new Intent(activity, FormTypeDetailActivity.class);
          intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
          // These PermissionUtil statics are set here rather than passed as extras. Each tap
          // overwrites them.
          PermissionUtil.functionSetting = activity.functionSetting;
          PermissionUtil.formCode = activity.dataArray.toString();
          intent.putExtra("showNavigationBar", false);
          intent.putExtra("editFlag", false);
          intent.putExtra("dataPosition", i);
          intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
          intent.putExtra("primeKey", activity.primeKey);
          intent.putExtra("FieldsName", activity.fieldsName);
          // SortCols is sent lowercased, and only when non-empty.
          if (!TextUtils.isEmpty(activity.sortCols)) {
            intent.putExtra("SortCols", activity.sortCols.toLowerCase());
          }

          intent.putExtra("sortTypes", activity.sortTypes);
          intent.putExtra("tbCols", activity.getTbCols((FunctionSettingBean) null, true));
          intent.putExtra("where", activity.buildWhereCondition("", false));
          intent.putExtra("formId", activity.formId);
          intent.putExtra("isChange", true);
          if (activity.recordSearchMap != null) {
            intent.putExtra("recordSearchMap", (Serializable) activity.recordSearchMap);
          }

          intent.putIntegerArrayListExtra("authorityList", activity.authorityList);
          activity.startActivityForResult(intent, 61);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
