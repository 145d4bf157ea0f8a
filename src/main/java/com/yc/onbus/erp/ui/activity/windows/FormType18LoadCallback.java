/*
 * Observer for the form-settings request of FormType18Activity. On success it parses the JSON into
 * a FunctionSettingBean, stores it on the activity and passes it to the table, the adapter and the
 * title. When refresh is set it builds the filter fields, the controls, the popups, the
 * permissions, the linked-document request and the report and delete listeners. Without refresh it
 * only reloads the list data, using either the saved filter or the pending search key. A missing
 * or unparsable response shows a failure message and dismisses progress, and request errors are
 * shown as a toast.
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

class FormType18LoadCallback extends BaseObserver<JsonElement> {
    final FormType18Activity owner;
    final boolean refresh;
    final boolean keepScroll;
    final String searchKey;

    FormType18LoadCallback(FormType18Activity activity, boolean bl, boolean z, String str) {
        this.owner = activity;
        this.refresh = bl;
        this.keepScroll = z;
        this.searchKey = str;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            // A Java null and a JSON null both count as a failed load and reach the failure
            // message in the outer else.
            if (jsonElement != null && !jsonElement.isJsonNull()) {
                String json = JsonUtils.gson.toJson(jsonElement);
                // Serializing the element again and decoding it yields the bean. The raw element
                // is still passed to setTableBeans along with the bean.
                owner.functionSetting = JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
                if (owner.functionSetting != null) {
                    owner.setTableBeans(owner.functionSetting, jsonElement);

                    owner.adapter.setFunctionSetting(owner.functionSetting);

                    if (owner.functionSetting.getFormInfo() != null) {
                        owner.menuName = owner.functionSetting.getFormInfo().getFormname();
                        owner.titleView.setText(owner.menuName);
                    }
                    /* 获取相关的排序条件 */
                    List<String> sortParams = owner.getSortParams(owner.functionSetting);

                    //获取当前的窗体类型。
                    owner.formType = owner.functionSetting.getFormType();

                    // refresh marks a full load. The controls are built here, and the rest of the
                    // setup follows further down, after otherInfo has been checked.
                    if (refresh) {
                        owner.setupFilterFields();

                        //初始化界面中相关的空间。
                        owner.buildControls(refresh);
                    }

                    // otherInfo is optional. The item views are refreshed only when it is a Map,
                    // and its contents are not read here.
                    Serializable dataItems = owner.getIntent().getSerializableExtra("otherInfo");
                    if (dataItems != null && dataItems instanceof Map) {
                        Map<String, String> mapItems = (Map<String, String>) dataItems;
                        if (mapItems != null) {
                            //刷新Item显示。
                            owner.refreshItemViews();
                        }
                    }

                    if (refresh) {
                        //显示必须显示的字段值。
                        owner.showVisibleFields();

                        owner.applyDateRange(owner.functionSetting);

                        int predocstatus = 0;
                        if (owner.functionSetting != null) {
                            FunctionSettingBean.FormInfoBean formInfoBean = owner.functionSetting.getFormInfo();
                            if (formInfoBean != null) {
                                predocstatus = formInfoBean.getPredocstatus();
                            }
                        }
                        // predocstatus defaults to 0 when form info is missing and is passed as a
                        // string. The returned list is stored in dialog, and the FLAG_BIT_6 check
                        // below reads it.
                        owner.dialog = owner.loadAuthorityTypes(owner.formId, "" + predocstatus, 18);
                        //显示下拉列表框中的列表内容
                        owner.loadSelectData(owner.functionSetting, true, owner.formType, predocstatus, owner.dataArray);

                        //初始化长按事件显示的popup。
                        owner.initPopupWindow();

                        // The detail button is shown only when the list from loadAuthorityTypes
                        // contains FLAG_BIT_6.
                        boolean visible = owner.containsOption(owner.dialog, AppConfig.FLAG_BIT_6);
                        if (visible) {
                            owner.detailButton.setVisibility(View.VISIBLE);
                        } else {
                            owner.detailButton.setVisibility(View.GONE);
                        }

                        //显示或者隐藏按钮。
                        owner.filterButton.setVisibility(View.VISIBLE);
                        // After a full load, the filter button is shown and the search button is
                        // hidden.
                        owner.searchButton.setVisibility(View.GONE);

                        //清空原来的关联单据数据。
                        if (owner.funLinkList != null) {
                            // Old linked documents are cleared before requestDocInfo is called for
                            // this form with type 18.
                            owner.funLinkList.clear();
                        }
                        owner.requestDocInfo(owner.formId, 18, "");
                        //设置报表的点击事件。
                        owner.setOnReportClickListener(new Form18ItemCallback(this));
                        // 删除 of the function dialog asks as the popup's does, for the chosen row (in 多选 the first chosen).
                        owner.setOnRowDeleteClickListener(array -> {
                            // In multi-select mode the first selected index becomes
                            // selectedPosition, so [4, 2] acts on row 4. In any other case
                            // selectedPosition is left as it is.
                            if (owner.isMultiSelect && owner.selectedIndexes != null && owner.selectedIndexes.size() > 0) {
                                owner.selectedPosition = owner.selectedIndexes.get(0);
                            }
                            // The delete listener is called directly with a null view instead of
                            // through a click.
                            new FormType18DeleteClickListener(owner).onClick(null);
                        });
                    } else {
                        // Without refresh only the data is reloaded. Normally the where-clause is
                        // built from the saved filter. When isSearch is set, searchKey is used
                        // once and isSearch is cleared, so the next reload uses the filter again.
                        if (!owner.isSearch) {
                            //获取条件,根据筛选器的保存，进行查询。
                            String where = owner.buildWhereCondition("", false);
                            //刷新界面。
                            owner.requestFormInfo(owner.formId, sortParams, where, owner.formType, keepScroll);
                        } else {
                            owner.isSearch = false;
                            owner.requestFormInfo(owner.formId, sortParams, searchKey, owner.formType, keepScroll);
                        }
                    }

                    // getMasterSlaveList() must not be null. A null list throws and lands in the catch
                    // below.
                    if (owner.functionSetting.getMasterSlaveList().size() > 0) {
                        owner.hasFunctionSetting();
                    }
                } else {
                    //获取界面上的数据失败，提示的加载失败。
                    owner.dismissProgress();
                    owner.showMessage("获取后台9802等设置信息失败！");
                }
            } else {
                owner.showMessage("获取后台9802等设置信息失败！");
                owner.dismissProgress();
            }
        } catch (Exception e) {
            // Any exception while the settings are applied, including one from the activity calls,
            // is only printed and hides progress, and the screen stays as far as it got.
            e.printStackTrace();
            owner.dismissProgress();
        }
    }

    @Override
    public void logError(String msg) {
        try {
            // After the base logging, the error text is shown as a toast and progress is hidden.
            // This is guarded too, so a failure here is only printed.
            super.logError(msg);
            //出现错误要显示一些内容。
            ToastUtils.show(msg);
            owner.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
