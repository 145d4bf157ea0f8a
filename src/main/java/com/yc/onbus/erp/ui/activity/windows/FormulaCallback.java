/*
 * Applies a formula reply in FormType10Activity. An array reply is parsed into SelectDataBean
 * rows, and the first row's field id is written with the formula into the static
 * FormType10Activity.formValues through putMapValue. An object reply carrying a msg is logged
 * under the activity's class name instead. The formula comes from construction, and any parse or
 * type error is printed and dropped.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class FormulaCallback extends BaseObserver<JsonElement> {
    final FormType10Activity activity;
    final String formula;

    FormulaCallback(FormType10Activity activity, String formula) {
        this.activity = activity;
        this.formula = formula;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (data == null) return;

        try {

            if (data.isJsonArray()) {
                JsonArray returnArray = data.getAsJsonArray();
                if (returnArray != null && returnArray.size() > 0) {
                    List<SelectDataBean> returnList = new ArrayList<>();
                    // The type comes from FormType10FormulaSelectDataTypeToken and gives Gson
                    // List<SelectDataBean>.
                    Type type = new FormType10FormulaSelectDataTypeToken(this).getType();
                    returnList = new Gson().fromJson(returnArray, type);

                    if (returnList.size() == 0) return;

                    // Only the first row counts: a reply with three rows whose field ids are a, b
                    // and c writes a.
                    SelectDataBean bean = returnList.get(0);

                    if (bean == null) return;

                    String fieldId = bean.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) return;// 没有有效字段编号则无法执行公式

                    // An empty formula stops here even with a valid field id, so putMapValue only
                    // receives a non-empty formula and field id.
                    if (TextUtils.isEmpty(formula)) return;

                    this.activity.putMapValue(FormType10Activity.formValues, formula, fieldId, false);

                }
            } else if (data.isJsonObject()) {
                JsonObject object = data.getAsJsonObject();

                if (object != null && object.has("msg")) {
                    // A msg that is not a string primitive throws here and is handled by the catch
                    // below, so nothing is logged.
                    String msg = object.get("msg").getAsString();

                    if (!TextUtils.isEmpty(msg)) {
                        LogUtils.log(((BaseActivity) this.activity).className, "getFormulaData failed : ----" + msg + "----");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }

}
