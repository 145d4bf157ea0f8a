/*
 * Handles one of several parallel replies that together fill activity.formJson. Each reply turns a
 * JSON array of select items into a comma-joined list of field ids and stores it under the field
 * id of the MasterSlaveBean it was built for. The activity's two counters, dynamicRequestsSent and
 * dynamicRepliesDone, are shared by all these callbacks. The caller sets the sent count, each
 * reply or logged error raises the done count, and the reply that makes the two equal pushes
 * formJson to fillFormData.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins the field ids of a select-data array into one comma list and writes it into
 * activity.formJson under the bean's field id. dynamicRepliesDone counts finished replies, and fillFormData
 * runs when it equals dynamicRequestsSent.
 */
class ReferFieldIdsCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    final FunctionSettingBean.MasterSlaveBean bean;

    ReferFieldIdsCallback(BaseActivity baseActivity, FunctionSettingBean.MasterSlaveBean _9802Bean) {
        activity = baseActivity;
        bean = _9802Bean;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement != null) {
                if (jsonElement.isJsonArray()) {
                    JsonArray infoArray = jsonElement.getAsJsonArray();
                    if (infoArray != null && infoArray.size() > 0) {
                        List<SelectDataBean> list = new ArrayList<>();
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<SelectDataBean>
                        // type, which a plain List.class would lose, so Gson builds SelectDataBean
                        // items.
                        Type infoType = new SelectDataListType(this).getType();
                        list = gson.fromJson(infoArray, infoType);
                        if (list.size() == 0) {
                            return;
                        }
                        SelectDataBean tempSelect;
                        String selectValue = "";
                        String selectFieldId;
                        // Null items and empty field ids are skipped. A comma follows each kept id
                        // unless it is at the last index, so the ids A, B, C give "A,B,C".
                        for (int i = 0; i < list.size(); i++) {
                            tempSelect = list.get(i);
                            if (tempSelect != null) {
                                selectFieldId = tempSelect.getFieldid();
                                if (!TextUtils.isEmpty(selectFieldId)) {
                                    selectValue += selectFieldId;
                                    if (i != list.size() - 1) {
                                        selectValue += ",";
                                    }
                                }
                            }
                        }
                        // Nothing is written when no item had a field id or the bean has no field
                        // id, so the form keeps any earlier value for that field.
                        if (!TextUtils.isEmpty(selectValue)) {
                            String fieldId = bean.getFieldid();
                            if (!TextUtils.isEmpty(fieldId)) {
                                activity.formJson.addProperty(fieldId, selectValue);
                            }
                        }
                    }
                } else if (jsonElement.isJsonObject()) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counting happens after the try/catch, so a reply that threw during parsing still counts
        // toward completion.
        activity.dynamicRepliesDone++;
        if (activity.dynamicRequestsSent == activity.dynamicRepliesDone) {
            // Form data is filled only once there is at least one collected property.
            if (activity.formJson != null && activity.formJson.size() > 0) {
                activity.fillFormData(activity.formJson);
            }
        }
    }

    @Override
    public void logError(String er) {
        // A logged error counts as a finished reply; otherwise the totals would never match and
        // the form would never be filled.
        activity.dynamicRepliesDone++;
        super.logError(er);
        if (activity.dynamicRequestsSent == activity.dynamicRepliesDone) {
            if (activity.formJson != null && activity.formJson.size() > 0) {
                activity.fillFormData(activity.formJson);
            }
        }
    }
}
