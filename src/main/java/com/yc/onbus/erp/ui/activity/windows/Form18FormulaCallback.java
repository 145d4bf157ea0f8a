/*
 * Handles a formula lookup reply for FormType18Activity. From an array reply it takes only the
 * first record's field id and stores it in recordSearchMap under the key given at construction.
 * From an object reply it writes the server's msg to the log. Nothing is stored when the array is
 * empty, the first record is null, its field id is empty or the key is empty, and parsing errors
 * are printed and otherwise ignored.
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

class Form18FormulaCallback extends BaseObserver<JsonElement> {
    final String key;
    final FormType18Activity activity;

    Form18FormulaCallback(FormType18Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (result == null) {
            return;
        }
        try {
            if (result.isJsonArray()) {
                JsonArray array = result.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    List<SelectDataBean> dataList = new ArrayList<>();
                    // FormType18SelectDataListToken supplies the List<SelectDataBean> type for
                    // Gson. The empty list created on the line above is simply replaced by the
                    // parsed one.
                    dataList = new Gson().fromJson(array, new FormType18SelectDataListToken(this).getType());
                    if (dataList.size() == 0) {
                        return;
                    }

                    // Only the first record counts. With three rows, for example, the second and
                    // third are ignored.
                    SelectDataBean bean = dataList.get(0);
                    if (bean == null) {
                        return;
                    }

                    String value2 = bean.getFieldid();
                    if (TextUtils.isEmpty(value2)) {
                        return;
                    }

                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    activity.putMapValue(activity.recordSearchMap, key, value2, false);
                }
            } else if (result.isJsonObject()) {
                JsonObject objRes = result.getAsJsonObject();
                if (objRes != null && objRes.has("msg")) {
                    // The failure message goes only to the log under the activity's class name.
                    // The user is not told.
                    String msg = objRes.get("msg").getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        LogUtils.log(activity.className, "getFormulaData failed : ----" + msg + "----");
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
