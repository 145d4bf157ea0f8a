/*
 * Receives the function-setting JSON for FormType18ChartActivityNew, stores it as functionSetting
 * and lays the screen out from it. It switches between grid and list views according to formInfo.
 * When reload is set, it then rebuilds conditions, layout, permissions, popups and doc info. When
 * reload is not set, it only requests the form data with sortParams and a where clause. An
 * exception at any step is logged and the progress indicator is dismissed. An empty response or a
 * null parse shows an error message.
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

/**
 * Handles the function-setting response. With reload it rebuilds headers, bottom views and
 * charts. Otherwise it only requests the data again.
 */
class FormType18ChartSettingCallback extends BaseObserver<JsonElement> {
  /**
   * clear is only passed through unchanged to requestFormInfo.
   */
  final boolean clear;
  final boolean reload;
  /**
   * where is used only when reload is false and isSearch is set.
   */
  final String where;
  final FormType18ChartActivityNew activity;

  FormType18ChartSettingCallback(FormType18ChartActivityNew activity, boolean reload, boolean clear, String where) {
    super();
    this.activity = activity;
    this.reload = reload;
    this.clear = clear;
    this.where = where;
  }

  @Override
  public void onSuccess(JsonElement element) {
    try {
      if (element != null && !element.isJsonNull()) {
        // The element is serialized and parsed into FunctionSettingBean. The raw element is still
        // passed to setTableBeans.
        String json = JsonUtils.gson.toJson(element);
        activity.functionSetting = (FunctionSettingBean) JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
        if (activity.functionSetting != null) {
          activity.setTableBeans(activity.functionSetting, element);
          activity.listAdapter.setFunctionSetting(activity.functionSetting);
          FunctionSettingBean.FormInfoBean formInfo = activity.functionSetting.getFormInfo();
          if (formInfo != null) {
            activity.menuName = formInfo.getFormname();
            activity.titleView.setText(activity.menuName);
            // An isShowGridStyleForApp of 1 shows the grid and its header scroll view. Any other
            // value shows the list with refresh and load-more enabled, plus the plain header.
            if (formInfo.getIsShowGridStyleForApp() == 1) {
              activity.gridMode = true;
              activity.gridView.setVisibility(View.VISIBLE);
              activity.listRefreshLayout.setVisibility(View.GONE);
              activity.headerScrollView.setVisibility(View.VISIBLE);
              activity.headerContainer.setVisibility(View.GONE);
            } else {
              activity.gridMode = false;
              activity.gridView.setVisibility(View.GONE);
              activity.listRefreshLayout.setVisibility(View.VISIBLE);
              activity.headerScrollView.setVisibility(View.GONE);
              activity.headerContainer.setVisibility(View.VISIBLE);
              activity.listRefreshLayout.setEnableRefresh(true);
              activity.listRefreshLayout.setEnableLoadMore(true);
              activity.listRefreshLayout.setEnabled(true);
            }
          }

          List sortParams = activity.getSortParams(activity.functionSetting);
          activity.formType = activity.functionSetting.getFormType();
          // docStatus stays 0 unless reload runs and formInfo exists, in which case it takes
          // predocstatus. It then feeds both loadAuthorityTypes and loadSelectData.
          int docStatus = 0;
          if (reload) {
            activity.initDisplayFields();
            activity.initConditionViews(reload);
          }

          Serializable serializableExtra = activity.getIntent().getSerializableExtra("otherInfo");
          // refreshItemViews runs only when the otherInfo extra is a Map, and the map's contents
          // are not read here.
          if (serializableExtra != null && serializableExtra instanceof Map) {
            Map<String, Object> map = (Map) serializableExtra;
            if (map != null) {
              activity.refreshItemViews();
            }
          }

          // With reload, the steps run in this order: layout, date condition, permissions for form
          // type 18, select data and tip popup. Button visibility and the cleared link list
          // follow, and doc info is requested last.
          if (reload) {
            activity.buildAppLayout();
            activity.applyDateCondition(activity.functionSetting);
            if (formInfo != null) {
              docStatus = formInfo.getPredocstatus();
            }

            activity.popupPermissions = activity.loadAuthorityTypes(activity.formId, "" + docStatus, 18);
            activity.loadSelectData(activity.functionSetting, true, activity.formType, docStatus, activity.dataArray);
            activity.initTipPopup();
            // detailButton is shown only when popupPermissions holds FLAG_BIT_6.
            if (activity.containsOption(activity.popupPermissions, AppConfig.FLAG_BIT_6)) {
              activity.detailButton.setVisibility(View.VISIBLE);
            } else {
              activity.detailButton.setVisibility(View.GONE);
            }

            activity.filterButton.setVisibility(View.VISIBLE);
            activity.searchButton.setVisibility(View.GONE);
            if (activity.funLinkList != null) {
              activity.funLinkList.clear();
            }

            activity.requestDocInfo(activity.formId, 18, "");
            activity.setOnReportClickListener(new ChartItemSelectedListener(this));
          } else if (!activity.isSearch) {
            activity.requestFormInfo(activity.formId, sortParams, activity.buildConditionString("", false), activity.formType, clear);
          } else {
            activity.isSearch = false;
            activity.requestFormInfo(activity.formId, sortParams, where, activity.formType, clear);
          }

          // hasFunctionSetting runs only when the setting lists at least one master-slave entry.
          if (activity.functionSetting.getMasterSlaveList().size() > 0) {
            activity.hasFunctionSetting();
          }
        } else {
          activity.dismissProgress();
          activity.showMessage("获取后台9802等设置信息失败！");
        }
      } else {
        activity.showMessage("获取后台9802等设置信息失败！");
        activity.dismissProgress();
      }
    } catch (Exception e) {
      e.printStackTrace();
      activity.dismissProgress();
    }
  }

  @Override
  public void logError(String str) {
    try {
      super.logError(str);
      ToastUtils.show(str);
      activity.dismissProgress();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
