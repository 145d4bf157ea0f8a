package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

/**
 * Reloaded company list of 我的企业: an array replaces the rows shown; {error} or {msg} is shown.
 */
class CompanyDataObserver extends BaseObserver<JsonElement> {
    final CompanyListActivity activity;

    CompanyDataObserver(CompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement == null) {
                return;
            }
            if (jsonElement.isJsonArray()) {
                JsonArray companies = jsonElement.getAsJsonArray();
                if (activity.companyArray == null) {
                    return;
                }
                while (activity.companyArray.size() > 0) {
                    activity.companyArray.remove(0);
                }
                activity.companyArray.addAll(companies);
                if (activity.companyAdapter != null) {
                    activity.companyAdapter.notifyDataSetChanged();
                }
            } else if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String message = JsonUtils.getString(jsonObject.get("error"), "");
                if (TextUtils.isEmpty(message)) {
                    message = JsonUtils.getString(jsonObject.get("msg"), "");
                }
                if (!TextUtils.isEmpty(message)) {
                    activity.showMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
