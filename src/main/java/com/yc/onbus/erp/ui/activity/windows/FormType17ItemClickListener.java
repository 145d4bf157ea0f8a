/*
 * Handles a tap on a type-17 list item in one of three ways. In multi-select mode it toggles the
 * position in selectedIndexes and updates the adapter. When launched as a search picker, it
 * returns the row's fk field values with result code 1002 and finishes. Otherwise it opens
 * FormTypeDetailActivity for the row's doccode with request code 61.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

class FormType17ItemClickListener extends EmptyItemClickListener {
    final FormType17Activity activity;

    FormType17ItemClickListener(FormType17Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.multiSelect) {
            if (activity.selectedIndexes == null) {
                activity.selectedIndexes = new ArrayList<>();
            }
            if (activity.selectedIndexes.contains(position)) {
                // Integer.valueOf makes remove delete the stored value rather than the element at
                // index position.
                activity.selectedIndexes.remove(Integer.valueOf(position));
            } else {
                activity.selectedIndexes.add(position);
            }
            activity.listAdapter.updateSelection(activity.selectedIndexes, position);
        } else {
            boolean isSearch = activity.getIntent().getBooleanExtra("isSearch", false);
            if (isSearch) {
                JsonObject object = activity.dataArray.get(position).getAsJsonObject();
                String fk = activity.getIntent().getStringExtra("fk");
                // fk is a semicolon-separated list of field names, and the values are joined the
                // same way without a trailing separator. For example, fk a;b gives 1;2 for a row
                // with a=1 and b=2.
                String[] split = fk.split(";");
                String searchValue = "";
                for (int i = 0; i < split.length; i++) {
                    if (i < split.length - 1) {
                        searchValue += JsonUtils.getString(object.get(split[i]), "") + ";";
                    } else {
                        searchValue += JsonUtils.getString(object.get(split[i]), "");
                    }
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("fk", fk);
                mIntent.putExtra("searchValue", searchValue);
                activity.setResult(1002, mIntent);
                activity.finish();
            } else {
                String string = "";
                // docCode falls back to an empty string when the position is out of range, when
                // the element is not an object, or when no doccode value is returned.
                if (activity.dataArray != null && activity.dataArray.size() > position) {
                    JsonElement jsonElement = activity.dataArray.get(position);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.deepCopy().getAsJsonObject();
                        if (jsonObject != null) {
                            string = activity.getStringIgnoreCase("doccode", jsonObject);
                            if (TextUtils.isEmpty(string)) {
                                string = "";
                            }
                        }
                    }
                }
                Intent intent = new Intent(activity, FormTypeDetailActivity.class);
                intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
                // The function setting, and the whole list as a JSON string, go to the detail
                // screen through PermissionUtil's static fields rather than the intent.
                // dataPosition marks this row within that list.
                PermissionUtil.functionSetting = activity.functionSetting;
                PermissionUtil.formCode = activity.dataArray.toString();
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("dataPosition", position);
                intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", activity.primeKey);
                intent.putExtra("FieldsName", activity.fieldsName);
                intent.putExtra("docCode", string);
                intent.putExtra("formId", activity.formId);
                intent.putExtra("isChange", true);
                activity.startActivityForResult(intent, 61);
            }
        }
    }
}
