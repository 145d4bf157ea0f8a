/*
 * Processes the function-setting response for a type-30 tree form. A parsed setting becomes
 * formSetting. When initialLoad is false, it also becomes the main setting and is cached if
 * absent; the dialog and form items are built, the tree setting and title are picked, rights are
 * loaded and the document is queried. Both paths then fetch form info, using the main setting's
 * sort parameters and the tree setting's form type.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

class FormType30LoadCallback extends BaseObserver<JsonElement> {
    final FormType30Activity activity;
    final boolean initialLoad;
    final String formId;
    final String extraParam;

    FormType30LoadCallback(FormType30Activity activity, boolean initialLoad, String formId, String extraParam) {
        this.activity = activity;
        this.initialLoad = initialLoad;
        this.formId = formId;
        this.extraParam = extraParam;
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            // The progress indicator is closed before anything else, so the failure messages below
            // appear with it already hidden.
            activity.dismissProgress();

            if (result == null || result.isJsonNull()) {
                activity.showMessage("获取后台9802等设置信息失败！");
                return;
            }
            String jsonStr = JsonUtils.gson.toJson(result);
            FunctionSettingBean functionSetting = JsonUtils.gson.fromJson(jsonStr, FunctionSettingBean.class);
            if (functionSetting != null) {
                activity.setTableBeans(functionSetting, result);
                // colNames is computed from the previous formSetting, because the new setting is
                // assigned only on the next line.
                activity.colNames = activity.getTitleSuffix(activity.formSetting, true);

                activity.formSetting = functionSetting;
                if (!initialLoad) {
                    activity.mainFormSetting = functionSetting;
                    if (!activity.hasCachedSetting(formId, activity.formType)) {
                        activity.saveSetting(activity.mainFormSetting, formId, activity.formType);
                    }
                    activity.adjustDialogWidth();
                    activity.createFormItems();
                    // The first 9824 entry becomes the tree setting. fetchFormInfo reads it below,
                    // so a call with initialLoad true relies on an earlier full setup.
                    activity.treeSetting = (FunctionSettingBean.TreeBean) activity.mainFormSetting.getTreeList().get(0);
                    // The title text comes from the form name in the main setting's form info,
                    // which must be non-null here.
                    activity.groupKey = activity.mainFormSetting.getFormInfo().getFormname();
                    activity.titleView.setText(activity.groupKey);

                    // 设置细节权限
                    // loadAuthorityTypes reads the form's 9801 from functionSetting.
                    activity.functionSetting = functionSetting;
                    // Rights are loaded with document status 0 and stored in selectedPositions.
                    activity.selectedPositions = activity.loadAuthorityTypes(formId, "0", activity.formType);

                    activity.queryDocument(formId, activity.formType, "");
                }

                List sortList = activity.getSortParams(activity.mainFormSetting);

                activity.fetchFormInfo(formId, sortList, extraParam, activity.treeSetting.getFormtype() + "", !initialLoad);
            } else {
                activity.showMessage("获取后台9802等设置信息失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String error) {
        // Errors show the message as a toast and close the progress indicator.
        try {
            super.logError(error);
            ToastUtils.show(error);
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
