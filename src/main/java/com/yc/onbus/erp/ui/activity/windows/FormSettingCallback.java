/*
 * Applies the form setting returned by the server to a FormListActivity, then starts the data
 * load. The JSON is round-tripped through Gson into a FunctionSettingBean and cached if no copy is
 * stored yet. The bean is then bound to the list adapter and used for the title, sort fields, form
 * type, search list, sum fields and authority. On the first load only, it also fetches authority
 * types, builds the tip popup, clears funLinkList and calls submitDocAction. The data request uses
 * the search keyword in search mode, and otherwise a query built according to the form type.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

/** 网络加载模板回调 */
class FormSettingCallback extends BaseObserver<JsonElement> {
    final FormListActivity activity;
    final String keyword;
    final boolean refresh;

    FormSettingCallback(FormListActivity activity, String keyword, boolean refresh) {
        this.activity = activity;
        this.keyword = keyword;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JsonElement settings) {
        try {
            // A null or JSON-null reply shows a failure message and stops here, without requesting
            // any data.
            if (settings == null || settings.isJsonNull()) {
                activity.showMessage("获取后台9802等设置信息失败！");
                activity.dismissProgress();
                return;
            }
            // Serialising the tree back to a string lets the shared Gson instance map it onto
            // FunctionSettingBean.
            String json = JsonUtils.gson.toJson(settings);
            activity.functionSetting = JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
            if (activity.functionSetting != null) {
                activity.setTableBeans(activity.functionSetting, settings);
                // The setting is cached only when none exists yet for this form ID and type, so an
                // existing cached copy is not overwritten here.
                if (!activity.hasCachedSetting(activity.formId, activity.formType)) {
                    activity.saveSetting(activity.functionSetting, activity.formId, activity.formType);
                }
                activity.listAdapter.bindSetting(activity.functionSetting);
                activity.menuName = activity.functionSetting.getFormInfo().getFormname();
                activity.titleView.setText(activity.menuName);
                List<String> sortFields = activity.getSortParams(activity.functionSetting);
                // formType is replaced only after the cache check, so that check and the branches
                // below can see different values when the setting changes the type.
                activity.formType = activity.functionSetting.getFormType();
                if (activity.firstLoad) {
                    int bizStatus = 0;
                    if (activity.functionSetting != null) {
                        FunctionSettingBean.FormInfoBean infoBean = activity.functionSetting.getFormInfo();
                        if (infoBean != null) {
                            bizStatus = infoBean.getPredocstatus();
                        }
                    }
                    activity.authorityList = activity.loadAuthorityTypes(activity.formId, "" + bizStatus, 3);
                    //初始化弹出PopupWindow
                    activity.initTipPopup();
                    if (null != activity.funLinkList) activity.funLinkList.clear();
                    activity.submitDocAction(activity.formId, activity.formType, "");
                    activity.firstLoad = false;
                }
                activity.initStatusBar();
                //设置搜索项内容
                activity.setupSearchList(activity.functionSetting.getFieldList());
                activity.checkSumFields();
                activity.refreshAuthority();
                // The keyword is used only in search mode. An empty keyword falls through to the
                // built query.
                if (activity.searchMode && !TextUtils.isEmpty(keyword)) {
                    activity.loadFormInfo(activity.formId, sortFields, keyword, activity.formType, refresh);
                } else {
                    String queryString = "";
                    // Types 3 and 30 send encoded query params, and whereClause keeps that form for new rows.
                    // An empty query is sent as is.
                    if (activity.formType == 3 || activity.formType == 30) {
                        queryString = activity.buildQueryParams();
                        if (!TextUtils.isEmpty(queryString)) {
                            activity.whereClause = StringUtils.encode(queryString);
                            queryString = activity.whereClause;
                        }
                    } else {
                        queryString = activity.buildSearchFilter();
                    }
                    activity.loadFormInfo(activity.formId, sortFields, queryString, activity.formType, refresh);
                }
                if (activity.functionSetting.getMasterSlaveList().size() > 0) {
                    if (!activity.hasFunctionSetting() && activity.formType != 16) {
                        int formType = activity.formType;
                    }
                }
            } else {
                activity.dismissProgress();
                activity.showMessage("获取后台9802等设置信息失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String errorMessage) {
        // Errors show the raw message as a toast and dismiss the progress. Any exception raised
        // while doing so is only logged.
        try {
            super.logError(errorMessage);
            ToastUtils.show(errorMessage);
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
