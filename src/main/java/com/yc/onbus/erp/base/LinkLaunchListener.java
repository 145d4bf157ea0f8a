/*
 * Confirm handler for a non-report link whose warning the user must accept: on confirm it runs the
 * link on the owning handler's activity, with that handler's row array and the form id, form type,
 * params and describe captured when the dialog was built.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

class LinkLaunchListener implements CommonDialog.ConfirmListener {
    final LinkResultHandler outer;
    final FunLinksBean link;
    final String formId;
    final int formType;
    final Map<String, String> params;
    final String describe;

    LinkLaunchListener(LinkResultHandler outer, FunLinksBean link, String formId, int formType, Map<String, String> params, String describe) {
        this.outer = outer;
        this.link = link;
        this.formId = formId;
        this.formType = formType;
        this.params = params;
        this.describe = describe;
    }

    @Override
    public void onConfirm() {
        BaseActivity activity = outer.activity;
        activity.runLink(link, outer.array, formId, formType, params, describe);
    }
}
