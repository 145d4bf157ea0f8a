/*
 * Reads a response shaped as {state, data:[...]}. When state is 0 and data is a non-empty array,
 * its size is shown on refreshText. The current document code and form id, stored per user and
 * company in the app_setting preferences, are then matched against each entry's queryString JSON.
 * The first match goes to showDocInfo with the stored form name. Exceptions are printed, not
 * rethrown.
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
import com.yc.onbus.erp.tools.UserUtils;

/**
 * The user's scan documents on the order scanner: their number shows on the refresh hint, and the
 * one saved as current (document code and form id, per user and company) fills the document block.
 */
class DocSummaryObserver extends BaseObserver<JsonElement> {
    final CaptureActivityPlaceOrder activity;

    DocSummaryObserver(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Wrapped so that an exception from the base handler is only printed.
            super.onError(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            // A missing or non-zero state leaves the screen unchanged.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                return;
            }
            JsonElement dataElement = object.get("data");
            if (dataElement == null || !dataElement.isJsonArray()) {
                return;
            }
            JsonArray docs = dataElement.getAsJsonArray();
            // An empty list returns before refreshText is touched, so the hint keeps what it
            // showed before.
            if (docs.size() == 0) {
                return;
            }
            activity.refreshText.setVisibility(View.VISIBLE);
            activity.refreshText.setText("" + docs.size());
            String userId = UserUtils.getUserId(activity);
            String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
            // Keys end with the user and company ids, so user 7 in company 3 reads
            // key_scan_doc_code_7_3.
            String formName = SpUtils.getString("app_setting", "key_scan_form_name_create_" + userId + "_" + companyId, "");
            String docCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + userId + "_" + companyId, "");
            String formId = SpUtils.getString("app_setting", "key_scan_form_id_" + userId + "_" + companyId, "");
            // Without both a stored code and a stored form id no entry could match, so the loop is
            // skipped.
            if (TextUtils.isEmpty(docCode) || TextUtils.isEmpty(formId)) {
                return;
            }
            Gson gson = new Gson();
            for (JsonElement item : docs) {
                if (item == null || !item.isJsonObject()) {
                    continue;
                }
                ScanDocInfoBean doc = gson.fromJson(item, ScanDocInfoBean.class);
                String query = doc == null ? null : doc.getQueryString();
                // Only text that starts with { and ends with } is parsed as a
                // ScanTypeTwoDocInfoBean; any other query string is skipped rather than handed to
                // Gson.
                if (TextUtils.isEmpty(query) || !query.startsWith("{") || !query.endsWith("}")) {
                    continue;
                }
                ScanTypeTwoDocInfoBean info = gson.fromJson(query, ScanTypeTwoDocInfoBean.class);
                // Code and form id must both equal the stored ones; break keeps the first match.
                if (info != null && docCode.equals(info.getDocCode()) && formId.equals(info.getFormId())) {
                    activity.showDocInfo(formName, info);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
