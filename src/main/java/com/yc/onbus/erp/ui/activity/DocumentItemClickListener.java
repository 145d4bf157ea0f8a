/*
 * Turns the row actions of SwitchDocumentActivity's list into actions on the activity's documents
 * list, each looked up by position with a bounds check. Selecting, or following the link, stores
 * the document and its target form in settings keyed by user and company, then leaves. Clicking a
 * row opens the document's form. Deleting asks first and tells the delete whether the row is the
 * stored current document.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.yc.onbus.erp.bean.ScanDocInfoBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;
import com.yc.onbus.erp.ui.adapter.DocumentListAdapter;

/**
 * Rows of the switch screen: "select" makes the document the current scan document (the scanner
 * and the cart work on it) and goes back, the row opens the document's form, "delete" removes the
 * scan document after asking.
 */
class DocumentItemClickListener implements DocumentListAdapter.ItemActionListener {
    final SwitchDocumentActivity activity;

    DocumentItemClickListener(SwitchDocumentActivity activity) {
        this.activity = activity;
    }

    /**
     * Null when the list is missing or the position is outside it (for example position 3 of a
     * 3-item list), and then every action does nothing.
     */
    private ScanDocInfoBean document(int position) {
        if (activity.documents == null || position < 0 || position >= activity.documents.size()) {
            return null;
        }
        return activity.documents.get(position);
    }

    @Override
    public void onItemSelected(int position) {
        ScanDocInfoBean doc = document(position);
        if (doc == null) {
            return;
        }
        String userId = UserUtils.getUserId(activity);
        String companyId = UserUtils.getCompanyId(activity);
        // Passes the document's code, its form id as a string and its form type to saveDocInfo,
        // with the last two arguments empty.
        UserUtils.saveDocInfo(activity, doc.getRefDocCode(), "" + doc.getRefFormId(), doc.getRefFormType(), "", "");
        // The form the cart of this document becomes, and its name for the header.
        SpUtils.put("app_setting", "key_scan_form_id_create_" + userId + "_" + companyId,
                doc.getTargetFormId() == null ? "" : doc.getTargetFormId());
        SpUtils.put("app_setting", "key_scan_form_name_create_" + userId + "_" + companyId,
                doc.getTargetFormName() == null ? "" : doc.getTargetFormName());
        // Coming from the cart, finishing returns there; otherwise the scanner screen is started
        // before this one closes.
        if (!activity.fromShoppingCart) {
            activity.startActivity(new Intent(activity, CaptureActivityScan.class));
        }
        activity.finish();
    }

    @Override
    public void onItemClick(int position) {
        ScanDocInfoBean doc = document(position);
        // A form id of zero or below means there is no form to open, so the click is ignored.
        if (doc == null || doc.getRefFormId() <= 0) {
            return;
        }
        activity.openForm("" + doc.getRefFormId(), doc.getRefFormType(), doc.getRefDocCode(), null, false, false);
    }

    @Override
    public void onLinkClick(int position) {
        // The link acts exactly as select.
        onItemSelected(position);
    }

    @Override
    public void onDeleteClick(int position) {
        final ScanDocInfoBean doc = document(position);
        if (doc == null) {
            return;
        }
        String current = SpUtils.getString("app_setting", "key_scan_doc_code_" + UserUtils.getUserId(activity)
                + "_" + UserUtils.getCompanyId(activity), "");
        // Worked out before the dialog opens, so the delete callback gets whether this row matched
        // the stored current scan document at the moment of asking.
        final boolean isCurrent = current.equals(doc.getRefDocCode());
        activity.showConfirmDialog("确认删除单据【" + (doc.getRefDocCode() == null ? "" : doc.getRefDocCode()) + "】吗？",
                true, () -> activity.deleteDocument(doc.getRefDocCode(), isCurrent));
    }
}
