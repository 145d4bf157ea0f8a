package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

/**
 * Response handler that loads a form's function settings for the form type 02 screen and then
 * starts the follow-up requests. On success it parses the JSON into a FunctionSettingBean and
 * builds the table beans and title suffix. It caches the setting the first time for this form id
 * and type, takes the first tree entry as formInfo, sets the title and derives the sort field
 * names. It then loads form info and authority types and calls postForm. Failures show a message
 * or toast and stop the progress and refresh indicators.
 */
class FunctionSettingLoader extends BaseObserver<JsonElement> {

    final String formId;
    final FormType02Activity activity;

    FunctionSettingLoader(FormType02Activity activity, String formId) {
        this.activity = activity;
        this.formId = formId;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            activity.dismissProgress();
            if (element == null || element.isJsonNull()) {
                activity.showMessage("获取后台9802等设置信息失败！");
                activity.refreshLayout.finishRefresh();
                return;
            }
            // The element is written back to a JSON string and parsed again so Gson can map it
            // onto the bean class.
            String dataStr = JsonUtils.gson.toJson(element);
            activity.functionSetting = JsonUtils.gson.fromJson(dataStr, FunctionSettingBean.class);

            if (activity.functionSetting != null) {
                activity.setTableBeans(activity.functionSetting, element);
                activity.colns = activity.getTitleSuffix(activity.functionSetting, true);
                if (!activity.hasCachedSetting(formId, activity.formType)) {//首次加载的
                    activity.saveSetting(activity.functionSetting, formId, activity.formType);
                }
                List<FunctionSettingBean.TreeBean> formInfoList = activity.functionSetting.getTreeList();
                // An empty or missing tree list throws here, and the catch below then only stops
                // the indicators, leaving the title and later requests undone.
                activity.formInfo = formInfoList.get(0);
                activity.titleText = activity.functionSetting.getFormInfo().getFormname();
                activity.titleView.setText(activity.titleText);

                List<String> fieldsNameResult = activity.getSortParams(activity.functionSetting);
                activity.fieldNames = fieldsNameResult;
                activity.loadFormInfo(formId, activity.fieldNames);
                // predocstatus stays 0 when the form header is missing and is passed on as text;
                // for example, 0 becomes "0".
                int predocstatus = 0;
                if (activity.functionSetting != null) {
                    FunctionSettingBean.FormInfoBean formHeaderBean = activity.functionSetting.getFormInfo();
                    if (formHeaderBean != null) {
                        predocstatus = formHeaderBean.getPredocstatus();
                    }
                }
                activity.rights = activity.loadAuthorityTypes(formId, predocstatus + "", 2);
                // Old links are cleared first so that postForm does not add to the previous
                // form's list.
                if (activity.funLinkList != null) {
                    activity.funLinkList.clear();
                }
                activity.postForm(formId, 2, "");
            } else {
                activity.showMessage("获取后台9802等设置信息失败！");
                activity.refreshLayout.finishRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissProgress();
            activity.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void logError(String ex) {
        // The whole error path is wrapped so that a failure in the toast or the indicators cannot
        // escape logError.
        try {
            super.logError(ex);
            ToastUtils.show(ex);
            activity.dismissProgress();
            activity.refreshLayout.finishRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
