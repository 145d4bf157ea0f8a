/*
 * Defers a link action on FormType15SubsidiaryActivity until its confirm dialog is accepted. Only
 * onConfirm triggers openLink. The map is held by reference, so any edits made to it before
 * confirmation are what openLink receives.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * Keeps a link action's arguments until the dialog is confirmed, then passes all six unchanged to
 * openLink.
 */
class SubsidiaryDialogCallback implements CommonDialog.ConfirmListener {
    final FormType15SubsidiaryActivity activity;
    final FunLinksBean bean;
    final String label;
    final int position;
    final Map params;
    final String title;

    SubsidiaryDialogCallback(FormType15SubsidiaryActivity fs, FunLinksBean funLinksBean, String linksLabel, int i, Map map, String dialogTitle) {
        this.activity = fs;
        this.bean = funLinksBean;
        this.label = linksLabel;
        this.position = i;
        this.params = map;
        this.title = dialogTitle;
    }

    @Override
    public void onConfirm() {
        activity.openLink(bean, label, position, params, title);
    }
}
