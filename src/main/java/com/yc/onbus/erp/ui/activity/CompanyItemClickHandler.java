package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.CompanyBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Tapping a company in 我的企业 logs into it. Outside the login flow the company in use is kept as
 * the last company, so a failed switch can go back to it.
 */
class CompanyItemClickHandler extends EmptyItemClickListener {
    final CompanyListActivity activity;

    CompanyItemClickHandler(CompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        try {
            if (activity.companyArray == null || position < 0 || position >= activity.companyArray.size()) {
                return;
            }
            JsonElement element = activity.companyArray.get(position);
            if (element == null || !element.isJsonObject()) {
                return;
            }
            CompanyBean company = JsonUtils.gson.fromJson(element, CompanyBean.class);
            CompanyBean lastCompany = activity.lastCompany;
            if (!activity.fromLoginActivity && lastCompany != null) {
                company.setHasLastInfo(true);
                company.setLastDomain(lastCompany.getDomain());
                company.setLastToken(lastCompany.getToken());
                company.setLastId(lastCompany.getId());
                company.setLastName(lastCompany.getName());
            }
            activity.selectCompany(company, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
