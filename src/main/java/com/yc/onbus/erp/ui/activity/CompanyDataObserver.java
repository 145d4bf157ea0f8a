package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.SpUtils;

/**
 * Company data asked for by 我的企业 (requestCompanyData): a JSON array of companies replaces the
 * companies listed and the cached company list; any other reply shows its error or msg.
 */
class CompanyDataObserver extends BaseObserver<JsonElement> {
    final CompanyListActivity activity;

    CompanyDataObserver(CompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element != null && element.isJsonArray()) {
                JsonArray companies = element.getAsJsonArray();
                SpUtils.put("app_setting", "key_company_list", companies.toString());
                // The adapter holds companyArray itself, so it is refilled in place.
                while (activity.companyArray.size() > 0) {
                    activity.companyArray.remove(0);
                }
                activity.companyArray.addAll(companies);
                if (activity.companyAdapter != null) {
                    activity.companyAdapter.notifyDataSetChanged();
                }
                return;
            }
            String message = "";
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                message = JsonUtils.getString(object.get("error"), "");
                if (TextUtils.isEmpty(message)) {
                    message = JsonUtils.getString(object.get("msg"), "");
                }
            }
            activity.showMessage(TextUtils.isEmpty(message) ? "获取公司数据失败" : message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
