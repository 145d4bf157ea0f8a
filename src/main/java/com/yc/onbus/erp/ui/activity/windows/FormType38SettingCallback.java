/*
 * Processes the form-settings reply for the FormType38 chart screen. It parses the JSON into a
 * FunctionSettingBean on the activity and applies the table beans and form type. It sets up
 * statistic fields when no parameters exist yet, then builds the filter items.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType38SettingCallback extends BaseObserver<JsonElement> {

    final FormType38ChartActivity activity;

    FormType38SettingCallback(FormType38ChartActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取成功
     * @param jsonElement 返回数据
     */
    @Override
    public void onSuccess(JsonElement jsonElement) {
        try{
            if (jsonElement == null || jsonElement.isJsonNull()) {
                activity.showMessage("获取后台9802等设置信息失败！");
                activity.dismissProgress();
                return;
            }
            // The element is serialised and parsed again so that Gson maps it onto the bean class.
            String jsonStr = JsonUtils.gson.toJson(jsonElement);
            activity.functionSetting = JsonUtils.gson.fromJson(jsonStr, FunctionSettingBean.class);
            if (activity.functionSetting != null) {
                activity.setTableBeans(activity.functionSetting, jsonElement);
                activity.formType = activity.functionSetting.getFormType();
                // The statistic fields and defaults are set up only while paramMap is null or empty.
                if (activity.paramMap == null || activity.paramMap.size() <= 0) {
                    activity.initStatisticFields();
                }
                // Runs on every successful parse, whether or not the statistic fields were set up.
                activity.initFilterItems();
            } else {
                // The success path does not close the progress indicator here; in this method,
                // only an empty reply, a null bean or an exception does.
                activity.dismissProgress();
            }
        }catch (Exception e){
            e.printStackTrace();
            activity.dismissProgress();
        }
    }

    /**
     * 获取出错
     * @param message
     */
    @Override
    public void logError(String message) {
        try{
            super.logError(message);
            ToastUtils.showToast(message);
            activity.dismissProgress();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
