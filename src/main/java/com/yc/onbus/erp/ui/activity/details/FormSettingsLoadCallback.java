/*
 * Applies the form settings loaded for a document. It builds FunctionSettingBean copies for
 * functionSetting and gridSetting, fills the adapter with the display fields, and sets the title.
 * It then either requests the form data (form types 16 and 17 with a docCode) or prepares a new
 * form. After that it loads audit authority, checks the form status, requests print links, applies
 * initial values and refreshes the action buttons.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FormSettingsLoadCallback extends BaseObserver<JsonElement> {

    final FormTypeDetailActivity activity;
    final String docId;

    FormSettingsLoadCallback(FormTypeDetailActivity activity, String docId) {
        this.activity = activity;
        this.docId = docId;
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            // The progress indicator is dismissed first, so it closes even when the reply is empty
            // or parsing fails.
            activity.dismissProgress();
            if (data == null || data.isJsonNull()) {
                activity.showMessage("获取后台9802等设置信息失败！");
                return;
            }

            String content = JsonUtils.gson.toJson(data);
            ((BaseActivity) activity).gridSetting = JsonUtils.gson.fromJson(content, FunctionSettingBean.class);
            // Two separate fromJson calls give gridSetting and functionSetting separate objects.
            // Only functionSetting is sorted next.
            activity.functionSetting = JsonUtils.gson.fromJson(content, FunctionSettingBean.class);
            activity.sortFields(activity.functionSetting, false);

            if (activity.functionSetting != null) {
                activity.setTableBeans(activity.functionSetting, data);

                List<FunctionSettingBean.MasterSlaveBean> displayList = null;
                // docNo gets the title suffix derived from the settings.
                activity.docNo = activity.getTitleSuffix(activity.functionSetting, true);

                List<FunctionSettingBean.MasterSlaveBean> normalList = new ArrayList<>();

                normalList = activity.functionSetting.getMasterSlaveList();

                displayList = activity.filterDisplayFields(normalList, activity.functionSetting.getFormType(), true, false);

                if (activity.adapter != null) {
                    activity.adapter.setItems(displayList);
                }

                activity.requestDynamicFields(activity.functionSetting, activity.docCode, null);

                FunctionSettingBean functionSetting = activity.functionSetting;

                FunctionSettingBean.FormInfoBean bean = functionSetting.getFormInfo();
                if (bean != null) {
                    String formname = bean.getFormname();
                    activity.titleView.setText(formname);
                    activity.formName = formname;
                }

                boolean done = false;

                // For types 16 and 17 with a docCode, the form info request takes over, and
                // setupAdapter is skipped here. Without a docCode, the form values are collected
                // and a draft state is set up instead.
                if ((activity.functionSetting.getFormType() == 16 || activity.functionSetting.getFormType() == 17)) {
                    if (!TextUtils.isEmpty(activity.docCode)) {
                        done = true;
                        activity.requestFormInfo(docId, activity.getSortParams(activity.functionSetting), activity.docCodeFilter(activity.docCode), activity.functionSetting.getFormType(), true);

                    } else {
                        activity.collectFormValues();
                        activity.setupDraftState();
                    }
                } else if (activity.functionSetting.getFormType() == 22) {
                    // Type 22 collects form values and still goes on to setupAdapter.
                    activity.collectFormValues();
                }

                if (!done) {
                    activity.setupAdapter(displayList);
                }

                // A missing form info leaves predocstatus at 0, which is passed on as "0".
                int predocstatus = 0;
                if (activity.functionSetting != null) {
                    FunctionSettingBean.FormInfoBean _9801Bean = activity.functionSetting.getFormInfo();
                    if (_9801Bean != null) {
                        predocstatus = _9801Bean.getPredocstatus();
                    }
                }

                // This checks activity.formType, not the settings' form type. When it is 16 or 17
                // the authority type is 16; otherwise the settings' form type is used.
                activity.auditIndexes = activity.loadAuthorityTypes(docId, "" + predocstatus, (activity.formType == 16 || activity.formType == 17) ? 16 : activity.functionSetting.getFormType());

                activity.checkFormStatus(docId, activity.formType, activity.docCode);

                // These follow-up calls run in this order after every successful settings load,
                // whichever branch above was taken.
                activity.requestPrintLink();

                activity.applyInitValues();
                activity.updateActionButtons();
            } else {
                activity.showMessage("获取后台9802等设置信息失败！");
            }
        } catch (Exception e) {
            // Exceptions are only printed. The progress indicator was already dismissed at the
            // top.
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        try {
            super.logError(msg);
            // On a failed request the error text is shown as a toast before the indicator is
            // dismissed.
            ToastUtils.show(msg);
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
