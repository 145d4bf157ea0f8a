/*
 * Confirm handler used after a report link's warning dialog: on confirm it forwards the link and
 * its owner's row array to the activity's report listener, if one is set.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class LinkConfirmListener implements CommonDialog.ConfirmListener {
    final LinkResultHandler outer;
    final FunLinksBean link;

    LinkConfirmListener(LinkResultHandler outer, FunLinksBean link) {
        this.outer = outer;
        this.link = link;
    }

    @Override
    public void onConfirm() {
        // Activity and array are read from the owning LinkResultHandler at confirm time.
        BaseActivity activity = outer.activity;
        if (activity.reportListener != null) {
            activity.reportListener.onLinkArray(link, outer.array);
        }
    }
}
