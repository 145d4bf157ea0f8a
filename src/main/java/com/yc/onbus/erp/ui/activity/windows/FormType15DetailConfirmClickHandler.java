/*
 * Debounced click for one function-link entry in the FormType15 detail. It passes its bean to
 * handleFunLink with false, then closes the function-links popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class FormType15DetailConfirmClickHandler extends DebouncedClickListener {
    final FormType15DetailActivity activity;

    final FunLinksBean bean;

    FormType15DetailConfirmClickHandler(FormType15DetailActivity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    protected void onReset() {}

    @Override
    protected void onSingleClick(View t) {
        activity.handleFunLink(bean, false);
        // The null and isShowing checks let this run when the popup was never created or is
        // already closed.
        if (null != activity.funLinksPopup && activity.funLinksPopup.isShowing()) {
            activity.funLinksPopup.dismiss();
        }
    }
}
