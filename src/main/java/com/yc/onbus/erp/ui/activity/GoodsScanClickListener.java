/*
 * Handles the scan button on the goods detail screen, with debouncing so one tap acts once. Coming
 * from goods search with no reference data, it may load reference products from scan settings
 * saved for this user and company. In every other case it opens the quantity dialog.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class GoodsScanClickListener extends DebouncedClickListener {
    final GoodsDetailActivity activity;

    GoodsScanClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        if (this.activity.fromGoodsSearch && this.activity.refData == null) {
            String userName = UserUtils.getUserId(this.activity);
            String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
            // Every key ends in the user id and the company id, so each user-company pair keeps
            // its own saved scan form.
            String formId = SpUtils.getString("app_setting", "key_scan_form_id_" + userName + "_" + companyId, "");
            int formType = SpUtils.getInt("app_setting", "key_scan_form_type_" + userName + "_" + companyId, 0);
            String docCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + userName + "_" + companyId, "");
            String createFormId = SpUtils.getString("app_setting", "key_scan_form_id_create_" + userName + "_" + companyId, "");
            String createFormName = SpUtils.getString("app_setting", "key_scan_form_name_create_" + userName + "_" + companyId, "");
            // All four strings must be non-empty, or the quantity dialog opens instead. The form
            // type is not checked, and it defaults to 0 when absent.
            if (!TextUtils.isEmpty(formId) && !TextUtils.isEmpty(docCode) && !TextUtils.isEmpty(createFormId) && !TextUtils.isEmpty(createFormName)) {
                // The leading 1 is passed through unchanged to loadRefProducts.
                this.activity.loadRefProducts(1, docCode, formId, formType, createFormId, createFormName);
            } else {
                this.activity.createQuantityDialog(true).show();
            }
        } else {
            this.activity.createQuantityDialog(true).show();
        }
    }

    @Override
    protected void onReset() {
    }
}
