/*
 * Opens FormTypeDetailActivity for the row selected in the FormType17 list. It reads the row's
 * doccode and copies the activity's function setting and list data into static fields of
 * PermissionUtil. It then packs the form identity and row position into the intent, starts the
 * detail screen for a result and closes the row popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

class FormType17DetailClickListener implements View.OnClickListener {

    final FormType17Activity activity;

    FormType17DetailClickListener(FormType17Activity type17Activity) {
        this.activity = type17Activity;
    }

    @Override
    public void onClick(View v) {//进入明细
        // Stays empty unless the list exists, selectedPosition is below its size, the row is a
        // JSON object and the doccode value is non-empty.
        String docCode = "";
        if (activity.dataArray != null) {
            if (activity.dataArray.size() > activity.selectedPosition) {
                JsonElement jsonElement = activity.dataArray.get(activity.selectedPosition);
                if (jsonElement != null) {
                    if (jsonElement.isJsonObject()) {
                        // The lookup works on a deep copy, so the stored row is left untouched.
                        JsonObject jsonObject = jsonElement.deepCopy().getAsJsonObject();
                        if (jsonObject != null) {
                            String string = activity.getStringIgnoreCase("doccode", jsonObject);
                            if (!TextUtils.isEmpty(string)) {
                                docCode = string;
                            }
                        }
                    }
                }
            }
        }
        String menuName = activity.getIntent().getStringExtra("menuName");
        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", menuName);
        // Shared static state written before the launch; each detail click overwrites the previous
        // values.
        PermissionUtil.functionSetting = activity.functionSetting;
        PermissionUtil.formCode = activity.dataArray.toString();

        intent.putExtra("showNavigationBar", true);
        intent.putExtra("dataPosition", activity.selectedPosition);//数据项在列表中的位置
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));//表单类型
        intent.putExtra("primeKey", activity.primeKey);//字段键名
        intent.putExtra("FieldsName", activity.fieldsName);
        intent.putExtra("formId", activity.formId);//表单键名

        intent.putExtra("isChange", true);
        intent.putExtra("docCode", docCode);
        // The result comes back to the activity's onActivityResult with request code 61.
        activity.startActivityForResult(intent, 61);
        activity.popupWindow.dismiss();
    }
}
