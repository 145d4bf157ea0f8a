/*
 * Handles the reply to a formula lookup for FormType38. For an array reply, it parses the items as
 * SelectDataBean and writes the first item's fieldid into queryParams under formulaKey. An object
 * reply carrying msg is only logged. A null reply, an empty array, a null first item, or an empty
 * fieldid or key changes nothing. logError adds nothing beyond the base class.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

class FormType38FormulaCallback extends BaseObserver<JsonElement> {
    final FormType38Activity activity;
    final String formulaKey;

    FormType38FormulaCallback(FormType38Activity activity, String formulaKey) {
        this.activity = activity;
        this.formulaKey = formulaKey;
    }

    @Override

    public void logError(String message) {
        super.logError(message);
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null) {
            return;
        }
        try {
            // 解析返回数据
            if (jsonElement.isJsonArray()) {
                // 如果返回的是一个JsonArray
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    List<SelectDataBean> beanList = new ArrayList<>();
                    Gson gson = new Gson();
                    // SelectDataListToken supplies the generic List<SelectDataBean> type that Gson
                    // needs. The empty ArrayList created above is replaced by this result.
                    beanList = gson.fromJson(jsonArray, new SelectDataListToken(this).getType());
                    if (beanList.size() == 0) {
                        return;
                    }
                    // Only the first bean is used: a reply of three items writes only item 0's
                    // fieldid.
                    SelectDataBean bean = beanList.get(0);
                    if (bean == null) {
                        return;
                    }
                    String tableName = bean.getFieldid();
                    if (!TextUtils.isEmpty(tableName)) {
                        if (!TextUtils.isEmpty(formulaKey)) {
                            // The value goes into the activity's shared queryParams, so a later
                            // query built from that map can pick it up.
                            activity.putMapValue(activity.queryParams, formulaKey, tableName, false);
                        }
                    }
                }
            } else if (jsonElement.isJsonObject()) {
                // 返回的是JsonObject
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null && jsonObject.has("msg")) {
                    JsonElement msgObj = jsonObject.get("msg");
                    // getAsString throws for a msg that is an object or array. That lands in the
                    // catch and is only printed.
                    String errorMessage = msgObj.getAsString();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        LogUtils.log(activity.className, "getFormulaData failed : ----" + errorMessage + "----");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
