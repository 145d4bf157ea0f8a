/*
 * Fills one field of FormType30Activity's paramMap from a formula lookup. An array reply is parsed
 * into SelectDataBean items, and only the first item's fieldid is written under fieldName. An
 * object reply counts as a failure, and its msg is logged. Exceptions are printed and swallowed,
 * so a failure leaves paramMap as it was.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/** 获取公式数据后回填字段值 */
class Form30CalcExpressionCallback extends BaseObserver<JsonElement> {
    final FormType30Activity activity;
    /**
     * Key in paramMap that receives the looked-up value.
     */
    final String fieldName;

    Form30CalcExpressionCallback(FormType30Activity activity, String fieldName) {
        this.activity = activity;
        this.fieldName = fieldName;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (null == jsonElement) {
            return;
        }
        try {
            if (jsonElement.isJsonArray()) {
                JsonArray array = jsonElement.getAsJsonArray();
                if (array != null) {
                    if (array.size() > 0) {
                        List<SelectDataBean> items = new ArrayList<>();
                        // Gson parses the whole array; the empty list created above is replaced by
                        // the result.
                        items = new Gson().fromJson(array, new TypeToken<List<SelectDataBean>>() {
                        }.getType());
                        if (items.size() == 0) {
                            return;
                        }
                        // Only the first item is used; for [{fieldid:"A"},{fieldid:"B"}], "A" is
                        // written.
                        SelectDataBean b = items.get(0);
                        if (b == null) {
                            return;
                        }
                        String columnValue = b.getFieldid();//id值
                        // An empty value or field name writes nothing.
                        if (!TextUtils.isEmpty(columnValue) && !TextUtils.isEmpty(fieldName)) {
                            activity.putMapValue(activity.paramMap, fieldName, columnValue, false);
                        }
                    }
                }
            } else {
                if (jsonElement.isJsonObject()) {
                    JsonObject responseObject = jsonElement.getAsJsonObject();
                    if (responseObject == null) {
                        return;
                    }
                    if (responseObject.has("msg")) {
                        // getAsString throws for a msg that is not a primitive; the catch below
                        // absorbs that.
                        String info = responseObject.get("msg").getAsString();
                        if (!TextUtils.isEmpty(info)) {
                            LogUtils.log(((BaseActivity) activity).className, "getFormulaData failed : ----" + info + "----");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String error) {
        // Only delegates, so a request error gives the user no feedback here.
        super.logError(error);
    }
}
