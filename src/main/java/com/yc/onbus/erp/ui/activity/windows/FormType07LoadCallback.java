/*
 * Handles the function-setting response for a type-07 form and picks the screen's next step from
 * it. The JSON is turned into a FunctionSettingBean and stored on the activity. On the first load
 * it builds search fields and form items, caches the setting, and sets the title, rights and
 * buttons, then requests the document state. Later loads fetch form data with either the built
 * search condition or the pending sortKey. A null response shows a message and dismisses the
 * progress indicator.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

class FormType07LoadCallback extends BaseObserver<JsonElement> {
    final FormType07Activity activity;
    final boolean initialLoad;
    final boolean forceReload;
    final String sortKey;

    FormType07LoadCallback(FormType07Activity activity, boolean initialLoad, boolean forceReload, String sortKey) {
        this.activity = activity;
        this.initialLoad = initialLoad;
        this.forceReload = forceReload;
        this.sortKey = sortKey;
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || result.isJsonNull()) {
                activity.showMessage("获取后台9802等设置信息失败！");
                activity.dismissProgress();
                return;
            }
            // The element is serialized back to a string and parsed with the shared Gson to fill
            // the bean, while the raw element is still passed to setTableBeans.
            String jsonStr = JsonUtils.gson.toJson(result);
            activity.functionSetting = JsonUtils.gson.fromJson(jsonStr, FunctionSettingBean.class);
            if (activity.functionSetting != null) {
                activity.setTableBeans(activity.functionSetting, result);

                activity.listAdapter.setFunctionSetting(activity.functionSetting);
                List sortList = activity.getSortParams(activity.functionSetting);
                activity.formType = activity.functionSetting.getFormType();
                if (initialLoad) {
                    activity.initSearchParams();
                    activity.initFormItems(initialLoad);
                }

                Intent intent = activity.getIntent();
                Serializable extra = intent.getSerializableExtra("otherInfo");
                // Any Map passed as otherInfo in the launch intent triggers refreshFormItems; the
                // map's content is not read here.
                if (extra != null && extra instanceof Map) {
                    Map<String, Object> otherInfo = (Map<String, Object>) extra;
                    if (otherInfo != null) {
                        activity.refreshFormItems();
                    }
                }
                if (initialLoad) {
                    // The setting is saved only when no cached copy exists for this formId and
                    // formType, so an existing cache is left in place.
                    if (!activity.hasCachedSetting(activity.formId, activity.formType)) {
                        activity.saveSetting(activity.functionSetting, activity.formId, activity.formType);
                    }
                    activity.initDateFilter(activity.functionSetting);

                    int predocstatus = 0;
                    FunctionSettingBean.FormInfoBean headerBean;
                    // predocstatus stays 0 when the setting has no form info. It is then passed as
                    // text to loadAuthorityTypes together with form type 7.
                    if (activity.functionSetting != null && (headerBean = activity.functionSetting.getFormInfo()) != null) {
                        activity.menuName = headerBean.getFormname();
                        activity.titleView.setText(activity.menuName);

                        predocstatus = headerBean.getPredocstatus();
                    }

                    activity.rights = activity.loadAuthorityTypes(activity.formId, predocstatus + "", 7);

                    activity.loadSelectData(activity.functionSetting, true, activity.formType, predocstatus, activity.dataArray);
                    activity.initTipPopup();

                    // FLAG_BIT_6 in the rights list shows the detail button. FLAG_BIT_8 chooses
                    // between the add button and the search button, so exactly one of those two is
                    // visible.
                    boolean hasRight = activity.containsOption(activity.rights, AppConfig.FLAG_BIT_6);
                    if (hasRight) {
                        activity.detailButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.detailButton.setVisibility(View.GONE);
                    }

                    boolean hasAdd = activity.containsOption(activity.rights, AppConfig.FLAG_BIT_8);
                    if (hasAdd) {
                        activity.addButton.setVisibility(View.VISIBLE);
                        activity.searchButton.setVisibility(View.GONE);
                    } else {
                        activity.addButton.setVisibility(View.GONE);
                        activity.searchButton.setVisibility(View.VISIBLE);
                    }

                    // The function-link list is emptied before the document state is requested and
                    // a new report-link callback is registered.
                    if (activity.funLinkList != null) {
                        activity.funLinkList.clear();
                    }

                    activity.requestDocState(activity.formId, 7, "");
                    activity.setOnReportClickListener(new FormType07ReportLinksCallback(this));
                } else {
                    // searchActive works as a one-shot flag. When set, this load uses sortKey as
                    // the condition and clears the flag; otherwise the condition comes from
                    // buildSearchCondition.
                    if (!activity.searchActive) {
                        activity.loadFormInfo(activity.formId, sortList, activity.buildSearchCondition(), activity.formType, forceReload);
                    } else {
                        activity.searchActive = false;
                        activity.loadFormInfo(activity.formId, sortList, sortKey, activity.formType, forceReload);
                    }
                }
                // This check runs after every successful parse, initial or not. A null
                // master-slave list would throw here and end up in the catch below.
                if (activity.functionSetting.getMasterSlaveList().size() > 0) {
                    activity.hasFunctionSetting();
                }
            } else {
                activity.dismissProgress();
                activity.showMessage("获取后台9802等设置信息失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String error) {
        // Transport or server errors are shown as a toast, and the progress indicator is closed.
        try {
            super.logError(error);
            ToastUtils.show(error);
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
