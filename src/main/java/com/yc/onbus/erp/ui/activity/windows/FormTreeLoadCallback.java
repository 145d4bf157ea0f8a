/*
 * Handles the reply to a form-settings request for a tree screen. The JSON is parsed into a
 * FunctionSettingBean and stored on the activity, together with its first tree entry and its form
 * name, before the form data load starts. When showLoading is false, the callback also sets the
 * title, caches the settings, and loads authority types and document info first. Exceptions inside
 * onSuccess are only printed, so a failure midway leaves whatever state was already set.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

class FormTreeLoadCallback extends BaseObserver<JsonElement> {
    final FormTreeActivity activity;
    final String formId;
    final String formTypeId;
    final boolean showLoading;

    FormTreeLoadCallback(FormTreeActivity activity, boolean showLoading, String formId, String formTypeId) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.formId = formId;
        this.formTypeId = formTypeId;
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onSuccess(JsonElement jsonElement) {
        try {
            // Progress is dismissed first so that it closes on every path, including the
            // null-reply and exception paths.
            activity.dismissProgress();
            if (jsonElement == null || jsonElement.isJsonNull()) {
                activity.showMessage("获取后台9802等设置信息失败！");
                return;
            }
            // The element is turned back into text and parsed with the shared Gson instance, while
            // the raw element is still handed to setTableBeans beside the bean.
            String json = JsonUtils.gson.toJson(jsonElement);
            FunctionSettingBean bean = (FunctionSettingBean) JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
            if (bean != null) {
                activity.setTableBeans(bean, jsonElement);
                activity.titleSuffix = activity.getTitleSuffix(bean, true);
                activity.functionSetting = bean;
                // Only the first tree entry is used; an empty tree list throws here, the catch
                // below swallows it, and loadFormInfo is never reached.
                activity.treeSetting = (FunctionSettingBean.TreeBean) activity.functionSetting.getTreeList().get(0);
                activity.formName = activity.functionSetting.getFormInfo().getFormname();
                if (!showLoading) {
                    activity.titleView.setText(activity.formName);
                    activity.settingBean = bean;
                    // The cache is keyed by formId and the activity's formType field, not by the
                    // formTypeId passed to this callback.
                    if (!activity.hasCachedSetting(formId, activity.formType)) {
                        activity.saveSetting(activity.settingBean, formId, activity.formType);
                    }
                    activity.positionList = activity.loadAuthorityTypes(formId, "0", activity.formType);
                    activity.loadDocInfo(formId, activity.formType, "");
                }
                List sortParams = activity.getSortParams(activity.functionSetting);
                activity.loadFormInfo(formId, sortParams, formTypeId, "" + activity.treeSetting.getFormtype());
                return;
            }
            activity.showMessage("获取后台9802等设置信息失败！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void logError(String message) {
        try {
            super.logError(message);
            ToastUtils.show(message);
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
