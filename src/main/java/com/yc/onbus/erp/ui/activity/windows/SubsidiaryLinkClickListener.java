/*
 * Debounced click on a function link in FormType15SubsidiaryActivity. The link bean fixed at
 * construction is passed to onLinkClick, and then the link popup is closed if it is showing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SubsidiaryLinkClickListener extends DebouncedClickListener {

    SubsidiaryLinkClickListener(FormType15SubsidiaryActivity activity, FunLinksBean bean) {
            super();
            this.activity = activity;
            this.bean = bean;
    }

    final FormType15SubsidiaryActivity activity;
    final FunLinksBean bean;

        @Override
        protected void onSingleClick(View view) {
            activity.onLinkClick(bean);
            // The null and isShowing checks let this run safely when the popup was never created
            // or is already closed.
            if(activity.linkPopup != null && activity.linkPopup.isShowing()){
                activity.linkPopup.dismiss();
            }
        }

        @Override
        protected void onReset() {

        }
    }
