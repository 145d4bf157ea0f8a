package com.yc.onbus.erp.ui.view;

import android.view.View;

/**
 * The close views of the function-links dialog (the general-operations area and the confirm
 * button of the compact layout, the back button of the full one): a click dismisses the dialog.
 */
class DialogClickListener implements View.OnClickListener {
    final FunLinksDialog dialog;

    DialogClickListener(FunLinksDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.getDialog() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
