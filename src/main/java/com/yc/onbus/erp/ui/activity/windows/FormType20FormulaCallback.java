/*
 * Handles a formula lookup for a FormType20Activity by writing into its paramMap. A non-empty
 * array reply is converted to SelectDataBean items with FormType20FormulaSelectDataTypeToken, and
 * the first item's field id goes under fieldKey. An object reply with a "msg" entry is only
 * logged, tagged with the activity's class name. Null and other reply shapes do nothing.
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

class FormType20FormulaCallback extends BaseObserver<JsonElement> {
    final FormType20Activity activity;
    final String fieldKey;
    FormType20FormulaCallback(FormType20Activity activity, String fieldKey) {
        this.activity = activity;
        this.fieldKey = fieldKey;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if(data == null) { return; }
        try {
            if(data.isJsonArray()) {
                JsonArray dataArray = data.getAsJsonArray();
                if(dataArray != null && dataArray.size() > 0) {
                    ArrayList<String> dataArrayList = new ArrayList<>();
                    Gson gson = new Gson();
                    // Building the Type from a token subclass keeps the list's element type,
                    // letting Gson create SelectDataBean objects.
                    java.lang.reflect.Type type = new FormType20FormulaSelectDataTypeToken(this).getType();
                    List<SelectDataBean> tempList = gson.fromJson(dataArray, type);
                    if(tempList.size() == 0) { return; }
                    // Only the first parsed item counts; any further items are ignored.
                    SelectDataBean dataBean = tempList.get(0);//只取第1个元素
                    if(dataBean == null) { return; }
                    String value = dataBean.getFieldid();
                    // paramMap is written only when both the field id and fieldKey are non-empty.
                    if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(fieldKey)) {
                        activity.putMapValue(activity.paramMap, fieldKey, value, false);
                    }
                }
            }
            else if(data.isJsonObject()) {
                JsonObject objData = data.getAsJsonObject();
                if(objData != null && objData.has("msg")) {
                    String msg = objData.get("msg").getAsString();
                    if(!TextUtils.isEmpty(msg)) {
                        // className comes from BaseActivity, hence the cast.
                        LogUtils.log(((BaseActivity) activity).className, "getFormulaData failed : ----" + msg + "----");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing beyond the base observer's error handling happens here; paramMap is not touched.
     */
    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}
