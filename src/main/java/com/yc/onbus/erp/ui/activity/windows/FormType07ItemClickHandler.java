/*
 * Handles a tap on a list row of FormType07Activity in one of three ways. In multi-select mode the
 * tapped position is toggled in selectedIndexes and the adapter is told which position changed.
 * When the activity was started with the isSearch extra, the row's foreign-key values go back to
 * the caller as the result and the activity finishes. Otherwise the detail screen opens for that
 * row with request code 61. The whole data array goes through the static PermissionUtil.formCode,
 * not the intent, and only the row position travels as dataPosition.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

class FormType07ItemClickHandler extends EmptyItemClickListener {
  final FormType07Activity activity;

  FormType07ItemClickHandler(FormType07Activity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onItemClick(int i) {
    if (activity.multiSelectMode) {
      // The list is created lazily on the first selection.
      if (activity.selectedIndexes == null) {
        activity.selectedIndexes = new ArrayList<>();
      }

      if (activity.selectedIndexes.contains(i)) {
        // The cast to Object makes remove drop the value i rather than the element at index i.
        activity.selectedIndexes.remove((Object) i);
      } else {
        activity.selectedIndexes.add(i);
      }

      activity.listAdapter.notifySelectionChanged(activity.selectedIndexes,  i);
    } else {
      String fieldValue;
      int j;
      Intent intent;
      JsonObject jsonObject;
      String key;
      String[] fields;
      if (activity.getIntent().getBooleanExtra("isSearch", false)) {
        // return the foreign-key values of the chosen row, joined with ";"
        jsonObject = activity.dataArray.get(i).getAsJsonObject();
        key = activity.getIntent().getStringExtra("fk");
        // For fk "code;name" and a row with code A1 and name Box, the loop builds "A1;Box": every
        // field except the last gets a trailing semicolon.
        fields = key.split(";");
        fieldValue = "";

        for (j = 0; j < fields.length; ++j) {
          if (j < fields.length - 1) {
            fieldValue = fieldValue + JsonUtils.getString(jsonObject.get(fields[j]), "") + ";";
          } else {
            fieldValue = fieldValue + JsonUtils.getString(jsonObject.get(fields[j]), "");
          }
        }

        intent = new Intent();
        intent.putExtra("fk", key);
        intent.putExtra("searchValue", fieldValue);
        // Result code 1002 carries both the key list and the joined values back to the screen that
        // started this search.
        activity.setResult(1002, intent);
        activity.finish();
      } else {
        intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
        PermissionUtil.formCode = activity.dataArray.toString();
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("dataPosition", i);
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", activity.primaryKey);
        intent.putExtra("FieldsName", activity.fieldNames);
        intent.putExtra("formId", activity.formId);
        intent.putExtra("isChange", true);
        // The search map is read from the static FormType07Activity.searchParams, not from this instance.
        Map<String, String> recordSearchMap = FormType07Activity.searchParams;
        if (recordSearchMap != null) {
          intent.putExtra("recordSearchMap", (Serializable) recordSearchMap);
        }

        intent.putIntegerArrayListExtra("authorityList", activity.rights);
        activity.startActivityForResult(intent, 61);
      }
    }

  }
}
