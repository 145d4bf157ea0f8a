/*
 * Confirm action of a CommonDialog. It passes the outer LinkActionCallback's setting, together
 * with the link, form id, row position and extra text captured at creation, to
 * formFragment.handleLinkClick.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class LinkDialogConfirmListener implements CommonDialog.ConfirmListener {
    final LinkActionCallback outer;
    final FunLinksBean links;
    final String formId;
    final int position;
    final String extraText;

    LinkDialogConfirmListener(LinkActionCallback oc, FunLinksBean ls, String fd, int p, String et) {
        outer = oc;
        links = ls;
        formId = fd;
        position = p;
        extraText = et;
    }

    @Override
    public void onConfirm() {
        outer.formFragment.handleLinkClick(outer.setting, links, formId, position, extraText);
    }
}
