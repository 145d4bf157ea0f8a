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
 * Handles the function-setting response. With val$reload it rebuilds headers, bottom views and
 * charts. Otherwise it only requests the data again.
 */
class FormType18ChartSettingCallback extends BaseObserver<JsonElement> {
  final boolean val$clear;
  final boolean val$reload;
  final String val$where;
  final FormType18ChartActivityNew activity;

  FormType18ChartSettingCallback(FormType18ChartActivityNew activity, boolean reload, boolean clear, String where) {
    super();
    this.activity = activity;
    this.val$reload = reload;
    this.val$clear = clear;
    this.val$where = where;
  }

  @Override
  public void onSuccess(JsonElement element) {
    try {
      if (element != null && !element.isJsonNull()) {
        // The element is serialized and parsed into FunctionSettingBean. The raw element is still
        // passed to initSetting.
        String json = JsonUtils.gson.toJson(element);
        activity.functionSetting = (FunctionSettingBean) JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
        if (activity.functionSetting != null) {
          activity.initSetting(activity.functionSetting, element);
          activity.chartAdapter.setFunctionSetting(activity.functionSetting);
          FunctionSettingBean.FormInfoBean _$_9801Bean = activity.functionSetting.getFormInfo();
          if (_$_9801Bean != null) {
            activity.formName = _$_9801Bean.getFormname();
            activity.titleView.setText(activity.formName);
            // A value of 1 selects the grid layout. Any other value shows the list with refresh
            // and load-more enabled.
            if (_$_9801Bean.getIsShowGridStyleForApp() == 1) {
              activity.isGridStyle = true;
              activity.gridView.setVisibility(View.VISIBLE);
              activity.refreshLayout.setVisibility(View.GONE);
              activity.gridHeaderLayout.setVisibility(View.VISIBLE);
              activity.listHeaderLayout.setVisibility(View.GONE);
            } else {
              activity.isGridStyle = false;
              activity.gridView.setVisibility(View.GONE);
              activity.refreshLayout.setVisibility(View.VISIBLE);
              activity.gridHeaderLayout.setVisibility(View.GONE);
              activity.listHeaderLayout.setVisibility(View.VISIBLE);
              activity.refreshLayout.setEnableRefresh(true);
              activity.refreshLayout.setEnableLoadMore(true);
              activity.refreshLayout.setEnabled(true);
            }
          }

          List sortParams = activity.getSortParams(activity.functionSetting);
          activity.formType = activity.functionSetting.getFormType();
          // docStatus stays 0 unless reloading with a 9801 bean present. It feeds the authority
          // lookup and the buttons.
          int docStatus = 0;
          if (val$reload) {
            activity.initHeaderViews();
            activity.initConditionViews(val$reload);
          }

          Serializable serializableExtra = activity.getIntent().getSerializableExtra("otherInfo");
          // otherInfo is applied only when it is a Map. The instanceof check already excludes
          // null.
          if (serializableExtra != null && serializableExtra instanceof Map) {
            Map<String, Object> map = (Map) serializableExtra;
            if (map != null) {
              activity.applyOtherInfo();
            }
          }

          if (val$reload) {
            activity.initBottomViews();
            activity.applyDateCondition(activity.functionSetting);
            if (_$_9801Bean != null) {
              docStatus = _$_9801Bean.getPredocstatus();
            }

            activity.authorityList = activity.getAuthorityList(activity.formId, "" + docStatus, 18);
            activity.setupFunctionButtons(activity.functionSetting, true, activity.formType, docStatus, activity.buttonLayout);
            activity.initChartViews();
            // actionButton is shown only when authorityList holds FLAG_BIT_6.
            if (activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_6)) {
              activity.actionButton.setVisibility(View.VISIBLE);
            } else {
              activity.actionButton.setVisibility(View.GONE);
            }

            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
            if (activity.reportList != null) {
              activity.reportList.clear();
            }

            activity.requestDocInfo(activity.formId, 18, "");
            activity.setOnReportClickListener(new ChartItemSelectedListener(this));
          } else if (!activity.hasSearchWhere) {
            activity.requestFormInfo(activity.formId, sortParams, activity.buildConditionString("", false), activity.formType, val$clear);
          } else {
            activity.hasSearchWhere = false;
            activity.requestFormInfo(activity.formId, sortParams, val$where, activity.formType, val$clear);
          }

          // A null 9802 list throws here. The catch then hides the loading state.
          if (activity.functionSetting.getMasterSlaveList().size() > 0) {
            activity.initDetailList();
          }
        } else {
          // No parsed setting: loading ends and a message is shown.
          activity.hideLoading();
          activity.showMessage("获取后台9802等设置信息失败！");
        }
      } else {
        activity.showMessage("获取后台9802等设置信息失败！");
        activity.hideLoading();
      }
    } catch (Exception e) {
      e.printStackTrace();
      activity.hideLoading();
    }
  }

  /**
   * Errors toast the text and hide loading so the spinner does not remain.
   */
  @Override
  public void logError(String str) {
    try {
      super.logError(str);
      ToastUtils.show(str);
      activity.hideLoading();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
