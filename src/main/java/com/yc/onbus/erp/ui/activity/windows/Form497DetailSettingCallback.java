/*
 * Handles the server's reply to a form settings request and uses it to configure the detail
 * activity. The reply is first checked for an error object with state "-1". It is then parsed as a
 * FunctionSettingBean, which replaces tabFormSetting and, for subType 497 or when needsLoad is
 * set, functionSetting. The needsLoad flag then picks the path: tabs, permissions and doc info are
 * set up, or, without it, form data is reloaded in detailMode or init values are applied. The
 * constructor's formType, sourceId, keepState and forceLoad are passed on to those follow-up
 * calls, and exceptions are only printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.List;

class Form497DetailSettingCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivity activity;
    final int formType;
    final String sourceId;
    final boolean keepState;
    final boolean forceLoad;
    Form497DetailSettingCallback(FormType497DetailActivity activity, int formType, String sourceId, boolean keepState, boolean forceLoad) {
        this.activity = activity;
        this.formType = formType;
        this.sourceId = sourceId;
        this.keepState = keepState;
        this.forceLoad = forceLoad;
    }
    @Override
    public void onSuccess(JsonElement data) {
        try {
            // Progress is hidden here only when needsLoad is false; on the needsLoad path it is
            // still showing at this point.
            if (!activity.needsLoad) {
                activity.dismissProgress();
            }
            if ((data == null) || (data.isJsonNull())) {
                activity.showMessage("获取后台9802等设置信息失败！");
                return;
            }
            if (data.isJsonObject()) {
                JsonObject jsonObject = data.getAsJsonObject();
                // An object with both msg and state, where state is "-1", counts as a server
                // error: its msg is shown and no settings are applied. If msg is JSON null, the
                // flow falls through and the object is parsed as settings.
                if ((jsonObject.has("msg")) && (jsonObject.has("state"))) {
                    JsonElement stateElement = jsonObject.get("state");
                    if ((stateElement != null) && (!stateElement.isJsonNull()) &&
                            (!TextUtils.isEmpty(stateElement.getAsString())) && (stateElement.getAsString().equals("-1"))) {
                        JsonElement msgElement = jsonObject.get("msg");
                        if ((msgElement != null) && (!msgElement.isJsonNull())) {
                            activity.showMessage(msgElement.getAsString());
                            return;
                        }
                    }
                }
            }
            // The element is written back to a string and parsed again with the shared Gson
            // instance to get the typed FunctionSettingBean.
            String jsonStr = JsonUtils.gson.toJson(data);
            FunctionSettingBean functionSetting = JsonUtils.gson.fromJson(jsonStr, FunctionSettingBean.class);
            if (functionSetting != null) {
                // In detailMode the field value map is created if it is null, or cleared
                // otherwise, before the new settings are applied.
                if (activity.detailMode) {
                    if (activity.fieldValues == null) {
                        activity.fieldValues = new HashMap();
                    } else {
                        activity.fieldValues.clear();
                    }
                }
                activity.tabFormSetting = functionSetting;
                activity.setTableBeans(activity.tabFormSetting, data);
                activity.remark = activity.getTitleSuffix(activity.tabFormSetting, true);
                // The caller's formType wins unless it is 0 or the server reports 497: formType 16
                // with server type 20 gives subType 16, while formType 16 with server type 497
                // gives 497.
                if ((this.formType == 0) || (functionSetting.getFormType() == 497)) {
                    activity.subType = functionSetting.getFormType();
                } else {
                    activity.subType = this.formType;
                }
                activity.sortFields(activity.tabFormSetting, false);
                // functionSetting, the title and process tracking are updated only for subType 497
                // or when needsLoad is set; otherwise the earlier functionSetting stays.
                if ((activity.subType == 497) || (activity.needsLoad)) {
                    activity.functionSetting = functionSetting;
                    activity.clearSummaryRows();
                    if ((activity.functionSetting.getFormInfo() != null)) {
                        activity.title = activity.functionSetting.getFormInfo().getFormname();
                        if (activity.detailMode) {
                            activity.titleText.setText("编辑-" + activity.title);
                        } else {
                            activity.titleText.setText(activity.title);
                        }
                    }
                    if ((activity.functionSetting != null) && (activity.functionSetting.getFormInfo() != null)) {
                        // Tracking flag 1 submits the process for sourceId; any other value hides
                        // both side bars.
                        if (activity.functionSetting.getFormInfo().getIsshowprocesstracking() == 1) {
                            activity.submitProcess(this.sourceId);
                        } else {
                            activity.leftBar.setVisibility(View.GONE);
                            activity.rightBar.setVisibility(View.GONE);
                        }
                    }
                }
                // keepState true keeps the rows already shown.
                if (!this.keepState) {
                    activity.clearRows();
                }
                List<FunctionSettingBean.MasterSlaveBean> beanList = functionSetting.getMasterSlaveList();
                if (activity.needsLoad) {
                    activity.initTabs();
                    if (!activity.detailMode) {
                        activity.showFormContent(this.sourceId, activity.subType, false, this.forceLoad);
                        activity.actionButton.setVisibility(View.GONE);
                    } else if (activity.functionSetting.getFormInfo().getIsshowonlinemsg() == 1) {
                        activity.actionButton.setVisibility(View.VISIBLE);
                        activity.loadFieldInfo(activity.docCode, this.sourceId);
                    } else {
                        activity.actionButton.setVisibility(View.GONE);
                    }
                    // docStatus falls back to 0 without form info and is passed as a string to the
                    // permission lookup together with the fixed type 496.
                    activity.docStatus = 0;
                    if (activity.functionSetting != null) {
                        FunctionSettingBean.FormInfoBean formBean = activity.functionSetting.getFormInfo();
                        if (formBean != null) {
                            activity.docStatus = formBean.getPredocstatus();
                        }
                    }
                    activity.permissions = activity.loadAuthorityTypes(this.sourceId, "" + activity.docStatus, 496);
                    if (activity.allLinks != null) {
                        activity.allLinks.clear();
                    }
                    if (activity.matchedLinks != null) {
                        activity.matchedLinks.clear();
                    }
                    // A null or empty docCode is passed as "", so queryDocInfo always gets a
                    // non-null code.
                    if (TextUtils.isEmpty(activity.docCode)) {
                        activity.queryDocInfo(this.sourceId, 496, "");
                    } else {
                        activity.queryDocInfo(this.sourceId, 496, activity.docCode);
                    }
                } else {
                    if (activity.detailMode) {
                        List<String> json = activity.getSortParams(functionSetting);
                        activity.loadFormInfo(this.sourceId, json, activity.subType, this.keepState, this.forceLoad);
                    } else {
                        activity.applyInitValues(activity.tabFormSetting);
                    }
                    activity.filterLinks();
                }
                // Dropdown fields are loaded only outside detailMode for subTypes 497, 16 and 17;
                // every other subType gets the tip popup in either mode.
                if ((activity.subType == 497) || (activity.subType == 16 || activity.subType == 17)) {
                    if (!activity.detailMode) {
                        activity.loadDropdownFields(beanList);
                    }
                } else {
                    activity.initTipPopup();
                }
            } else {
                activity.showMessage("获取后台9802等设置信息失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void logError(String message) {
        // The base logging runs first, then the message is shown as a toast and the progress is
        // hidden; an exception on the way is printed.
        try {
            super.logError(message);
            ToastUtils.show(message);
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
