/*
 * Collects one field's default value for a new 497 detail form. A successful array answer is bound
 * to SelectDataBean rows; their non-empty fieldid values are joined with commas and stored in the
 * activity's initValues under the lower-cased fieldid of fieldSettingBean. Object answers that
 * carry msg are only logged. Every answer, whatever its content, reaches the shared completion
 * check.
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

/**
 * One of several default-value requests. responseCount counts answers. initDefaultValues runs once
 * responseCount equals requestCount, on success or error.
 */
class FormType497DetailNewInitCallback extends BaseObserver<JsonElement> {

    final FormType497DetailActivityNew activity;
    /**
     * Field whose id names the initValues entry; its fieldid must be non-empty for anything to be
     * stored.
     */
    final FunctionSettingBean.MasterSlaveBean fieldSettingBean;
    /**
     * The whole form's settings, passed to initDefaultValues when the batch completes.
     */
    final FunctionSettingBean settingBean;

    FormType497DetailNewInitCallback(final FormType497DetailActivityNew activity,
                                     final FunctionSettingBean.MasterSlaveBean fieldSettingBean,
                                     final FunctionSettingBean settingBean) {
        this.activity = activity;
        this.fieldSettingBean = fieldSettingBean;
        this.settingBean = settingBean;
    }

    @Override
    public void onSuccess(JsonElement result) {

        // Counting comes before any parsing, so a null or unreadable answer still counts toward
        // completion.
        activity.responseCount++;
        if (null == result) {
            if (activity.requestCount == activity.responseCount) {
                activity.initDefaultValues(settingBean);
            }
            return;
        }
        String values = "";
        try {
            if (result.isJsonArray()) {

                final JsonArray resultArray = result.getAsJsonArray();
                if (null != resultArray && resultArray.size() > 0) {

                    List<SelectDataBean> beanList = new ArrayList<SelectDataBean>();
                    Gson gson = new Gson();
                    beanList = gson.fromJson(resultArray, new SelectDataListType(this).getType());

                    // An empty bound list returns early but still checks whether the batch is
                    // complete.
                    if (beanList.size() == 0) {
                        if (activity.requestCount == activity.responseCount) {
                            activity.initDefaultValues(settingBean);
                        }
                        return;
                    }

                    // Example: fieldids A, empty and C give A,C, because a null or empty fieldid
                    // adds neither a value nor a comma.
                    for (int i = 0; i < beanList.size(); i++) {

                        SelectDataBean selectBean = beanList.get(i);
                        if (null != selectBean) {
                            final String fieldId = selectBean.getFieldid();
                            if (!TextUtils.isEmpty(fieldId)) {
                                values += fieldId;

                                if (i != beanList.size() - 1) {
                                    values += ",";
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(values)) {
                        final String filedCode = fieldSettingBean.getFieldid();
                        if (!TextUtils.isEmpty(filedCode)) {
                            // The key is lower-cased, so field ids that differ only in case share
                            // one entry, and the later answer overwrites the earlier one.
                            activity.initValues.addProperty(filedCode.toLowerCase(),
                                    values);
                        }
                    }
                }

            } else if (result.isJsonObject()) {

                final JsonObject jsonObject = result.getAsJsonObject();
                if (null != jsonObject) {

                    // A message object stores nothing; the failure is only logged under the
                    // activity's class name.
                    if (jsonObject.has("msg")) {
                        String msg = jsonObject.get("msg").getAsString();

                        if (!TextUtils.isEmpty(msg)) {

                            LogUtils.log(((BaseActivity) activity).className, "getInitData failed : ----" + msg + "----");
                        }
                    }
                }
            }


        } catch (Exception e) {
            // Parse errors are swallowed so the completion check below still runs.
            e.printStackTrace();
        }

        if (activity.requestCount == activity.responseCount) {
            activity.initDefaultValues(settingBean);
        }
    }

    @Override
    public void logError(String error) {
        // A failed request counts as an answer as well, so one error does not stop
        // initDefaultValues from running.
        activity.responseCount++;
        super.logError(error);
        if (activity.requestCount == activity.responseCount) {
            activity.initDefaultValues(settingBean);
        }
    }
}
