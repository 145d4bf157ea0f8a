/*
 * Opens a linked form once the user confirms a CommonDialog. It passes the link, name, position
 * and code captured at construction to the FormType15DetailActivity.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType15ConfirmDialogListener implements CommonDialog.ConfirmListener {
    final FormType15DetailActivity activity;
    final FunLinksBean link;
    final String name;
    final int position;
    final String code;
    FormType15ConfirmDialogListener(FormType15DetailActivity activity, FunLinksBean link, String name, int position, String code) {
        this.activity = activity;
        this.link = link;
        this.name = name;
        this.position = position;
        this.code = code;
    }

    @Override
    public void onConfirm() {
        // The values are fixed when the listener is built, so the form opened is the one chosen
        // when the dialog was shown.
        activity.openLinkForm(link, name, position, code);
    }
}
