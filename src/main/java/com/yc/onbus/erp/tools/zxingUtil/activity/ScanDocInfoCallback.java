/*
 * Processes the document-list response for the scan screen. It checks the JSON envelope and
 * requires state 0 with data as a non-empty array. It then shows the item count in docEmptyView,
 * reads the saved form name, doc code and form id for the current user and company, and resets the
 * saved form type to 0. Next it looks for the first item whose queryString JSON carries the same
 * doc code and form id, passes that item to updateDocInfo and sets refMode. loadScanDocInfo runs
 * afterwards whether or not a match was found. Failures show a toast, while onError only delegates
 * to the base class and prints whatever it throws.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ScanDocInfoBean;
import com.yc.onbus.erp.bean.ScanTypeTwoDocInfoBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Iterator;

class ScanDocInfoCallback extends BaseObserver<JsonElement> {

    final CaptureActivityScan activity;

    ScanDocInfoCallback(CaptureActivityScan captureActivityScan) {
        super();
        activity = captureActivityScan;
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            super.onError(throwable);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if(jsonElement == null) {
                ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append("接口返回空").toString());
                return;
            }
            if(!jsonElement.isJsonObject()) {
                ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append(jsonElement.toString()).toString());
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if(jsonObject == null) {
                ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append(jsonElement.toString()).toString());
                return;
            }
            JsonElement stateElement = jsonObject.get("state");
            JsonElement msgElement = jsonObject.get("msg");
            String msg = "";
            if(msgElement != null && !msgElement.isJsonNull())
                msg = msgElement.getAsString();
            // When state is missing, the toast shows msg if there is one and the raw response
            // otherwise.
            if(stateElement == null || stateElement.isJsonNull()) {
                if(!TextUtils.isEmpty(msg))
                    ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append("【状态码为空】").append(msg).toString());
                else
                    ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append(jsonElement.toString()).toString());
                return;
            }
            if(stateElement.getAsInt() == 0) {
                JsonElement dataElement = jsonObject.get("data");
                // With state 0 but data absent or JSON null, the method ends without any message.
                if(dataElement != null && !dataElement.isJsonNull()) {
                    if(!dataElement.isJsonArray()) {
                        ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append("【数据结构错误】").append(dataElement.toString()).toString());
                        return;
                    }
                    JsonArray jsonArray = dataElement.getAsJsonArray();
                    if(jsonArray == null) {
                        ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append("数据集为空").toString());
                        return;
                    }
                    // An empty array returns before the count is shown, so refMode is unchanged
                    // and loadScanDocInfo is not called.
                    if(jsonArray.size() <= 0)
                        return;
                    // The view shows the item count, e.g. "3".
                    activity.docEmptyView.setVisibility(View.VISIBLE);
                    activity.docEmptyView.setText((new StringBuilder()).append("").append(jsonArray.size()).toString());
                    String userId = UserUtils.getUserId(activity);
                    String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
                    // Each key is a prefix, then the user id, "_", and the company id. For
                    // example, user "7" and company "3" give "key_scan_form_name_create_7_3".
                    String formName = SpUtils.getString("app_setting", (new StringBuilder()).append("key_scan_form_name_create_").append(userId).append("_").append(companyId).toString(), "");
                    String docCode = SpUtils.getString("app_setting", (new StringBuilder()).append("key_scan_doc_code_").append(userId).append("_").append(companyId).toString(), "");
                    String formId = SpUtils.getString("app_setting", (new StringBuilder()).append("key_scan_form_id_").append(userId).append("_").append(companyId).toString(), "");
                    // The form type is reset to 0 before the saved-value check, so the reset also
                    // happens when no search follows.
                    SpUtils.put("app_setting", (new StringBuilder()).append("key_scan_form_type_").append(userId).append("_").append(companyId).toString(), Integer.valueOf(0));
                    // If the doc code or form id is missing, the method returns here, leaving
                    // refMode as it was and skipping loadScanDocInfo.
                    if(TextUtils.isEmpty(docCode) || TextUtils.isEmpty(formId))
                        return;
                    // refMode is cleared first, so it ends true only when the loop finds a match.
                    activity.refMode = false;
                    Iterator<JsonElement> iterator = jsonArray.iterator();
                    // Find the first document whose query string matches the saved doc code and form id
                    while(iterator.hasNext()) {
                        JsonElement itemElement = iterator.next();
                        if(itemElement == null || !itemElement.isJsonObject())
                            continue;
                        // Each item is parsed twice: the item into ScanDocInfoBean, then its
                        // queryString into ScanTypeTwoDocInfoBean. A Gson exception in either step
                        // ends the whole loop at the outer catch, which skips loadScanDocInfo and
                        // shows a toast.
                        ScanDocInfoBean docInfoBean = (ScanDocInfoBean) new Gson().fromJson(itemElement.toString(), new ScanDocInfoToken(this).getType());
                        if(docInfoBean == null)
                            continue;
                        String queryString = docInfoBean.getQueryString();
                        // Only a queryString that starts with "{" and ends with "}" is parsed, and
                        // anything else is skipped.
                        if(TextUtils.isEmpty(queryString) || !queryString.startsWith("{") || !queryString.endsWith("}"))
                            continue;
                        ScanTypeTwoDocInfoBean typeTwoDocInfoBean = (ScanTypeTwoDocInfoBean) new Gson().fromJson(queryString, new ScanTypeTwoDocInfoToken(this).getType());
                        if(typeTwoDocInfoBean == null)
                            continue;
                        String beanDocCode = typeTwoDocInfoBean.getDocCode();
                        String beanFormId = typeTwoDocInfoBean.getFormId();
                        // The comparison is exact and case-sensitive, and both saved values must
                        // match.
                        if(TextUtils.isEmpty(beanDocCode) || TextUtils.isEmpty(beanFormId) || !beanDocCode.equals(docCode) || !beanFormId.equals(formId))
                            continue;
                        activity.updateDocInfo(formName, typeTwoDocInfoBean);
                        activity.refMode = true;
                        // Only the first matching document is applied, and later matches are
                        // ignored.
                        break;
                    }
                    // This reload runs after the search whether or not refMode ended true.
                    activity.loadScanDocInfo();
                }
            } else
            if(!TextUtils.isEmpty(msg))
                ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append(msg).toString());
            else
                ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append(jsonElement.toString()).toString());
        } catch(Exception exception) {
            exception.printStackTrace();
            // Any failure inside onSuccess, including a non-numeric state from getAsInt, ends in
            // this toast with the exception text.
            ToastUtils.showToast((new StringBuilder()).append("获取单据信息失败：").append(exception.toString()).toString());
        }
    }
}
