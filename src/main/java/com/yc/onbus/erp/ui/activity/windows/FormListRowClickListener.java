package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

/**
 * Row click handler for the form list screen, checking three modes in order. In multi-select mode
 * a tap toggles the row's position in selectedIndexes. In select mode a tap toggles the same way,
 * except that with getOnlyOne it replaces any earlier choice. Otherwise a search launch returns a
 * semicolon-joined value built from the row's fk fields as result 1002, and a normal launch opens
 * the detail screen for request 61.
 */
class FormListRowClickListener extends EmptyItemClickListener {

    final FormListActivity activity;

    FormListRowClickListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int dataPosition) {
        if (activity.multiSelectMode) {
            // selectedIndexes is created lazily, so a null list behaves as an empty one.
            if (activity.selectedIndexes == null) {
                activity.selectedIndexes = new ArrayList<>();
            }
            if (activity.selectedIndexes.contains(dataPosition)) {
                // The cast to Integer makes remove drop the matching value rather than the element
                // at index dataPosition.
                activity.selectedIndexes.remove((Integer) dataPosition);
            } else {//unselected
                activity.selectedIndexes.add(dataPosition);
            }
            activity.listAdapter.updateSelection(activity.selectedIndexes, dataPosition);
        } else if (activity.isSelectMode) {
            if (activity.selectedIndexes == null) {
                activity.selectedIndexes = new ArrayList<>();
            }
            if (activity.selectedIndexes.contains(dataPosition)) {
                activity.selectedIndexes.remove((Integer) dataPosition);
                activity.listAdapter.updateSelection(activity.selectedIndexes, dataPosition);
            } else {//unselected
                // With getOnlyOne, a new tap replaces the existing selection, and -1 tells the
                // adapter there is no single changed position.
                if (activity.selectedIndexes.size() >= 1 && activity.getOnlyOne) {
                    activity.selectedIndexes.clear();
                    activity.selectedIndexes.add(dataPosition);
                    activity.listAdapter.updateSelection(activity.selectedIndexes, -1);
                } else {//multi
                    activity.selectedIndexes.add(dataPosition);
                    activity.listAdapter.updateSelection(activity.selectedIndexes, dataPosition);
                }
            }
        } else {
            // isSearch and fk are read from the Intent that started this list screen.
            if (activity.getIntent().getBooleanExtra("isSearch", false)) {
                JsonObject dataObj = activity.dataArray.get(dataPosition).getAsJsonObject();
                String fk = activity.getIntent().getStringExtra("fk");
                if (TextUtils.isEmpty(fk)) {
                    return;
                }
                // Keys are separated by ";" and empty keys are skipped, but they still count
                // toward the last-index test below.
                String[] keys = fk.split(";");
                if (keys == null) {
                    return;
                }
                String searchValue = "";
                for (int i = 0; i < keys.length; i++) {
                    String keyStr = keys[i];
                    if (TextUtils.isEmpty(keyStr)) {
                        continue;
                    }
                    String val = activity.getStringIgnoreCase(keyStr, dataObj);
                    if (!TextUtils.isEmpty(val)) {
                        // A separator follows every value except the one at the last key index, so
                        // fk "a;b" with values 1 and 2 gives "1;2". If the last value is empty,
                        // the result ends with ";"; for example, 1 and empty give "1;".
                        if (i < keys.length - 1) {
                            searchValue += (val + ";");
                        } else {
                            searchValue += val;
                        }
                    }
                }
                Intent backData = new Intent();
                backData.putExtra("fk", fk);
                backData.putExtra("searchValue", searchValue);
                // The caller receives fk and the built searchValue together with result code 1002.
                activity.setResult(1002, backData);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, FormTypeDetailActivity.class);
                intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
                // The detail screen gets the function setting, and the whole list serialized as a
                // JSON string, through static PermissionUtil fields rather than through the
                // Intent.
                PermissionUtil.functionSetting = activity.functionSetting;
                PermissionUtil.formCode = activity.dataArray.toString();
                // Form types 3 and 30 open the detail without a navigation bar and in edit mode;
                // every other type shows the bar and sets no editFlag.
                if (activity.formType == 3 || activity.formType == 30) {
                    intent.putExtra("showNavigationBar", false);
                    intent.putExtra("editFlag", true);
                } else {
                    intent.putExtra("showNavigationBar", true);
                }
                intent.putExtra("dataPosition", dataPosition);
                // The formType sent on comes from the starting Intent, defaulting to 0, and not
                // from activity.formType tested above.
                intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", activity.primeKey);
                intent.putExtra("FieldsName", activity.fieldsName);
                intent.putExtra("formId", activity.formId);
                intent.putExtra("isChange", true);
                intent.putIntegerArrayListExtra("authorityList", activity.authorityList);
                // Request code 61 identifies this launch when the detail screen returns a result.
                activity.startActivityForResult(intent, 61);
            }
        }
    }

}
