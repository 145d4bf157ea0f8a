/*
 * Runs when the user confirms the domain or token dialog. If the domain text contains "token" in
 * any letter case, the stored database id of the last signed-in account is dropped and the
 * activity either closes or goes to login. Any other text saves the host's company domain and
 * token to AppConfig and to the app_setting preferences.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.tools.SharedPrefs;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DomainOrTokenConfirmListener implements CommonDialog.ConfirmListener {
    final DomainLoginActivity host;
    final String domain;

    DomainOrTokenConfirmListener(DomainLoginActivity domainLoginActivity, String domain) {
        host = domainLoginActivity;
        this.domain = domain;
    }

    @Override
    public void onConfirm() {
        try {
            if (domain.toLowerCase().contains("token")) {
                String lastUserAccount = SharedPrefs.getString("app_setting",
                        "key_user_account",
                        "");
                // The key is the stored account name plus "_db_id"; with no stored account nothing
                // is removed.
                if (!TextUtils.isEmpty(lastUserAccount)) {
                    SharedPrefs.remove("app_setting", lastUserAccount + "_db_id");
                }
                if (host.activity.canGoBack) {
                    host.activity.finish();
                } else {
                    host.activity.goToLogin();
                }
            } else {
                AppConfig.companyDomain = host.companyDomain;
                SharedPrefs.put("app_setting", "key_company_domain", host.companyDomain);

                SharedPrefs.put("app_setting", "key_token", host.token);
            }

        } catch (Exception e) {
            // Any exception, including one from a null domain, ends in the same writes as the
            // non-token branch.
            e.printStackTrace();
            AppConfig.companyDomain = host.companyDomain;
            SharedPrefs.put("app_setting", "key_company_domain", host.companyDomain);

            SharedPrefs.put("app_setting", "key_token", host.token);

        }
    }
}
