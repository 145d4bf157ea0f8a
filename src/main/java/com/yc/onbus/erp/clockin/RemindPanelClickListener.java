package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.yc.onbus.erp.ui.adapter.remind.RemindAdapter;

/**
 * Taps on the reminder panels: a bare form id opens the panel's form, "formId,formName,flag,0"
 * (a fold icon) folds (flag 1) or unfolds (flag 0) the panel, and a linked entry of a panel's list
 * opens the linked form on its document.
 */
class RemindPanelClickListener implements RemindAdapter.OnRemindClickListener {
    final RemindFragment host;

    RemindPanelClickListener(RemindFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String[] parts = id.split(",");
        if (parts.length >= 3) {
            host.foldPanel(parts[0], parts[2]);
        } else {
            host.openPanelForm(id);
        }
    }

    /**
     * The linked form id, the entry's document code, the filter of the link (not handed on: the
     * form opens on the document) and the unid of the reminder to mark read.
     */
    @Override
    public void onItemDetailSelected(String id, String formId, String formType, String itemId) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        host.openLink(id, formId, itemId);
    }
}
