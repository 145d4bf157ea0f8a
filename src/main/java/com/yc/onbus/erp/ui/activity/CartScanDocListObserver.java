/*
 * Reads the reply of a scan-document request for ShoppingCartActivity. The data array rebuilds
 * activity.scanDocList. Each entry's queryString is then checked against the document code and
 * form id saved under keys for the current user and company, and a match is shown in the cart.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ScanDocInfoBean;
import com.yc.onbus.erp.bean.ScanTypeTwoDocInfoBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;

/**
 * The user's scan documents: kept in scanDocList for the link dialog, and the one saved as current
 * (document code and form id, per user and company) fills the document block of the cart.
 */
class CartScanDocListObserver extends BaseObserver<JsonElement> {
    final ShoppingCartActivity activity;

    CartScanDocListObserver(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // Anything the base observer throws while handling the error is caught and printed.
        try {
            super.onError(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            // A reply that is not a JSON object is dropped without any message.
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            // A missing msg becomes an empty string, so that failure text shows only its prefix.
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // Only state 0 counts as success; a state that is not a number throws and ends in the
            // catch below.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("获取单据信息失败：" + msg);
                return;
            }
            JsonElement dataElement = object.get("data");
            if (dataElement == null || !dataElement.isJsonArray()) {
                return;
            }
            String userId = UserUtils.getUserId(activity);
            String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
            // Keys join userId and companyId with underscores, e.g. user u1 in company c9 reads
            // key_scan_doc_code_u1_c9.
            String formName = SpUtils.getString("app_setting", "key_scan_form_name_create_" + userId + "_" + companyId, "");
            String docCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + userId + "_" + companyId, "");
            String formId = SpUtils.getString("app_setting", "key_scan_form_id_" + userId + "_" + companyId, "");
            Gson gson = new Gson();
            // Cleared first so each reply replaces the list; an exception later in the loop leaves
            // it partly filled.
            activity.scanDocList.clear();
            for (JsonElement item : dataElement.getAsJsonArray()) {
                if (item == null || !item.isJsonObject()) {
                    continue;
                }
                ScanDocInfoBean docInfo = gson.fromJson(item, ScanDocInfoBean.class);
                if (docInfo == null) {
                    continue;
                }
                activity.scanDocList.add(docInfo);
                String queryString = docInfo.getQueryString();
                // The text must look like a JSON object before Gson parses it; with no saved code
                // or form id the loop only fills the list.
                if (TextUtils.isEmpty(docCode) || TextUtils.isEmpty(formId) || TextUtils.isEmpty(queryString)
                        || !queryString.startsWith("{") || !queryString.endsWith("}")) {
                    continue;
                }
                ScanTypeTwoDocInfoBean doc = gson.fromJson(queryString, ScanTypeTwoDocInfoBean.class);
                // If several entries match, showScanDocInfo runs once for each.
                if (doc != null && docCode.equals(doc.getDocCode()) && formId.equals(doc.getFormId())) {
                    activity.showScanDocInfo(formName, doc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
