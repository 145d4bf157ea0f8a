/*
 * Receives the result of a formula request made for one search field. When the result is a
 * non-empty array, Gson turns it into SelectDataBean items. The first item's field id is then
 * written into the static searchParams map under fieldKey through putMapValue, with false as its
 * last argument. An object reply carrying msg is only logged under the activity's class name.
 * Exceptions are printed and otherwise ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析公式返回结果JsonElement，若fieldid非空则更新searchParams
 */
class Form07DynamicInitValueCallback extends BaseObserver<JsonElement> {

    final FormType07Activity activity;
    /**
     * Key in searchParams that the result fills; when it is empty, nothing is written.
     */
    final String fieldKey;

    Form07DynamicInitValueCallback(FormType07Activity activity, String fieldKey) {
        this.activity = activity;
        this.fieldKey = fieldKey;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null) {
            return;
        }
        try {
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    List<SelectDataBean> list = new ArrayList<>();
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonArray,
                            new FormulaDataSelectDataTypeToken(this).getType());
                    // An array that deserializes to no items ends here without touching
                    // searchParams.
                    if (list.size() == 0) {
                        return;
                    }
                    // Only the first element is used; with two items, the first item's field id
                    // wins and the second is ignored.
                    SelectDataBean bean = list.get(0);
                    if (bean == null) {
                        return;
                    }
                    String fieldId = bean.getFieldid();
                    if (!TextUtils.isEmpty(fieldId) && !TextUtils.isEmpty(fieldKey)) {
                        // searchParams is read as a static field of FormType07Activity, so the
                        // written value is shared by every instance of that class.
                        activity.putMapValue(FormType07Activity.searchParams,
                                fieldKey, fieldId,
                                false);
                    }
                }
            } else if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null && jsonObject.has("msg")) {    // 错误信息
                    // getAsString throws if msg is not a primitive, and the catch below prints
                    // that exception.
                    String msg = jsonObject.get("msg").getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        // The activity is cast to BaseActivity to read className for the log tag.
                        LogUtils.log(((BaseActivity) activity).className, "getFormulaData failed : ----" + msg + "----");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
