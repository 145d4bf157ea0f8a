/*
 * Handles the scan button on the goods detail screen. When the screen was opened from goods search
 * and has no refData yet, it reads the form choices saved per user and company in the app_setting
 * preferences. If all of those choices are present it queries related products at once; in every
 * other case it shows the quantity dialog built with false.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 扫一扫按钮的点击监听器
 */
class ScanFormClickListener extends DebouncedClickListener {

    private final PlaceOrderGoodsDetailActivity activity;

    ScanFormClickListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        if (activity.fromGoodsSearch && activity.refData == null) {
            String userId = UserUtils.getUserId(activity);
            String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
            // Keys embed the user and company ids, e.g. user u1 and company c9 give
            // key_scan_form_id_u1_c9, so each account keeps its own saved form.
            String formId = SpUtils.getString("app_setting", "key_scan_form_id_"+ userId +"_"+ companyId, "");
            int formType = SpUtils.getInt("app_setting", "key_scan_form_type_"+ userId +"_"+ companyId, 0);
            String formCode = SpUtils.getString("app_setting", "key_scan_doc_code_"+ userId +"_"+ companyId, "");
            /*
             * 新建时保存的表单
             */
            String newFormId = SpUtils.getString("app_setting", "key_scan_form_id_create_" + userId + "_" + companyId, "");
            String newFormName = SpUtils.getString("app_setting", "key_scan_form_name_create_" + userId + "_" + companyId, "");
            /*
             * 判断之前是否选择过表单
             */
            if (TextUtils.isEmpty(formId) || TextUtils.isEmpty(formCode) ||
                    TextUtils.isEmpty(newFormId) || TextUtils.isEmpty(newFormName)) {
                // If any of the four saved strings is empty, the quantity dialog opens instead;
                // formType, which defaults to 0, is not part of this check.
                activity.getQuantityDialog(false).show();
            } else {
                activity.queryRefProducts(2, formCode, formId, formType, newFormId, newFormName);
            }
        } else {
            activity.getQuantityDialog(false).show();
        }
    }

    @Override
    protected void onReset() {
    }
}
