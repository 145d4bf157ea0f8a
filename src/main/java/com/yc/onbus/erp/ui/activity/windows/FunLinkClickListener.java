/*
 * Debounced click on one function link in FormType02Activity: the bound FunLinksBean is handled
 * first, then the popup window is closed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class FunLinkClickListener extends DebouncedClickListener {
    final FormType02Activity activity;
    final FunLinksBean bean;
    FunLinkClickListener(FormType02Activity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }
    @Override
    protected void onSingleClick(View view) {
        activity.handleLink(bean);
        // handleLink runs either way; the popup is closed only if it exists and is still showing.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
    @Override
    protected void onReset() {
        // do not perform any action
    }
}
