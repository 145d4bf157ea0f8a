/*
 * Loads the department list for EmpowerSupplierRelateActivity and restores a previously chosen
 * department. After the same msg and state checks as the other callbacks, it expects data to be a
 * JSON array. It deserializes that array into EmpowerDepartmentBean items, replaces the contents
 * of the activity's allDepartments and hands them to the department adapter. If a department code
 * was given at construction, it looks that code up ignoring case: on a match it shows the name and
 * marks the department selected, and otherwise it clears the code, name and selection. Unlike the
 * bind callbacks, it never dismisses the progress indicator.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 @describe 关联部门回调
 */
class EmpowerSupplierDepartmentCallback extends BaseObserver<JsonElement> {
    final EmpowerSupplierRelateActivity activity;
    /**
     * Code of the department to select again after loading; a null or empty value skips the
     * lookup.
     */
    final String deptCode;

    EmpowerSupplierDepartmentCallback(EmpowerSupplierRelateActivity activity, String deptCode) {
        this.activity = activity;
        this.deptCode = deptCode;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement == null || jsonElement.isJsonNull()) {
                ToastUtils.show("接口返回空");
                return;
            }

            if (!jsonElement.isJsonObject()) {
                ToastUtils.show("解析错误：" + jsonElement.toString());
                return;
            }

            JsonObject object = jsonElement.getAsJsonObject();
            String message = "";
            JsonElement messageElement = object.get("msg");
            if (messageElement != null && !messageElement.isJsonNull()) {
                try {
                    message = messageElement.getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int status = -1;
            JsonElement statusElement = object.get("state");
            if (statusElement != null && !statusElement.isJsonNull()) {
                try {
                    status = statusElement.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A reply without a readable state also lands here, because -1 is the default.
            if (status == -1) {
                message = TextUtils.isEmpty(message) ? "获取信息失败：" + jsonElement.toString() : message;
                activity.showMessage(message, true);
                return;
            }

            JsonElement dataElement = object.get("data");
            // When data is missing, null or not an array, the dialog shows msg, or the raw reply
            // if msg is empty.
            if (dataElement == null || dataElement.isJsonNull() || !dataElement.isJsonArray()) {
                message = TextUtils.isEmpty(message) ? "解析失败：" + jsonElement.toString() : message;
                activity.showMessage(message, true);
                return;
            }

            JsonArray array = dataElement.getAsJsonArray();
            // An empty array leaves the existing list, adapter and selection as they were.
            if (array.size() > 0) {
                Gson gson = new Gson();
                // The data is turned back into text with JsonUtils.gson, then parsed again by a
                // fresh Gson against the list type token.
                List<EmpowerDepartmentBean> items = gson.fromJson(JsonUtils.gson.toJson(dataElement), new EmpowerRelateDepartmentListToken(this).getType());

                if (activity.allDepartments == null) {
                    activity.allDepartments = new ArrayList<>();
                }
                // The contents are replaced in place, so the same list object stays on the
                // activity across reloads.
                activity.allDepartments.clear();
                activity.allDepartments.addAll(items);
                activity.departmentAdapter.setDepartments(activity.allDepartments);

                if (!TextUtils.isEmpty(deptCode)) {
                    boolean isExits = false;
                    for (EmpowerDepartmentBean department : activity.allDepartments) {
                        if (department == null) continue;
                        String infoCode = department.getCccode();
                        String infoName = department.getCcname();
                        // The match ignores case, so code "a01" selects a department whose cccode
                        // is "A01"; the first match wins and null entries are skipped.
                        if (!TextUtils.isEmpty(infoCode) && infoCode.equalsIgnoreCase(deptCode)) {
                            isExits = true;
                            // A null or empty name becomes an empty string, so the label shows
                            // nothing.
                            activity.ccName = TextUtils.isEmpty(infoName) ? "" : infoName;
                            activity.departmentNameView.setText(activity.ccName);
                            activity.departmentAdapter.setSelectedDepartmentCode(infoCode);
                            break;
                        }
                    }
                    // The saved code is no longer offered, so the activity's code, name, label and
                    // adapter selection are all reset to empty.
                    if (!isExits) {
                        activity.ccCode = "";
                        activity.ccName = "";
                        activity.departmentNameView.setText("");
                        activity.departmentAdapter.setSelectedDepartmentCode("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String errorMessage) {
        try {
            super.logError(errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
