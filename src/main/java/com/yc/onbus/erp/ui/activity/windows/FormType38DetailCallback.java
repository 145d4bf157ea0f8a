/*
 * Handles the function-setting response for FormType38. It parses the JSON into a
 * FunctionSettingBean, stores it and its table beans on the activity, and updates the title and
 * form type. With refresh set it performs the screen setup and stops: cached setting, status bar,
 * filters, statistic list, permissions, select data, and the drawer with related documents.
 * Otherwise it requests the form data, using either the built query string or, in search mode, the
 * stored queryKey. A null result or null bean shows a failure message.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.Gravity;
import android.view.View;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.Type38StatisticBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

class FormType38DetailCallback extends BaseObserver<JsonElement> {
    final FormType38Activity activity;
    /**
     * Passed unchanged to requestFormInfo on the branches that skip refresh.
     */
    final boolean append;
    /**
     * Used only when isSearchMode is set.
     */
    final String queryKey;
    /**
     * Chooses the setup branch instead of a data request.
     */
    final boolean refresh;

    FormType38DetailCallback(FormType38Activity activity, boolean refresh, boolean append, String queryKey) {
        this.activity = activity;
        this.refresh = refresh;
        this.append = append;
        this.queryKey = queryKey;
    }

    @Override
    public void logError(String message) {
        try {
            super.logError(message);
            ToastUtils.show(message);
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result != null && !result.isJsonNull()) {
                // The element is serialized back to text and parsed with the shared gson to get a
                // typed bean. The raw result still goes to setTableBeans.
                String data = JsonUtils.gson.toJson(result);
                activity.functionSetting = JsonUtils.gson.fromJson(data, FunctionSettingBean.class);
                if (activity.functionSetting != null) {
                    activity.setTableBeans(activity.functionSetting, result);
                    // The title is updated only when the formInfo bean is present.
                    if (activity.functionSetting.getFormInfo() != null) {
                        activity.menuName = activity.functionSetting.getFormInfo().getFormname();
                        activity.titleView.setText(activity.menuName);
                    }
                    // Sort params are read here but used only by the requestFormInfo branches.
                    List sortParams = activity.getSortParams(activity.functionSetting);
                    activity.formType = activity.functionSetting.getFormType();
                    if (this.refresh) {
                        // The setting is saved only when nothing is cached for this formId and
                        // formType, so an existing cache is kept.
                        if (!activity.hasCachedSetting(activity.formId, activity.formType)) {
                            activity.saveSetting(activity.functionSetting, activity.formId, activity.formType);
                        }
                        activity.initStatusBar();
                        activity.buildFilterItems(this.refresh);
                    }
                    // Only an otherInfo extra that is a Map triggers refreshFilterItems. Any other
                    // type, or no extra, leaves the filters as built.
                    Serializable serializableExtra = activity.getIntent().getSerializableExtra("otherInfo");
                    if (serializableExtra != null && serializableExtra instanceof Map) {
                        Map otherInfo = (Map) serializableExtra;
                        if (otherInfo != null) {
                            activity.refreshFilterItems();
                        }
                    }
                    if (this.refresh) {
                        List<Type38StatisticBean> queryList = activity.functionSetting.getQueryList();
                        if (queryList != null) {
                            // queryList entries are appended to statisticList rather than
                            // replacing it. An empty queryList still reaches the adapter and then
                            // shows a message.
                            activity.statisticList.addAll(queryList);
                            activity.listAdapter.setData(activity.statisticList);
                            if (queryList.size() <= 0) {
                                activity.showMessage("查询列表（queryList）数据为空！");
                            }
                        }
                        activity.applyDateRange(activity.functionSetting);
                        // docStatus stays 0 when there is no formInfo bean.
                        int docStatus = 0;
                        if (activity.functionSetting != null) {
                            FunctionSettingBean.FormInfoBean formInfoBean = activity.functionSetting.getFormInfo();
                            if (formInfoBean != null)
                                docStatus = formInfoBean.getPredocstatus();
                        }
                        // For example, a predocstatus of 2 gives "2" for the permission lookup,
                        // while loadSelectData receives the int 2.
                        String docStatusStr = "" + docStatus;
                        // 加载当前单据详情界面的权限
                        activity.selectedRows = activity.loadAuthorityTypes(activity.formId, docStatusStr, 18);

                        // 加载选择框数据
                        activity.loadSelectData(activity.functionSetting, true, activity.formType, docStatus, activity.dataArray);

                        //初始化筛选布局
                        activity.initTipPopup();

                        //是否在更多操作中显示详情：
                        if (activity.containsOption(activity.selectedRows, AppConfig.FLAG_BIT_6)) {
                            // The detail button follows the FLAG_BIT_6 bit of the permissions just
                            // loaded into selectedRows.
                            activity.btnDetail.setVisibility(View.VISIBLE);
                        } else {
                            activity.btnDetail.setVisibility(View.GONE);
                        }
                        //关联动作列表
                        activity.btnOpenDrawer.setVisibility(View.VISIBLE);
                        // On this path the drawer button is shown, search is hidden, and
                        // funLinkList is emptied before queryDocument is called.
                        activity.btnSearch.setVisibility(View.GONE);
                        if (activity.funLinkList != null) {
                            activity.funLinkList.clear();
                        }
                        //加载关联列表数据
                        activity.queryDocument(activity.formId, 38, "");
                        //打开右侧抽屉
                        activity.drawerLayout.openDrawer(Gravity.RIGHT);
                        return;
                    } else if (!activity.isSearchMode) {
                        activity.requestFormInfo(activity.formId, sortParams, activity.buildQueryString(), activity.formType, this.append);
                        return;
                    } else {
                        // isSearchMode is reset before the request, so the next response without
                        // refresh uses buildQueryString again.
                        activity.isSearchMode = false;
                        activity.requestFormInfo(activity.formId, sortParams, this.queryKey, activity.formType, this.append);
                        return;
                    }
                }
                // Reached when parsing produced a null bean.
                activity.dismissProgress();
                activity.showMessage("获取后台9802等设置信息失败！");
                return;
            }
            // Reached for a null or JSON-null result.
            activity.showMessage("获取后台9802等设置信息失败！");
            activity.dismissProgress();
        } catch (Exception e) {
            // On an exception progress is closed here, and again by finally.
            e.printStackTrace();
            activity.dismissProgress();
            return;
        } finally {
            // This runs on every exit, including after requestFormInfo has started and after the catch
            // has already dismissed progress.
            activity.dismissProgress();
        }
    }
}
