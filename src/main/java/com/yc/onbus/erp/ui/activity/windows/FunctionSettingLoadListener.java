/*
 * Takes the function-setting reply for FormType20Activity and sets up the screen from it. The JSON
 * becomes a FunctionSettingBean, and table beans and columns are built from it. On reload, the
 * setting is cached if no copy is saved yet and the item views are rebuilt. The tree config,
 * title, sort fields, form info request, authority list and a type-20 form action then follow in
 * that order. A null reply or one that does not convert shows a failure message.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

class FunctionSettingLoadListener extends BaseObserver<JsonElement> {
    final FormType20Activity activity;
    final boolean reload;
    final String settingKey;

    FunctionSettingLoadListener(FormType20Activity activity, boolean reload, String settingKey) {
        this.activity = activity;
        this.reload = reload;
        this.settingKey = settingKey;
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onSuccess(JsonElement jsonElement) {
        try {
            // Progress is dismissed first, so the follow-up requests below run without this
            // indicator.
            this.activity.dismissProgress();
            if (jsonElement != null && !jsonElement.isJsonNull()) {
                // The element is turned back into text and read with the shared JsonUtils.gson to
                // fill the bean.
                String json = JsonUtils.gson.toJson(jsonElement);
                this.activity.functionSetting = (FunctionSettingBean) JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
                if (this.activity.functionSetting != null) {
                    this.activity.setTableBeans(this.activity.functionSetting, jsonElement);
                    this.activity.columns = this.activity.getTitleSuffix(this.activity.functionSetting, true);
                    if (this.reload) {
                        // The setting is saved only when no cached copy exists for this key and
                        // form type, so an existing cached copy is not overwritten.
                        if (!this.activity.hasCachedSetting(this.settingKey, this.activity.formType)) {
                            this.activity.saveSetting(this.activity.functionSetting, this.settingKey, this.activity.formType);
                        }
                        this.activity.adjustDialogWidth();
                        this.activity.buildItemViews();
                    }
                    // Takes the first entry of the getTreeList() list. An empty list throws and ends
                    // in the catch, skipping every later step.
                    this.activity.treeConfig = this.activity.functionSetting.getTreeList().get(0);
                    this.activity.formTitle = this.activity.functionSetting.getFormInfo().getFormname();
                    this.activity.titleView.setText(this.activity.formTitle);
                    this.activity.fieldNames = this.activity.getSortParams(this.activity.functionSetting);
                    this.activity.loadFormInfo(this.settingKey, this.activity.fieldNames, this.reload);
                    int i = 0;
                    if (this.activity.functionSetting != null) {
                        FunctionSettingBean.FormInfoBean _9801Bean = this.activity.functionSetting.getFormInfo();
                        if (_9801Bean != null) {
                            // The status defaults to 0 when the getFormInfo() part is absent. It is
                            // passed as a string with type 2.
                            i = _9801Bean.getPredocstatus();
                        }
                    }
                    this.activity.permissions = this.activity.loadAuthorityTypes(this.settingKey, "" + i, 2);
                    // The fetched links are cleared before sendFormAction, so links from the
                    // earlier setting are gone by the time the form action is sent.
                    if (this.activity.fetchedLinks != null) {
                        this.activity.fetchedLinks.clear();
                    }
                    this.activity.sendFormAction(this.settingKey, 20, "");
                    return;
                } else {
                    this.activity.showMessage("获取后台9802等设置信息失败！");
                    return;
                }
            }
            this.activity.showMessage("获取后台9802等设置信息失败！");
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.dismissProgress();
        }
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void logError(String message) {
        try {
            super.logError(message);
            // The raw error message is toasted after the base class has logged it.
            ToastUtils.show(message);
            this.activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
