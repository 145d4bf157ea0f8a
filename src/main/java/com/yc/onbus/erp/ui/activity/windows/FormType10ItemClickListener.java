/*
 * Routes a row tap on FormType10Activity to one of three outcomes. In multi-select mode the row
 * index is toggled in selectedIndexes and the adapter redraws the selection. When the activity was
 * opened with isSearch, the row's values for the requested fk fields are returned with result code
 * 1002 and the activity finishes. Otherwise the detail screen opens for that row with request code
 * 61, carrying the static formValues conditions, the form identifiers and the authority list.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

class FormType10ItemClickListener extends EmptyItemClickListener {
    final FormType10Activity activity;

    FormType10ItemClickListener(FormType10Activity formType10Activity) {
        this.activity = formType10Activity;
    }

    @Override
    public void onItemClick(int position) {
        if (this.activity.multiSelectMode) {
            if (this.activity.selectedIndexes == null) {
                this.activity.selectedIndexes = new ArrayList<>();
            }
            if (this.activity.selectedIndexes.contains(position)) {
                // The cast to Object selects remove(Object), so the stored index value is removed
                // rather than the element at list index position.
                this.activity.selectedIndexes.remove((Object) position);
            } else {
                this.activity.selectedIndexes.add(position);
            }
            this.activity.listAdapter.setSelected(this.activity.selectedIndexes, position);
            return;
        }
        //--查询跳转--
        if (this.activity.getIntent().getBooleanExtra("isSearch", false)) {
            JsonObject rowData = this.activity.listData.get(position).getAsJsonObject();
            //获取查询功能需要关联的字段
            String fk = this.activity.getIntent().getStringExtra("fk");
            String searchFk = "";
            //填充fk字段
            String[] fks = fk.split(";");
            // fk is split on ';' and the row values are joined in the same order: fk "a;b" with a
            // row of {a:1, b:2} gives searchValue "1;2", and a field the row lacks contributes the
            // "" default.
            for (int j = 0; j < fks.length; j++) {
                if (j < fks.length - 1) {
                    searchFk += JsonUtils.getString(rowData.get(fks[j]), "") + ";";
                } else {
                    searchFk += JsonUtils.getString(rowData.get(fks[j]), "");
                }
            }
            //回传表单关联字段
            Intent intent = new Intent();
            intent.putExtra("fk", fk);
            intent.putExtra("searchValue", searchFk);
            this.activity.setResult(1002, intent);
            this.activity.finish();
        } else {
            // Each formValues entry with a non-empty key goes into one JSON object, with empty or
            // null values stored as ""; that object is wrapped in a one-element array, and the
            // array stays empty when formValues is null.
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject = new JsonObject();
            if (FormType10Activity.formValues != null) {
                for (Map.Entry<String, String> entry : FormType10Activity.formValues.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            String value = entry.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                jsonObject.addProperty(key, value);
                            } else {
                                jsonObject.addProperty(key, "");
                            }
                        }
                    }
                }
                //传递条件数据
                jsonArray.add(jsonObject);
            }

            Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
            intent.putExtra("menuName", this.activity.getIntent().getStringExtra("menuName"));
            // The whole list is kept as text in the static PermissionUtil.formCode instead of in
            // the intent; only the row index travels, as dataPosition.
            PermissionUtil.formCode = activity.listData.toString();
            intent.putExtra("jsonArrayResume", jsonArray.toString());
            intent.putExtra("showNavigationBar", false);
            intent.putExtra("editFlag", true);
            intent.putExtra("dataPosition", position);
            intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
            intent.putExtra("primeKey", this.activity.primeKey);
            intent.putExtra("FieldsName", this.activity.fieldsName);
            intent.putExtra("formId", this.activity.formId);
            intent.putExtra("isChange", true);
            intent.putExtra("isMain", false);
            // The cast requires the runtime map type to be Serializable, otherwise it throws
            // ClassCastException.
            if (FormType10Activity.formValues != null) {
                intent.putExtra("recordSearchMap", (Serializable) FormType10Activity.formValues);
            }
            intent.putIntegerArrayListExtra("authorityList", this.activity.authorityList);
            this.activity.startActivityForResult(intent, 61);
        }
    }
}
