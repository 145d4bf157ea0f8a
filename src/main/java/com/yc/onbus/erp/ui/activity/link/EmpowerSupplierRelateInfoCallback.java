/*
 * Loads the company and department choices for EmpowerSupplierRelateActivity. After the shared msg
 * and state checks, data must be a JSON object, and its company and department arrays are each
 * deserialized through their own type token. A non-empty company array replaces the activity's
 * companies and is passed to the company adapter. A non-empty department array only refills the
 * activity's departments list and updates no adapter. A missing or empty array leaves the earlier
 * values in place, and no progress indicator is dismissed here.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.link.EmpowerCompanyBean;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 @describe 关联信息获取回调
 */
class EmpowerSupplierRelateInfoCallback extends BaseObserver<JsonElement> {
    final EmpowerSupplierRelateActivity activity;

    EmpowerSupplierRelateInfoCallback(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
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

            // State -1, or a state that is missing or not an int, ends with an error dialog.
            if (status == -1) {
                message = TextUtils.isEmpty(message) ? "获取信息失败：" + jsonElement.toString() : message;
                activity.showMessage(message, true);
                return;
            }

            JsonElement dataElement = object.get("data");
            // Here data must be an object that holds both lists, unlike the department callback,
            // which expects an array.
            if (dataElement == null || dataElement.isJsonNull() || !dataElement.isJsonObject()) {
                message = TextUtils.isEmpty(message) ? "解析失败：" + jsonElement.toString() : message;
                activity.showMessage(message, true);
                return;
            }

            JsonObject dataObject = dataElement.getAsJsonObject();

            JsonElement companyElement = dataObject.get("company");
            // A company entry that is null or not an array is skipped without any message.
            if (companyElement != null && companyElement.isJsonArray()) {
                JsonArray companyArray = companyElement.getAsJsonArray();
                if (companyArray.size() > 0) {
                    Gson gson = new Gson();
                    // Turned back into text with JsonUtils.gson, then parsed by a new Gson into
                    // EmpowerCompanyBean items.
                    List<EmpowerCompanyBean> items = gson.fromJson(JsonUtils.gson.toJson(companyElement), new EmpowerCompanyListToken(this).getType());
                    if (activity.companies == null) {
                        activity.companies = new ArrayList<>();
                    }
                    // Cleared and refilled in place, so the same list object stays on the
                    // activity.
                    activity.companies.clear();
                    activity.companies.addAll(items);
                    activity.companyAdapter.setCompanies(activity.companies);
                }
            }

            JsonElement departmentElement = dataObject.get("department");
            if (departmentElement != null && departmentElement.isJsonArray()) {
                JsonArray departmentArray = departmentElement.getAsJsonArray();
                if (departmentArray.size() > 0) {
                    Gson gson = new Gson();
                    // Departments are parsed the same way, but no adapter is updated for them
                    // here.
                    List<EmpowerDepartmentBean> items = gson.fromJson(JsonUtils.gson.toJson(departmentElement), new EmpowerDepartmentListToken(this).getType());
                    if (activity.departments == null) {
                        activity.departments = new ArrayList<>();
                    }
                    activity.departments.clear();
                    activity.departments.addAll(items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String errorMessage) {
        try {
            // Errors are only passed to the base class; no toast or dialog follows here.
            super.logError(errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
