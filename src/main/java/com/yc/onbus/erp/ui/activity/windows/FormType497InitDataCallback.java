/*
 * Handles one initial-value request for a field of the type-497 detail form. Every reply or error
 * increments activity.completedRequests. Once it equals pendingRequests, the setting's initial
 * values are applied, so the counters must be set before requests are sent. A non-empty array
 * reply becomes a comma-joined list of field ids, stored in defaultValues under this field's
 * lower-cased id. An object reply carrying "msg" is only logged.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

class FormType497InitDataCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivity activity;
    /**
     * Field whose id becomes the defaultValues key for this reply.
     */
    final FunctionSettingBean.MasterSlaveBean field;
    /**
     * Setting passed to applyInitValues once all replies have arrived.
     */
    final FunctionSettingBean setting;

    FormType497InitDataCallback(FormType497DetailActivity activity,
                                FunctionSettingBean.MasterSlaveBean field,
                                FunctionSettingBean setting) {
        this.activity = activity;
        this.field = field;
        this.setting = setting;
    }

    @Override
    public void onSuccess(JsonElement result) {
        // Counted before any check, so every reply counts. A null result or an empty parsed list
        // still runs the completion check before returning, so that reply can trigger the fill.
        activity.completedRequests++;
        if (result == null) {
            if (this.activity.pendingRequests == this.activity.completedRequests) {
                this.activity.applyInitValues(setting);
            }
            return;
        }
        try {
            if (result.isJsonArray()) {
                JsonArray array = result.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    new ArrayList<>();
                    List itemList = (List) new Gson().fromJson(array, new FormType497InitSelectDataTypeToken(this).getType());
                    if (itemList.size() == 0) {
                        if (this.activity.pendingRequests == this.activity.completedRequests) {
                            this.activity.applyInitValues(setting);
                        }
                        return;
                    }

                    // Ids are joined in list order, and items with empty ids are skipped. For
                    // example, items with ids A, B and C give "A,B,C".
                    String fieldIds = "";
                    for (int i = 0; i < itemList.size(); i++) {
                        SelectDataBean item = (SelectDataBean) itemList.get(i);

                        if (item != null) {
                            String fieldId = item.getFieldid();
                            if (!TextUtils.isEmpty(fieldId)) {
                                fieldIds = fieldIds + fieldId;
                                if (i != itemList.size() - 1) {
                                    fieldIds = fieldIds + ",";
                                }
                            }
                        }
                    }
                    // defaultValues is written only when at least one id was found and this field
                    // has an id. The key is lower-cased, so field "ItemNo" stores under "itemno".
                    if (!TextUtils.isEmpty(fieldIds)) {
                        String fieldId = field.getFieldid();
                        if (!TextUtils.isEmpty(fieldId)) {
                            activity.defaultValues.addProperty(fieldId.toLowerCase(), fieldIds);
                        }
                    }
                }
            } else if (result.isJsonObject()) {
                // A failure message is logged under the activity's class name and sets no default
                // value.
                JsonObject jsonObject = result.getAsJsonObject();
                if (jsonObject != null && jsonObject.has("msg")) {
                    String msg = jsonObject.get("msg").getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        LogUtils.log(((BaseActivity) activity).className, "getInitData failed : " + "----" + msg + "----");
                    }
                }
            }
        } catch (Exception e) {
            // A parse error is printed, and the completion check below still runs so the fill is
            // not blocked.
            e.printStackTrace();
        }
        // With pendingRequests 3, whichever of the three replies arrives last applies the values,
        // whether earlier ones succeeded or failed.
        if (this.activity.pendingRequests == this.activity.completedRequests) {
            this.activity.applyInitValues(setting);
        }
    }

    @Override
    public void logError(String msg) {
        // Errors are counted too, before delegating, so a failed request still lets the completion
        // check succeed.
        activity.completedRequests++;
        super.logError(msg);
        if (this.activity.pendingRequests == this.activity.completedRequests) {
            this.activity.applyInitValues(this.setting);
        }
    }
}
