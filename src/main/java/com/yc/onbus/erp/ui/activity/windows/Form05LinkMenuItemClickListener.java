/*
 * Debounced click handler for one entry in the form's link menu. It passes its FunLinksBean to
 * handleFunLink with false, then closes the link popup if it exists and is still showing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class Form05LinkMenuItemClickListener extends DebouncedClickListener {
    final FormType05Activity activity;
    final FunLinksBean item;

    Form05LinkMenuItemClickListener(FormType05Activity activity, FunLinksBean bean) {
        this.activity = activity;
        this.item = bean;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.handleFunLink(item, false);
        if (activity.linkMenuPopup != null && activity.linkMenuPopup.isShowing()) {
            activity.linkMenuPopup.dismiss();
        }
    }

    @Override
    protected void onReset() {

    }
}
