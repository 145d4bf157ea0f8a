/*
 * Click handler that opens FormTypeDetailActivity in edit mode for the selected row of
 * FormType10Activity, then closes its popup. The static formValues map becomes one JSON object in
 * the jsonArrayResume extra and is also passed whole as recordSearchMap. The detail screen's
 * result comes back under request code 61.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.io.Serializable;
import java.util.Map;

class DetailLaunchClickListener implements View.OnClickListener {
    final FormType10Activity activity;
    DetailLaunchClickListener(FormType10Activity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
                                JsonArray jsonArray = new JsonArray();
                                JsonObject jsonObject = new JsonObject();
                                // Empty keys are skipped and null or empty values become "". For
                                // example, entries a→null and ""→"x" yield [{"a":""}]. A null map
                                // yields "[]" and no recordSearchMap extra.
                                if (FormType10Activity.formValues != null) {
                                    for (Map.Entry<String, String> entry : FormType10Activity.formValues.entrySet()) {
                                        if (entry == null) continue;
                                        String lowKey = entry.getKey();
                                        if (TextUtils.isEmpty(lowKey)) continue;
                                        String value = entry.getValue();
                                        if (!TextUtils.isEmpty(value)) {
                                            jsonObject.addProperty(lowKey, value);
                                        } else {
                                            jsonObject.addProperty(lowKey, "");
                                        }
                                    }
                                    jsonArray.add(jsonObject);
                                }
                                Intent intent = new Intent(activity,
                                        FormTypeDetailActivity.class);
                                //标题
                                intent.putExtra("menuName", activity.getIntent()
                                        .getStringExtra("menuName"));

                                // The whole list data is stored as text in the static
                                // PermissionUtil.formCode before the launch, not sent as an intent
                                // extra.
                                PermissionUtil.formCode = activity.listData.toString();
                                intent.putExtra("jsonArrayResume",jsonArray.toString());
                                intent.putExtra("showNavigationBar", false);
                                intent.putExtra("editFlag", true);
                                //数据索引
                                intent.putExtra("dataPosition",activity.selectedPosition);
                                //数据表单类型
                                intent.putExtra("formType",activity.getIntent().getIntExtra("formType", 0));
                                // primeKey, fieldsName and formId are copied from the activity as
                                // they are at click time.
                                intent.putExtra("primeKey",activity.primeKey);
                                intent.putExtra("FieldsName",activity.fieldsName);
                                intent.putExtra("formId",activity.formId);
                                intent.putExtra("isChange",true);
                                intent.putExtra("isMain", false);
                                if (FormType10Activity.formValues != null) intent.putExtra("recordSearchMap", (Serializable) FormType10Activity.formValues);
                                //权限数据
                                intent.putIntegerArrayListExtra("authorityList",
                                        activity.authorityList);
                                // The popup is dismissed only after the launch call. The result
                                // arrives through the standard activity-result path with request
                                // code 61.
                                activity.startActivityForResult(intent,61);
                                activity.popupWindow.dismiss();
    }
}
