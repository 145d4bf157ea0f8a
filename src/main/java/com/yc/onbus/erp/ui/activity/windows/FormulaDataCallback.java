/*
 * Handles the formula-data reply for one field of FormType38ChartActivity. An array reply is
 * parsed into SelectDataBean items, and the first item's field id is stored in paramMap under
 * fieldName. An object reply with a msg is only logged. A null result, an empty array, an empty
 * value, an empty fieldName or a parse failure leaves paramMap unchanged.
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

class FormulaDataCallback extends BaseObserver<JsonElement> {

    FormulaDataCallback(FormType38ChartActivity activity, String field) {
        super();
        this.activity = activity;
        this.fieldName = field;
    }

    final FormType38ChartActivity activity;
    final String fieldName;

        @Override
        public void onSuccess(JsonElement result) {
            if (result == null) {
                return;
            }
            try {
                if (result.isJsonArray()) {
                    JsonArray array = result.getAsJsonArray();
                    if (array != null && array.size() > 0) {
                        List<SelectDataBean> list = new ArrayList<>();
                        // The TypeToken subclass carries the SelectDataBean element type, so Gson
                        // builds SelectDataBean items instead of generic objects.
                        list = new Gson().fromJson(array, new FormType38ChartSelectDataListToken(this).getType());
                        if (list.size() == 0) {
                            return;
                        }
                        // Only the first entry is used. For a two-item array, the second item's
                        // value is never stored.
                        SelectDataBean data = list.get(0);
                        if (data == null) {
                            return;
                        }
                        String value = data.getFieldid();
                        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(fieldName)) {
                            activity.putMapValue(activity.paramMap, fieldName, value, false);
                        }
                    }
                } else if (result.isJsonObject()) {
                    JsonObject obj = result.getAsJsonObject();
                    if (obj != null && obj.has("msg")) {
                        String msg = obj.get("msg").getAsString();
                        if (!TextUtils.isEmpty(msg)) {
                            // The failure msg is logged with the activity's className as the tag;
                            // nothing is stored.
                            LogUtils.log(activity.className, "getFormulaData failed : ----" + msg + "----");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void logError(String error) {
            // A network error goes only to the base handler, and paramMap keeps its old value for
            // this field.
            super.logError(error);
        }
    }
