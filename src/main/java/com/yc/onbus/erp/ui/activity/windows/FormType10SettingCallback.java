/*
 * Processes the form-settings reply for the FormType10 screen and drives the rest of its setup.
 * The JSON is parsed into a FunctionSettingBean stored on the activity, which then feeds the table
 * beans, the adapter, the title, the sort parameters and the item views. When dataReady is set, it
 * also caches the setting, loads authority types and picks which buttons to show. On the first
 * load it requests document info. It then requests the list data using either the built where
 * clause or the search keyword; any exception only closes the progress indicator.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

class FormType10SettingCallback extends BaseObserver<JsonElement> {

    final FormType10Activity activity;
    /**
     * True for the first load after the screen opens; it triggers the document-info request and is
     * passed on to buildWhereClause and loadFormInfo.
     */
    final boolean initialLoad;
    final boolean showLoading;
    /**
     * Search text used as the query condition instead of buildWhereClause when the activity's
     * searchStarted flag is set.
     */
    final String keyword;

    FormType10SettingCallback(FormType10Activity activity, boolean initial, boolean show, String keyword) {
        this.activity = activity;
        this.initialLoad = initial;
        this.showLoading = show;
        this.keyword = keyword;
    }


    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement == null || jsonElement.isJsonNull()) {
                activity.showMessage("获取后台9802等设置信息失败！");
                activity.dismissProgress();
                return;
            }
            // The element is serialised and parsed again so that Gson maps it onto the bean class.
            final String jsonStr = JsonUtils.gson.toJson(jsonElement);
            activity.functionSetting = JsonUtils.gson.fromJson(jsonStr, FunctionSettingBean.class);
            if (activity.functionSetting == null) {
                activity.showMessage("获取后台9802等设置信息失败！");
                activity.dismissProgress();
                return;
            }
            activity.setTableBeans(activity.functionSetting, jsonElement);
            activity.listAdapter.setFunctionSetting(activity.functionSetting);
            if (activity.functionSetting.getFormInfo() != null) {
                activity.menuName = activity.functionSetting.getFormInfo().getFormname();
                activity.titleText.setText(activity.menuName);//设置标题
            }
            //添加排序参数
            List sortParams = activity.getSortParams(activity.functionSetting);
            activity.formType = activity.functionSetting.getFormType();
            activity.buildItemViews(activity.dataReady);

            if (activity.dataReady) {
                if (!activity.hasCachedSetting(activity.formId, activity.formType)) {
                    // The setting is saved only when no cached copy exists for this formId and
                    // formType, so an existing copy is never overwritten here.
                    activity.saveSetting(activity.functionSetting, activity.formId, activity.formType);
                }

                // Defaults to 0 when the setting has no form info; the value goes to
                // loadAuthorityTypes as text and to loadSelectData as a number.
                int predocstatus = 0;
                if (activity.functionSetting != null) {
                    FunctionSettingBean.FormInfoBean bean = activity.functionSetting.getFormInfo();
                    if (bean != null) {
                        predocstatus = bean.getPredocstatus();
                    }
                }
                activity.authorityList = activity.loadAuthorityTypes(activity.formId, predocstatus + "", 10);
                activity.loadSelectData(activity.functionSetting, true, activity.formType, predocstatus, activity.listData);
                activity.requestDynamicFields(activity.functionSetting, "", FormType10Activity.formValues);
                activity.initTipPopup();
                // FLAG_BIT_6 in the authority list controls whether the detail button is shown.
                if (activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_6)) {
                    activity.detailButton.setVisibility(View.VISIBLE);
                } else {
                    activity.detailButton.setVisibility(View.GONE);
                }

                // With FLAG_BIT_8 the add button replaces the search button; without it, the
                // search button is shown instead.
                if (activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_8)) {
                    activity.addButton.setVisibility(View.VISIBLE);
                    activity.searchButton.setVisibility(View.GONE);
                } else {
                    activity.addButton.setVisibility(View.GONE);
                    activity.searchButton.setVisibility(View.VISIBLE);
                }
            }

            if (initialLoad) {
                if (activity.funLinkList != null) {
                    activity.funLinkList.clear();
                }
                activity.loadDocumentInfo(activity.formId, 10,"");
            }

            // searchStarted is a one-shot flag. It is cleared here, so only this load uses the
            // keyword, and later loads go back to buildWhereClause.
            if (!activity.searchStarted) {
                activity.loadFormInfo(activity.formId, sortParams, activity.buildWhereClause(initialLoad),
                        activity.formType, showLoading, initialLoad);
            } else {
                activity.searchStarted = false;
                activity.loadFormInfo(activity.formId, sortParams, keyword, activity.formType,
                        showLoading, initialLoad);
            }

            if (activity.functionSetting.getMasterSlaveList().size() > 0) {
                activity.hasFunctionSetting();
            }
        } catch (Exception e) {
            // Any failure while applying the setting ends here: the screen stays as far as it got,
            // and the progress indicator is closed.
            e.printStackTrace();
            activity.dismissProgress();
        }
    }

    /**
     * 获取出错
     *
     * @param message message
     */
    @Override
    public void logError(String message) {
        try {
            super.logError(message);
            ToastUtils.showToast(message);
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
