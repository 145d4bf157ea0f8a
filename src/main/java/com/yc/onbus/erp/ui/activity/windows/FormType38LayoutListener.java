package com.yc.onbus.erp.ui.activity.windows;

import android.view.ViewTreeObserver;

/**
 * Keeps the empty-result text of FormType38Activity in step with the rows after each layout of
 * the list.
 */
class FormType38LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FormType38Activity activity;

    FormType38LayoutListener(FormType38Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.adjustDialogWidth();
    }
}
