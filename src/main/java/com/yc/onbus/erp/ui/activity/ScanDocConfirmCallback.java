/*
 * Runs when the user confirms deleting a scanned document from the list. It finds the document at
 * the stored position and compares its doc code and form id with the last successfully scanned
 * document saved for the current user and company. It then asks the activity to delete it, passing
 * whether the two match. Any exception is printed and not rethrown.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.ScanDocInfoBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ScanDocConfirmCallback implements CommonDialog.ConfirmListener {
    final DocumentItemClickListener outer;
    final int position;

    ScanDocConfirmCallback(DocumentItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        try {
            // The position was captured when the dialog opened; if the list is null or has shrunk
            // since then, nothing is deleted.
            if (outer.activity.documents == null || outer.activity.documents.size() <= position) {
                return;
            }
            ScanDocInfoBean scanDocInfoBean = outer.activity.documents.get(position);
            if (scanDocInfoBean == null) {
                return;
            }
            String docCode = scanDocInfoBean.getRefDocCode();
            //比较本地缓存的打开的单据信息
            boolean isSameDoc = false;
            // Concatenating with "" turns a null form id into the text "null", so formId is never
            // empty at this point.
            String formId = "" + scanDocInfoBean.getRefFormId();
            scanDocInfoBean.getRefFormType();
            String userPhoneAndCode = UserUtils.getUserId(outer.activity);
            String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
            // The preference keys embed the user id and company id, so the last scanned document
            // is tracked separately for each user and company.
            String lastScanSuccDocCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + userPhoneAndCode + "_" + companyId, "");
            String lastScanSuccDocFormId = SpUtils.getString("app_setting", "key_scan_form_id_" + userPhoneAndCode + "_" + companyId, "");
            // isSameDoc is true only when all four values are non-empty and both the doc codes and
            // the form ids are equal.
            if (!TextUtils.isEmpty(docCode)
                    && !TextUtils.isEmpty(lastScanSuccDocCode)
                    && !TextUtils.isEmpty(formId)
                    && !TextUtils.isEmpty(lastScanSuccDocFormId)
                    && docCode.equals(lastScanSuccDocCode)
                    && formId.equals(lastScanSuccDocFormId)
            ) {
                isSameDoc = true;
            }
            // Without a doc code no deletion is requested.
            if (!TextUtils.isEmpty(docCode)) {
                outer.activity.deleteDocument(docCode, isSameDoc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
