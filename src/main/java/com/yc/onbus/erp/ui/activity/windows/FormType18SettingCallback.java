/*
 * Processes the form-settings reply for the FormType18 chart screen. The JSON is parsed into a
 * FunctionSettingBean stored on the activity, then used for the table beans, the adapter, the
 * title, and the choice between the table view and the pull-to-refresh list. On the first load it
 * builds the filter views, permissions, buttons and document info, and it registers a report click
 * listener. On later loads it requests the form data with either the where clause or the search
 * keyword. Exceptions are printed and close the progress indicator.
 */
package com.yc.onbus.erp.ui.activity.windows;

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

class FormType18SettingCallback extends BaseObserver<JsonElement> {

    final FormType18ChartActivity activity;
    /**
     * When true, the filter, permission and button setup runs, and this callback makes no
     * form-data request.
     */
    final boolean initialLoad;
    final boolean showLoading;
    /**
     * Used as the query condition instead of buildWhereClause when fromSearch is set on a
     * non-initial load.
     */
    final String keyword;

    FormType18SettingCallback(FormType18ChartActivity activity, boolean flag, boolean refresh, String str) {
        this.activity = activity;
        this.initialLoad = flag;
        this.showLoading = refresh;
        this.keyword = str;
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
            String jsonStr = JsonUtils.gson.toJson(jsonElement);
            activity.functionSetting = JsonUtils.gson.fromJson(jsonStr, FunctionSettingBean.class);
            if (activity.functionSetting == null) {
                activity.dismissProgress();
                activity.showMessage("获取后台9802等设置信息失败！");
                return;
            }
            activity.setTableBeans(activity.functionSetting, jsonElement);
            activity.listAdapter.setFunctionSetting(activity.functionSetting);

            FunctionSettingBean.FormInfoBean bean = activity.functionSetting.getFormInfo();
            if (bean != null) {
                activity.menuName = bean.getFormname();
                activity.titleView.setText(activity.menuName);//设置标题
                // With grid style 1, the smart table replaces the recycler list and both
                // pull-to-refresh and load-more are turned off; any other value restores the list
                // with both enabled.
                if (bean.getIsShowGridStyleForApp() == 1) {
                    //列表形态：0-默认列表;1-表格形态；
                    activity.pendingRefresh = true;

                    activity.smartTable.setVisibility(View.VISIBLE);
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.refreshLayout.setEnableRefresh(false);
                    activity.refreshLayout.setEnableLoadMore(false);
                    activity.refreshLayout.setEnabled(false);

                } else {
                    activity.pendingRefresh = false;
                    activity.smartTable.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.refreshLayout.setEnableRefresh(true);            //是否启用下拉刷新
                    activity.refreshLayout.setEnableLoadMore(true);            //是否启用上拉加载更多功能
                    activity.refreshLayout.setEnabled(true);
                }
            }

            //添加排序参数
            List sortParams = activity.getSortParams(activity.functionSetting);
            // formType is set before the initial-load block below, which passes it to
            // loadSelectData.
            activity.formType = activity.functionSetting.getFormType();
            // Search conditions must exist before buildFilterItems builds the filter views.
            if (initialLoad) {
                activity.initSearchConditions();
                activity.buildFilterItems(initialLoad);
            }

            // Any Map passed as the otherInfo extra triggers refreshItemLayouts; its contents are
            // not read here.
            Serializable other = activity.getIntent().getSerializableExtra("otherInfo");
            if (other != null && other instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, String> otherInfo = (Map<String, String>) other;
                if (otherInfo != null) {
                    activity.refreshItemLayouts();
                }
            }

            if (initialLoad) {
                activity.layoutAppItems();
                activity.setupDateRangeFields(activity.functionSetting);

                // Falls back to 0 when the setting has no form info; the 18 passed beside it
                // matches the form-type argument given to requestDocInfo.
                final int predocstatus = bean != null ? bean.getPredocstatus() : 0;
                activity.permissions = activity.loadAuthorityTypes(activity.formId, predocstatus + "", 18);

                activity.loadSelectData(activity.functionSetting, true, activity.formType, predocstatus, activity.dataArray);
                activity.initTipPopup();
                if (activity.containsOption(activity.permissions, AppConfig.FLAG_BIT_6)) {
                    //明细按钮
                    activity.detailButton.setVisibility(View.VISIBLE);
                } else {
                    //明细按钮
                    activity.detailButton.setVisibility(View.GONE);
                }

                // On the first load, the filter button is always shown and the search button
                // hidden, whatever the permissions.
                activity.filterButton.setVisibility(View.VISIBLE);
                activity.searchButton.setVisibility(View.GONE);

                if (activity.funLinkList != null) {
                    activity.funLinkList.clear();
                }
                activity.requestDocInfo(activity.formId, 18,"");
                // Registered only on the initial load, so later settings replies do not replace
                // it.
                activity.setOnReportClickListener(new FormType18ChartCallback(this));

            } else {
                // fromSearch is a one-shot flag. It is cleared here, so only this request uses the
                // keyword, and later ones rebuild the where clause from empty text.
                if (!activity.fromSearch) {
                    activity.requestFormInfo(activity.formId, sortParams, activity.buildWhereClause("", false), activity.formType, showLoading);
                } else {
                    activity.fromSearch = false;
                    activity.requestFormInfo(activity.formId, sortParams, keyword, activity.formType, showLoading);
                }
            }

            if (activity.functionSetting.getMasterSlaveList().size() > 0) {
                activity.hasFunctionSetting();
            }
        }catch (Exception e){
            // Any failure, such as in a view update, is only printed and closes the progress
            // indicator.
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
